/*
 * Shows a two-button confirmation as a fragment inside the activity rather than as a system
 * dialog. onViewCreated reads the title, message, okAction and cancelAction arguments, then
 * populateViews writes them to the views and wires the buttons. Both buttons remove the fragment
 * by class through FragmentNavigator. The confirm button then opens the system's app-details
 * settings screen for this app's package.
 */
package de.valvidex.core.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.R;

public class GenericDialogFragment extends Fragment {

    /**
     * The four texts are filled from arguments in onViewCreated. Without arguments they keep
     * whatever a caller assigned before the view was created, or null.
     */
    public String title;
    public String message;
    public String okLabel;
    public String cancelLabel;

    private void onNoClicked(final View v) {
        FragmentNavigator.removeFragmentByClass((BaseIDnowActivity) requireActivity(), GenericDialogFragment.class);
    }

    private void onYesClicked(final View v) {
        // The fragment is removed before settings opens, so the prompt is gone when the user
        // returns.
        FragmentNavigator.removeFragmentByClass((BaseIDnowActivity) requireActivity(), GenericDialogFragment.class);
        // This action with a package: URI naming this app opens its details screen in the system
        // settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
        startActivity(intent);
    }

    public final void populateViews(@NonNull final View rootView) {
        final TextView titleView = rootView.findViewById(R.id.title_view);
        titleView.setText(title);
        final TextView bodyView = rootView.findViewById(R.id.message_body_view);
        bodyView.setText(message);
        final TextView noButton = rootView.findViewById(R.id.no_button);
        noButton.setText(cancelLabel);
        noButton.setOnClickListener(this::onNoClicked);
        final TextView yesButton = rootView.findViewById(R.id.yes_button);
        yesButton.setText(okLabel);
        // Only the confirm button takes the theme's primary color, which marks it as the main
        // action.
        yesButton.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));
        yesButton.setOnClickListener(this::onYesClicked);

        IDnowCommonUtils.applyTypeface(getContext(), titleView, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), bodyView, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), noButton, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), yesButton, "regular");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.idnow_fragment_dialog_generic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing keys fall back to empty strings. With no arguments at all, the fields stay
        // unchanged.
        if (getArguments() != null) {
            this.title = getArguments().getString("title", "");
            this.message = getArguments().getString("message", "");
            this.okLabel = getArguments().getString("okAction", "");
            this.cancelLabel = getArguments().getString("cancelAction", "");
        }

        // Runs after the arguments are read so the views show the final texts.
        populateViews(view);
    }

}
