/*
 * Shows the abort screen: title texts, a list of cancel reasons and finish and retry buttons.
 * setupViews derives a session state from the host activity's type and builds the reason list from
 * the static CancelReasons lists. A known state gets a copy of its category list followed by the
 * common reasons, and no state gets the common reasons alone. The adapter writes the user's choice
 * into this fragment's public fields. Finish removes the fragment and reports the chosen code
 * through CancelListener, and retry removes it and calls onCancelled. A timed insights event runs
 * from onActivityCreated to onDestroy.
 */
package de.valvidex.core.ui.main;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.rest.IDnowCancelReason;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.emirates.IDnowEmiratesNfcActivity;
import de.valvidex.core.ui.qes.IDnowQesNameConfirmingActivity;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.CancelReasons;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

import java.util.ArrayList;

/**
 * This class is reponsible to display cancel reason against every state of verification.
 *
 */

public class CancelReasonFragment extends Fragment implements CancelReasonAdapter.ReasonSelectionListener
{

    /**
     * Callback for the screen's outcome: onReasonConfirmed after finish, onCancelled after retry.
     */
    public interface CancelListener
    {
        void onReasonConfirmed(String code);

        void onCancelled();
    }

    /**
     * Set by the caller after showing; both click handlers skip the callback when it is null.
     */
    public CancelListener cancelListener;

    /**
     * Stays "" when finish is pressed without a selection, which the button states allow only when
     * skip-intro is off.
     */
    public String selectedCode = "";

    public static final int NO_OPTION = 0;

    /**
     * Created in setupViews and enabled by the adapter when a row is clicked.
     */
    public IDnowPrimaryButton finishButton;

    /**
     * Reset to false in setupViews and set to true by the adapter on a row click; it decides which
     * finish event is recorded.
     */
    public boolean reasonSelected;

    public String selectedLabel = "";


    /**
     * The fragment is shown without its own data; setupViews reads the session state from the host
     * activity instead.
     */
    public static void show(@NonNull BaseIDnowActivity activity, int viewCompId)
    {
        FragmentNavigator.showFragment(activity, viewCompId, CancelReasonFragment.class, null, true, 0, 0);
    }

    /**
     * The fragment is removed before the listener is told, so the listener runs with the popup
     * already gone.
     */
    private void onRetryClicked(View v)
    {
        InsightsTracker.recordEvent2("Abort_Reason_Cancel button");
        FragmentNavigator.removeFragmentByClass((BaseIDnowActivity) getActivity(), CancelReasonFragment.class);

        if (cancelListener != null)
        {
            cancelListener.onCancelled();
        }
    }

    private void onFinishClicked(View v)
    {
        // Skip-intro mode always records the labelled event, because finish is disabled there
        // until a reason is picked; otherwise an unlabelled event marks a finish without a choice.
        if (AppConfig2.getInstance().isSkipIntro()) {
            InsightsTracker.recordEventWithMessage("Abort_Reason Cancel identification button", selectedLabel);
        } else if (reasonSelected) {
            InsightsTracker.recordEventWithMessage("Abort_Reason Cancel identification button", selectedLabel);
        } else {
            InsightsTracker.recordEvent2("Abort_Reason: Cancel without reason");
        }
        // Removal happens before onReasonConfirmed, mirroring the retry path.
        FragmentNavigator.removeFragmentByClass((BaseIDnowActivity) getActivity(), CancelReasonFragment.class);

        if (cancelListener != null)
        {
            cancelListener.onReasonConfirmed(selectedCode);
        }
    }

