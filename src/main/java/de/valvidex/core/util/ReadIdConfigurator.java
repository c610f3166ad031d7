/*
 * Configures a card-reading library that is reached only through reflection, so none of its types
 * are needed at compile time. createConfiguration builds the library's configuration object with
 * the base URL, instruction screens, OAuth token, background timeout and a proxy tracker that
 * forwards event names to NfcEventBridge. It returns null if any step fails. configureTheme sets
 * colors and a plain header image on the library's resources configuration. Both methods print and
 * swallow every exception, so a missing library shows up only as a null configuration or an
 * unchanged theme.
 */
package de.valvidex.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import de.valvidex.core.nfc.NfcConfig;
import de.valvidex.core.nfc.NfcEventBridge;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.render.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ReadIdConfigurator {

    public static Object createConfiguration(String oauthToken) {
        try {
            // 1. Creating configuration object
            Class<?> configClass = Class.forName("com.readid.core.configuration.Configuration");
            // Each class and setter is looked up by exact name and parameter types. A renamed
            // method or changed signature throws NoSuchMethodException, which ends in a null
            // return.
            Constructor<?> constructor = configClass.getConstructor();
            Object configuration = constructor.newInstance();

            // 2. Setting base url
            Method setBaseUrl = configClass.getMethod("setBaseUrl", String.class);
            setBaseUrl.invoke(configuration, NfcConfig.baseUrl);

            // 3. Enable instructions
            Method setShowInstructionsEnabled = configClass.getMethod("setShowInstructionsEnabled", boolean.class);
            setShowInstructionsEnabled.invoke(configuration, true);

            // 4. Always show instructions
            Method setShowInstructionsAlwaysEnabled = configClass.getMethod("setShowInstructionsAlwaysEnabled", boolean.class);
            setShowInstructionsAlwaysEnabled.invoke(configuration, true);

            // 5. Setting OAuth token
            Method setOAuthToken = configClass.getMethod("setOAuthToken", String.class);
            setOAuthToken.invoke(configuration, oauthToken);

            // 6. Setting customized background timeout
            Method setBackgroundTimeout = configClass.getMethod("setBackgroundTimeout", long.class);
            setBackgroundTimeout.invoke(configuration, 1L);

            // 7. Providing a custom tracker
            Class<?> trackerClass = Class.forName("com.readid.core.events.ReadIDTracker");
            Method setTracker = configClass.getMethod("setReadIDTracker", trackerClass);
            // A dynamic proxy stands in for the tracker interface. Only trackEvent calls with
            // arguments are handled: the event's getName result is passed on. Every call returns
            // null, and a failure inside is printed rather than thrown back into the library.
            Object tracker = Proxy.newProxyInstance(
                    trackerClass.getClassLoader(),
                    new Class[]{trackerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getName().equals("trackEvent") && args.length > 0) {
                                try {
                                    // Extract the event name string from ReadIDEvent
                                    Class<?> eventClass = Class.forName("com.readid.core.events.ReadIDEvent");
                                    Method getNameMethod = eventClass.getMethod("getName");
                                    String eventName = (String) getNameMethod.invoke(args[0]);
                                    // Route to our NFC bridge
                                    NfcEventBridge.trackEvent(eventName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // silent
                                }
                            }
                            return null;
                        }
                    }
            );
            setTracker.invoke(configuration, tracker);

            return configuration;
        } catch (Exception e) {
            e.printStackTrace();
            // silent
        }
        return null;
    }

    public static void configureTheme(Context context) {
        try {
            // 1. Getting resources configuration
            Class<?> readIDDataClass = Class.forName("com.readid.core.ReadIDData");
            Method getResourcesConfiguration = readIDDataClass.getMethod("getResourcesConfiguration");
            // Invoked with a null receiver, so getResourcesConfiguration must be a static method.
            Object resourcesConfig = getResourcesConfiguration.invoke(null);
            Class<?> configClass = Class.forName("com.readid.core.configuration.ResourcesConfiguration");

            // 2. Setting primary button color
            Method setPrimaryButtonColor = configClass.getMethod("setPrimaryButtonColor", Integer.class);
            setPrimaryButtonColor.invoke(resourcesConfig, ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));

            // 3. Setting header logo
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = context.getResources().getDimensionPixelSize(R.dimen.readid_header_height);
            // The header image is a bitmap as wide as the screen and as tall as the header
            // dimension. It is filled with the same resource color used below for the header,
            // background and status bar.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(ContextCompat.getColor(context, R.color.idnow_black));
            
            Method setHeaderLogo = configClass.getMethod("setHeaderLogo", Bitmap.class);
            setHeaderLogo.invoke(resourcesConfig, bitmap);

            // 4. Setting progress bar color
            Method setProgressBarColor = configClass.getMethod("setProgressBarColor", Integer.class);
            setProgressBarColor.invoke(resourcesConfig, ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));

            // 5. Setting text color
            Method setTextColor = configClass.getMethod("setTextColor", Integer.class);
            setTextColor.invoke(resourcesConfig, ThemeColors.getColor(ThemeColors.ColorKey.WHITE));

            // 6. Setting h2 text color
            Method setH2TextColor = configClass.getMethod("setH2TextColor", Integer.class);
            setH2TextColor.invoke(resourcesConfig, ThemeColors.getColor(ThemeColors.ColorKey.WHITE));

            // 7. Setting header, background and status bar color
            Method setHeaderColor = configClass.getMethod("setHeaderColor", Integer.class);
            setHeaderColor.invoke(resourcesConfig, context.getResources().getColor(R.color.idnow_black));

            Method setBackgroundColor = configClass.getMethod("setBackgroundColor", Integer.class);
            setBackgroundColor.invoke(resourcesConfig, context.getResources().getColor(R.color.idnow_black));

            Method setStatusBarColor = configClass.getMethod("setStatusBarColor", Integer.class);
            setStatusBarColor.invoke(resourcesConfig, context.getResources().getColor(R.color.idnow_black));

        } catch (Exception e) {
            e.printStackTrace();
            // silent
        }
    }

    /**
     * Single-method completion callback; nothing in this class calls it.
     */
    public interface ReadIdCallback {
        void onDone();
    }
}
