/*
 * Receives XS2A wizard callbacks and maps each outcome onto the hosting fragment: success and
 * abort end the transfer through BankTransferFragment.finishBankTransfer, a network error removes
 * the fragment, and errors are logged by kind. Every handler casts owner to OwnerRef, so any other
 * owner throws ClassCastException. The fragment's busyFlag is shared state: onAbort sets it, and
 * onError then returns early.
 */
package de.valvidex.core.util

import com.facetec.sdk.a0
import com.daltelor.xs2awizard.components.XS2AWizardCallbackListener
import com.daltelor.xs2awizard.components.XS2AWizardError
import com.daltelor.xs2awizard.components.XS2AWizardStep
import de.valvidex.core.ui.FragmentNavigator
import de.valvidex.core.ui.IDnowActivity
import de.valvidex.core.ui.main.BankTransferFragment
import de.valvidex.core.ui.main.OwnerRef

class BankTransferListener(val owner: Marker) : XS2AWizardCallbackListener {

    override fun onNetworkError() {

        with(owner as OwnerRef) {
            InsightsTracker.recordEvent2("Bank transfer network error")
            with(fragment.requireActivity() as IDnowActivity) {
                // Unlike onFinish and onAbort, finishBankTransfer is not called here, so this path
                // only removes the fragment.
                FragmentNavigator.removeFragmentByClass(this, BankTransferFragment::class.java)
            }
        }
    }

    override fun onFinish(result: String?) {
        with(owner as OwnerRef) {
            InsightsTracker.recordEvent2("Bank transfer success")
            // true reports success; the result string is not used.
            BankTransferFragment.finishBankTransfer(fragment, true)
        }
    }

    /**
     * Step and back notifications are ignored, so only terminal outcomes and errors reach the
     * fragment.
     */
    override fun onStep(newStep: XS2AWizardStep) {
    }

    override fun onAbort() {
        with(owner as OwnerRef) {
            InsightsTracker.recordEvent2("Bank transfer abort")
            // Set before finishing so any onError arriving afterwards returns early.
            fragment.busyFlag.set(true)
            BankTransferFragment.finishBankTransfer(fragment, false)
        }
    }

    override fun onBack() {
    }

    override fun onError(xs2aWizardError: XS2AWizardError) {
        // After an abort, errors are dropped without being logged.
        if ((owner as OwnerRef).fragment.busyFlag.get()) return

        // Any subtype not listed falls to else, which only records an insights event and never
        // reaches ErrorLogger.
        when (xs2aWizardError) {
            is XS2AWizardError.LoginFailed -> ErrorLogger.logError(xs2aWizardError, a0.a("Bank transfer login failed -- isErrorRecoverable = "))
            is XS2AWizardError.SessionTimeout -> ErrorLogger.logError(xs2aWizardError, a0.a("Bank transfer session timeout -- isErrorRecoverable = "))
            is XS2AWizardError.TechError -> ErrorLogger.logError(xs2aWizardError, a0.a("Bank transfer tech error -- isErrorRecoverable = "))
            is XS2AWizardError.TransNotPossible -> ErrorLogger.logError(xs2aWizardError, a0.a("Bank transfer transaction error -- isErrorRecoverable = "))
            is XS2AWizardError.TanFailed -> ErrorLogger.logError(xs2aWizardError, a0.a("Bank transfer tan failed -- isErrorRecoverable = "))
            is XS2AWizardError.ValidationFailed -> ErrorLogger.logError(xs2aWizardError, a0.a("Bank transfer validation error -- isErrorRecoverable = "))
            is XS2AWizardError.TestmodeError -> ErrorLogger.logError(xs2aWizardError, a0.a("Bank transfer test mode error -- isErrorRecoverable = "))
            is XS2AWizardError.Other -> ErrorLogger.logError(xs2aWizardError, a0.a("Bank transfer other error -- isErrorRecoverable = "))
            else -> InsightsTracker.recordEvent2("Bank transfer unknown error")
        }
    }

}
