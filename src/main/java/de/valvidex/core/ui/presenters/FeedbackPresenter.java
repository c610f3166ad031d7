/*
 * Queues feedback descriptors and shows them one at a time on the activity behind the view
 * callback. The screen used depends on the descriptor's priority, the session state and the
 * description key. Callers add SessionDescriptor items to messageQueue and call showNextMessage.
 * With throttling on, that call is deferred until three seconds have passed since lastShownTime.
 * Each call polls at most one descriptor, so draining the queue takes repeated calls, for example
 * while hasPendingMessages is true. The view must also implement ActivityRef, because it is cast
 * to reach the IDnowActivity whose flags and fragments are changed.
 */
package de.valvidex.core.ui.presenters;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.SessionDescriptor;
import de.valvidex.core.ui.FragmentNavigator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.IDnowActivity.ActivityRef;
import de.valvidex.core.ui.main.FaceInstructionFragment;
import de.valvidex.core.ui.main.ManualSelfieFragment;
import de.valvidex.core.ui.main.UserFeedbackFragment;
import de.valvidex.core.ui.main.UserFeedbackWithImageFragment;
import de.valvidex.core.ui.main.UserFeedbackWithInstructionFragment;
import de.valvidex.core.ui.views.ToastPopupHelper;
import de.valvidex.core.ui.viewinterface.ViewCallback;
import de.valvidex.core.util.AppConfig2;
import de.valvidex.core.util.LocalizedStrings;
import de.valvidex.render.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * Helper to display user feedback on the gui.
 *
 */
public class FeedbackPresenter {
    /**
     * Static, so it is shared by every presenter, and every constructor resets it to 0.
     */
    public static int Instance = 0;
    public boolean busy = false;
    /**
     * Set when the person is to pick the document again.
     */
    public boolean restartRequested;

    /**
     * Cast to ActivityRef in showNextMessage, so an object that does not implement it causes a
     * ClassCastException there.
     */
    public ViewCallback view;
    public final ArrayList<String> feedbackKeys = new ArrayList<String>(Arrays.asList(
            "idnow.platform.userfeedback.no.corners",
            "idnow.platform.userfeedback.wrong.document",
            "idnow.platform.userfeedback.wrong.document.side",
            "idnow.platform.userfeedback.ocr.unclear",
            "idnow.platform.userfeedback.documentFaceImage.notVisible"
    ));
    public final ArrayList<String> confirmationKeys = new ArrayList<String>(Arrays.asList(
            "idnow.platform.confirmation.expiredDocument",
            "idnow.platform.confirmation.underAge"
    ));
    /**
     * Ordered by MessageComparator, so poll returns the descriptor with the smallest minLength
     * first. The 5 is only the starting capacity, and the queue grows past it.
     */
    public final PriorityQueue<SessionDescriptor> messageQueue = new PriorityQueue<SessionDescriptor>(5, new MessageComparator());
    /**
     * Epoch milliseconds compared with System.currentTimeMillis in the throttle. At 0 the elapsed
     * time is huge, so the first throttled call shows at once.
     */
    public long lastShownTime = 0;

    /**
     * Presenter assisting the view in displaying user feedback during ident.
     *
     * @param view the view the feedback is shown on.
     */
    public FeedbackPresenter(ViewCallback view) {
        Instance = 0;
        this.view = view;
        lastShownTime = 0;
    }

    /**
     * An empty queue makes showNextMessage do nothing.
     */
    public boolean hasPendingMessages() {
        return messageQueue.size() > 0;
    }


