/*
 * Drives one wizard session on screen from the view model's LiveData. It posts the "init" action
 * once, then renders each answer the view model stores. While currentWebViewUrl holds a URL, only
 * URLBarWebView is shown. Otherwise the current form's logo and image lines are drawn, followed by
 * buttons that post "submit" and "abort". Every button and the first load go through submitForm,
 * so the screen never changes the form itself; it only redraws when the form or web view URL
 * changes.
 */
package com.daltelor.xs2awizard.components

import android.graphics.BitmapFactory
import android.util.Base64

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.daltelor.xs2awizard.R
import com.daltelor.xs2awizard.components.theme.XS2ATheme
import com.daltelor.xs2awizard.components.webview.URLBarWebView
import com.daltelor.xs2awizard.form.ImageLineData
import com.daltelor.xs2awizard.form.LogoLineData

/**
 * The wizard: loads its first form, then shows the current form (the bank's logo and image lines,
 * continue and abort) or, while a step has one open, the bank's page.
 */
@Composable
fun XS2AWizard(viewModel: XS2AWizardViewModel) {
    val form by viewModel.form.observeAsState(emptyList())
    val currentWebViewUrl by viewModel.currentWebViewUrl.observeAsState()

    // Keyed on the view model, so init is posted once per view model rather than on every
    // recomposition. It sits before the early return, so the effect stays in the composition while
    // the web view shows and is not relaunched when it closes.
    LaunchedEffect(viewModel) { viewModel.submitForm("init") }

    if (currentWebViewUrl != null) {
        URLBarWebView(viewModel)
        return
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(XS2ATheme.CURRENT.webViewBackgroundColor)
            .padding(16.dp)
    ) {
        for (line in form) {
            when (line) {
                is LogoLineData -> Text(
                    text = line.tooltip ?: "",
                    style = MaterialTheme.typography.h6.copy(color = XS2ATheme.CURRENT.webViewTextColor)
                )
                is ImageLineData -> {
                    // Decoded once per line and reused across recompositions. A line whose bytes
                    // are no image gives a null bitmap, and nothing is drawn for it.
                    val bitmap = remember(line) {
                        Base64.decode(line.data, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    }
                    val alignment = when (line.align) {
                        "center" -> Alignment.CenterHorizontally
                        "right" -> Alignment.End
                        else -> Alignment.Start
                    }
                    bitmap?.let { Image(bitmap = it.asImageBitmap(), contentDescription = null, modifier = Modifier.align(alignment)) }
                }
                else -> {}
            }
        }
        TextButton(onClick = { viewModel.submitForm("submit") }) {
            Text(stringResource(R.string.xs2a_continue), color = XS2ATheme.CURRENT.tintColor)
        }
        TextButton(onClick = { viewModel.submitForm("abort") }) {
            Text(stringResource(R.string.xs2a_abort), color = XS2ATheme.CURRENT.tintColor)
        }
    }
}
