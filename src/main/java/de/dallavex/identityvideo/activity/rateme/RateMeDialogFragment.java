/*
 * Keeps the chosen star count in a field shared by the star listeners and the rate button, and
 * enables the rate button once a star is tapped. Only ratings of MIN_STORE_RATING or more leave
 * the app for the store; lower ratings and cancel just dismiss.
 */
package de.dallavex.identityvideo.activity.rateme;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import de.dallavex.identityvideo.sdk.databinding.ItmVsdkFragmentRateMeDialogBinding;

/**
 * Asks for a rating of one to five stars; rating opens the app's store page when four or five
 * stars were picked, and closes the dialog either way.
 */
public class RateMeDialogFragment extends DialogFragment {

    public static final String TAG = RateMeDialogFragment.class.getSimpleName();

    /**
     * Ratings 4 and 5 reach the store; 1 to 3 do not.
     */
    private static final int MIN_STORE_RATING = 4;

    /**
     * Stays 0 until a star is tapped, so tapping rate first opens no store page.
     */
    private int rating;

    public static RateMeDialogFragment newInstance() {
        return new RateMeDialogFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ItmVsdkFragmentRateMeDialogBinding binding = ItmVsdkFragmentRateMeDialogBinding.inflate(inflater, container, false);
        AppCompatImageView[] stars = {binding.ivRating1, binding.ivRating2, binding.ivRating3, binding.ivRating4, binding.ivRating5};
        for (int i = 0; i < stars.length; i++) {
            // Copied into a final local so each listener captures its own value, 1 for the first
            // star through 5 for the last.
            final int starRating = i + 1;
            stars[i].setOnClickListener(v -> {
                rating = starRating;
                // stars up to the rating are selected, e.g. 3 selects the first three
                for (int j = 0; j < stars.length; j++) {
                    stars[j].setSelected(j < rating);
                }
                binding.tvRate.setEnabled(true);
            });
        }
        binding.tvRate.setOnClickListener(v -> {
            // E.g. rating 3 gives 3 >= 4 false, so only dismiss runs; rating 4 opens the store
            // first and then dismisses.
            if (rating >= MIN_STORE_RATING) {
                openStorePage();
            }
            dismiss();
        });
        binding.tvCancel.setOnClickListener(v -> dismiss());
        return binding.getRoot();
    }

    private void openStorePage() {
        String packageName = requireContext().getPackageName();
        try {
            // The market: URI needs a store app to handle it; without one,
            // ActivityNotFoundException falls back to the store's web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
