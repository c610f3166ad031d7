/*
 * Shows document types in an expandable list whose groups are ordered by groupTitles.
 * documentTypesByGroup maps each title to that group's types. Click listeners are attached in
 * onActivityCreated. Both group and child clicks first check the network and show a blocking
 * no-connection dialog when offline. A group holding exactly one type is selected directly;
 * otherwise a child click selects that child. A selection is passed on by casting the listener to
 * DocumentPagerAdapter.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.EmptyChecks;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Fragment showing the selectable document types in an expandable list.
 *
 * If a group only contains a single document type, clicking the group selects it directly.
 */
public class DocumentTypeFragment extends Fragment {

    public ExpandableListView expandableList;

    /**
     * A group position indexes this list, and each title must be a key in documentTypesByGroup for
     * the click lookups to find a list.
     */
    public List<String> groupTitles;
    public LinkedHashMap<String, List<DocumentType>> documentTypesByGroup;

    /**
     * The click handlers cast this to DocumentPagerAdapter, so only that type may be registered
     * here.
     */
    public DocumentTypeListener listener;

    /**
     * Kept so that tapping repeatedly while offline replaces the shown dialog instead of stacking
     * new ones.
     */
    public AlertDialog errorDialog;

    /**
     * The arguments bundle is empty; groups and types are assigned to the public fields directly.
     */
    public static DocumentTypeFragment newInstance() {
        DocumentTypeFragment documentTypeFragment = new DocumentTypeFragment();
        Bundle bundle = new Bundle();
        documentTypeFragment.setArguments(bundle);
        return documentTypeFragment;
    }

    /**
     * Set the selection listener, to be notified of document type selection by the fragment.
     *
     * @param listener
     */
    public void setListener(final DocumentTypeListener listener) {
        this.listener = listener;
    }

    public final void bindListeners() {
        expandableList.setOnGroupClickListener(this::onGroupClick);
        // Returning true while offline consumes the click; after a selection it returns false and
        // leaves default handling in place.
        expandableList.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, id) -> {
            if (!IDnowCommonUtils.isNetworkAvailable(requireContext())) {
                showNoConnectionDialog(); // no internet
                return true;
            }
            ((DocumentPagerAdapter) listener).onDocumentSelected(groupPosition,
                    documentTypesByGroup.get(groupTitles.get(groupPosition)).get(childPosition));
            return false;
        });
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here because expandableList is assigned in onCreateView, which
        // runs before this callback.
        bindListeners();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.idnow_fragment_document_type, container, false);

        // Find the views
        expandableList = fragmentView.findViewById(R.id.expandable_list);
        TextView typeTV = fragmentView.findViewById(R.id.document_type_title);
        IDnowCommonUtils.applyTypeface(getContext(), typeTV, "bold");
        typeTV.setTextColor(ThemeColors.getColor(ThemeColors.ColorKey.PRIMARY));
        typeTV.setText(LocalizedStrings.getString("idnow.platform.classification.idselection.select.idtype"));

        return fragmentView;
    }

    /**
     * Returning true stops the list from expanding or collapsing the group. Example: a group with
     * 1 type is selected directly and does not expand, while a group with 3 types returns false
     * and expands normally.
     */
    private boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        if (!IDnowCommonUtils.isNetworkAvailable(requireContext())) {
            showNoConnectionDialog();
            return true;
        }

        // A null or empty map, or an empty title list, falls through to the default expand
        // behaviour.
        if (!EmptyChecks.isNull(documentTypesByGroup) && !documentTypesByGroup.isEmpty() &&
                !EmptyChecks.isEmptyCollection(groupTitles) && (documentTypesByGroup.get(groupTitles.get(groupPosition)).size() == 1)) {
            ((DocumentPagerAdapter) listener).onDocumentSelected(groupPosition, documentTypesByGroup.get(groupTitles.get(groupPosition)).get(0));
            return true;
        }
        return false;
    }

    public final void showNoConnectionDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        // Not cancelable, so only the OK button closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(R.string.idnow_platform_error_noConnection)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.idnow_platform_ok),
                        (dialog, id) -> dialog.dismiss());
        errorDialog = builder.create();
        errorDialog.show();
    }

    public interface DocumentTypeListener {
    }


}
