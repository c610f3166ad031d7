/*
 * Shows a rating prompt whose texts and colors come from LocalizedStrings and ThemeColors, and
 * ends the flow once the user answers. setupViews reads the rating settings from AppConfig2 into
 * fields, using "APP" and "" as defaults, and wires both buttons. "No thanks" finishes unrated.
 * "Rate now" opens either the store page for this app or a configured service URL, then finishes
 * with whether that launch succeeded. Every path ends in finishRating, which removes this fragment
 * and hands the outcome to the host activity.
 */
package de.valvidex.core.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

public class RatingFragment2 extends Fragment {
    public static final int INITIAL_STATE = 0;

    public String appId;
    public String packageName;
    public String ratingType;
    public String serviceUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.idnow_popup_rating, container, false);
        setupViews(rootView);
        return rootView;
    }

    public final void setupViews(View view) {
        //Set dynamic content
        packageName = requireActivity().getApplicationContext().getPackageName();
        // An empty or null configured app id becomes "", which never equals the package name, so
        // rateNow then skips its APP branch.
        appId = TextUtils.isEmpty(AppConfig2.getInstance().ratingAppId) ? "" : AppConfig2.ratingAppId;
        ratingType = AppConfig2.getInstance().ratingType != null ? AppConfig2.getInstance().ratingType : "APP";
        serviceUrl = AppConfig2.getInstance().ratingServiceUrl != null ? AppConfig2.getInstance().ratingServiceUrl : "";

        //configure title for view
        TextView title_view = view.findViewById(R.id.title_view);
        title_view.setText(LocalizedStrings.getString("idnow.platform.rating.title"));
        title_view.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_HEADER));

        TextView message_view = view.findViewById(R.id.message_body_view);
        message_view.setText(LocalizedStrings.getString("idnow.platform.rating.message"));
        message_view.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.GRAY_1));

        final TextView no_button = view.findViewById(R.id.no_button);
        no_button.setText(LocalizedStrings.getString("idnow.platform.rating.button.nothanks"));
        // Declining skips every rating target and finishes with false.
        no_button.setOnClickListener(v -> finishRating(false));

        TextView yes_button = view.findViewById(R.id.yes_button);
        yes_button.setText(LocalizedStrings.getString("idnow.platform.rating.button.ratenow"));
        yes_button.setOnClickListener(this::rateNow);
        IDnowCommonUtils.applyTypeface(getContext(), title_view, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), message_view, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), yes_button, "regular");
    }

    private void rateNow(View view) {
        boolean success = false;
        // Both comparisons ignore case, so type "app" works, and appId "Com.Example.App" matches
        // package "com.example.app". The store page opens only when the configured id names this
        // very app.
        if (ratingType.equalsIgnoreCase("APP") && packageName.equalsIgnoreCase(appId)) {
            try {
                String appPackageName = packageName;
                // The market: scheme needs an app-store activity to handle it. When none can,
                // startActivity throws and the catch below reports a failure.
                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (Exception e) {
                InsightsTracker.recordEvent2("Open Rating Error" + e.getMessage());
                // If starting the activity fails, finishRating runs once here with false.
                finishRating(success);
                return;
            }
            // success becomes true only when startActivity returned normally, which means an
            // activity was launched, not that a rating was given.
            success = true;
            finishRating(success);
        } else if (ratingType.equalsIgnoreCase("SERVICE") && !TextUtils.isEmpty(serviceUrl)) {
            try {
                String appPackageName = serviceUrl;
                // The service URL is opened exactly as configured, so its scheme decides which app
                // handles it.
                requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName)));
            } catch (Exception e) {
                InsightsTracker.recordEvent2("Open Rating Error" + e.getMessage());
                finishRating(success);
                return;
            }
            success = true;
            finishRating(success);
        } else //no usable rating target
        {
            // Reached when no target fits, for example type SERVICE with an empty URL or an
            // unknown type, so the flow ends unrated.
            finishRating(success);
        }
    }

    /**
     * This always removes the rating fragment and finishes the flow, rated where a rating target
     * was opened.
     */
    public final void finishRating(boolean success) {
        // requireActivity throws IllegalStateException once the fragment is detached, and the cast
        // needs an IDnowActivity. The fragment is removed before finishFlow receives the outcome.
        IDnowActivity host = (IDnowActivity) requireActivity();
        FragmentNavigator.removeFragmentByClass(host, RatingFragment2.class);
        host.finishFlow(success);
    }
}
