package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.valvidex.ai.websocket.DocumentType;

/**
 * The alternative flow's document preview: names the document type the person picked in the ID
 * selection, which sets it through setDocumentType and refresh.
 */
public class DocumentPreviewFragment extends Fragment {
    public DocumentType documentType;
    public TextView typeView;

    /**
     * Returns null when nothing was added under this tag; the cast assumes the tag is used only
     * for this class.
     */
    public static DocumentPreviewFragment find(FragmentManager manager) {
        return (DocumentPreviewFragment) manager.findFragmentByTag("DocumentPreviewFragment");
    }

    public void setDocumentType(DocumentType documentType) {
        // Setting the type alone leaves the text unchanged; refresh must follow.
        this.documentType = documentType;
    }

    /**
     * Before onCreateView the text view is null and nothing happens; onCreateView calls refresh
     * itself, so a type set earlier still shows.
     */
    public void refresh() {
        if (typeView != null) {
            typeView.setText(documentType == null ? "" : documentType.name());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        typeView = new TextView(requireContext());
        refresh();
        return typeView;
    }
}
