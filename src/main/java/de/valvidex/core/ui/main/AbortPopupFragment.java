/*
 * Shows a popup asking whether to cancel the identification, with a message chosen by a reason
 * code. The static show methods put the code into a Bundle under "reason_code" and hand the
 * fragment class to FragmentNavigator. onViewCreated reads the code back, fills the texts from
 * LocalizedStrings and wires the two buttons to listener objects. Those listeners report the
 * user's choice through AbortResultListener, which callers assign to the public listener field. A
 * timed tracking event runs from view creation until onDestroy.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.valvidex.core.data.rest.IDnowCancelReason;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.util.CancelReasons;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

public class AbortPopupFragment extends Fragment {
  public static final String TAG = "AbortPopupFragment";
  public AbortResultListener listener;
  /**
   * Read from the arguments in onViewCreated, and stays null when no arguments were given. Both
   * buttons hand it unchanged to the listener.
   */
  public String reasonCode;

  /**
   * Same as showAbort, except that the caller picks the container view id.
   */
  public static void showWithReason(BaseIDnowActivity activity, int container, String strReasonCode) {
    Bundle args = new Bundle();
    args.putString("reason_code", strReasonCode);
    FragmentNavigator.showFragment(activity, container, AbortPopupFragment.class, args, true, 0, 0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.idnow_fragment_abort_popup, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes the timer started in onViewCreated, so the measured span covers the popup from view
    // creation to destruction.
    InsightsTracker.endEvent2("TS_Abort_popup");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (getArguments() != null) {
      reasonCode = getArguments().getString("reason_code");
    }

    InsightsTracker.recordEvent2("Abort_popup shown");
    InsightsTracker.startEvent2("TS_Abort_popup");
    TextView confirmationTitle = (TextView) view.findViewById(R.id.confirmation_title);
    IDnowCommonUtils.applyTypeface(getContext(), confirmationTitle, "medium");
    confirmationTitle.setText(LocalizedStrings.getString("idnow.platform.abort.dialog.title"));

    TextView confirmationContent = (TextView) view.findViewById(R.id.confirmation_content);
    IDnowCommonUtils.applyTypeface(getContext(), confirmationContent, "regular");
    // The matching reason's confirmation message key picks the body text. When no reason is found
    // or its key is empty, the generic dialog content is shown instead.
    IDnowCancelReason reason = CancelReasons.findByCode(CancelReasons.reasons, reasonCode);
    String contentCode = reason != null ? reason.getConfirmationMessage() : "";
    if (!TextUtils.isEmpty(contentCode)) {
      String result = LocalizedStrings.getString(contentCode);
      // Only this reason gets the session's phone number substituted for the {phoneNumber}
      // placeholder in the localized message.
      if ("USER_CANCELLATION_INCORRECT_PHONE_NUMBER".equals(reasonCode)) {
        result = result.replace("{phoneNumber}", CaptureSessionData.getInstance().phoneNumber);
      }
      confirmationContent.setText(result);
    } else {
      confirmationContent.setText(LocalizedStrings.getString("idnow.platform.abort.dialog.content"));
    }

    TextView noButton = (TextView)view.findViewById(R.id.no_button);
    noButton.setText(LocalizedStrings.getString("idnow.platform.abort.dialog.dismiss"));
    noButton.setOnClickListener(new AbortNoClickListener(this));

    TextView yesButton = (TextView)view.findViewById(R.id.yes_button);
    yesButton.setText(LocalizedStrings.getString("idnow.platform.abort.dialog.cancelIdent"));
    yesButton.setOnClickListener(new AbortYesClickListener(this));
    // Both buttons get 5 dp of horizontal and 4 dp of vertical padding, converted to pixels for
    // the current display density.
    noButton.setPadding(
                    IDnowCommonUtils.dpToPx(getContext(), 5),
                    IDnowCommonUtils.dpToPx(getContext(), 4),
                    IDnowCommonUtils.dpToPx(getContext(), 5),
                    IDnowCommonUtils.dpToPx(getContext(), 4)
    );
    yesButton.setPadding(
            IDnowCommonUtils.dpToPx(getContext(), 5),
            IDnowCommonUtils.dpToPx(getContext(), 4),
            IDnowCommonUtils.dpToPx(getContext(), 5),
            IDnowCommonUtils.dpToPx(getContext(), 4)
    );
  }

  /**
   * Always places the popup in the activity's root container, with the reason code passed through
   * the same "reason_code" argument.
   */
  public static void showAbort(BaseIDnowActivity activity, String strReasonCode) {
    Bundle args = new Bundle();
    args.putString("reason_code", strReasonCode);
    FragmentNavigator.showFragment(activity, R.id.activity_idnow_root, AbortPopupFragment.class, args, true, 0, 0);
  }

  public interface AbortResultListener {
    /**
     * confirmed is TRUE from the yes button and FALSE from the no button. reason is the fragment's
     * reasonCode, which may be null.
     */
    void onResult(Boolean confirmed, String reason);
  }
}
