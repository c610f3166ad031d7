/*
 * Shows the progress screen for reading a document chip in two steps: a title, two step rows, a
 * cancel button and a looping lock animation. The views are looked up and given their starting
 * state in onViewCreated. After that, the host calls markStep1Complete and then markStep2Complete,
 * which may come from any thread. Each one posts to the UI thread and swaps a step's dot for a
 * checkmark animation. Completing step 1 also changes the title and fades in the step 2 row.
 */
package de.valvidex.core.ui.emirates;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class ReadingFragment extends Fragment {

    /**
     * These view fields stay null until bindViews runs from onViewCreated, so the mark methods
     * must not be called before the view exists.
     */
    public TextView titleText;
    public LinearLayout step2Layout;
    public ImageView step1Dot;
    public ImageView step2Dot;
    public LottieAnimationView step1Animation;
    public LottieAnimationView step2Animation;
    public LottieAnimationView lockAnimation;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View fragmentView = inflater.inflate(R.layout.idnow_fragment_emirates_reading, container, false);

        return fragmentView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, not in onCreateView, so the whole inflated hierarchy is available
        // before any field is used.
        bindViews(view);
    }

    public final void bindViews(final View view) {
        titleText = view.findViewById(R.id.reading_title);
        step2Layout = view.findViewById(R.id.step_2_layout);

        lockAnimation = view.findViewById(R.id.reading_animation_lock);

        step1Animation = view.findViewById(R.id.step_1_animation);
        step2Animation = view.findViewById(R.id.step_2_animation);

        step1Dot = view.findViewById(R.id.step_1_dot);
        step2Dot = view.findViewById(R.id.step_2_dot);

        IDnowCommonUtils.applyTypeface(getContext(), titleText, "medium");
        titleText.setText(LocalizedStrings.getString("idnow.platform.nfc.uae.readingPopup.android.guidance.one",
                "Place your document against your phone"));

        final TextView message1TV = view.findViewById(R.id.step_1_text);
        message1TV.setText(LocalizedStrings.getString("idnow.platform.nfc.uae.readingPopup.android.message.one",
                "Detecting chip"));
        // Starting state: step 1 shows its pending dot, and both checkmark animations stay hidden
        // until their step completes.
        step1Dot.setVisibility(View.VISIBLE);
        step1Animation.setVisibility(View.GONE);
        step2Animation.setVisibility(View.GONE);

        final TextView message2TV = view.findViewById(R.id.step_2_text);
        message2TV.setText(LocalizedStrings.getString("idnow.platform.nfc.uae.readingPopup.android.message.two",
                "Reading data"));

        final Button cancelButton = view.findViewById(R.id.button_cancel);
        cancelButton.setText(LocalizedStrings.getString("idnow.platform.nfc.uae.readingPopup.android.cancelButton",
                "Cancel"));
        // The cast requires the fragment to be hosted by that activity type; cancelling asks the
        // activity to stop the reading.
        cancelButton.setOnClickListener(v -> {
            final IDnowEmiratesNfcActivity activity = (IDnowEmiratesNfcActivity) requireActivity();
            activity.stopReading();
        });
        // Rows are matched in order and the first match wins: a pressed button gets the cancel
        // color, and an enabled, unpressed one gets light gray.
        final ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled}},
                new int[]{
                        ContextCompat.getColor(requireContext(),
                                R.color.idnow_nfc_reading_cancel_button),
                        ContextCompat.getColor(requireContext(),
                                R.color.idnow_light_gray)
                });
        IDnowCommonUtils.applyButtonTint(cancelButton, colorStateList);
        // Refreshing the drawable state makes the new tint show at once instead of on the next
        // state change.
        cancelButton.refreshDrawableState();

        LottieAnimations.setAndPlayAnimation(lockAnimation, "will be defined later",
                R.raw.idnow_animate_loading_lock);
        // The repeat count is set to infinite so the lock keeps looping for as long as reading
        // runs; playAnimation then restarts it with that setting.
        lockAnimation.setRepeatCount(LottieDrawable.INFINITE);
        lockAnimation.playAnimation();

    }

    /**
     * Callers may be on a background thread, so the view work is posted to the UI thread;
     * requireActivity throws if the fragment is no longer attached.
     */
    public void markStep2Complete() {
        requireActivity().runOnUiThread(this::showStep2Complete);
    };

    public void markStep1Complete() {
        requireActivity().runOnUiThread(this::showStep1Complete);
    }

    /**
     * Runs on the UI thread: step 1's dot becomes a checkmark, the title changes to the
     * keep-in-place guidance, and step 2 is shown as pending.
     */
    private void showStep1Complete() {
        step1Dot.setVisibility(View.GONE);
        // Only switches visibility when needed, so a repeated call leaves the view as it is and
        // just replays the checkmark.
        if (step1Animation.getVisibility() != View.VISIBLE) {
            step1Animation.setVisibility(View.VISIBLE);
        }
        LottieAnimations.setAndPlayAnimation(step1Animation,
                "animation_checkmark.json",
                R.raw.idnow_animation_checkmark);
        titleText.setText(LocalizedStrings.getString("idnow.platform.nfc.uae.readingPopup.android.guidance.two",
                "Do not remove document until reading completed"));
        fadeIn(step2Layout);
        // Step 2 starts as pending: its dot is shown and its checkmark is hidden until
        // showStep2Complete.
        step2Dot.setVisibility(View.VISIBLE);
        step2Animation.setVisibility(View.GONE);
    }

    /**
     * After an 800 ms delay on the main looper, the layout is made visible at alpha 0 and then
     * animated to full opacity over 1000 ms, so it is fully shown about 1.8 s after the call.
     */
    public final void fadeIn(LinearLayout step2Layout) {
        new Handler(Looper.getMainLooper()).postDelayed( () -> {
            step2Layout.setAlpha(0f);
            step2Layout.setVisibility(View.VISIBLE);

            step2Layout.animate()
                    .alpha(1f)
                    .setDuration(1000);

        }, 800);
    }

    /**
     * Mirrors step 1 completion for the second row, but leaves the title unchanged.
     */
    private void showStep2Complete() {
        step2Dot.setVisibility(View.GONE);
        if (step2Animation.getVisibility() != View.VISIBLE) {
            step2Animation.setVisibility(View.VISIBLE);
        }
        LottieAnimations.setAndPlayAnimation(step2Animation,
                "animation_checkmark.json",
                R.raw.idnow_animation_checkmark);
    }




}