    /**
     * With throttled true this only schedules or forwards a call with throttled false, and that
     * call does the real work.
     */
    public void showNextMessage(boolean throttled) {
        if (throttled) {
            long elapsedTime = System.currentTimeMillis() - lastShownTime;
            // keep at least three seconds between two messages
            if (elapsedTime <= 3000) {
                // A Handler built without arguments binds to the calling thread's Looper, so the
                // throttled path must run on a thread that has one, normally the UI thread.
                Handler handler = new Handler();
                // Example: 1200 ms since the last message gives a delay of 3000 - 1200 = 1800 ms.
                // The delayed call passes false, so it does not check the time again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNextMessage(false);
                    }
                }, 3000 - elapsedTime);
            } else {
                showNextMessage(false);
            }
            // Returning here keeps the throttled call from also polling the queue.
            return;
        }
        // poll removes the head, so the descriptor is consumed even when no screen is shown for it
        // below.
        SessionDescriptor messageDescriptor = messageQueue.poll();
        if (messageDescriptor != null) {
            String description = messageDescriptor.description;
            String title = messageDescriptor.title;
            // Priority 1 first clears instruction texts, the timer banner and the selfie loading
            // state, then picks a feedback screen. Any other priority goes straight to the image
            // feedback screen.
            if (messageDescriptor.priority == 1) {
                IDnowActivity activity = ((ActivityRef) view).getActivity();
                activity.rootView.setElevation(0.0F);

                // hide info text below instruction
                IDnowOrchestrator.getInstance().hideInstructionTextIfNeeded();
                // hide instruction text in main view
                FaceInstructionFragment faceInstructionFragment = FaceInstructionFragment.findInstance(activity);
                if (faceInstructionFragment != null) {
                    faceInstructionFragment.textLayout.setVisibility(View.INVISIBLE);
                }

                // instructions in the manual selfie fragment follow the manual selfie mode
                ManualSelfieFragment manualSelfieFragment = ManualSelfieFragment.findFragment(activity);
                if (manualSelfieFragment != null) {
                    if (activity.manualSelfie) {
                        manualSelfieFragment.instructionLayout.setVisibility(View.VISIBLE);
                    } else {
                        manualSelfieFragment.instructionLayout.setVisibility(View.INVISIBLE);
                    }
                }

                activity.sessionTimer.setBannerVisible(false);

                ManualSelfieFragment manualSelfie = ManualSelfieFragment.findFragment(activity);
                if (manualSelfie != null) {
                    manualSelfie.hideLoading();
                }
                activity.showOrientationToast = true;
                // If userFeedbackShown is already true, the polled priority-1 message is dropped
                // without being shown. The flag is set before showing, so a second message cannot
                // stack another screen.
                if (!activity.userFeedbackShown) {
                    activity.userFeedbackShown = true;

                    SessionState currentState = activity.currentState;
                    // On the face verification states the feedback fragment shows for the
                    // configured duration.
                    if (currentState == SessionState.FACE_FRONTAL_IMAGE_VERIFICATION ||
                            currentState == SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION ||
                            currentState == SessionState.FACE_LOOKRIGHT_IMAGE_VERIFICATION) {
                        Bundle messageBundle = new Bundle();
                        messageBundle.putSerializable("session_state", currentState);
                        messageBundle.putString("message_key", description);
                        messageBundle.putString("title_key", title);
                        // The display time comes from AppConfig2, not from the descriptor.
                        messageBundle.putInt("duration", AppConfig2.getInstance().getDurationMillis());
                        FragmentNavigator.showFragment(activity, R.id.activity_idnow_root, UserFeedbackFragment.class, messageBundle, true, R.anim.idnow_slide_up, R.anim.idnow_slide_down);
                        UserFeedbackFragment.isShown = true;
                        // its time over, the activity resumes without it
                        activity.removeFeedbackOnResume = true;
                    } else if (description.equalsIgnoreCase("idnow.platform.userfeedback.confirmation.token.mismatch.description")) {
                        new ToastPopupHelper().showPopupWhenReady(activity, activity.rootView, LocalizedStrings.getString(description), "animation_exclamation_error.json", "static_exclamation_error.json");
                        activity.handleTokenMismatch();
                    } else {
                        SessionState state = activity.currentState;
                        // The image screen localizes the keys itself; the instruction screen is given
                        // the texts. The empty string is the extra text and false is the last flag,
                        // unlike true on the non-priority path.
                        if (description.contains("document.not.allowed")) {
                            UserFeedbackWithImageFragment.show(activity, state, description, title, "", Boolean.FALSE);
                        } else {
                            UserFeedbackWithInstructionFragment.show(activity, state, LocalizedStrings.getString(description), LocalizedStrings.getString(title), "", Boolean.FALSE);
                        }
                    }
                }
            } else {
                // Other priorities skip the userFeedbackShown check, mark the activity as showing
                // feedback and pass the descriptor's hint.
                IDnowActivity activity = ((ActivityRef) view).getActivity();
                activity.rootView.setElevation(0.0F);
                IDnowActivity.setShowingFeedback(activity, true);
                UserFeedbackWithImageFragment.show(activity, activity.currentState,
                        messageDescriptor.description, messageDescriptor.title, messageDescriptor.hint, Boolean.TRUE);
            }
        }
    }





    /**
     * Sorts by minLength ascending using Integer.compare, which cannot overflow the way
     * subtraction can. The raw Comparator casts both arguments to SessionDescriptor.
     */
    public static class MessageComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            SessionDescriptor lhsSessionDescriptor = (SessionDescriptor) lhs;
            SessionDescriptor rhsSessionDescriptor = (SessionDescriptor) rhs;
            return Integer.compare(lhsSessionDescriptor.minLength, rhsSessionDescriptor.minLength);
        }
    };
}
