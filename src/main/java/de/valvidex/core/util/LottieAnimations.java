/*
 * Loads Lottie animations into views, preferring animation JSON fetched from ResourceStore by key
 * and falling back to a bundled resource when that text is blank. Tinting uses value callbacks on
 * key paths, covering either all layers or one named layer and its children. LottieColorListener
 * reuses applyColorFilter to tint once a composition has loaded. The nested task decodes image
 * bytes off the main thread and sets the bitmap only if the view still exists.
 */
package de.valvidex.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

import de.valvidex.core.data.ResourceStore;
import de.valvidex.core.ui.ThemeColors;

import java.lang.ref.WeakReference;

public class LottieAnimations {

    /**
     * colorId is passed straight to the filter as an ARGB value, not looked up as a resource. With
     * JSON present, the ** key path tints every layer with SRC_ATOP, which keeps each layer's
     * alpha. Otherwise a static image is shown with SRC_IN on the view itself, and nothing is
     * played.
     */
    public static void applyTintedAnimation(LottieAnimationView lavAnimation, String lottieResKey, int imageResId, int colorId) {
        String lottieData = ResourceStore.getResource(lottieResKey);
        if (EmptyChecks.isNotBlank(lottieData)) {
            lavAnimation.setAnimationFromJson(lottieData, null);
            lavAnimation.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                    new SimpleLottieValueCallback<ColorFilter>() {
                        @Override
                        public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                            return new PorterDuffColorFilter(colorId,
                                    PorterDuff.Mode.SRC_ATOP);

                        }
                    });
            lavAnimation.playAnimation();
        } else {
            lavAnimation.setColorFilter(colorId, PorterDuff.Mode.SRC_IN);
            lavAnimation.setImageResource(imageResId);
        }
    }
    
    public static void applyColorFilter(LottieAnimationView lav, String keyword, int colorId){
        // The key path matches the layer named by keyword and every layer below it; a new filter
        // is returned each time Lottie asks.
        lav.addValueCallback(new KeyPath(keyword, "**"), LottieProperty.COLOR_FILTER,
                new SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new PorterDuffColorFilter(colorId, PorterDuff.Mode.SRC_ATOP);
                        
                    }
                });
    }

    /**
     * Chooses its source the same way as setAndPlayAnimation but leaves playback to the caller.
     */
    public static void setAnimationNoPlay(LottieAnimationView lavAnimation, String lottieResKey, int defaultResId) {
        String lottieData = ResourceStore.getResource(lottieResKey);
        if (EmptyChecks.isNotBlank(lottieData)) {
            lavAnimation.setAnimationFromJson(lottieData, null);
        } else {
            lavAnimation.setAnimation(defaultResId);
        }
    }

    public static void setAndPlayAnimation(LottieAnimationView lavAnimation, String lottieResKey, int defaultResId) {
        String lottieData = ResourceStore.getResource(lottieResKey);
        if (EmptyChecks.isNotBlank(lottieData)) {
            lavAnimation.setAnimationFromJson(lottieData, null);
        } else {
            lavAnimation.setAnimation(defaultResId);
        }
        lavAnimation.playAnimation();
    }

    /**
     * Tries the main key, then the fallback key, then the bundled resource, so a blank main entry
     * does not skip a usable fallback.
     */
    public static void playAnimationWithFallback(LottieAnimationView lavAnimation, String lottieResKey, String lottieFallbackKey, int defaultResId) {
        String lottieData = ResourceStore.getResource(lottieResKey);
        if (EmptyChecks.isBlank(lottieData)) {
            lottieData = ResourceStore.getResource(lottieFallbackKey);
        }
        if (EmptyChecks.isNotBlank(lottieData)) {
            lavAnimation.setAnimationFromJson(lottieData, null);
        } else {
            lavAnimation.setAnimation(defaultResId);
        }
        lavAnimation.playAnimation();
    }

    public static void playAnimationWithListener(LottieAnimationView lavAnimation, String lottieResKey, int defaultResId, String tintKeyword, int tintColor) {
        String lottieData = ResourceStore.getResource(lottieResKey);
        if (EmptyChecks.isNotBlank(lottieData)) {
            lavAnimation.setAnimationFromJson(lottieData, null);
        } else {
            lavAnimation.setAnimation(defaultResId);
        }
        // Tinting is skipped when the color equals the theme default or no keyword is given. The
        // listener is attached before playback so it can tint once the composition loads.
        if (tintColor != ThemeColors.defaultColor.intValue() && !TextUtils.isEmpty(tintKeyword)) {
            lavAnimation.addLottieOnCompositionLoadedListener(new LottieColorListener(lavAnimation, tintKeyword, tintColor));
        }
        lavAnimation.playAnimation();
    }
    
    /**
     * Raw AsyncTask: execute it with the image byte array as the first parameter.
     */
    public static class ImageDecodeTask extends AsyncTask {
        public final WeakReference<ImageView> imageRef;

        public ImageDecodeTask(ImageView imageView) {
            // Held weakly so a pending decode does not keep a closed screen's view alive.
            imageRef = new WeakReference<>(imageView);
        }

        @Override
        public Object doInBackground(Object[] imgData) {
            byte[] imgBytes = (byte[])imgData[0];
            return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
        }

        @Override
        public void onPostExecute(Object imgObj) {
            Bitmap img = (Bitmap)imgObj;
            // BitmapFactory returns null for bytes it cannot decode, and the view is then left
            // unchanged.
            if (imageRef != null && img != null) {
                ImageView imageView = imageRef.get();
                if (imageView != null) {
                    imageView.setImageBitmap(img);
                }
            }
        }
    }
}
