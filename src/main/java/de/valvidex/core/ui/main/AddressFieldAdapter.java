/*
 * Displays a list of form field entries in a RecyclerView, with an editable text row for ordinary
 * fields and a tappable read-only row for dropdown fields that have options. The caller assigns
 * items and listener directly. The adapter reads items on every bind, and the editable rows write
 * typed text back into those same entries. Which row is highlighted is tracked by selectedPosition
 * and previousPosition: every touch, click or IME next action updates them, then asks the
 * RecyclerView to rebind the old row and the new row. Edits are reported through onFieldsChanged
 * with the whole list, and taps on read-only rows go out through onFieldClick.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.core.data.FormFieldEntry;
import de.valvidex.core.util.EmptyChecks;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

import java.util.Collection;
import java.util.List;

import static de.valvidex.core.ui.ThemeColors.ColorKey.GRAY_2;
import static de.valvidex.core.ui.ThemeColors.ColorKey.PRIMARY;
import static de.valvidex.core.ui.ThemeColors.ColorKey.TEXT;
import static de.valvidex.core.ui.ThemeColors.getColor;

/**
 * Adapter class to display various address fields into recycler view
 * One interface is created to provide callback when user changes address field
 */
public class AddressFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created once from the constructor's context and reused for every row inflated in
     * onCreateViewHolder.
     */
    public final LayoutInflater inflater;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder, so the
     * two values must stay distinct.
     */
    private final static int INPUT_FIELD = 0;
    private final static int READ_ONLY_FIELD = 1;
    public final Context context;

    /**
     * Not set by the constructor. While it is null, getItemCount reports 0 through sizeOrZero, so
     * no row is bound. The holders change the entries of this list in place.
     */
    public List<FormFieldEntry> items;
    /**
     * Called without a null check from the text watcher and from the read-only row click, so it
     * must be assigned before the user can type or tap.
     */
    public OnFieldChangeListener listener;

    /**
     * -1 means no row is highlighted. previousPosition remembers the last highlighted row so it
     * can be redrawn without highlight, and refreshItem skips it while it is still -1.
     */
    public int selectedPosition = -1;
    public int previousPosition = -1;

    public AddressFieldAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Static accessor the inner holder classes use to reach this adapter's context.
     */
    public static Context getContext(AddressFieldAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        return EmptyChecks.sizeOrZero(items);
    }

    @Override
    public int getItemViewType(int position) {
        // A row is read-only only when the list is non-empty, the field is a dropdown, and its
        // option list is non-empty. A dropdown with an empty option list therefore falls back to
        // the editable row.
        boolean isReadOnlyField = !EmptyChecks.isEmptyCollection((Collection<?>) items) && items.get(position).field.isDropdown() && !EmptyChecks.isEmptyCollection((Collection<?>) items.get(position).field.getOptions());
        if (isReadOnlyField) {
            return READ_ONLY_FIELD;
        } else {
            return INPUT_FIELD;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FormFieldEntry item = items.get(position);
        if(holder instanceof EditableFieldHolder) {
            EditableFieldHolder editableFieldHolder = (EditableFieldHolder) holder;
            editableFieldHolder.titleView.setText(LocalizedStrings.getString(item.field.getFieldLabel()));
            editableFieldHolder.inputView.setText(item.value);
            editableFieldHolder.inputView.setTextColor(getColor(TEXT));
            IDnowCommonUtils.applyTypeface(editableFieldHolder.titleView.getContext(), editableFieldHolder.titleView, "regular");
            IDnowCommonUtils.applyTypeface(editableFieldHolder.inputView.getContext(), editableFieldHolder.inputView, "regular");
            // Holders are recycled, so both branches set the colours explicitly; otherwise a row
            // bound earlier as selected would keep its highlight. The selected row also takes
            // focus, moves the cursor to the end (text "Main St" puts it at 7) and shows the
            // keyboard.
            if (selectedPosition == position) {
                editableFieldHolder.titleView.setTextColor(getColor(PRIMARY));
                editableFieldHolder.baseLine.setBackgroundColor(getColor(PRIMARY));
                editableFieldHolder.inputView.requestFocus();
                editableFieldHolder.inputView.setSelection(editableFieldHolder.inputView.getText().length());
                IDnowCommonUtils.showKeyboard(context, editableFieldHolder.inputView);
            } else {
                editableFieldHolder.titleView.setTextColor(context.getResources().getColor(R.color.idnow_ocr_result_color_title));
                editableFieldHolder.baseLine.setBackgroundColor(getColor(GRAY_2));
            }
            /* Set ime option to "next" when this field is not the last field
             * Note that we need to consider the drop down field which means no keyboard is needed for input
             */
            if (position == EmptyChecks.sizeOrZero(items) - 1 || getItemViewType(position + 1) == READ_ONLY_FIELD) {
                // Example with three entries: position 2 equals 3 - 1 and gets Done, and the
                // second check is short-circuited so position 3 is never queried. Position 0 also
                // gets Done when position 1 is a dropdown with options.
                editableFieldHolder.inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                editableFieldHolder.inputView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
        } else if(holder instanceof ReadOnlyFieldHolder) {
            ReadOnlyFieldHolder readOnlyFieldHolder = (ReadOnlyFieldHolder) holder;
            readOnlyFieldHolder.titleView.setText(LocalizedStrings.getString(item.field.getFieldLabel()));
            readOnlyFieldHolder.fieldView.setText(item.value);
            readOnlyFieldHolder.fieldView.setTextColor(getColor(TEXT));
            IDnowCommonUtils.applyTypeface(readOnlyFieldHolder.titleView.getContext(), readOnlyFieldHolder.titleView, "regular");
            IDnowCommonUtils.applyTypeface(readOnlyFieldHolder.fieldView.getContext(), readOnlyFieldHolder.fieldView, "regular");
            // Read-only rows get the same highlight colours, but no focus or keyboard, because
            // they take no typed input.
            if (selectedPosition == position) {
                readOnlyFieldHolder.titleView.setTextColor(getColor(PRIMARY));
                readOnlyFieldHolder.baseLine.setBackgroundColor(getColor(PRIMARY));
            } else {
                readOnlyFieldHolder.titleView.setTextColor(context.getResources().getColor(R.color.idnow_ocr_result_color_title));
                readOnlyFieldHolder.baseLine.setBackgroundColor(getColor(GRAY_2));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any view type other than READ_ONLY_FIELD falls through to the editable layout via
        // default.
        switch (viewType) {
            case READ_ONLY_FIELD:
                view = inflater.inflate(R.layout.idnow_address_item_layout, parent, false);
                return new ReadOnlyFieldHolder(view);
            case INPUT_FIELD:
            default:
                view = inflater.inflate(R.layout.idnow_address_item_input_layout, parent, false);
                return new EditableFieldHolder(view);
        }
    }

    /**
     * Skips negative positions, so the initial -1 of previousPosition never reaches
     * notifyItemChanged.
     */
    public static void refreshItem(AddressFieldAdapter addressFieldAdapter, int position) {
        if (position >= 0) {
            addressFieldAdapter.notifyItemChanged(position);
        }
    }

    /**
     * onFieldClick is fired for read-only rows with the row position and its displayed title.
     * onFieldsChanged is fired with the whole list after each edit.
     */
    public interface OnFieldChangeListener {
        void onFieldClick(int position, String title);

        void onFieldsChanged(List<FormFieldEntry> fields);
    }

    /**
     * Inner, non-static class, so its listeners can read and write the adapter's items, selection
     * fields and listener.
     */
    public class EditableFieldHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public EditText inputView;
        public View baseLine;

        public EditableFieldHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.address_item_title);
            inputView = itemView.findViewById(R.id.address_item_input);
            baseLine = itemView.findViewById(R.id.address_item_base_line);
            IDnowCommonUtils.applyTypeface(getContext(AddressFieldAdapter.this), inputView, "regular");
            titleView.setTextColor(getContext(AddressFieldAdapter.this).getResources().getColor(R.color.idnow_ocr_result_color_title));
            inputView.setTextColor(getContext(AddressFieldAdapter.this).getResources().getColor(R.color.idnow_user_input_text_color));
            // Writes the text back into the bound entry on every change, not only when focus is
            // lost.
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The value is trimmed before it is stored. Leading and trailing spaces stay
                    // visible in the EditText but never reach the entry's value or originValue.
                    final String inputValue = inputView.getText().toString().trim();
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the holder is detached or its
                    // position is pending. In that case the edit is dropped instead of indexing
                    // the list with -1.
                    if (position != RecyclerView.NO_POSITION) {
                        items.get(position).value = inputValue;
                        // Also store the input as the original value
                        items.get(position).originValue = inputValue;
                        listener.onFieldsChanged(items);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // On finger lift, the touched row becomes selected, the previous row is redrawn plain,
            // and this row is rebound highlighted before it is recorded as previous. Returning
            // false lets the EditText still handle the touch itself, for example placing the
            // cursor.
            inputView.setOnTouchListener((v, event) -> {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    inputView.requestFocus();
                    IDnowCommonUtils.showKeyboard(context, inputView);
                    selectedPosition = getAdapterPosition();
                    refreshItem(AddressFieldAdapter.this, previousPosition);
                    notifyItemChanged(selectedPosition);
                    previousPosition = selectedPosition;
                }
                return false;
            });
            // For Next, the following row is selected so that its rebind requests focus and shows
            // the keyboard. Returning false keeps the default editor action handling.
            inputView.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Add 1 to move to next item
                    selectedPosition = getAdapterPosition() + 1;
                    refreshItem(AddressFieldAdapter.this, previousPosition);
                    notifyItemChanged(selectedPosition);
                    previousPosition = selectedPosition;
                }
                return false;
            });
            // A tap anywhere on the row does the same as touching the input itself.
            itemView.setOnClickListener(view -> {
                inputView.requestFocus();
                IDnowCommonUtils.showKeyboard(context, inputView);
                selectedPosition = getAdapterPosition();
                refreshItem(AddressFieldAdapter.this, previousPosition);
                notifyItemChanged(selectedPosition);
                previousPosition = selectedPosition;
            });
            IDnowCommonUtils.applyTypeface(getContext(AddressFieldAdapter.this), titleView, "regular");
        }
    }

    public class ReadOnlyFieldHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView fieldView;
        public View baseLine;

        public ReadOnlyFieldHolder(@NonNull final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.address_item_title);
            fieldView = itemView.findViewById(R.id.address_item_field);
            baseLine = itemView.findViewById(R.id.address_item_base_line);
            titleView.setTextColor(getContext(AddressFieldAdapter.this).getResources().getColor(R.color.idnow_ocr_result_color_title));
            fieldView.setTextColor(getContext(AddressFieldAdapter.this).getResources().getColor(R.color.idnow_color_text));
            // The previous row is redrawn first and the keyboard is hidden, since this row takes
            // no typing. The listener then receives the position and the title currently shown,
            // and only after that is this row rebound as highlighted and recorded as previous.
            itemView.setOnClickListener(view -> {
                selectedPosition = getAdapterPosition();
                if (previousPosition >= 0) {
                    notifyItemChanged(previousPosition);
                }
                IDnowCommonUtils.hideKeyboard(context, itemView);
                listener.onFieldClick(selectedPosition, titleView.getText().toString());
                notifyItemChanged(selectedPosition);
                previousPosition = selectedPosition;
            });
            IDnowCommonUtils.applyTypeface(getContext(AddressFieldAdapter.this), titleView, "regular");
            IDnowCommonUtils.applyTypeface(getContext(AddressFieldAdapter.this), fieldView, "regular");
        }
    }
}
