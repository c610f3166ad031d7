/*
 * Shows a quit confirmation popup with close, try-another-method and quit actions. Close and
 * try-another only call the matching QuitPopupListener method and do nothing if no listener is
 * set. Quit removes the popup and navigates the host activity to rootViewId. onViewCreated reads
 * rootViewId from the "root_view" argument before setupViews wires the buttons, so the value is in
 * place before any click.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.ui.BaseIDnowActivity;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

public class QuitPopupFragment extends Fragment
{
    public interface QuitPopupListener
    {
        void onTryAnotherMethod ();
        void onClose ();
    }

    /**
     * Set by the host; a null listener makes close and try-another do nothing, while quit still
     * works.
     */
    public QuitPopupListener listener;

    /**
     * Screen id passed to navigateToScreen on quit; it stays 0 when no arguments are supplied.
     */
    public int rootViewId;

    public static final int DEFAULT_ROOT_VIEW = 0;

    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.idnow_fragment_unified_quit_popup, container, false);
    }

    @Override
    public void onViewCreated (@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null)
        {
            // Bundle.getInt returns 0 when the "root_view" key is absent.
            rootViewId = getArguments().getInt("root_view");
        }

        setupViews(view);
    }

    public final void setupViews (@NonNull View view)
    {
        LottieAnimationView closeButton = view.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));

        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        closeButton.setOnClickListener((View v) -> {
            if (listener != null)
            {
                listener.onClose();
            }
        });

        TextView title = view.findViewById(R.id.title);
        IDnowCommonUtils.applyTypeface(getContext(), title, "medium");
        title.setText(LocalizedStrings.getString("idnow.platform.unified.quit.alert.title", "Quit identification?"));

        TextView description = view.findViewById(R.id.description);
        IDnowCommonUtils.applyTypeface(getContext(), description, "regular");
        description.setText(LocalizedStrings.getString("idnow.platform.unified.quit.alert.desc", "You may also try a different verification method."));

        TextView tryAnotherButton = view.findViewById(R.id.try_button);
        IDnowCommonUtils.applyTypeface(getContext(), tryAnotherButton, "medium");
        tryAnotherButton.setText(LocalizedStrings.getString("idnow.platform.unified.quit.alert.try.other", "Try another method"));

        TextView quitButton = view.findViewById(R.id.quit_button);
        IDnowCommonUtils.applyTypeface(getContext(), quitButton, "medium");
        quitButton.setText(LocalizedStrings.getString("idnow.platform.unified.quit.alert.quit", "Quit"));

        tryAnotherButton.setOnClickListener((View v) -> {
            if (listener != null)
            {
                listener.onTryAnotherMethod();
            }
        });

        quitButton.setOnClickListener(this::onQuitClicked);
    
        // Both buttons get 5 dp horizontal and 4 dp vertical padding, converted to pixels for the
        // device's density.
        tryAnotherButton.setPadding(
                IDnowCommonUtils.dpToPx(requireContext(), 5),
                IDnowCommonUtils.dpToPx(requireContext(), 4),
                IDnowCommonUtils.dpToPx(requireContext(), 5),
                IDnowCommonUtils.dpToPx(requireContext(), 4)
        );

        quitButton.setPadding(
                IDnowCommonUtils.dpToPx(requireContext(), 5),
                IDnowCommonUtils.dpToPx(requireContext(), 4),
                IDnowCommonUtils.dpToPx(requireContext(), 5),
                IDnowCommonUtils.dpToPx(requireContext(), 4)
        );
    }

    /**
     * The activity is fetched before the popup is removed, so the navigation call still has it;
     * the cast requires a BaseIDnowActivity host.
     */
    private void onQuitClicked(View view) {
        BaseIDnowActivity activity = (BaseIDnowActivity) getActivity();
        FragmentNavigator.removeFragmentByClass(activity, QuitPopupFragment.class);
        activity.navigateToScreen(activity, rootViewId);
    }


}
