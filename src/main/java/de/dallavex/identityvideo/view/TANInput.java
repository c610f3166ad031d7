/*
 * Wires each field's listeners by its index in the digits array, so focus moves forward on a typed
 * character and backward on a clear event from CustomEditText. The status text doubles as the
 * submit button: getTan joins the trimmed field contents, and the listener fires only when that
 * string is as long as the field count. reset empties the fields, refocuses the first one and sets
 * the status message.
 */
package de.dallavex.identityvideo.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.dallavex.identityvideo.sdk.R;
import de.dallavex.identityvideo.sdk.databinding.ItmVsdkViewTaninputBinding;
import de.dallavex.identityvideo.utils.MyTextWatcher;

/**
 * Five one-digit fields for the TAN: a typed digit moves to the next field, delete in an empty
 * field moves back. The status button hands the complete TAN to the listener.
 */
public class TANInput extends LinearLayout {

    public interface OnTanEnteredListener {
        void onTanEntered(String tan);
    }

    private ItmVsdkViewTaninputBinding binding;
    private CustomEditText[] digits;
    private OnTanEnteredListener listener;

    public TANInput(Context context) {
        super(context);
        init();
    }

    public TANInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflating with this view as parent attaches the layout's views to this LinearLayout.
        binding = ItmVsdkViewTaninputBinding.inflate(LayoutInflater.from(getContext()), this);
        digits = new CustomEditText[]{binding.digit1, binding.digit2, binding.digit3, binding.digit4, binding.digit5};
        for (int i = 0; i < digits.length; i++) {
            // Captured per listener so each field knows its neighbours; index 4, the last field,
            // has no next field to move to.
            final int index = i;
            digits[i].addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Moves on only when the field holds exactly one character; the last field
                    // keeps focus.
                    if (s.length() == 1 && index + 1 < digits.length) {
                        digits[index + 1].requestFocus();
                    }
                }
            });
            digits[i].setOnClearListener(() -> {
                if (index > 0) {
                    digits[index - 1].requestFocus();
                }
            });
        }
        binding.textStatus.setOnClickListener(v -> {
            String tan = getTan();
            // E.g. four filled fields give a 4-character string and nothing happens; a field
            // holding only a space trims to empty and also blocks submitting.
            if (tan.length() == digits.length && listener != null) {
                listener.onTanEntered(tan);
            }
        });
    }

    public void setOnTanEnteredListener(OnTanEnteredListener listener) {
        this.listener = listener;
    }

    public String getTan() {
        StringBuilder tan = new StringBuilder();
        for (CustomEditText digit : digits) {
            Editable text = digit.getText();
            tan.append(text == null ? "" : text.toString().trim());
        }
        return tan.toString();
    }

    /**
     * Empties the fields and shows the status text, e.g. that the last TAN was not valid.
     */
    public void reset(String status) {
        for (CustomEditText digit : digits) {
            digit.setText("");
        }
        digits[0].requestFocus();
        // A null status restores the default confirm prompt.
        binding.textStatus.setText(status == null ? getContext().getString(R.string.itm_vsdk_tan_confirm) : status);
    }
}
