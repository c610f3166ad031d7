package de.valvidex.core.util;

import android.util.Log;

import com.daltelor.xs2awizard.components.XS2AWizardError;

/**
 * Logs the bank-transfer wizard's errors: the message, completed with whether the error is
 * recoverable.
 */
public class ErrorLogger {
    private static final String TAG = "BankTransfer";

    public static void logError(XS2AWizardError error, StringBuilder message) {
        // This appends to the caller's builder, so the builder passed in is changed as well.
        Log.e(TAG, message.append(error.getRecoverable()).toString());
    }
}
