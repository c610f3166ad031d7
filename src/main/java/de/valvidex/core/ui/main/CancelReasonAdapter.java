/*
 * Binds a list of cancel reasons to single-choice rows, each with a label and a radio button, in a
 * RecyclerView. The selection is one index, -1 for none. Clicking a row stores its index and
 * rebinds every row so only that radio stays checked. The click also writes the reason's code and
 * label into the listening fragment and enables that fragment's finish button.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.core.data.rest.IDnowCancelReason;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.EmptyChecks;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

import java.util.ArrayList;

/**
 * This adapter class is reponsible to display all cancel reasons separately as per state.
 *
 */

public class CancelReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Carries no methods; a row click casts the listener to CancelReasonFragment and writes that
     * fragment's fields directly.
     */
    public interface ReasonSelectionListener
    {
    }

    /**
     * -1 means no row is selected; this matches no adapter position, so every radio starts
     * unchecked.
     */
    public int selectedPosition;
    /**
     * The owning fragment replaces this list wholesale and then calls notifyDataSetChanged.
     */
    public ArrayList<IDnowCancelReason> reasons;
    public ReasonSelectionListener reasonListener;
    public final LayoutInflater inflater;
    public Context context;

    public CancelReasonAdapter(Context context)
    {
        this.selectedPosition = -1;
        this.reasons = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Static accessor that the inner view holder uses to reach the adapter's context.
     */
    public static Context getContext(CancelReasonAdapter adapter)
    {
        return adapter.context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType)
    {
        View rowView = inflater.inflate(R.layout.idnow_cancel_reason_item_layout, parent, false);
        return new ReasonViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position)
    {
        final ReasonViewHolder reasonItem = (ReasonViewHolder) holder;

        reasonItem.labelView.setText(LocalizedStrings.getString(reasons.get(position).getLabel()));
        // Both branches are needed because holders are recycled: without the explicit uncheck, a
        // reused row could keep a stale checked radio.
        if (selectedPosition == position)
        {
            reasonItem.radioButton.setChecked(true);
        }
        else
        {
            reasonItem.radioButton.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            // The click uses this captured adapter position, not the bind-time parameter, to pick
            // the reason from the list.
            public int position;
            // Position captured when the row is bound
            {
                position = holder.getAdapterPosition();
            }

            @Override
            public void onClick(final View v)
            {
                selectedPosition = position;
                // A full rebind is what unchecks the previously selected row, for example moving
                // the selection from index 2 to 0 redraws both.
                notifyDataSetChanged();

                if (reasonListener != null)
                {
                    IDnowCancelReason reason = reasons.get(position);
                    // This assumes the listener is always a CancelReasonFragment; any other implementation
                    // makes the cast throw.
                    CancelReasonFragment fragment = (CancelReasonFragment) reasonListener;
                    fragment.selectedCode = reason.getCode();
                    fragment.reasonSelected = true;
                    fragment.selectedLabel = reason.getLabel();
                    // reasonSelected is set just above, so a click enables the finish button in
                    // both skip-intro modes; in skip-intro mode this click is what first enables
                    // it.
                    if (!AppConfig2.getInstance().isSkipIntro()) {
                        fragment.finishButton.setEnabled(true);
                    } else if (fragment.reasonSelected) {
                        fragment.finishButton.setEnabled(true);
                    } else {
                        fragment.finishButton.setEnabled(false);
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount()
    {
        return EmptyChecks.sizeOrZero(reasons);
    }

    /**
     * Looks up the label and radio views once per created row and applies the regular typeface, so
     * binding only sets text and checked state.
     */
    public class ReasonViewHolder extends RecyclerView.ViewHolder
    {
        public TextView labelView;
        public RadioButton radioButton;

        public ReasonViewHolder(View rowItem)
        {
            super(rowItem);
            labelView = (TextView) rowItem.findViewById(R.id.reason_text);
            radioButton = (RadioButton) rowItem.findViewById(R.id.reason_radio);
            IDnowCommonUtils.applyTypeface(getContext(CancelReasonAdapter.this), labelView, "regular");

        }
    }

}
