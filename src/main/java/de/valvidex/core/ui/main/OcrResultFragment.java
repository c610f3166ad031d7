/*
 * Shows OCR results for the user to check and greets them by first name when one was read. The
 * results come from the static ocrResultStore under a long key from the arguments.
 * onActivityCreated looks them up, and onDestroy drops them unless onSaveInstanceState has set the
 * store's enabled flag. onCreateView must run before onActivityCreated, which fills the views
 * found there and installs a connection listener that toggles the adapter's buttons. It also
 * attaches the scroll and layout listeners that decide the buttons' state.
 */
package de.valvidex.core.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.core.network.ConnectionListener;
import de.valvidex.core.store.TimestampedStore;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowGhostButton;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.core.util.LottieAnimations;
import de.valvidex.render.R;

import java.util.ArrayList;
import java.util.List;

public class OcrResultFragment extends Fragment implements OcrResultAdapter.OcrResultListener {

    public List<OcrResult> ocrResults;
    public LottieAnimationView loadingAnimation;
    public ConstraintLayout loadingLayout;
    public RecyclerView resultList;
    public OcrResultAdapter resultAdapter;
    /**
     * It is static, so entries outlive a fragment instance and are shared by all instances. Its
     * enabled flag is written by onSaveInstanceState and read by onDestroy.
     */
    public static TimestampedStore ocrResultStore = new TimestampedStore();
    public Activity activity;
    public LinearLayout buttonsLayout;
    public IDnowPrimaryButton okButton;
    public IDnowGhostButton cancelButton;
    public View titleLine;
    public TextView helloTitle;
    public TextView resultTitle;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The key must be present, since getArguments() is not null-checked. onDestroy reads the
        // same key to remove the entry.
        long key = getArguments().getLong("ocr_result_data_key");
        // A missing entry, e.g. after the process was restarted, leaves the list empty.
        ocrResults = (List<OcrResult>) ocrResultStore.entries.get(key);
        if (ocrResults == null) {
            ocrResults = new ArrayList<>();
        }
        ((IDnowActivity) activity).connectionListener = new ConnectionListener() {
            @Override
            public void onConnectionLost() {
                OcrResultAdapter adapter = resultAdapter;
                if (adapter != null) {
                    // The adapter's own redo and ok buttons are toggled here, not this fragment's
                    // okButton and cancelButton. Either may be null.
                    IDnowGhostButton adapterCancelButton = adapter.redoButton;
                    if (adapterCancelButton != null) {
                        adapterCancelButton.setEnabled(false);
                    }
                    IDnowPrimaryButton adapterOkButton = adapter.okButton;
                    if (adapterOkButton != null) {
                        adapterOkButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void onConnectionRestored() {
                OcrResultAdapter adapter = resultAdapter;
                if (adapter != null) {
                    IDnowGhostButton adapterCancelButton = adapter.redoButton;
                    if (adapterCancelButton != null) {
                        adapterCancelButton.setEnabled(true);
                    }
                    IDnowPrimaryButton adapterOkButton = adapter.okButton;
                    if (adapterOkButton != null) {
                        adapterOkButton.setEnabled(true);
                    }
                }
            }
        };
        final String helloString = LocalizedStrings.getString("idnow.platform.ocr.v2.checkscreen.hello");
        String customizedHello = helloString + " ";
        String firstName = "";
        boolean firstNameFound = false;
        // Only the plain text of the first result whose field type contains "firstname" is used;
        // later matches are ignored.
        for (OcrResult result: ocrResults) {
            if (result.getFieldType().contains("firstname")) {
                firstName = result.getPlainText();
                firstNameFound = true;
                break;
            }
        }
        // The first name is substituted into the localized greeting plus its added space. When no
        // name was found, an empty string is substituted and a comma is appended.
        customizedHello = IDnowCommonUtils.formatMessage(customizedHello, new Object[]{firstName});
        if (!firstNameFound) {
            customizedHello += ",";
        }
        helloTitle.setText(customizedHello);
        resultTitle.setText(LocalizedStrings.getString("idnow.platform.ocr.v2.checkscreen.instructions"));
        helloTitle.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_HEADER));
        titleLine.setBackgroundColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_HEADER));
        resultTitle.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY_HEADER));
        // The adapter receives buttonsLayout, which onCreateView must already have set. The
        // results are assigned after setAdapter and shown through notifyDataSetChanged.
        final OcrResultAdapter resultAdapter = new OcrResultAdapter(activity, this, buttonsLayout);
        this.resultAdapter = resultAdapter;
        resultList.setAdapter(resultAdapter);
        resultAdapter.results = ocrResults;
        resultAdapter.notifyDataSetChanged();
        resultList.addOnScrollListener(new OcrScrollListener(this));
        // A list too short to scroll never produces a scroll event, so this one-time layout check
        // covers it. The scroll listener covers the user reaching the end later.
        resultList.getViewTreeObserver().addOnGlobalLayoutListener(new OcrLayoutListener(this));
        InsightsTracker.recordEvent2("OCR_Result screen shown");
        // This timed event is ended in onDestroy.
        InsightsTracker.startEvent2("TS_OCR result Screen");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.idnow_fragment_ocr_result, container, false);
        loadingLayout = root.findViewById(R.id.idnow_loading_layout);
        loadingAnimation = root.findViewById(R.id.image_loading);
        final LottieAnimationView closeButton = root.findViewById(R.id.idnow_close_button);
        LottieAnimations.setAndPlayAnimation(closeButton, "animation_close.json", R.raw.idnow_animation_close_button);
        final RelativeLayout ocrResultRoot = root.findViewById(R.id.ocr_result_root);
        resultList = root.findViewById(R.id.list_result);
        resultList.setHasFixedSize(true);
        // a result screen shown again holds a new reading: it starts from its top, not where the last one was left
        resultList.setSaveEnabled(false);
        closeButton.setContentDescription(LocalizedStrings.getString("idnow.platform.label.close"));
        final LinearLayoutManager resultListLayoutManager = new LinearLayoutManager(activity);
        resultList.setLayoutManager(resultListLayoutManager);
        resultList.setItemAnimator(new DefaultItemAnimator());

        buttonsLayout = root.findViewById(R.id.ocr_result_buttons);
        // These casts need the layout to declare these ids with these button classes. Any other
        // view class throws a ClassCastException.
        final View cancelView = buttonsLayout.findViewById(R.id.ocr_id_cancel);
        cancelButton = (IDnowGhostButton) cancelView;
        final View okView = buttonsLayout.findViewById(R.id.ocr_id_ok);
        okButton = (IDnowPrimaryButton) okView;
        helloTitle = root.findViewById(R.id.hello_title);
        IDnowCommonUtils.applyTypeface(getContext(), helloTitle, "bold");
        titleLine = root.findViewById(R.id.title_line);
        resultTitle = root.findViewById(R.id.ocr_result_title);

        // Setting click listeners makes the root and the loading layout clickable, so they consume
        // taps instead of passing them to views underneath.
        ocrResultRoot.setOnClickListener(new UnusedClickListener(this));
        loadingLayout.setOnClickListener(new UnusedClickListener(this));
        closeButton.setOnClickListener(new OcrResultCancelListener(this));
        IDnowCommonUtils.applyTypeface(getContext(), resultTitle, "regular");
        return root;
    }

    @Override
    public void onDestroy() {
        TimestampedStore store = ocrResultStore;
        long key = getArguments().getLong("ocr_result_data_key");
        // Stored results are only dropped when no instance state was saved
        if (!store.enabled) {
            // This fragment only ever sets enabled to true, so once a save has happened, no later
            // onDestroy here removes its entry.
            store.entries.remove(key);
        }
        InsightsTracker.endEvent2("TS_OCR result Screen");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped with the view hierarchy. resultList, the titles and
        // titleLine stay set.
        buttonsLayout = null;
        loadingLayout = null;
        loadingAnimation = null;
        okButton = null;
        cancelButton = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marking the store makes the following onDestroy keep this entry, so a recreated fragment
        // can read it again by the same key.
        ocrResultStore.enabled = true;
    }
}
