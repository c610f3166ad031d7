package de.valvidex.core.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

import de.valvidex.core.dto.CaptureSessionData;

/**
 * Keeps the signing code as typed in the session data, where the ESIGNING_ENTER_OTP step reads it,
 * and turns Sign on with the six digits the code has.
 */
public class CodeTextWatcher implements TextWatcher {

    /**
     * The fragment's signButton must already exist when the first edit arrives, since every change
     * touches it.
     */
    public final SignCodeFragment fragment;

    public CodeTextWatcher(SignCodeFragment fragment) {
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
        // The whole text is stored on each edit, so the session always holds what the field shows,
        // even a partial code.
        CaptureSessionData.getInstance().otpCode = text.toString();
        fragment.signButton.setEnabled(text.length() == 6);
    }
}
