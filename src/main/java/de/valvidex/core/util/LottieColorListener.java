/*
 * When a composition loads, resolves every key path in the view and tints each one whose text
 * contains the keyword, using LottieAnimations.applyColorFilter.
 */
package de.valvidex.core.util;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.model.KeyPath;

import java.util.List;

public class LottieColorListener implements LottieOnCompositionLoadedListener {
    public final LottieAnimationView animationView;
    public final String keyword;
    public final int colorValue;

    public LottieColorListener(LottieAnimationView lav, String keyword, int color) {
        this.animationView = lav;
        this.keyword = keyword;
        this.colorValue = color;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        List<KeyPath> path = this.animationView.resolveKeyPath(new KeyPath(new String[]{"**"}));

        for(int i = 0; i < path.size(); ++i) {
            if (path.get(i).toString().contains(this.keyword)) {
                // The layer name passed on is the path text from index 14 up to its first comma
                // when the text is longer than 15 characters, and an empty string otherwise.
                LottieAnimations.applyColorFilter(this.animationView, path.get(i).toString().length()>15?path.get(i).toString().substring(14, path.get(i).toString().indexOf(",")):"", this.colorValue);
            }
        }
    }
}
