/*
 * Supplies the two pages of the document selection pager: page 0 is the country list and every
 * other position is the document type list. The constructor builds both pages and registers this
 * adapter as their selection listener. When the type page reports a choice, onDocumentSelected
 * drives the hosting activity. It removes the selection fragment, stores the chosen type, and
 * updates either the preview or the capture fragment depending on the alternative-flow setting. It
 * then sends the session state data, except when a pending restart in the alternative flow hands
 * control back to the activity.
 */
package de.valvidex.core.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.DocumentStateData;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.presenters.FeedbackPresenter;
import de.valvidex.core.util.AppConfig2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * used to display country and id document type selection.
 */
public class DocumentPagerAdapter extends FragmentStatePagerAdapter implements
        DocumentTypeFragment.DocumentTypeListener, CountryListFragment.CountrySelectionListener{

    /**
     * Implemented by the fragment hosting the pager.
     */
    public interface PagerSelectionListener {};
    /**
     * Must hold an IdSelectionFragment before a document is selected; onDocumentSelected casts it
     * and reads its activity and selected country.
     */
    public PagerSelectionListener activeFragment;

    public List<DocumentType> documentTypes = new ArrayList<>();
    public CountryListFragment countryFragment;
    public DocumentTypeFragment documentTypeFragment;

    /**
     * The same map is handed to the country page, which receives it through the shared store.
     */
    public Map<String, DocumentOption> documentOptions;
    public String selectedKey;


    public DocumentPagerAdapter(final FragmentManager fm,
                                final Map<String, DocumentOption> documentOptions) {
        super(fm);
        this.documentOptions = documentOptions;

        // Pages of the pager
        countryFragment = CountryListFragment.newInstance(documentOptions);
        documentTypeFragment = DocumentTypeFragment.newInstance();

        // Listen for country/documentTypeFragment selection
        countryFragment.setListener(this);
        documentTypeFragment.setListener(this);
    }

    /**
     * Order matters: the capture state is reset, and the step advanced, before the selection
     * fragment is removed and the type is stored on the activity.
     */
    public void onDocumentSelected(final int groupPosition, final DocumentType documentType) {
        final IdSelectionFragment idSelectionFragment = (IdSelectionFragment)activeFragment;
        final IDnowActivity activity = (IDnowActivity) idSelectionFragment.getActivity();
        final String countryCode = idSelectionFragment.selectedCountry;

        // Only the standard flow resets the capture state and advances a step; the alternative
        // flow skips both.
        if (!AppConfig2.getInstance().isAlternativeFlowEnabled()) {
            activity.resetCaptureState();
            activity.performStep();
        }
        // The selection fragment is removed in both flows.
        FragmentNavigator.removeFragmentByClass(activity, IdSelectionFragment.class);
        activity.selectedDocumentType = documentType;
        if (AppConfig2.getInstance().isAlternativeFlowEnabled()) {
            final DocumentPreviewFragment previewFragment =
                    DocumentPreviewFragment.find(activity.getSupportFragmentManager());
            // Only a preview fragment that exists and is visible gets updated; otherwise the type
            // is just stored on the activity.
            if (previewFragment != null && previewFragment.isVisible()) {
                previewFragment.setDocumentType(documentType);
                previewFragment.refresh();
            }
        } else {
            final DocumentCaptureFragment captureFragment =
                    DocumentCaptureFragment.findIn(activity);
            // A visible capture fragment gets the new type and redraws the instructions for its
            // current state and flow type.
            if (captureFragment != null && captureFragment.isVisible()) {
                captureFragment.docType = documentType;
                captureFragment.showStateInstructions(captureFragment.currentState, captureFragment.verificationFlowType);
            }
        }
        final FeedbackPresenter feedbackPresenter = activity.feedbackPresenter;
        // A pending restart clears both flags. In the alternative flow, the activity re-handles
        // its current state and nothing is sent; the standard flow still falls through and sends
        // state data.
        if (feedbackPresenter.restartRequested) {
            activity.restarting = false;
            feedbackPresenter.restartRequested = false;
            if (AppConfig2.getInstance().isAlternativeFlowEnabled()) {
                activity.handleSessionState(activity.currentState);
                return;
            }
        }
        // Pairs the activity's current session state with the country from the selection fragment
        // and the chosen type.
        final DocumentStateData stateData =
                new DocumentStateData(activity.currentState, countryCode, documentType);
        IDnowOrchestrator.getInstance().sendSessionStateData(stateData);
    }

    @Override
    public Fragment getItem(final int position) {
        // getCount is 2, so the positions are 0 (country list) and 1 (document types).
        if (position == 0) {
            return countryFragment;

        }
       return documentTypeFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
