/*
 * Shows a web page under a slim bar that has a close button, the current page's host, a connection
 * icon and a load progress line. The view model's currentWebViewUrl decides what the embedded
 * WebView loads. WebViewClient and WebChromeClient callbacks write into remembered Compose state
 * (host, isSSL, progress), which redraws the bar. A JavaScript interface named "App" lets the page
 * report a result: the handler closes the web view and, on success, submits the form with
 * "post-code".
 */
package com.daltelor.xs2awizard.components.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.daltelor.xs2awizard.R
import com.daltelor.xs2awizard.components.XS2AWizardViewModel
import com.daltelor.xs2awizard.components.theme.XS2ATheme
import com.daltelor.xs2awizard.helper.Utils

import kotlinx.coroutines.launch

@Composable
fun URLBarWebView(viewModel: XS2AWizardViewModel) {
    // Observed as state so that each new URL recomposes and re-keys the effect below; it is null
    // until the LiveData has a value.
    val currentWebViewUrl by viewModel.currentWebViewUrl.observeAsState()

    var progress by remember { mutableStateOf(0) }
    // Holds the full URL from onPageStarted, not just a host name; the bar shortens it for
    // display.
    var host by remember { mutableStateOf<String?>(null) }
    // Updated only when a page finishes, so it keeps the previous page's value while a new page
    // loads.
    var isSSL by remember { mutableStateOf(false) }

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    var webView: WebView? = null

    // Called by the page's script through the JavaScript interface. The work is launched in the
    // composition's coroutine scope rather than run on the thread that invokes the callback.
    val xs2aJavascriptInterfaceCallbackHandler = object: XS2AJavascriptInterface.XS2AJavascriptInterfaceCallback {
        override fun xS2AJavascriptInterfaceCallbackHandler(success: Boolean) {
            coroutineScope.launch {
                // The web view always closes; the form is submitted only when the page reported
                // success.
                viewModel.closeWebView()

                if (success) {
                    viewModel.submitForm("post-code")
                }
            }
        }
    }

    DisposableEffect(currentWebViewUrl, webView) {
        // Loads about:blank when the view model holds no URL.
        webView?.loadUrl(currentWebViewUrl ?: "about:blank")

        onDispose {}
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(XS2ATheme.CURRENT.webViewBackgroundColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This button has no content. Its fixed 48dp width matches the icon's 48dp at the
                // other end, so SpaceBetween keeps the host text centred.
                TextButton(onClick = { viewModel.closeWebView() }, modifier = Modifier.width(48.dp), colors =
                ButtonDefaults.buttonColors(
                    backgroundColor = XS2ATheme.CURRENT.webViewBackgroundColor,
                )) {
                }

                val text = if (host != null) {
                    Uri.parse(host).host ?: host ?: ""
                } else {
                    host ?: ""
                }

                Text(
                    text = text,
                    modifier = Modifier.pointerInput(Unit) {
                        // A long press copies the full stored URL, not the shortened text shown.
                        detectTapGestures(
                            // Copy the current URL to the clipboard on long press
                            onLongPress = { _ ->
                                Utils.setClipboardText(context, host ?: "")
                            },
                        )
                    },
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle1.copy(color = XS2ATheme.CURRENT.webViewTextColor)
                )

                // The lock icon appears only when the last finished page had a certificate;
                // otherwise the warning icon is shown.
                val iconResource = if (isSSL) {
                    R.drawable.ic_ssl_secure
                } else {
                    R.drawable.ic_warning
                }
                val contentDescriptionResource = if (isSSL) {
                    R.string.connection_secure
                } else {
                    R.string.connection_unsecure
                }

                Image(painter = painterResource(iconResource), contentDescription = stringResource(contentDescriptionResource), modifier = Modifier
                    .width(48.dp), colorFilter = ColorFilter.tint(XS2ATheme.CURRENT.webViewIconColor)
                )
            }
            // The WebChromeClient reports progress as 0 to 100, and the indicator expects 0 to 1,
            // so a value of 45 becomes 0.45.
            LinearProgressIndicator(
                progress = progress.toFloat() / 100f,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp),
                color = XS2ATheme.CURRENT.tintColor,
            )
        }

        AndroidView(
            factory = {
                WebView(it).apply {
                    // Keeps a reference to the view that the URL-loading effect uses.
                    webView = this

                    this.settings.javaScriptEnabled = true
                    this.settings.domStorageEnabled = true

                    val xs2aJavascriptInterface = XS2AJavascriptInterface(xs2aJavascriptInterfaceCallbackHandler)
                    // Page scripts reach this object as window.App.
                    addJavascriptInterface(xs2aJavascriptInterface, "App")

                    this.webViewClient = object : WebViewClient() {
                        // Loading the URL here and returning true keeps every link inside this
                        // WebView instead of handing it to another app. Only the older String
                        // overload is overridden.
                        @Deprecated("Deprecated in Java")
                        override fun shouldOverrideUrlLoading(
                            view: WebView,
                            url: String
                        ): Boolean {
                            view.loadUrl(url)
                            return true
                        }

                        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                            super.onPageStarted(view, url, favicon)

                            // Recording the URL when loading starts updates the bar before the
                            // page completes.
                            host = url
                        }

                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)

                            // A non-null certificate means the page came over SSL; a null view
                            // counts as not secure.
                            isSSL = view?.certificate != null
                        }
                    }

                    this.webChromeClient = object : WebChromeClient() {
                        override fun onProgressChanged(view: WebView?, newProgress: Int) {
                            // Writing Compose state from the WebView callback redraws the progress
                            // line.
                            progress = newProgress
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
