/*
 * Shows an identification summary as a table of label and value rows, with buttons that report the
 * user's decision back to the hosting IdentificationActivity. onCreateView binds the views and
 * fills the static key-to-label map and filter list, so loadSummary must come after it. With
 * loading set, rows are built from the nested "summary" object passed in. Otherwise the buttons
 * are set up and the summary is fetched with a Volley GET, and rows are built in the response
 * callback. A click hands the stored requestCode plus RESULT_OK or RESULT_CANCELED to the
 * activity.
 */
package de.dallavex.identityvideo.activity;

import static de.dallavex.identityvideo.view.ViewUtils.dpToPx;
import static de.dallavex.identityvideo.view.ViewUtils.getScreenWidthPx;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import de.dallavex.identityvideo.config.AppConfig;
import de.dallavex.identityvideo.modules.log.Logger;
import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.identityvideo.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SummaryFragment";

    private ProgressBar summaryLoading;
    private TableLayout summaryTableLayout;
    private Button summaryButtonAccept;
    private Button summaryButtonReject;
    private LinearLayout acceptRejectButtons;
    /**
     * Only set when the host is an IdentificationActivity, yet onClick and updateView call it
     * directly.
     */
    private IdentificationActivity activity;
    /**
     * Stored by loadSummary and passed back unchanged with every result, so the host can tell
     * which request the summary answered.
     */
    private int requestCode;

    /**
     * Static, so it is shared by every instance; "name" and "first_name" resolve to the same
     * label, and repeated puts just overwrite.
     */
    private static final HashMap<String, Integer> keyToStringResourceMap = new HashMap<>();
    /**
     * Keys with no label that should still be hidden; it is only queried with contains, so entries
     * added again by a later populate change nothing.
     */
    private static final List<String> filterList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.itm_vsdk_fragment_summary, container, false);

        // Any other host leaves activity null.
        if (getActivity() instanceof IdentificationActivity) {
            activity = (IdentificationActivity) getActivity();
        }

        summaryLoading = view.findViewById(R.id.summary_loading);
        summaryTableLayout = view.findViewById(R.id.summary_table);
        summaryButtonAccept = view.findViewById(R.id.button_accept);
        summaryButtonReject = view.findViewById(R.id.button_reject);
        acceptRejectButtons = view.findViewById(R.id.accept_reject_buttons);

        summaryButtonAccept.setOnClickListener(this);
        summaryButtonReject.setOnClickListener(this);

        // Must run before any row is built, since row labels and filtering both read these static
        // collections.
        populate();

        return view;
    }

    private void populate() {

        // map summary keys to their display labels
        keyToStringResourceMap.put("mobile_phone", R.string.itm_vsdk_summary_mobile_phone);
        keyToStringResourceMap.put("email", R.string.itm_vsdk_summary_email);
        keyToStringResourceMap.put("name", R.string.itm_vsdk_summary_name);
        keyToStringResourceMap.put("first_name", R.string.itm_vsdk_summary_name);
        keyToStringResourceMap.put("surname", R.string.itm_vsdk_summary_surname);
        keyToStringResourceMap.put("date_of_birth", R.string.itm_vsdk_summary_date_of_birth);
        keyToStringResourceMap.put("place_of_birth", R.string.itm_vsdk_summary_place_of_birth);
        keyToStringResourceMap.put("nationality", R.string.itm_vsdk_summary_nationality);
        keyToStringResourceMap.put("address", R.string.itm_vsdk_summary_address);
        keyToStringResourceMap.put("city", R.string.itm_vsdk_summary_city);
        keyToStringResourceMap.put("postal_code", R.string.itm_vsdk_summary_post_code);
        keyToStringResourceMap.put("gender", R.string.itm_vsdk_summary_gender);
        keyToStringResourceMap.put("country", R.string.itm_vsdk_summary_country);
        keyToStringResourceMap.put("honorific", R.string.itm_vsdk_summary_honorific);
        keyToStringResourceMap.put("serial_number", R.string.itm_vsdk_summary_serial_number);
        keyToStringResourceMap.put("pseudonym", R.string.itm_vsdk_summary_pseudonym);
        keyToStringResourceMap.put("issued_at", R.string.itm_vsdk_summary_issued_at);
        keyToStringResourceMap.put("authority", R.string.itm_vsdk_summary_authority);
        keyToStringResourceMap.put("expiry_date", R.string.itm_vsdk_summary_expiry_date);
        keyToStringResourceMap.put("DriverLicenceClasses", R.string.itm_vsdk_summary_dl_classes);
        keyToStringResourceMap.put("DriverLicenceNo", R.string.itm_vsdk_summary_dl_no);
        keyToStringResourceMap.put("DriverLicenceIssueDate", R.string.itm_vsdk_summary_dl_issued_date);
        keyToStringResourceMap.put("DriverLicenceExpireDate", R.string.itm_vsdk_summary_dl_expiry_date);

        // summary fields that are not displayed
        filterList.add("title");
        filterList.add("address_title");
    }

    /**
     * Clearing first keeps a second load from appending to the rows of an earlier one;
     * summaryTableLayout must already be bound by onCreateView.
     */
    public void loadSummary(int requestCode, JSONObject summary, String idNowIdentificationId, boolean loading, boolean hideButtons) {
        this.requestCode = requestCode;
        summaryTableLayout.removeAllViews();
        updateView(loading, hideButtons, summary, idNowIdentificationId);
    }

    /**
     * Each key resolves one of three ways: mapped keys get a localized label, with gender values
     * translated; unmapped keys outside filterList use the raw key as label; filtered keys are
     * skipped. For {"gender":"weiblich","title":"Dr","foo":"x"} this gives a female-label row, no
     * title row, and a row "foo" / "x". Rows follow the JSON key iteration order.
     */
    private void updateView(boolean loading, boolean hideButtons, JSONObject summary, String idNowIdentificationId) {
        // reuse the already present summary
        if (loading) {
            summaryLoading.setVisibility(View.VISIBLE);
            try {
                // This path needs a non-null summary that wraps its fields in a "summary" object;
                // the network path below reads a flat object instead.
                JSONObject summaryEntries = summary.getJSONObject("summary");
                Iterator<String> iterator = summaryEntries.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (keyToStringResourceMap.containsKey(key)) {
                        if ("gender".equals(key)) {
                            addRow(getString(keyToStringResourceMap.get(key)), convertGender(summaryEntries.getString(key)));
                        } else {
                            addRow(getString(keyToStringResourceMap.get(key)), summaryEntries.getString(key));
                        }
                    } else {
                        if (!filterList.contains(key)) {
                            addRow(key, summaryEntries.getString(key));
                        }
                    }
                }
            } catch (JSONException e) {
                // Parsing stops at the first bad entry, but rows already added stay in the table.
                Log.e(TAG, "Summary response Json parsing error", e);
            }
            // Reached whether or not parsing failed, so the spinner never stays up on this path.
            summaryLoading.setVisibility(View.GONE);
        } else {
            if (hideButtons) {
                summaryButtonAccept.setVisibility(View.GONE);
                summaryButtonReject.setVisibility(View.GONE);
                acceptRejectButtons.setVisibility(View.GONE);
            } else {
                // show only an OK button
                summaryButtonAccept.setText(getString(R.string.itm_vsdk_generic_ok));
                summaryButtonReject.setVisibility(View.GONE);
                acceptRejectButtons.setVisibility(View.VISIBLE);
                // With no summary passed in, OK is reported at once, though the request below is
                // still started.
                if (summary == null) {
                    activity.hideSummaryWithResult(requestCode, Activity.RESULT_OK);
                }
            }
            startAPICall(idNowIdentificationId);
        }
    }

    private void startAPICall(String idNowIdentificationId) {
        // For id "abc" the path ends in "identifications/abc/summary", appended straight to the
        // configured endpoint.
        String url = UrlConfig.Vos.getEndpointUrl() + "identifications/" + idNowIdentificationId + "/summary";

        summaryLoading.setVisibility(View.VISIBLE);
        StringRequest summaryRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    // an answer that comes after the screen was left has no rows to fill
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(response);
                        Iterator<String> iterator = json.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (keyToStringResourceMap.containsKey(key)) {
                                if ("gender".equals(key)) {
                                    addRow(getString(keyToStringResourceMap.get(key)), convertGender(json.getString(key)));
                                } else {
                                    addRow(getString(keyToStringResourceMap.get(key)), json.getString(key));
                                }
                            } else {
                                if (!filterList.contains(key)) {
                                    addRow(key, json.getString(key));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Summary response Json parsing error", e);
                    }
                    // Hidden after the rows are built, even if parsing failed partway.
                    summaryLoading.setVisibility(View.GONE);
                },
                error -> Log.e(TAG, "Summary request error", error)
        );

        // The request goes on the shared queue held by the AppConfig singleton.
        AppConfig.getInstance().addToRequestQueue(summaryRequest);
    }

    /**
     * The key argument is already the display label, either localized text or the raw JSON key.
     */
    private void addRow(String key, String valueText) {
        TableRow tr = new TableRow(getContext());
        tr.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT));

        tr.setBackgroundResource(R.drawable.itm_vsdk_table_row_bg);
        if (valueText.isEmpty() || valueText.equals("null")) { // often response getString can be also string "null" which should be treated as null
            // The row is still added to the table, just hidden.
            tr.setVisibility(View.GONE);
        }

        TextView label_date = new TextView(getContext());
        label_date.setTypeface(label_date.getTypeface(), Typeface.BOLD);
        label_date.setTextColor(getResources().getColor(R.color.itm_vsdk_text_color));
        // Vertical padding is 8dp for labels and 12dp for values, converted to pixels for the
        // current display density.
        label_date.setPadding(dpToPx(4, getResources()), dpToPx(8, getResources()), dpToPx(4, getResources()), dpToPx(8, getResources()));
        // getDimension already returns pixels, so the size is applied in pixel units to avoid
        // scaling it a second time.
        label_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.itm_vsdk_summary_confirmation_key_size));
        label_date.setText(key);
        label_date.setMinWidth(dpToPx(48, getResources()));

        TextView value_date = new TextView(getContext());
        value_date.setTextColor(getResources().getColor(R.color.itm_vsdk_text_color));
        value_date.setPadding(dpToPx(4, getResources()), dpToPx(12, getResources()), dpToPx(4, getResources()), dpToPx(12, getResources()));
        value_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.itm_vsdk_summary_confirmation_value_size));
        // Only the first line is shown: "Berlin\nMitte" becomes "Berlin".
        String cleanedValue = valueText.split("\n")[0];
        value_date.setText(cleanedValue);
        value_date.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        // Caps the columns at 5/8 and 3/8 of the screen width, so on a 1080 px wide screen values
        // wrap at 675 px and labels at 405 px.
        value_date.setMaxWidth((int) (getScreenWidthPx(getContext()) * 5.0f / 8));
        label_date.setMaxWidth((int) (getScreenWidthPx(getContext()) * 3.0f / 8));

        tr.addView(label_date);
        tr.addView(value_date);

        summaryTableLayout.addView(tr);
    }

    /**
     * Only exact, case-sensitive German or English words are translated; anything else, such as
     * "Male", is returned unchanged.
     */
    private String convertGender(String genderValue) {
        if ("männlich".equals(genderValue) || "male".equals(genderValue)) {
            return getString(R.string.itm_vsdk_male);
        } else if ("weiblich".equals(genderValue) || "female".equals(genderValue))
            return getString(R.string.itm_vsdk_female);
        else
            return genderValue;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_accept) {
            activity.hideSummaryWithResult(requestCode, Activity.RESULT_OK);
            Logger.log("ZusammenfassungOK");
        } else if (id == R.id.button_reject) {
            Logger.log("ZusammenfassungAblehnen");
            activity.hideSummaryWithResult(requestCode, Activity.RESULT_CANCELED);
        }
    }
}
