package de.valvidex.core.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.daltelor.xs2awizard.components.XS2AWizard
import com.daltelor.xs2awizard.components.XS2AWizardViewModel

import de.valvidex.ai.websocket.SessionState
import de.valvidex.core.dto.CaptureSessionData
import de.valvidex.core.ui.FragmentNavigator
import de.valvidex.core.ui.IDnowActivity
import de.valvidex.core.util.BankTransferListener

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The bank-transfer step: hosts the XS2A wizard, whose callbacks (BankTransferListener) end the step.
 * busyFlag is set once the step is being ended by an abort.
 */
class BankTransferFragment : Fragment() {
    val busyFlag = AtomicBoolean(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is built directly, not through a provider, so each new view starts a
        // fresh wizard and listener.
        val viewModel = XS2AWizardViewModel(BankTransferListener(OwnerRef(this)))
        return ComposeView(requireContext()).apply { setContent { XS2AWizard(viewModel) } }
    }

    companion object {
        /**
         * Ends the step: records whether the transfer was confirmed, which BankTransferEndService
         * sends, closes the wizard and moves the session on to BANKTRANSFER_END.
         */
        @JvmStatic
        fun finishBankTransfer(fragment: BankTransferFragment, confirmed: Boolean) {
            // This is stored before the state change, so the flag is already set when
            // BANKTRANSFER_END is handled.
            CaptureSessionData.getInstance().bankTransferConfirmed = confirmed
            // Throws if the fragment is detached or hosted by anything other than an
            // IDnowActivity.
            val activity = fragment.requireActivity() as IDnowActivity
            FragmentNavigator.removeFragmentByClass(activity, BankTransferFragment::class.java)
            activity.handleSessionState(SessionState.BANKTRANSFER_END)
        }
    }
}
