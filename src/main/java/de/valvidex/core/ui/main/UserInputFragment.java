/*
 * Shows the form fields the capture session asks for and keeps the continue button enabled only
 * while every field has a value. onCreateView finds the views, and onActivityCreated then calls
 * populateInputs, which needs those views, and installs a connection listener that toggles the
 * button. Tapping a field with options opens CountryListFragment2 with the choices. Tapping
 * continue copies each entry into results, sends them with the activity's current state and shows
 * the loading overlay. The host must be an IDnowActivity.UserInputHost for both paths.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.ai.websocket.additionalDocument.UserInputResult;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.CountryItem;
import de.valvidex.core.data.FormFieldEntry;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.dto.UserInputStateData;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.EmptyChecks;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This fragment shows the user input fields requested for the document capture
 * and submits the entered values.
 */
public class UserInputFragment extends Fragment {

    /**
     * Highest position that scrollToSelected leaves unscrolled; only larger positions trigger a
     * scroll.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Document type from the capture session; it forms part of the localized header key.
     */
    public String headerKey;
    public List<FormFieldEntry> fields = new ArrayList<>();
    public TextView headerView;
    public RecyclerView recyclerView;
    public AddressFieldAdapter adapter;
    public IDnowPrimaryButton continueButton;
    public List<UserInputResult> results = new ArrayList<>();
    public ConstraintLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    /**
     * Cast to IDnowActivity.UserInputHost whenever the activity is needed.
     */
    public ActivityHost host;

    public final void populateInputs() {
        headerKey = CaptureSessionData.getInstance().documentType;
        // Cleared first so that calling populateInputs again does not duplicate entries; a null
        // field list leaves the form empty.
        fields.clear();
        List<UserInputField> formFields = CaptureSessionData.getInstance().userInputFields;
        if (formFields != null) {
            for (UserInputField formField : formFields) {
                fields.add(new FormFieldEntry(formField));
            }
        }

        // populate the UI
        headerView.setText(LocalizedStrings.getString("idnow.platform.documentcapture.v2." + headerKey + ".userInput.header"));
        continueButton.setText(LocalizedStrings.getString("idnow.platform.documentcapture.v2.userInput.continueButton"));

        AddressFieldAdapter.OnFieldChangeListener fieldChangeListener = new AddressFieldAdapter.OnFieldChangeListener() {
            @Override
            public void onFieldClick(int position, String title) {
                // Options become CountryItem rows with the localized label as name and the option
                // value as code, sorted by name ignoring case.
                ArrayList<CountryItem> listCountries = new ArrayList<>();
                List<UserInputField.Option> options = fields.get(position).field.getOptions();
                for (UserInputField.Option option : options) {
                    listCountries.add(new CountryItem(LocalizedStrings.getString(option.getLabel()), option.getValue()));
                }
                Collections.sort(listCountries, (first, second) -> first.name.compareToIgnoreCase(second.name));
                // Assumes host is an IDnowActivity.UserInputHost; any other host type fails here
                // with a ClassCastException.
                IDnowActivity activity = ((IDnowActivity.UserInputHost) host).activity;
                // The picker receives the field position and title along with the list, so its
                // result can be matched to the tapped field.
                Bundle bundle = new Bundle();
                bundle.putInt("position_data", position);
                bundle.putString("title_data", title);
                bundle.putParcelableArrayList("list_country_data", listCountries);
                FragmentNavigator.showFragment(activity, R.id.activity_idnow_root, CountryListFragment2.class, bundle, true,
                        R.anim.idnow_slide_in_right, R.anim.idnow_no_change);
            }

            @Override
            public void onFieldsChanged(List<FormFieldEntry> fields) {
                IDnowCommonUtils.showKeyboard(getContext(), recyclerView);
                // The button ends enabled only when no value is empty. For values "Main St" and
                // "", the loop enables on the first, then disables on the second and stops. An
                // empty list leaves the button as it was.
                for (FormFieldEntry field : fields) {
                    if (EmptyChecks.isEmptyString(field.value)) {
                        continueButton.setEnabled(false);
                        return;
                    } else {
                        continueButton.setEnabled(true);
                    }
                }
            }
        };
        adapter = new AddressFieldAdapter(getActivity());
        adapter.listener = fieldChangeListener;
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The adapter holds this same list, so submitInput reads the entries as the adapter left
        // them.
        adapter.items = fields;
        adapter.notifyDataSetChanged();
        // After each layout change of the list, scrollToSelected moves it back to the adapter's
        // selected row.
        recyclerView.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        scrollToSelected(layoutManager, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        continueButton.setOnClickListener(this::submitInput);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        populateInputs();
        IDnowActivity activity = (IDnowActivity) requireActivity();
        activity.connectionListener = new ConnectionListener() {
            @Override
            public void onConnectionRestored() {
                if (continueButton != null) {
                    // Re-enabling waits one second and is skipped if the view has been destroyed
                    // by then.
                    continueButton.postDelayed(() -> {
                        // Verify if user has not gone to different fragments
                        if (getView() != null) {
                            continueButton.setEnabled(true);
                        }
                    }, 1000);
                }

            }

            @Override
            public void onConnectionLost() {
                if (continueButton != null) {
                    continueButton.setEnabled(false);
                }
            }
        };
        InsightsTracker.recordEvent2("User_Input screen shown");
        // Starts a timed event that onDestroyView ends under the same name.
        InsightsTracker.startEvent2("TS_User input Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.idnow_fragment_addition_adress, container, false);
        headerView = view.findViewById(R.id.address_title);
        headerView.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.TEXT));
        IDnowCommonUtils.applyTypeface(getContext(), headerView, "regular");
        recyclerView = view.findViewById(R.id.address_list_info);
        continueButton = view.findViewById(R.id.btn_continue);
        loadingLayout = view.findViewById(R.id.idnow_loading_layout);
        loadingAnimation = view.findViewById(R.id.image_loading);
        IDnowCommonUtils.applyTypeface(getContext(), headerView, "regular");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InsightsTracker.endEvent2("TS_User input Screen");
    }

    private void scrollToSelected(RecyclerView.LayoutManager manager,
                                  View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int position = adapter.selectedPosition;
        // Only positions above DEFAULT_INDEX scroll: a selected position of 3 scrolls smoothly to
        // row 3, while 0 leaves the list where it is.
        if (position > DEFAULT_INDEX) {
            manager.smoothScrollToPosition(recyclerView, null, position);
        }
    }

    /**
     * Sends the form's entries, as they are at this tap.
     */
    private void submitInput(View v) {
        // Results are rebuilt on each tap, one per field in form order, pairing the field type
        // with the value entered.
        results.clear();
        for (FormFieldEntry entry : fields) {
            UserInputResult result = new UserInputResult(entry.field.getFieldType(), entry.value);
            results.add(result);
        }

        IDnowActivity activity = ((IDnowActivity.UserInputHost) host).activity;
        // The entries go out together with the activity's current state, and the loading overlay
        // then covers the form.
        IDnowOrchestrator.getInstance().sendSessionStateData(new UserInputStateData(activity.currentState, results));
        loadingLayout.setVisibility(View.VISIBLE);
        LottieAnimations.setAndPlayAnimation(loadingAnimation, "animation_loading.json", R.raw.idnow_animation_loading);
        InsightsTracker.recordEvent2("User_Input_Continue button");
    }

    public interface ActivityHost {
    }
}
