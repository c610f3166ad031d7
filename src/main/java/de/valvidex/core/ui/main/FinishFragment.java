/*
 * Shows the closing screen of a session and ends the session either by a timer or through a close
 * button. onCreateView reads the QR-scan config flag into showButton and builds the result URL.
 * onViewCreated then styles the views and starts a countdown, unless the host activity suppresses
 * auto-finish or the button is shown. Both ways end in completeSession, which opens the URL and
 * reports a FINISHED result. The animation listener fills the texts once the animation starts.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.core.util.ResultDispatcher;
import de.valvidex.render.R;

public class FinishFragment extends Fragment {

    public LottieAnimationView finishAnimation;
    public static final int defaultCode = 0;
    public IDnowPrimaryButton closeButton;
    public TextView titleView;
    public TextView finishMessage;
    public TextView identId;
    public TextView identLabel;
    public String resultUrl;
    public boolean showButton;
    private CountDownTimer finishTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.idnow_fragment_finish, container, false);
        // A null config value counts as disabled, so the button shows only when the flag is
        // explicitly true.
        Boolean qrScanEnabled = AppConfig2.getInstance().qrScanEnabled;
        if (qrScanEnabled != null && qrScanEnabled) {
            showButton = true;
        } else {
            showButton = false;
        }
        AppConfig2 config = AppConfig2.getInstance();
        // The URL is computed once here, and completeSession uses this stored value.
        resultUrl = config.replaceTransactionNumber(config.baseUrl);
        titleView = v.findViewById(R.id.finish_title);
        finishMessage = v.findViewById(R.id.finish_message);
        closeButton = v.findViewById(R.id.finish_btn_close);
        finishAnimation = v.findViewById(R.id.finish_imageView);
        identId = v.findViewById(R.id.ident_id);
        identLabel = v.findViewById(R.id.ident_label);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishTimer != null) {
            finishTimer.cancel();
            finishTimer = null;
        }
        InsightsTracker.recordEvent2("Finish screen dismissed");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InsightsTracker.recordEvent2("Finish screen shown");
        styleViews();
        // When the button is shown the user must tap it to finish. When the activity suppresses
        // auto-finish, nothing here ends the session.
        if (!((IDnowActivity) requireActivity()).suppressesAutoFinish() && !showButton) {
            scheduleFinish(true);
        }
    }

    public final void styleViews() {
        closeButton.setText(LocalizedStrings.getStringOrDefault("idnow.platform.finished.v3.finishButton", "Finish"));
        titleView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        finishMessage.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        identLabel.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        identId.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        IDnowCommonUtils.applyTypeface(getContext(), titleView, "bold");
        IDnowCommonUtils.applyTypeface(getContext(), finishMessage, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), identLabel, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), identId, "bold");
        if (showButton) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        // A tap finishes at once without a timer and then records the click. No auto timer is
        // running in this case, because the button is visible only when showButton is set.
        closeButton.setOnClickListener(v -> {
            scheduleFinish(false);
            InsightsTracker.recordEvent2("Finish Button Click");
        });
        // The listener is attached before the animation is set and played, so its onAnimationStart
        // sees the first run and fills in the texts.
        finishAnimation.addAnimatorListener(new FinishAnimatorListener(this));
        LottieAnimations.setAndPlayAnimation(finishAnimation, "animation_finished.json", R.raw.idnow_passport_id);
        IDnowCommonUtils.hideKeyboard(requireActivity(), closeButton);
    }

    public final void scheduleFinish(boolean automatic) {
        if (automatic) {
            // The delay comes from the config value maxImageSize, read by CountDownTimer as
            // milliseconds. Null falls back to 3000 ms, which is three ticks of the 1000 ms
            // interval that onTick ignores.
            Integer delay = AppConfig2.getInstance().maxImageSize;
            // The timer is cancelled in onDestroy so it does not fire after the fragment is gone.
            finishTimer = new CountDownTimer((delay != null) ? delay.intValue() : 3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {}

                @Override
                public void onFinish() {
                    completeSession();
                }
            }.start();
        } else {
            completeSession();
        }
    }

    /**
     * Opens the result link first, then passes the activity to the orchestrator with a FINISHED
     * result and an empty message. requireActivity throws if the fragment is no longer attached.
     */
    public final void completeSession() {
        ResultDispatcher.openLink(requireActivity(), resultUrl);
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        FragmentActivity activity = requireActivity();
        orchestrator.finishWithResult(activity, new IDnowResult(IDnowResult.ResultType.FINISHED, ""));
    }
}
