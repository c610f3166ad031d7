/*
 * Turns a Lottie animation into a checkable control: a click toggles the state, checking plays the
 * animation forward at double speed, and unchecking cancels it and shows the first frame. The
 * change listener hears about a check only when the animation ends, but about an uncheck at once.
 * Callers therefore see a checked value reported only after playback completes.
 */
package de.valvidex.core.ui.component;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.airbnb.lottie.LottieAnimationView;

public class IDnowLottieCheckBox extends LottieAnimationView implements Checkable, Animator.AnimatorListener {

    public OnCheckedChangeListener listener;
    public boolean checked;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(IDnowLottieCheckBox view, boolean isChecked);
    }

    public IDnowLottieCheckBox(Context context) {
        super(context);
        setupListeners();
    }

    public IDnowLottieCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public IDnowLottieCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupListeners();
    }

    public final void setupListeners() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        // With zero repeats the animation plays once, so onAnimationEnd fires after a single run.
        setRepeatCount(0);
        setSpeed(2f);
        addAnimatorListener(this);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;

        if (checked) {
            // The listener isn't called here; onAnimationEnd reports the check when playback
            // finishes.
            playAnimation();
        } else {
            // a check animation that still runs stops here, so it neither ends checked nor
            // notifies a second time
            cancelAnimation();
            // Progress 0 is the first frame, which shows the unchecked look.
            setProgress(0);
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This reads the field at the time the animation ends, so the listener gets whatever state
        // is current then.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
