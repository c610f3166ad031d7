/*
 * Shows the issuing-country and document picker: a swipe-disabled pager whose adapter is built
 * from a map of document options. onCreate reads the document_not_allowed flag. onCreateView binds
 * views, chooses the header text from that flag and hands this fragment to the listeners in this
 * package, which work on its public fields. onActivityCreated looks up the option map in the
 * static documentStore by the long key in the arguments and then sets the adapter. It also
 * installs a connection listener that locks the search icon while offline, and it brackets the
 * screen with insights timing events.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.store.TimestampedStore;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.SwipeDisabledViewPager;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

import java.util.Map;

public class IdSelectionFragment extends Fragment implements DocumentPagerAdapter.PagerSelectionListener {

    public static final String TAG = "IdSelectionFragment";
    public SwipeDisabledViewPager viewPager;
    public DocumentPagerAdapter adapter;
    /**
     * Taken from documentStore in onActivityCreated. It is null if the key has no entry, and that
     * null is passed to the adapter.
     */
    public Map<String, DocumentOption> documentOptions;
    public EditText searchText;
    public TextView countryNotListedButton;
    public TextView titleView;
    public TextView headerView;
    public LottieAnimationView searchIcon;
    /**
     * CountryPageChangeListener clears this to an empty string whenever page 0 is shown.
     */
    public String selectedCountry;
    /**
     * The page listener puts this text back into the search field when a document page is shown.
     */
    public String savedSearchText;
    /**
     * Set in onCreate and read in onCreateView, which the fragment lifecycle always runs
     * afterwards.
     */
    public boolean documentNotAllowed;
    /**
     * Static, so the option map reaches this fragment through a key in its arguments rather than
     * inside the Bundle.
     */
    public static TimestampedStore documentStore = new TimestampedStore();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.idnow_fragment_manual_classification, container, false);

        viewPager = rootView.findViewById(R.id.viewpager);
        headerView = rootView.findViewById(R.id.id_selection_header);
        countryNotListedButton = rootView.findViewById(R.id.btn_country_not_listed);

        // The country-not-listed button is made visible only in the not-allowed case. Otherwise it
        // keeps its layout visibility.
        if (documentNotAllowed) {
            headerView.setText(LocalizedStrings.getString("idnow.platform.userfeedback.document.not.allowed.title"));
            countryNotListedButton.setVisibility(View.VISIBLE);
        } else {
            headerView.setText(LocalizedStrings.getString("idnow.platform.classification.idselection.userfeedback"));
        }

        titleView = rootView.findViewById(R.id.id_selection_title);
        titleView.setText(LocalizedStrings.getString("idnow.platform.classification.idselection.select.issuing.country"));
        searchText = rootView.findViewById(R.id.search_text);
        searchText.setHint(LocalizedStrings.getString("idnow.platform.classification.idselection.select.issuing.country.hint"));

        countryNotListedButton.setText(LocalizedStrings.getString("idnow.platform.userfeedback.document.not.allowed.abort", "My country/document is not listed"));
        countryNotListedButton.setOnClickListener(new CountryNotListedClickListener(this));

        searchIcon = rootView.findViewById(R.id.country_search_icon);
        searchIcon.setAnimation(R.raw.idnow_static_ic_icons_search);

        IDnowCommonUtils.applyTypeface(getContext(), headerView, "bold");
        IDnowCommonUtils.applyTypeface(getContext(), titleView, "bold");
        IDnowCommonUtils.applyTypeface(getContext(), searchText, "regular");
        IDnowCommonUtils.applyTypeface(getContext(), countryNotListedButton, "medium");

        titleView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));
        countryNotListedButton.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));

        LottieAnimationView closeButton = rootView.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
        LottieAnimations.applyColorFilter(closeButton,
                "disabledState", ThemeColors.getColor(ThemeColors.ColorKey.BUTTON_GREY));
        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        closeButton.setOnClickListener(new ExitClickListener(this));

        // These listeners read and write this fragment's public view fields, so all of them must
        // be assigned above before the listeners can fire.
        viewPager.addOnPageChangeListener(new CountryPageChangeListener(this));
        searchText.addTextChangedListener(new CountryFilterWatcher(this));
        searchIcon.setOnClickListener(new PreviousPageClickListener(this));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("document_not_allowed")) {
            documentNotAllowed = getArguments().getBoolean("document_not_allowed");
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((IDnowActivity) requireActivity()).connectionListener = new ConnectionListener() {
            @Override
            public void onConnectionLost() {
                // getView() is null after onDestroyView, so a late callback does not touch a
                // torn-down screen.
                if (getView() != null) {
                    searchIcon.setClickable(false);
                }

            }

            @Override
            public void onConnectionRestored() {
                // Clickability comes back only after 1000 ms. The view check is repeated because
                // the view may be destroyed during that delay.
                viewPager.postDelayed(() -> {
                    if (getView() != null) {
                        searchIcon.setClickable(true);
                    }
                }, 1000L);
            }
        };
        // Arguments must be present here, or the next line throws. getLong returns 0 when
        // document_option_data is missing.
        Bundle arguments = getArguments();
        //noinspection ConstantConditions
        Long key = arguments.getLong("document_option_data");
        //noinspection unchecked
        documentOptions = (Map<String, DocumentOption>) documentStore.entries.get(key);
        // Uses the activity's fragment manager. activeFragment points the adapter at this
        // fragment, which implements its PagerSelectionListener.
        adapter = new DocumentPagerAdapter(getActivity().getSupportFragmentManager(), documentOptions);
        adapter.activeFragment = this;
        viewPager.setAdapter(adapter);
        InsightsTracker.recordEvent2("ID_Selection screen shown");
        // The timed event started here ends in onDestroyView, so it spans from adapter setup until
        // the view is torn down.
        InsightsTracker.startEvent2("TS_ID selection Screen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InsightsTracker.endEvent2("TS_ID selection Screen");
    }
}