    public final void setupViews(@NonNull View fragmentView)
    {
        TextView titleText = fragmentView.findViewById(R.id.title_text);
        titleText.setText(LocalizedStrings.getString("idnow.platform.abortScreen.title"));
        IDnowCommonUtils.applyTypeface(getContext(), titleText, "medium");

        TextView subtitleText = fragmentView.findViewById(R.id.subtitle_text);
        subtitleText.setText(LocalizedStrings.getString("idnow.platform.abortScreen.subtitle"));
        IDnowCommonUtils.applyTypeface(getContext(), subtitleText, "medium");


        TextView messageText = fragmentView.findViewById(R.id.message_text);
        messageText.setText(LocalizedStrings.getString("idnow.platform.abortScreen.message"));
        IDnowCommonUtils.applyTypeface(getContext(), messageText, "regular");


        RecyclerView list = (RecyclerView) fragmentView.findViewById(R.id.list_reasons);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        list.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(list.getContext(),
                layoutManager.getOrientation());
        list.addItemDecoration(dividerItemDecoration);

        CancelReasonAdapter reasonAdapter = new CancelReasonAdapter(getContext());
        reasonAdapter.reasonListener = this;
        final FragmentActivity activity = getActivity();

        // Stays null when the host is none of the three activity types or the IDnowActivity has no
        // current state.
        SessionState state = null;        
        if (activity instanceof IDnowQesNameConfirmingActivity)
        {
            state = SessionState.ESIGNING_INPUT_MOBILE_NUMBER;
        }
        else if (activity instanceof IDnowEmiratesNfcActivity) {
            state = SessionState.START_NFC_COMPONENT;
        }
        else if (activity instanceof IDnowActivity)
        {
            state = ((IDnowActivity) activity).currentState;
        }

        // Without a state the shared common list itself is given to the adapter, not a copy.
        if (state == null)
        {
            reasonAdapter.reasons = CancelReasons.commonReasons;
        }
        else
        {
            // Create a fresh list so that duplicates do not show if a user navigates within same onboarding.
            CancelReasons.stateReasons = new ArrayList<>();
            // Each group of states clones its category list; if that list is null or the state is
            // not listed, stateReasons stays the empty list just made. For example, FACE_LIVENESS
            // gives the liveness reasons followed by the common ones, and an unlisted state gives
            // only the common ones.
            switch (state) {
                case SHOW_FRONT_OCR_INSTRUCTION:
                case SHOW_BACK_OCR_INSTRUCTION:
                case FRONT_SEGMENTATION:
                case FRONT_CLASSIFICATION:
                case FRONT_SUB_CLASSIFICATION:
                case FRONT_MANUAL_CLASSIFICATION:
                case FRONT_TRACKING_CONFIRMATION:
                case FRONT_DOCUMENT_IMAGE_CAPTURE:
                case FRONT_OCR:
                case BACK_SEGMENTATION:
                case BACK_CLASSIFICATION:
                case BACK_SUB_CLASSIFICATION:
                case BACK_TRACKING_CONFIRMATION:
                case BACK_DOCUMENT_IMAGE_CAPTURE:
                case BACK_OCR:
                case OCR_CONFIRMATION:
                    if (CancelReasons.ocrReasons != null) {
                        // Cloning gives a separate list, so the addAll below appends the common
                        // reasons to the copy and not to the shared ocrReasons.
                        CancelReasons.stateReasons = (ArrayList<IDnowCancelReason>) CancelReasons.ocrReasons.clone();
                    }
                    break;
                case SHOW_FRONT_SECURITY_INSTRUCTION:
                case FRONT_SECURITY_FEATURE:
                case BACK_SECURITY_FEATURE:
                if (CancelReasons.securityFeatureReasons != null) {
                    CancelReasons.stateReasons = (ArrayList<IDnowCancelReason>) CancelReasons.securityFeatureReasons.clone();
                }
                    break;
                case SHOW_LIVENESS_INSTRUCTION:
                case SHOW_FACETEC_INSTRUCTION:
                case SHOW_FACE_COMPARISON_INSTRUCTION:
                case FACE_FRONTAL_IMAGE_VERIFICATION:
                case FACE_COMPARISON:
                case FACE_LOOKLEFT_IMAGE_VERIFICATION:
                case FACE_LOOKRIGHT_IMAGE_VERIFICATION:
                case FACE_LIVENESS:
                case FACETEC_LIVENESS:
                    if (CancelReasons.livenessReasons != null) {
                        CancelReasons.stateReasons = (ArrayList<IDnowCancelReason>) CancelReasons.livenessReasons.clone();
                    }
                    break;
                case SHOW_DOCUMENT_INSTRUCTION:
                case START_DOCUMENT_COMPONENT:
                case SHOW_DOCUMENT_DATA_INPUT:
                case SUBMIT_DOCUMENT_DATA_INPUT:
                case ADDITIONAL_DOCUMENT_IMAGE_CAPTURE:
                case DOCUMENT_IMAGE_CONFIRMATION:
                case FINISH_DOCUMENT_COMPONENT:
                    if (CancelReasons.documentReasons != null) {
                        CancelReasons.stateReasons = (ArrayList<IDnowCancelReason>) CancelReasons.documentReasons.clone();
                    }
                    break;
                case START_NFC_COMPONENT:
                case NFC_MRZ_SCANNING:
                case GENERATE_OAUTH_TOKEN:
                case NFC_DATA_VERIFICATION:
                case DOCUMENT_SUPPORTS_NFC:
                case START_EMIRATES_NFC_COMPONENT:
                case EMIRATES_NFC_DATA_PROCESS:
                    if (CancelReasons.nfcReasons != null) {
                        CancelReasons.stateReasons = (ArrayList<IDnowCancelReason>) CancelReasons.nfcReasons.clone();
                    }
                    break;

                case ESIGNING_INPUT_MOBILE_NUMBER:
                case ESIGNING_GET_APPROVAL_PHRASES:
                case ESIGNING_CONSENT_SCREEN_AND_SEND_OTP_SMS:
                case ESIGNING_ENTER_OTP:
                case ESIGNING_SIGNING_SUBMITTED:
                    if (CancelReasons.eSigningReasons != null) {
                        CancelReasons.stateReasons = (ArrayList<IDnowCancelReason>) CancelReasons.eSigningReasons.clone();
                    }
                    break;

                case BANKTRANSFER_START:
                case BANKTRANSFER_END:
                    if (CancelReasons.bankTransferReasons != null) {
                        CancelReasons.stateReasons = (ArrayList<IDnowCancelReason>) CancelReasons.bankTransferReasons.clone();
                    }
                    break;

                case ENTER_OTP:
                    if (CancelReasons.otpReasons != null) {
                        CancelReasons.stateReasons = (ArrayList<IDnowCancelReason>) CancelReasons.otpReasons.clone();
                    }
                    break;

                default:
                    break;
            }

            // State-specific reasons come first and common reasons after them; addAll requires
            // commonReasons to be non-null here.
            CancelReasons.stateReasons.addAll(CancelReasons.commonReasons); // Adding all common reasons.

            reasonAdapter.reasons = CancelReasons.stateReasons;
        }
        reasonAdapter.notifyDataSetChanged();
        list.setAdapter(reasonAdapter);


        // Reset on every view creation so a recreated screen starts with no selection recorded.
        reasonSelected = false;

        finishButton = (IDnowPrimaryButton) fragmentView.findViewById(R.id.finish_button);
        finishButton.setText(LocalizedStrings.getString("idnow.platform.abortScreen.buttonFinish"));
        finishButton.setOnClickListener(this::onFinishClicked);
        // With skip-intro on, the user must pick a reason before finish is enabled; otherwise
        // finish can be pressed right away with an empty code.
        if (AppConfig2.getInstance().isSkipIntro()) {
            finishButton.setEnabled(false);
        } else {
            finishButton.setEnabled(true);
        }


        TextView backButton = (TextView) fragmentView.findViewById(R.id.back_button);
        backButton.setText(LocalizedStrings.getString("idnow.platform.abortScreen.buttonRetry"));

        // The pressed state must come first because the first matching state set wins, and the
        // empty set matches every state, so it acts as the fallback color.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed}, // pressed
                        new int[]{}                      // default
                },
                new int[]{
                        ThemeColors.getColor(ThemeColors.ColorKey.GRAY_2),
                        ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_BUTTON)
                }
        );

        backButton.setTextColor(colorStateList);
        backButton.setOnClickListener(this::onRetryClicked);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = inflater.inflate(R.layout.idnow_fragment_cancel_feedback, container, false);
        // Views are set up during view creation, when getActivity() is already available for the
        // state lookup.
        setupViews(fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        InsightsTracker.recordEvent2("Abort_Reason screen shown");
        // Timed event paired with endEvent2 in onDestroy under the same name.
        InsightsTracker.startEvent2("TS_Abort_Reason Screen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        InsightsTracker.endEvent2("TS_Abort_Reason Screen");
    }


    /**
     * Finds the fragment by the tag "CancelReasonFragment" and returns null if no fragment with
     * that tag is present.
     */
    public static CancelReasonFragment findFragment(@NonNull BaseIDnowActivity activity)
    {
        return (CancelReasonFragment) activity.getSupportFragmentManager().findFragmentByTag("CancelReasonFragment");
    }
}
