/*
 * Shows the recognised document fields as a list of localized title and value rows and wires the
 * footer's redo and proceed buttons. Both buttons treat the listener as an OcrResultFragment and
 * show its loading overlay with the loading animation. They then report the user's choice to the
 * activity through onOcrResultChecked, false for redo and true for proceed. The footer and
 * listener must be assigned before setupButtons runs, which the constructor ensures by calling it
 * last.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowGhostButton;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.EmptyChecks;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

import java.util.ArrayList;
import java.util.List;

public class OcrResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; getItemCount and the last-row divider check both read its size.
     */
    public List<OcrResult> results = new ArrayList<>();


    public final OcrResultListener listener;
    public IDnowPrimaryButton okButton;
    public IDnowGhostButton redoButton;
    public LayoutInflater inflater;
    public Context context;
    public LinearLayout footer;

    /**
     * The footer must already contain the ocr_id_cancel and ocr_id_ok buttons, since setupButtons
     * looks them up right away.
     */
    public OcrResultAdapter(Context context, OcrResultListener listener, LinearLayout footer) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.footer = footer;
        this.context = context;
        this.setupButtons();
    }

    @Override
    public int getItemCount() {
        return EmptyChecks.isEmptyCollection(results) ? 0 : results.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        ResultViewHolder holder = (ResultViewHolder) genericHolder;
        // skip missing results and the MRZ entry
        if (EmptyChecks.isNotNull(results.get(position))
                && !"idnow.platform.ocr.checkscreenLabel.mrz".equals(results.get(position).getFieldType())) {
            String label = results.get(position).getFieldType();
            String title = LocalizedStrings.getString(label);
            String text = results.get(position).getPlainText();

            // Street and city values may wrap to five lines, and every other field is cut to one
            // line. Both branches set the limit because holders are reused.
            if (label.equalsIgnoreCase("idnow.platform.ocr.checkscreenLabel.addressStreet")
                    || label.equalsIgnoreCase("idnow.platform.ocr.checkscreenLabel.addressCity")) {
                holder.textView.setMaxLines(5);
            } else {
                holder.textView.setMaxLines(1);
            }
            holder.titleView.setText(title);
            holder.textView.setText(text);
        }

        // The last row hides its divider: with four results, position 3 gets GONE and positions 0
        // to 2 stay VISIBLE.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.idnow_ocr_result_item_body, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant type means every row shares one holder layout and one recycling pool.
        return 1;
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView textView;
        public View divider;

        public ResultViewHolder(View viewItem) {
            super(viewItem);
            titleView = viewItem.findViewById(R.id.ocr_id_title);
            textView = viewItem.findViewById(R.id.ocr_id_text);
            divider = viewItem.findViewById(R.id.divider);
            // Both text views get the regular typeface once per holder, not on every bind.
            IDnowCommonUtils.applyTypeface(context, titleView, "regular");
            IDnowCommonUtils.applyTypeface(context, textView, "regular");
        }
    }

    public interface OcrResultListener {
    }

    public final void setupButtons() {
        footer.setBackgroundColor(ThemeColors.getColor(ThemeColors.ColorKey.WHITE));
        redoButton = footer.findViewById(R.id.ocr_id_cancel);
        redoButton.setText(LocalizedStrings.getString("idnow.platform.ocr.v2.checkscreen.redoButton"));
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be an OcrResultFragment; its loading overlay covers the screen
                // once the retry is reported.
                OcrResultFragment fragment = (OcrResultFragment) listener;
                InsightsTracker.recordEvent2("OCR_Result_Retry button");
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                LottieAnimations.setAndPlayAnimation(fragment.loadingAnimation, "animation_loading.json", R.raw.idnow_animation_loading);
                ((IDnowActivity) fragment.activity).onOcrResultChecked(false);
            }
        });
        okButton = footer.findViewById(R.id.ocr_id_ok);
        okButton.setText(LocalizedStrings.getString("idnow.platform.ocr.v2.checkscreen.proceedButton"));
        // ColorStateList picks the first state set that matches. A pressed button, which is also
        // enabled, therefore gets PRIMARY_DARK, and an enabled unpressed one gets PRIMARY.
        // Swapping the two rows would hide the pressed color.
        ColorStateList list = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}},
                new int[]{ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_DARK), ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY)});
        IDnowCommonUtils.applyButtonTint(okButton, list);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the redo button, but the activity is told the result was
                // accepted.
                OcrResultFragment fragment = (OcrResultFragment) listener;
                InsightsTracker.recordEvent2("OCR_Result_Continue button");
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                LottieAnimations.setAndPlayAnimation(fragment.loadingAnimation, "animation_loading.json", R.raw.idnow_animation_loading);
                ((IDnowActivity) fragment.activity).onOcrResultChecked(true);
            }
        });
    }
}
