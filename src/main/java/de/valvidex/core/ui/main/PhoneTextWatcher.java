package de.valvidex.core.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the confirm button of the phone screen while the number field holds text.
 */
public class PhoneTextWatcher implements TextWatcher {

    public final ConfirmPhoneFragment fragment;

    public PhoneTextWatcher(ConfirmPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Only this callback acts, once per edit after the text has changed, including an edit
        // that empties the field; the other two callbacks do nothing.
        fragment.updateConfirmButton(true);
    }
}
