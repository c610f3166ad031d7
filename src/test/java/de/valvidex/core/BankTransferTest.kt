/*
 * Runs a core session's bank-transfer step in Robolectric, from the intro through the landing
 * screen into the wizard, then checks how finishing, aborting or losing the network ends the step.
 * openTheWizard reaches the wizard's first form before each test. close shuts the orchestrator and
 * drops its current activity afterwards, so the next test starts without them. shown finds the
 * screens by fragment tag, and page reads the wizard's Compose content.
 */
package de.valvidex.core

import android.app.Activity
import android.os.Looper
import android.view.View

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.daltelor.xs2awizard.await
import com.daltelor.xs2awizard.click
import com.daltelor.xs2awizard.components.webview.XS2AJavascriptInterface
import com.daltelor.xs2awizard.find
import com.daltelor.xs2awizard.labels
import com.daltelor.xs2awizard.semantics
import com.google.gson.JsonParser

import de.valvidex.core.dto.CaptureSessionData
import de.valvidex.core.ui.IDnowActivity
import de.valvidex.core.ui.main.BankTransferFragment
import de.valvidex.core.ui.main.BankTransferLandingFragment
import de.valvidex.core.ui.main.FinishFragment
import de.valvidex.render.R

import java.io.File

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

import standin.StandIns

/**
 * The bank-transfer step of a core session (token TST-BANKT: BANKTRANSFER_START, BANKTRANSFER_END,
 * PROCESSING_DATA) against the stand-ins: the landing screen's button opens the wizard, whose end
 * ends the step.
 */
@RunWith(RobolectricTestRunner::class)
class BankTransferTest {
    /**
     * The session activity, built from the intent the host started for a result.
     */
    private lateinit var activity: IDnowActivity
    /**
     * The wizard fragment, found once the landing button has opened it. page reads its
     * ComposeView.
     */
    private lateinit var wizard: BankTransferFragment

    /** Starts the session as the app does (IDnowSDK.startIdent), up to the wizard's first form. */
    @Before
    fun openTheWizard() {
        StandIns.start()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Default config from the builder. The host activity is the one the SDK starts the session
        // from.
        IDnowSDK.getInstance().initialize(host, IDnowConfig.Builder.getInstance().build())
        // The callback is empty. The tests follow the session through its screens instead.
        IDnowSDK.getInstance().startIdent("TST-BANKT") { }
        await({ "no session" }) { shadowOf(host).peekNextStartedActivityForResult() != null }
        // The intent the host started is turned into a created and resumed activity, as Android
        // would launch it.
        activity = Robolectric.buildActivity(IDnowActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        await({ "no intro" }) { activity.findViewById<View>(R.id.intro_instruction_start) != null }
        activity.findViewById<View>(R.id.intro_instruction_start)!!.performClick()
        await({ "no landing screen" }) { shown(BankTransferLandingFragment::class.java) != null }

        shown(BankTransferLandingFragment::class.java)!!.requireView().findViewById<View>(R.id.button_continue)!!.performClick()
        await({ "no wizard" }) { shown(BankTransferFragment::class.java) != null }
        wizard = shown(BankTransferFragment::class.java) as BankTransferFragment
        // The bank name is read from stubs/data/xs2a.json. Waiting until a label on the page
        // contains it means the first form has loaded.
        val bank = JsonParser.parseString(File("stubs/data/xs2a.json").readText()).asJsonObject["bank"].asJsonObject
        await({ "no form" }) { semantics(page()).any { bank["name"].asString in labels(it) } }
    }

    @After
    fun close() {
        // Closing the orchestrator and clearing its current activity keeps one test's session from
        // reaching the next.
        IDnowOrchestrator.getInstance().close()
        IDnowOrchestrator.getInstance().currentActivity = null
    }

    @Test
    fun finishingTheWizardEndsTheStepConfirmedAndTheSessionMovesOn() {
        click(page(), "Continue")
        await({ "no bank page" }) { find(page()) != null }
        // the bank page's "Log in and transfer" button
        (shadowOf(find(page())).getJavascriptInterface("App") as XS2AJavascriptInterface).callback(true)

        await({ "no finish screen" }) { shown(FinishFragment::class.java) != null }
        // Once the finish screen is up, the session data records the transfer as confirmed and the
        // wizard is no longer added.
        assertTrue(CaptureSessionData.getInstance().bankTransferConfirmed)
        assertEquals(null, shown(BankTransferFragment::class.java))
    }

    @Test
    fun abortingEndsTheStepUnconfirmedAndTheTransferStartsAgain() {
        // The landing view is kept so the screen shown after the abort can be told apart from it
        // by identity.
        val before = shown(BankTransferLandingFragment::class.java)!!.requireView()
        click(page(), "Abort")

        // Waiting for a different view object shows the landing screen was created anew, not
        // merely left in place.
        await({ "no landing screen again" }) { shown(BankTransferLandingFragment::class.java)?.view.let { it != null && it !== before } }
        assertFalse(CaptureSessionData.getInstance().bankTransferConfirmed)
        assertEquals(null, shown(BankTransferFragment::class.java))
    }

    /**
     * The connection goes while the wizard is open: its Continue fails, and the person is on the
     * landing screen, whose button comes on with the connection and opens the wizard again.
     */
    @Test
    fun aNetworkErrorLeavesTheLandingScreenToStartAgain() {
        // A Robolectric network with id 1 is reported lost to the activity's callback, and the
        // same object is later reported available again.
        val network = ShadowNetwork.newInstance(1)
        activity.networkCallback.onLost(network)
        // the wizard's server is out of reach: its requests go through a proxy that isn't there
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", "9")
        try {
            click(page(), "Continue")
            await({ "the wizard stays" }) { shown(BankTransferFragment::class.java) == null }
        } finally {
            // The properties are cleared in finally so later requests in the process go without
            // the proxy.
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
        val landing = shown(BankTransferLandingFragment::class.java)!!
        // The landing fragment must be the one in the root container, and its view must be shown,
        // not merely added.
        assertSame(landing, activity.supportFragmentManager.findFragmentById(R.id.activity_idnow_root))
        assertTrue(landing.requireView().isShown)
        activity.networkCallback.onAvailable(network)
        // Idling the main looper lets the availability callback take effect before the button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle()
        // The wizard opening again shows the landing button works once the network is back.
        CoreSessions.click(landing, R.id.button_continue)
        await({ "no wizard again" }) { shown(BankTransferFragment::class.java) != null }
    }

    /**
     * A fragment counts as shown only when it is found under its class's simple name as tag and is
     * still added.
     */
    private fun shown(screen: Class<out Fragment>): Fragment? =
        activity.supportFragmentManager.findFragmentByTag(screen.simpleName)?.takeIf { it.isAdded }

    private fun page() = wizard.requireView() as ComposeView
}
