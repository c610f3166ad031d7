/*
 * Shows a generic two-button dialog asking the user to turn on NFC, hosted by
 * IDnowEmiratesNfcActivity. Cancel calls navigateBack(false), which hands control to the
 * activity's back handling. Settings calls navigateBack(true), which removes this prompt and sets
 * the activity's pendingStartReading flag, and then opens the system NFC settings screen.
 */
package de.valvidex.core.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.emirates.IDnowEmiratesNfcActivity;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

public class NfcPromptFragment extends Fragment {
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.idnow_fragment_dialog_generic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    public final void setupViews(View view) {
        // Every text comes from the localized strings, with an English fallback for a missing key.
        TextView titleView = view.findViewById(R.id.title_view);
        titleView.setText(LocalizedStrings.getString("idnow.platform.nfc.uae.nfcPopup.title", "Turn ON NFC"));

        TextView messageBodyView = view.findViewById(R.id.message_body_view);
        messageBodyView.setText(LocalizedStrings.getString("idnow.platform.nfc.uae.nfcPopup.message", "In order to proceed the identification, we require that NFC to be enabled."));

        TextView noButton = view.findViewById(R.id.no_button);
        noButton.setText(LocalizedStrings.getString("idnow.platform.nfc.uae.nfcPopup.cancelButton", "Cancel"));
        noButton.setOnClickListener(v -> navigateBack(false));

        TextView yesButton = view.findViewById(R.id.yes_button);
        yesButton.setText(LocalizedStrings.getString("idnow.platform.nfc.uae.nfcPopup.OKbutton", "Settings"));
        // Only the Settings button gets the theme's primary color; all four views get the regular
        // typeface.
        yesButton.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));
        yesButton.setOnClickListener(this::openNfcSettings);

        IDnowCommonUtils.applyTypeface(getContext(), titleView, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), messageBodyView, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), noButton, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), yesButton, "regular");
    }

    public final void navigateBack(boolean isNfcChecked) {
        // requireActivity throws IllegalStateException when the fragment is detached, and the cast
        // requires the host to be an IDnowEmiratesNfcActivity.
        IDnowEmiratesNfcActivity activity = (IDnowEmiratesNfcActivity) requireActivity();

        // On true, the prompt is removed and the activity's pendingStartReading flag is set for
        // the activity to read.
        if (isNfcChecked) {
            FragmentNavigator.removeFragmentByClass(activity, NfcPromptFragment.class);
            activity.pendingStartReading = true;
        } else {
            // On false, the back press goes to the whole activity, not only to this prompt.
            activity.onBackPressed();
        }
    }

    private void openNfcSettings(View view) {
        // The flag is set and the prompt removed before the settings screen opens, so no prompt
        // remains when the user comes back.
        navigateBack(true);
        startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }
}
