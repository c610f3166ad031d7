/*
 * Runs the wizard's view model and composable under Robolectric against local servers started
 * before each test. The first test submits the initial form, waits for the listener, and checks
 * the three decoded lines against values in a JSON data file. The second shows the wizard, presses
 * Continue to open the bank page in a WebView, and loads that page over https and over http. For
 * each load, it checks the URL bar's host text and icon label. The top-level helpers idle the main
 * looper, wait for conditions, and search the view and semantics trees.
 */
package com.daltelor.xs2awizard

import android.net.http.SslCertificate
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes

import com.daltelor.xs2awizard.components.XS2AWizard
import com.daltelor.xs2awizard.components.XS2AWizardCallbackListener
import com.daltelor.xs2awizard.components.XS2AWizardError
import com.daltelor.xs2awizard.components.XS2AWizardStep
import com.daltelor.xs2awizard.components.XS2AWizardViewModel
import com.daltelor.xs2awizard.form.HiddenLineData
import com.daltelor.xs2awizard.form.ImageLineData
import com.daltelor.xs2awizard.form.LogoLineData
import com.google.gson.JsonParser

import java.io.File
import java.net.URL
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection

import kotlinx.serialization.json.jsonPrimitive

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

import standin.StandIns

/** The wizard against its server's stand-in: the form it decodes and the bank page's URL bar. */
@RunWith(RobolectricTestRunner::class)
class XS2AWizardTest {
    private val data = JsonParser.parseString(File("stubs/data/xs2a.json").readText()).asJsonObject
    /**
     * Each listener callback appends one readable line, so a test can assert the exact sequence of
     * callbacks and print it on a timeout.
     */
    private val calls = mutableListOf<String>()
    private val viewModel = XS2AWizardViewModel(object : XS2AWizardCallbackListener {
        override fun onNetworkError() { calls += "network error" }
        override fun onFinish(result: String?) { calls += "finish $result" }
        override fun onStep(newStep: XS2AWizardStep) { calls += "step $newStep" }
        override fun onAbort() { calls += "abort" }
        override fun onBack() { calls += "back" }
        override fun onError(xs2aWizardError: XS2AWizardError) { calls += "error $xs2aWizardError" }
    })
    private lateinit var composeView: ComposeView

    @Before
    fun startServer() = StandIns.start()

    @Test
    fun decodesAFormOfHiddenImageAndLogoLines() {
        // The answer arrives on another thread, so the test waits until the listener has recorded
        // at least one call.
        viewModel.submitForm("init")
        await { calls.isNotEmpty() }

        val bank = data.getAsJsonObject("bank")
        // Destructuring takes the form's first three lines in order: hidden, logo, image. The
        // casts below fail if that order differs.
        val (hidden, logo, image) = viewModel.form.value!!
        assertEquals("key", (hidden as HiddenLineData).name)
        assertTrue(hidden.value!!.jsonPrimitive.content.isNotEmpty())
        assertEquals(bank["name"].asString, (logo as LogoLineData).tooltip)
        assertEquals(bank["logo_variation"].asString, logo.logoVariation)
        assertEquals(bank["image"].asString, (image as ImageLineData).data)
        assertEquals(bank["align"].asString, image.align)
        // Exactly one callback, the step change to BANK, is expected; an extra error or finish
        // would lengthen the list.
        assertEquals(listOf("step BANK"), calls)
    }

    @Test
    @Config(shadows = [TlsWebView::class])
    fun urlBarShowsThePageHostWithTheSecureOrTheWarningIcon() {
        val webView = openBankPage()
        val page = viewModel.currentWebViewUrl.value!!
        // The same page is loaded twice, first as given over https and then with the scheme
        // swapped to http, each paired with the icon label expected for it.
        for ((url, icon) in listOf(page to "Connection secure", page.replace("https:", "http:") to "Connection not secure")) {
            webView.loadUrl(url)
            // Page start and finish are called directly on the wizard's WebViewClient, so it reads
            // the newly loaded URL and its certificate.
            shadowOf(webView).webViewClient.run {
                onPageStarted(webView, url, null)
                onPageFinished(webView, url)
            }
            idle()

            val labels = semantics(composeView).flatMap { labels(it) }
            assertTrue(labels.toString(), labels.containsAll(listOf("api.xs2a-sample.example", icon)))
        }
    }

    /** Shows the wizard, waits for its first form and presses Continue: the bank's page opens. */
    private fun openBankPage(): WebView {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        composeView = ComposeView(activity).apply { setContent { XS2AWizard(viewModel) } }
        activity.setContentView(composeView)
        await { viewModel.form.value!!.isNotEmpty() }
        click(composeView, "Continue")
        await { viewModel.currentWebViewUrl.value != null }
        val webView = find(composeView)!!
        assertEquals(viewModel.currentWebViewUrl.value, shadowOf(webView).lastLoadedUrl)
        return webView
    }

    /** A WebView whose certificate is, as in a browser, the server's for an https page and none for others. */
    @Implements(WebView::class)
    class TlsWebView : ShadowWebView() {
        @Implementation
        fun getCertificate(): SslCertificate? = lastLoadedUrl.takeIf { it.startsWith("https:") }?.let {
            val connection = URL(it).openConnection() as HttpsURLConnection
            connection.connect()
            SslCertificate(connection.serverCertificates[0] as X509Certificate)
        }
    }

    /**
     * On timeout, the failure message lists the callbacks recorded so far.
     */
    private fun await(condition: () -> Boolean) = await({ "calls: $calls" }, condition)
}

/**
 * Five idles of 20 ms each let posted and briefly delayed main-looper work run, along with what
 * that work posts in turn.
 */
fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)) }

/** Idles the main looper until condition holds (the servers answer on other threads); fails, saying what, after 10 s. */
fun await(what: () -> Any?, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // A condition still false 10 000 ms after the call fails here with the text from what,
        // rather than looping forever.
        assertTrue("timed out; ${what()}", System.currentTimeMillis() < end)
        idle()
        Thread.sleep(10)
    }
    // One more idle after the condition holds lets the work it set off, such as recomposition,
    // settle before assertions.
    idle()
}

/** The web view inside view, if any. */
fun find(view: View): WebView? = view as? WebView
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

/**
 * The ComposeView's first child is its root. Passing true requests merged nodes, so a button
 * carries its child's text together with its click action.
 */
fun semantics(composeView: ComposeView): List<SemanticsNode> =
    (composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)

/**
 * A node's labels are its texts followed by its content descriptions, which is how the icons are
 * found.
 */
fun labels(node: SemanticsNode): List<String> =
    node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
        node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }

/** Clicks the wizard's button with that label, as a person does. */
fun click(composeView: ComposeView, label: String) =
    semantics(composeView).first { label in labels(it) }.config[SemanticsActions.OnClick].action!!()
