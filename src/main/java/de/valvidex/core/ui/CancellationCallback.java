/*
 * Load callback that, on either outcome, cancels the identification with the
 * insufficient-document-count reason and clears the shared FaceTec initializing flag.
 */
package de.valvidex.core.ui;

import de.valvidex.core.util.IDnowCommonUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class CancellationCallback implements IDnowCommonUtils.LoadCallback {
    public final IDnowActivity activity;
    public AtomicInteger pendingCount;

    public CancellationCallback(IDnowActivity activityArg) {
        this.activity = activityArg;
        pendingCount = new AtomicInteger(0);
    }

    @Override
    public void onLoaded() {
        activity.cancelIdentification("APP_CANCELLATION_APPROVAL_PHRASE_INSUFFICIENT_DOCUMENT_COUNT");
        // The flag is cleared only after cancelIdentification returns, so it stays set while that
        // call runs.
        IDnowActivity.faceTecInitializing.set(false);
    }

    /**
     * A signing document could not be stored: too few documents, so the identification ends.
     */
    public void onLoadFailed() {
        onLoaded();
    }
}
