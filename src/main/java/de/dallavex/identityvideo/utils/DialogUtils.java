/*
 * Shows an info dialog with a message and a single OK button. The String overload does all the
 * work, and the resource overload resolves the text and delegates to it.
 */
package de.dallavex.identityvideo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import de.dallavex.identityvideo.sdk.R;

public class DialogUtils {

    public static void showConfirmationDialog(Context context, String text, @Nullable View.OnClickListener onConfirmClicked) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the dialog's own container lays out the view.
        View view = inflater.inflate(R.layout.itm_vsdk_dialog_info, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,
                R.style.itm_vsdk_dialog_wrap_content);
        dialogBuilder.setView(view);
        AlertDialog alertDialog = dialogBuilder.create();

        ((TextView) view.findViewById(R.id.tv_info)).setText(text);

        ((TextView) view.findViewById(R.id.tv_ok)).setOnClickListener(v -> {
            if (onConfirmClicked != null)
                onConfirmClicked.onClick(v);
            alertDialog.dismiss();
        });

        // A touch outside does not dismiss the dialog, but cancelable is left unchanged, so the
        // back key can still close it without calling the callback.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public static void showConfirmationDialog(Context context, @StringRes int stringResId, @Nullable View.OnClickListener onConfirmClicked) {
        showConfirmationDialog(context, context.getString(stringResId), onConfirmClicked);
    }
}
