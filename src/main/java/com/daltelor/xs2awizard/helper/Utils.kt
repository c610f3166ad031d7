/*
 * Copies a string to the system clipboard as a plain-text clip, using the text itself as the
 * clip's label.
 */
package com.daltelor.xs2awizard.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object Utils {
    fun setClipboardText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
