/*
 * Reads an identity card over NFC through a card toolkit reached only by reflection, so the app
 * builds and runs without it. One shared instance owns a background HandlerThread. Building the
 * toolkit and every card call are posted to that thread, while popups and fragment updates go back
 * to the main looper. initToolkit must finish building the toolkit before readTag does anything.
 * The static reading flag turns away new tags while a read is in progress. A successful read
 * leaves the card data as XML in xmlResult.
 */
package de.valvidex.core.util;

import android.content.Context;
import android.nfc.Tag;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.ui.emirates.IDnowEmiratesNfcActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class EmiratesNfcToolkit {
    public static EmiratesNfcToolkit instance;
    /**
     * Set while the toolkit constructor is queued or running, so initToolkit does not queue a
     * second build. It is cleared on both success and failure, so a failed build can be retried.
     */
    public static final AtomicBoolean initializing = new AtomicBoolean(false);
    /**
     * Set by readTag before the read is queued and cleared by readCard on both the normal and the
     * exception path; while set, further tags are ignored.
     */
    public static final AtomicBoolean reading = new AtomicBoolean(false);
    public static final AtomicBoolean ready = new AtomicBoolean(false);
    public Handler handler;
    public HandlerThread toolkitThread;
    public Object toolkit = null;
    public Object cardReader = null;
    public String xmlResult = null;
    public final SecureRandom random;
    public boolean toolkitPresent = false;
    public List<String> toolkitPaths = new ArrayList<>();

    public EmiratesNfcToolkit() {
        // The thread is started before its looper is requested, because getLooper returns null for
        // a thread that has not started.
        toolkitThread = new HandlerThread("ToolkitThread");
        toolkitThread.start();
        handler = new Handler(toolkitThread.getLooper());
        random = new SecureRandom();
    }

    /**
     * Synchronized so two first callers cannot each create an instance with its own toolkit
     * thread.
     */
    public static synchronized EmiratesNfcToolkit getInstance() {
        if (instance == null) {
            instance = new EmiratesNfcToolkit();
        }
        return instance;
    }

    /**
     * Both public fields must already mark the toolkit as present, and the toolkit class must then
     * load by name; a missing class is caught and reported as false.
     */
    public boolean isToolkitAvailable() {
        if (!toolkitPresent || toolkitPaths.isEmpty()) {
            return false;
        }
        boolean ok = false;
        try {
            Class.forName("ae.emiratesid.idcard.toolkit.Toolkit");
            ok = true;
        } catch (Exception e) {
            //silent
        }
        return ok;
    }

    public void initToolkit(Context context) {
        if (!isToolkitAvailable()) {
            return;
        }
        if (toolkit != null || initializing.get()) {
            return;
        }
        initializing.set(true);
        // The toolkit is built on the toolkit thread from a flag, the buildConfig text and the
        // context. On any failure toolkit stays null, so readTag keeps returning early until a
        // later initToolkit succeeds.
        handler.post(() -> {
            try {
                Class<?> toolkitClass = Class.forName("ae.emiratesid.idcard.toolkit.Toolkit");
                Constructor<?> constructor = toolkitClass.getConstructor(boolean.class, String.class, Object.class);
                toolkit = constructor.newInstance(true, buildConfig(context), context);
                initializing.set(false);
            } catch (Exception e) {
                initializing.set(false);
                // ignore
            }
        });
    }

    public static interface NfcCallback{
    }

    public static void dismissLoading(@Nullable NfcCallback callback){
        if(callback!=null){
            // The callback is cast to the NFC activity, so it must be one; the first step is
            // marked only while the reading fragment is visible.
            de.valvidex.core.ui.emirates.ReadingFragment readingFragment = ((IDnowEmiratesNfcActivity) callback).findReadingFragment();
            if(readingFragment!=null && readingFragment.isVisible()){
                readingFragment.markStep1Complete();
            }
        }
    }

    public void readTag(final Tag tag, @Nullable NfcCallback callback) {
        if (!isToolkitAvailable()) {
            ((IDnowEmiratesNfcActivity) callback).showErrorPopup("NFC library is missing");
            return;
        }
        // A tag that arrives during a read, or before the toolkit is built, is dropped without
        // feedback.
        if (reading.get() || toolkit == null) {
            return;
        }
        reading.set(true);
        runOnMainThread(()->{
            dismissLoading(callback);
        });
        handler.post(()->{
            readCard(tag, callback);
        });
    }

    // runs on the toolkit thread
    private void readCard(final Tag tag, @Nullable NfcCallback callback){
        try {
            //1a. reset card reader from previous session
            if(cardReader!=null){
                Method isConnected = cardReader.getClass().getMethod("isConnected");
                Method disconnect = cardReader.getClass().getMethod("disconnect");
                Boolean _isConnected = (Boolean) isConnected.invoke(cardReader);
                if(_isConnected!=null && _isConnected){
                    disconnect.invoke(cardReader);
                }
            }
            //1b. Set the NFC tag in the toolkit
            Method setNfcMode = toolkit.getClass().getMethod("setNfcMode", Object.class);
            setNfcMode.invoke(toolkit, tag);

            Method listReaders = toolkit.getClass().getMethod("listReaders");
            Object[] readers = (Object[]) listReaders.invoke(toolkit);
            // Only the first listed reader is used; if none is listed, the previous cardReader, if
            // any, is reused.
            if(readers!=null && readers.length>0){
                Class<?> cardReaderClass = Class.forName("ae.emiratesid.idcard.toolkit.CardReader");
                Method getName = cardReaderClass.getMethod("getName");
                Constructor<?> constructor = cardReaderClass.getConstructor(String.class);
                cardReader = constructor.newInstance(getName.invoke(readers[0]));
            }
            if (cardReader != null) {
                //2b. Connect to the card
                Method connect = cardReader.getClass().getMethod("connect");
                connect.invoke(cardReader);
                //2c. Set the authentication parameters
                Method setNfcAuth = cardReader.getClass().getMethod("setNfcAuthenticationParameters",String.class, String.class, String.class);
                setNfcAuth.invoke(cardReader, CaptureSessionData.getInstance().nfcAuthFirstParameter, CaptureSessionData.getInstance().nfcAuthSecondParameter, CaptureSessionData.getInstance().nfcAuthThirdParameter);
                //2d. Read the data
                Method readPublicData = cardReader.getClass().getMethod("readPublicData", String.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class);
                // A fresh random 40-byte value is sent as the first argument of each read. NO_WRAP
                // Base64 makes it one 56-character line: 13 full 3-byte groups plus one padded
                // group, at 4 characters each.
                byte[] bytes = new byte[40];
                random.nextBytes(bytes);
                final Object response = readPublicData.invoke(cardReader, Base64.encodeToString(bytes, Base64.NO_WRAP), true, true, true, true, true);
                // The status is compared by identity with the SUCCESS constant, which holds
                // because enum constants are singletons. On success the XML is stored and reading
                // is cancelled. A null response, a different status or a reflection failure shows
                // the generic localized error instead.
                runOnMainThread(()->{
                    if (callback != null) {
                        try {
                            Class<?> ResponseStatusClass = Class.forName("ae.emiratesid.idcard.toolkit.datamodel.ResponseStatus");
                            final Enum responseStatusSuccess = Enum.valueOf((Class<Enum>) ResponseStatusClass, "SUCCESS");
                            if(response!=null){
                                Method getResponseStatus = response.getClass().getMethod("getResponseStatus");
                                final Object resultEnum = getResponseStatus.invoke(response);
                                if (resultEnum == responseStatusSuccess) {
                                    Method toXml = response.getClass().getMethod("toXmlString");
                                    xmlResult = (String) toXml.invoke(response);
                                    ((IDnowEmiratesNfcActivity) callback).cancelReading();
                                } else {
                                    final String msg = LocalizedStrings.getStringOrDefault("idnow.platform.nfc.uae.errorPopup.message.generic", "Error reading tag. Please try again.");
                                    ((IDnowEmiratesNfcActivity) callback).showErrorPopup(msg);
                                }
                            } else {
                                final String msg = LocalizedStrings.getStringOrDefault("idnow.platform.nfc.uae.errorPopup.message.generic", "Error reading tag. Please try again.");
                                ((IDnowEmiratesNfcActivity) callback).showErrorPopup(msg);
                            }
                        } catch (Exception e){
                            final String msg = LocalizedStrings.getStringOrDefault("idnow.platform.nfc.uae.errorPopup.message.generic", "Error reading tag. Please try again.");
                            ((IDnowEmiratesNfcActivity) callback).showErrorPopup(msg);
                        }
                    }
                });
            }
            // Cleared before disconnecting; a new tag can then be queued, but it runs on this same
            // thread only after this method returns.
            reading.set(false);
            //4. Done reading
            if(cardReader!=null){
                final Method disconnect = cardReader.getClass().getMethod("disconnect");
                disconnect.invoke(cardReader);
            }
        } catch (Exception e) {
            // Reflection wraps toolkit errors in InvocationTargetException. Only when the
            // unwrapped cause is exactly the toolkit exception class is a message key built from
            // the generic prefix plus its code, for example code 12 gives a key ending in .12. A
            // lookup that is empty, or that just returns the code, falls back to the cause text
            // plus the code.
            final Exception ex = e;
            runOnMainThread(()->{
                String msg = "Error reading tag. Please try again.";
                if (callback != null) {
                    try {
                        if (ex instanceof InvocationTargetException) {
                            Throwable cause = ((InvocationTargetException) ex).getTargetException();
                            Class<?> toolkitExceptionClass = Class.forName("ae.emiratesid.idcard.toolkit.ToolkitException");
                            if (cause.getClass() == toolkitExceptionClass) {
                                Method getCode = toolkitExceptionClass.getMethod("getCode");
                                Long errorCode = (Long) getCode.invoke(cause);
                                String resKey = "idnow.platform.nfc.uae.errorPopup.message." + errorCode;
                                String localized = LocalizedStrings.getString(resKey);
                                if (!TextUtils.isEmpty(localized) && !localized.equals(errorCode.toString())) {
                                    msg = localized;
                                } else {
                                    msg = "Error reading tag.\n" + cause.getMessage() + "\nCODE = " + errorCode;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        //ignore
                    }
                    ((IDnowEmiratesNfcActivity) callback).showErrorPopup(msg);
                }
            });
            reading.set(false);
        }
    }

    /**
     * Four key = value lines: the config and log directories both point to the toolkit directory,
     * public data may be read offline, and plugins come from the native library directory. The
     * last line has no trailing newline.
     */
    public final String buildConfig(Context context) {
        String tookitDirectory = getToolkitDirectory(context);
        StringBuilder config = new StringBuilder();
        config.append("config_directory").append(" = ").append(tookitDirectory).append("\n");
        config.append("log_directory").append(" = ").append(tookitDirectory).append("\n");
        config.append("read_publicdata_offline").append(" = ").append("true").append("\n");
        config.append("plugin_directory_path").append(" = ").append(context.getApplicationInfo().nativeLibraryDir);
        return config.toString();
    }

    /**
     * Returns true only after the whole stream is written and flushed; any error, including one
     * while closing, yields false. The input stream is closed here, so the caller must not reuse
     * it.
     */
    public boolean saveStream(Context context, InputStream inputStream, String filename) {
        try {
            String tookitDirectory = getToolkitDirectory(context);
            File file = new File(tookitDirectory, filename);
            file.getParentFile().mkdirs();
            OutputStream out = null;
            try {
                byte[] buf = new byte[4096];
                out = new FileOutputStream(file);
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A new main-looper Handler is made on each call; the runnable is always queued, even when the
     * caller is already on the main thread.
     */
    public final void runOnMainThread(Runnable runnable){
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Both buildConfig and saveStream resolve against this path, so the toolkit finds the files
     * that saveStream writes.
     */
    public final String getToolkitDirectory(Context context) {
        return context.getExternalCacheDir().getAbsolutePath() + "/" + "EIDAToolkit" + "/";
    }
}
