package de.dallavex.identityvideo.utils;

import android.content.Context;

import de.dallavex.auto.ui.legacy.need_refactoring.DialogsUtils;

/**
 * The imprint dialog: DialogsUtils' legal text dialog with code 3.
 */
public class DialogsUtilsImprint extends DialogsUtils {

    private static final int CODE_IMPRINT = 3;

    /**
     * This overload always shows the imprint, so callers need no code.
     */
    public void showInfo(Context context) {
        showInfo(context, CODE_IMPRINT);
    }
}
