/*
 * Shows the QES approval screen: a header, a main text chosen by the session's signing type, a
 * list of approval phrases with checkboxes, and continue, cancel and close controls. onCreateView
 * finds and styles the views and leaves continue disabled. onActivityCreated then builds a
 * PhraseAdapter over the session's qesApprovalPhrases and fills the texts, so it depends on those
 * views already existing. Continue is enabled through ContinueEnableRunnable, posted from checkbox
 * changes and from a connection listener installed on the host activity. Continue moves the
 * session to the e-signing consent state, and cancel opens the abort popup.
 */
package de.valvidex.core.ui.main;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.rest.IDnowQesApprovalPhrase;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.ThemeColors.ColorKey;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class SignPhrasesFragment extends Fragment implements View.OnClickListener,
    PhraseAdapter.PhraseSelectionListener {
  public static final int DEFAULT_CODE = 0;
  /**
   * Starts disabled. ContinueEnableRunnable enables it only when all phrases are checked and its
   * flag is true.
   */
  public IDnowPrimaryButton continueButton;
  public TextView cancelButton;
  public TextView headerText;
  public TextView mainText;
  public RecyclerView phraseList;

  /**
   * Runs after onCreateView, so every view field used below is already set.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    String contractType = CaptureSessionData.getInstance().signingType;
    Activity hostActivity = getActivity();

    // The host activity must be an IDnowActivity, since the adapter constructor and the connection
    // listener both rely on that type.
    PhraseAdapter adapter = new PhraseAdapter((IDnowActivity) hostActivity);
    adapter.selectionListener = this;
    // Shares the session array reference, so checkbox changes are visible both here and in
    // allPhrasesChecked.
    adapter.phrases = CaptureSessionData.getInstance().qesApprovalPhrases;
    adapter.notifyDataSetChanged();
    phraseList.setAdapter(adapter);

    headerText.setText(LocalizedStrings.getString("idnow.platform.qes.contract.approval.header"));
    continueButton.setText(LocalizedStrings.getString("idnow.platform.qes.contract.approval.continueButton"));
    cancelButton.setText(LocalizedStrings.getString("idnow.platform.qes.contract.approval.cancelButton"));

    // Only QES_ONLY and CONTRACT set the main text. The other types keep whatever the layout
    // shows.
    switch (contractType) {
    case "QES_ONLY":
      mainText.setText(LocalizedStrings.getStringOrDefault("idnow.platform.qes.only.approval.message", "To complete identification, please review the documents and sign digitally by entering the verification code that you will receive via SMS in the next step."));
      break;

    case "CONTRACT":
      // Built as HTML and passed through setPhraseHtml, so the document link from createLink
      // becomes a clickable span. Example: user "Alex" gives "Alex, You are signing 1 document."
      // with the defaults.
      adapter.setPhraseHtml(mainText,
        CaptureSessionData.getInstance().userName
        + ", "
        + LocalizedStrings.getStringOrDefault("idnow.platform.qes.contract.approval.message", "You are signing")
        + " "
        + IDnowCommonUtils.createLink("1 " + LocalizedStrings.getStringOrDefault("idnow.platform.qes.contract.approval.document.text", "document"), CaptureSessionData.getInstance().documentUrl)
        + ".");

      break;

    case "QES_AND_BANKTRANSFER":
      break;

    case "CONTRACT_AND_BANKTRANSFER":
      break;

    default:
      break;
    }

    ((IDnowActivity)hostActivity).connectionListener = new ConnectionListener() {
      @Override
      public void onConnectionLost() {
        hostActivity.runOnUiThread(new ContinueEnableRunnable(SignPhrasesFragment.this, false));
        ((IDnowActivity)hostActivity).showMessageDialog(hostActivity.getResources().getString(R.string.idnow_platform_error_noConnection));
      }

      @Override
      public void onConnectionRestored() {
        hostActivity.runOnUiThread(new ContinueEnableRunnable(SignPhrasesFragment.this, true));
      }
    };
    InsightsTracker.recordEvent2("Signing data screen shown");
    InsightsTracker.startEvent2("TS_Signing data Screen");
  }

  @Override
  public void onClick(View v) {
    IDnowActivity idNowActivity = (IDnowActivity) requireActivity();
    if (v.getId() == R.id.button_continue) {
      // Checked again here, so a tap on an enabled button still does nothing unless every phrase
      // is ticked.
      if (allPhrasesChecked()) {
        InsightsTracker.recordEvent2("Signing data_Continue Button");
        idNowActivity.startSessionState(SessionState.ESIGNING_CONSENT_SCREEN_AND_SEND_OTP_SMS);
      }
    } else if (v.getId() == R.id.cancel_text) {
      // Opens the abort popup in the root container with the signing-rejected reason.
      AbortPopupFragment.showAbort(idNowActivity, "USER_CANCELLATION_ESIGNING_REJECTED");
    } else if (v.getId() == R.id.idnow_close_button) {
      // The close button goes to screen 0 through the activity's routing.
      idNowActivity.routeToScreen(idNowActivity, 0);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.idnow_fragment_qes_start_sign, container, false);

    headerText = view.findViewById(R.id.header_text);
    IDnowCommonUtils.applyTypeface(getContext(), headerText, "regular");

    mainText = view.findViewById(R.id.main_text);
    IDnowCommonUtils.applyTypeface(getContext(), mainText, "regular");
    mainText.setLinkTextColor(ThemeColors.getColor(ColorKey.PRIMARY));
    Linkify.addLinks(mainText, Linkify.WEB_URLS);
    
    phraseList = view.findViewById(R.id.list_phrases);
    phraseList.setLayoutManager(new LinearLayoutManager(getContext()));
    phraseList.setItemAnimator(new DefaultItemAnimator());

    continueButton = view.findViewById(R.id.button_continue);
    continueButton.setEnabled(false);
    continueButton.setOnClickListener(this);

    cancelButton = view.findViewById(R.id.cancel_text);
    IDnowCommonUtils.applyTypeface(getContext(), cancelButton, "regular");
    cancelButton.setOnClickListener(this);
    // The empty state set matches any state, so the pressed entry must come first to win. When
    // pressed the text shows GRAY_2, otherwise PRIMARY.
    int[][] states = new int[][] {
      new int[] { android.R.attr.state_pressed },
      new int[] { }
    };
    int[] colors = new int[] {
      ThemeColors.getColor(ColorKey.GRAY_2),
      ThemeColors.getColor(ColorKey.PRIMARY)
    };
    ColorStateList colorStates = new ColorStateList(states, colors);
    cancelButton.setTextColor(colorStates);

    LottieAnimationView closeButton = view.findViewById(R.id.idnow_close_button);
    LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
    // Colours the animation's "disabledState" layer with the theme's button grey.
    LottieAnimations.applyColorFilter(closeButton, "disabledState", ThemeColors.getColor(ColorKey.BUTTON_GREY));
    closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
    closeButton.setOnClickListener(this);

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    InsightsTracker.endEvent2("TS_Signing data Screen");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only ever disables continue. Re-enabling comes from ContinueEnableRunnable, after a checkbox
    // change or a restored connection.
    if (!IDnowCommonUtils.isNetworkAvailable(getContext())) {
      continueButton.setEnabled(false);
    }
  }

  /**
   * Reads the session array, not the adapter's, and returns true for an empty array. Example:
   * flags true, false, true stop at index 1 and return false.
   */
  public final boolean allPhrasesChecked() {
    IDnowQesApprovalPhrase[] phrases = CaptureSessionData.getInstance().qesApprovalPhrases;
    for (int i = 0; i < phrases.length; i++) {
      if (!phrases[i].isChecked())
        return false;
    }
    return true;
  }
}
