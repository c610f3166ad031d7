/*
 * Dialog that collects a one-to-five-star rating and finishes the flow through the activity's
 * result presenter. onCreateView gathers the five star images and starts with the rate button
 * inactive. Tapping a star stores the rating, fills the stars up to it and activates the button.
 * The rate button sends the user to the app's store page when the rating reaches the SDK's
 * minimum, and both buttons then report success.
 */
package de.dallavex.auto.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import de.dallavex.auto.R;
import de.dallavex.auto.sdk.AutoIdSdk;
import de.dallavex.auto.ui.interfaces.IHolderActivityView;

import java.util.ArrayList;
import java.util.List;

public class RatingFragment extends DialogFragment {

    private static final String TAG = RatingFragment.class.getSimpleName();
    View views;
    /**
     * Stays -1 until a star is tapped; the star at index i sets it to i + 1.
     */
    private int rating = -1;
    private RelativeLayout lRatePositive;
    private TextView ratingPositiveText;
    private RelativeLayout lRateNegative;
    private List<AppCompatImageView> stars = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_rating, container, false);
        lRatePositive = views.findViewById(R.id.btnRatingPos);
        ratingPositiveText = views.findViewById(R.id.btnRatingPos1);
        lRateNegative = views.findViewById(R.id.btnRatingNeg);
        stars.add(views.findViewById(R.id.ivRating1));
        stars.add(views.findViewById(R.id.ivRating2));
        stars.add(views.findViewById(R.id.ivRating3));
        stars.add(views.findViewById(R.id.ivRating4));
        stars.add(views.findViewById(R.id.ivRating5));
        // Inactive until a star is chosen, so the rate button cannot be used while the rating is
        // -1.
        setApplyActive(false);
        return views;
    }

    /**
     * Enables or disables the positive button and swaps between the filled and bordered styles;
     * with false the button ignores clicks.
     */
    public void setApplyActive(boolean isAllow) {
        if (isAllow) {
            lRatePositive.setEnabled(true);
            lRatePositive.setBackgroundResource(R.color.autoidColorButtonSDK);
            ratingPositiveText.setTextColor(ratingPositiveText.getResources().getColor(R.color.autoidColorButtonTextSDK));
        } else {
            lRatePositive.setEnabled(false);
            lRatePositive.setBackgroundResource(R.drawable.backrgound_border);
            ratingPositiveText.setTextColor(ratingPositiveText.getResources().getColor(R.color.autoidColorButtonSDK));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initOnClickListeners();
    }

    private void initOnClickListeners() {
        getRateView().setOnClickListener(this::btnRatingClick);
        // onViewCreated runs after onCreateView, so this repeats the disabled state already set
        // there; the first star tap enables the button.
        getRateView().setEnabled(false);
        getDismissView().setOnClickListener(this::btnDismissClick);
        for (int i = 0; i < getStarsList().size(); i++) {
            // Copy of the loop index, because the lambda needs an effectively final value.
            final int j = i;
            getStarsList().get(i).setOnClickListener(v -> {
                setApplyActive(true);
                rating = j + 1;
                onNewRatingSelected(rating);
            });
        }
    }

    /**
     * Star i gets the rate drawable when i + 1 <= rating: for rating 3 the first three stars are
     * filled and the last two empty, and a rating of -1 empties them all.
     */
    public void onNewRatingSelected(int rating) {
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).setImageDrawable(i+1 > rating ? views.getContext().getDrawable(R.drawable.unrate) : views.getContext().getDrawable(R.drawable.rate));
        }
    }

    public List<AppCompatImageView> getStarsList() {
        return stars;
    }

    public View getDismissView() {
        return lRateNegative;
    }

    public View getRateView() {
        return lRatePositive;
    }

    /**
     * Skipping the rating still reports success.
     */
    private void btnDismissClick(View view) {
        if (getActivity() instanceof IHolderActivityView) {
            ((IHolderActivityView) getActivity()).getResultPresenter().onSuccess();
        }
    }

    private void btnRatingClick(View view) {
        Log.d(TAG, "btnRatingClick: " + (getRating() >= AutoIdSdk.getSdk().getParameterManager().getMinStartRating()) + " : " + getRating() + " : " + AutoIdSdk.getSdk().getParameterManager().getMinStartRating());
        // Ratings at or above the SDK minimum open the store listing: the market scheme first, and
        // the web page if no activity can handle it.
        if (getRating() >= AutoIdSdk.getSdk().getParameterManager().getMinStartRating()) {
            String appPackageName = getContext().getPackageName(); // getPackageName() from Context or Activity object
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
        // Success is reported whether or not the store was opened.
        if (getActivity() instanceof IHolderActivityView) {
            ((IHolderActivityView) getActivity()).getResultPresenter().onSuccess();
        }
    }

    public int getRating() {
        return rating;
    }
}
