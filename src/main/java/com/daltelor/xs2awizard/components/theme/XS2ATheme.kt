package com.daltelor.xs2awizard.components.theme

import androidx.compose.ui.graphics.Color

/**
 * The wizard's colours; CURRENT is the theme it draws with.
 */
class XS2ATheme(
    val webViewBackgroundColor: Color = Color.White,
    val webViewTextColor: Color = Color.Black,
    val webViewIconColor: Color = Color.DarkGray,
    val tintColor: Color = Color(0xFF1565C0),
) {
    companion object {
        /**
         * A plain var, not Compose state: set it before the wizard is shown, because a later
         * change is not redrawn by itself.
         */
        var CURRENT = XS2ATheme()
    }
}
