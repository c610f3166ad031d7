package com.daltelor.xs2awizard.components.webview

import android.webkit.JavascriptInterface

/**
 * The "App" object of the bank's page: the page calls App.callback(true) when the person has logged
 * in at the bank, App.callback(false) when they leave it.
 */
class XS2AJavascriptInterface(private val handler: XS2AJavascriptInterfaceCallback) {

    interface XS2AJavascriptInterfaceCallback {
        fun xS2AJavascriptInterfaceCallbackHandler(success: Boolean)
    }

    /**
     * Without this annotation the page cannot see the method. The WebView calls it on a background
     * thread, not the main thread.
     */
    @JavascriptInterface
    fun callback(success: Boolean) = handler.xS2AJavascriptInterfaceCallbackHandler(success)
}
