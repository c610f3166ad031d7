/*
 * Binds the QES approval phrases to RecyclerView rows, each with an HTML phrase text and an
 * animated checkbox. Binding copies a phrase's checked flag into the checkbox and jumps its
 * animation to the end or start frame. Ticking a box writes the flag into the session's
 * qesApprovalPhrases array. It then posts a ContinueEnableRunnable to the host fragment, so the
 * continue button follows the check state and network availability. setPhraseHtml turns HTML into
 * spans and swaps each URLSpan for a LinkClickSpan; SignPhrasesFragment also uses it for its main
 * text.
 */
package de.valvidex.core.ui.main;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.core.data.rest.IDnowQesApprovalPhrase;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.ThemeColors.ColorKey;
import de.valvidex.core.ui.component.IDnowLottieCheckBox;
import de.valvidex.core.util.EmptyChecks;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

/**
 * This class provides UI elements for each phrase requiring approval.
 * A custom animated checkbox enables or disables the "Continue" button.
 */
public class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * SignPhrasesFragment assigns the session's qesApprovalPhrases array here. The rows therefore
   * show the same objects that the checkbox handler updates.
   */
  public IDnowQesApprovalPhrase[] phrases;
  public final LayoutInflater inflater;
  /**
   * Must be a SignPhrasesFragment, because onPhraseChecked casts it to that type to reach the
   * continue button.
   */
  public PhraseSelectionListener selectionListener;
  public IDnowActivity activity;

  public PhraseAdapter(IDnowActivity activity) {
    this.activity = activity;
    inflater = LayoutInflater.from(activity);
  }

  @Override
  public int getItemCount() {
    // A null array yields an empty list rather than an error.
    return phrases != null ? phrases.length : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    PhraseViewHolder phraseViewHolder = (PhraseViewHolder) viewHolder;
    // Rows whose position is beyond the array are left as they are.
    if (phrases != null && phrases.length > position) {
      setPhraseHtml(phraseViewHolder.phraseText, phrases[position].getPhrase());
      // a reused row shows this phrase's tick, not that of the phrase it showed before
      phraseViewHolder.checkBox.checked = phrases[position].isChecked();
      // Progress 1f shows the finished tick frame and 0f the empty box, without playing the
      // animation.
      phraseViewHolder.checkBox.setProgress(phraseViewHolder.checkBox.checked ? 1f : 0f);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.idnow_qes_start_sign_item, parent, false);
    return new PhraseViewHolder(view);
  }

  public class PhraseViewHolder extends RecyclerView.ViewHolder {

    public IDnowLottieCheckBox checkBox;
    public TextView phraseText;

    public PhraseViewHolder(View itemView) {
      super(itemView);
      checkBox = itemView.findViewById(R.id.phrase_checkbox);
      // Set once when the holder is created; binding does not change it when a row is checked.
      checkBox.setContentDescription(LocalizedStrings.getString("idnow.platform.label.checkbox.unchecked"));
      // Loads the checkbox animation without starting it, so the box starts on its first frame
      // until bound.
      LottieAnimations.setAnimationNoPlay(checkBox, "animation_checkbox.json", R.raw.idnow_animation_checkbox);
      checkBox.setOnCheckedChangeListener(this::onPhraseChecked);

      phraseText = itemView.findViewById(R.id.phrase_text);
      // Uses the adapter's activity as the context, reached through the static accessor.
      IDnowCommonUtils.applyTypeface(PhraseAdapter.getActivity(PhraseAdapter.this), phraseText, "regular");
      phraseText.setLinkTextColor(ThemeColors.getColor(ColorKey.PRIMARY));
      Linkify.addLinks(phraseText, Linkify.WEB_URLS);
    }

    private void onPhraseChecked(IDnowLottieCheckBox checkBox, boolean checked) {
      // The row's current adapter position selects both the session phrase to update and the
      // tracking event name.
      int position = getBindingAdapterPosition();
      SignPhrasesFragment fragment = (SignPhrasesFragment) PhraseAdapter.this.selectionListener;
      // The flag is written into the session array because allPhrasesChecked reads that array, not
      // the adapter's.
      IDnowQesApprovalPhrase[] approvalPhrases = CaptureSessionData.getInstance().qesApprovalPhrases;
      approvalPhrases[position].setChecked(checked);
      CaptureSessionData.getInstance().qesApprovalPhrases = approvalPhrases;
      // Network availability is sampled at click time, so ticking the last box while offline
      // leaves continue disabled.
      boolean networkAvailable = IDnowCommonUtils.isNetworkAvailable(fragment.getContext());
      fragment.getActivity().runOnUiThread(new ContinueEnableRunnable(fragment, networkAvailable));
      // Positions 0 to 9 each get their own event name. Position 10 and above all share the "Nth"
      // event.
      switch (position) {
      case 0:
        InsightsTracker.recordEvent2("First approval checkbox clicked");
        break;
      case 1:
        InsightsTracker.recordEvent2("Second approval checkbox clicked");
        break;
      case 2:
        InsightsTracker.recordEvent2("Third approval checkbox clicked");
        break;
      case 3:
        InsightsTracker.recordEvent2("Fourth approval checkbox clicked");
        break;
      case 4:
        InsightsTracker.recordEvent2("Fifth approval checkbox clicked");
        break;
      case 5:
        InsightsTracker.recordEvent2("Sixth approval checkbox clicked");
        break;
      case 6:
        InsightsTracker.recordEvent2("Seventh approval checkbox clicked");
        break;
      case 7:
        InsightsTracker.recordEvent2("Eighth approval checkbox clicked");
        break;
      case 8:
        InsightsTracker.recordEvent2("Ninth approval checkbox clicked");
        break;
      case 9:
        InsightsTracker.recordEvent2("Tenth approval checkbox clicked");
        break;
      default:
        InsightsTracker.recordEvent2("Nth approval checkbox clicked");
        break;
      }
    }
  }

  /**
   * Static accessor for the activity field, used by the inner view holder.
   */
  public static IDnowActivity getActivity(PhraseAdapter adapter) {
    return adapter.activity;
  }

  /**
   * An empty or null HTML string leaves the TextView's current text unchanged.
   */
  public void setPhraseHtml(TextView phraseText, String contractHtml) {
    if (!EmptyChecks.isEmptyString(contractHtml)) {
      CharSequence text = Html.fromHtml(contractHtml);
      SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
      URLSpan[] urls = strBuilder.getSpans(0, text.length(), URLSpan.class);
      // replace each plain URL span with a click span handled by this adapter
      for (URLSpan span : urls) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        // The new span takes the same range and flags as the URLSpan it replaces.
        LinkClickSpan clickable = new LinkClickSpan(this, span);
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
      }
      phraseText.setText(strBuilder);
      // LinkMovementMethod is what delivers touches on the text to the click spans.
      phraseText.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }

  /**
   * Has no methods; it marks which object the adapter reports to.
   */
  public interface PhraseSelectionListener {
  }
}
