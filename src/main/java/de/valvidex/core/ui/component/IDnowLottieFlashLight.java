/*
 * Shows a flashlight toggle as a Lottie animation. The lightOn flag decides which state a click
 * moves to. turnOn and turnOff switch the look by changing the opacity of the layers under
 * disabledState and update the accessibility label. After each click the whole animation is tinted
 * white, and the camera torch is toggled through the activity reached from the registered
 * listener.
 */
package de.valvidex.core.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.main.FlashLightCallback;
import de.valvidex.core.util.LocalizedStrings;

public class IDnowLottieFlashLight extends LottieAnimationView {

    public boolean lightOn;
    public OnFlashLightClickListener clickListener;

    public interface OnFlashLightClickListener {

    }

    public IDnowLottieFlashLight(Context context) {
        super(context);

        setupListeners();
    }

    public IDnowLottieFlashLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupListeners();
    }

    public IDnowLottieFlashLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupListeners();
    }

    public final void setupListeners() {
        // The view starts in the off state, so lightOn and the label agree from construction.
        turnOff();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lightOn) {
                    turnOff();
                } else {
                    turnOn();
                }

                // The key path "**" matches every layer, so the white tint covers the whole
                // animation.
                addValueCallback(
                        new KeyPath("**"),
                        LottieProperty.COLOR_FILTER,
                        new ColorFilterCallback(IDnowLottieFlashLight.this, Color.WHITE));

                // The listener must be a FlashLightCallback whose owner sits in an IDnowActivity.
                // setFlashLightOnClick has to run before the first click, or this line throws.
                FlashLightCallback callback = (FlashLightCallback) clickListener;
                IDnowActivity activity = (IDnowActivity) callback.owner.getActivity();
                activity.toggleFlashLight(activity.captureSession.camera);
            }
        });
    }

    public void turnOff() {
        lightOn = false;
        // A null callback clears the opacity override, so the disabledState layers draw at their
        // own opacity again.
        addValueCallback(
                new KeyPath("disabledState", "**"),
                LottieProperty.OPACITY,
                (LottieValueCallback) null);
        setClickable(true);
        setContentDescription(LocalizedStrings.getString("idnow.platform.label.flashlight.off"));

    }

    public void turnOn() {
        lightOn = true;
        // Opacity 0 hides the disabledState layers while the light is on.
        addValueCallback(
                new KeyPath("disabledState", "**"),
                LottieProperty.OPACITY,
                new LottieValueCallback<Integer>(0));
        setClickable(true);
        setContentDescription(LocalizedStrings.getString("idnow.platform.label.flashlight.on"));
    }

    public void setFlashLightOnClick(OnFlashLightClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
