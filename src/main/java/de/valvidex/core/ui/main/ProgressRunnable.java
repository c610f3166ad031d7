/*
 * Drives the document-capture progress bar in three phases. It sleeps between steps and posts all
 * view work through runOnUiThread. First, while the owner's state is null or
 * FRONT_SECURITY_FEATURE and the session timeout has not expired, it polls every 500 ms and shows
 * the security-feature handler's elapsed time. Then it calls onCaptureFinished, switches the owner
 * to flow type 3 and fills the bar by 500 per tick. Finally it hides the bar and, unless
 * alreadyAttached is set, sends a reconnect request.
 */
package de.valvidex.core.ui.main;

import android.widget.ProgressBar;

import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.CaptureSessionData;
import de.valvidex.core.network.WebSocketConnection;
import de.valvidex.core.services.SecurityFeatureService;
import de.valvidex.core.services.WebSocketSessionService;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.InsightsTracker;

public class ProgressRunnable implements Runnable {
  public final DocumentCaptureFragment owner;

  public ProgressRunnable(DocumentCaptureFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
      int sleepInterval = 500;
      // A null progressBar on the owner ends this loop and the filling loop below.
      while (owner.progressBar != null) {
        WebSocketSessionService sessionService = IDnowOrchestrator.getInstance().sessionService;
        // A missing session service counts as expired, so the first phase ends at once.
        boolean timeoutExpired = sessionService != null ? sessionService.isTimeoutExpired() : true;

        if ((owner.currentState == null || SessionState.FRONT_SECURITY_FEATURE == owner.currentState) && !timeoutExpired) {
          // A detached fragment stops the runnable without running the finishing phases.
          if (this.owner.getActivity() == null) {
            return;
          }
          // Stays -1 when no failure start time is recorded. Example: lastSendTime 4200 and
          // failStartTime 1000 give 3200, shown as is unless the timeout cap is lower.
          int progress = -1;
          WebSocketSessionService currentService = IDnowOrchestrator.getInstance().sessionService;
          SecurityFeatureService handler;
          if (currentService != null && (handler = currentService.processingHandler) != null && handler.failStartTime != 0L) {
            progress = (int)(handler.lastSendTime - handler.failStartTime);
          }
          // A final copy is needed because progress is reassigned and the anonymous Runnable can
          // only capture final values.
          final int finalProgress = progress;
          this.owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              ProgressBar progressBar = owner.progressBar;
              if (progressBar != null) {
                // Caps the display at the session timeout in milliseconds; for example, 30 seconds
                // caps it at 30000.
                progressBar.setProgress(Math.min(finalProgress, CaptureSessionData.getInstance().getTimeoutSeconds() * 1000));
              }
            }
          });
          try {
            Thread.sleep(sleepInterval);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        } else {
          break;
        }
      }

      // start moving the "processing" progress
      if (this.owner.getActivity() == null) {
        return;
      }
      this.owner.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ((IDnowActivity) owner.getActivity()).onCaptureFinished();
          owner.verificationFlowType = 3;
          owner.showStateInstructions(owner.currentState, 3);
        }
      });
      // Adds 500 per 500 ms tick, so a bar whose maximum is 5000 fills in about ten ticks.
      while(owner.progressBar != null && owner.progressBar.getProgress() < owner.progressBar.getMax()) {
        if (owner.progressBar != null) {
          owner.progressBar.incrementProgressBy(sleepInterval);
        }
        try {
          Thread.sleep(sleepInterval);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      // progress bar filled up.
      if (this.owner.getActivity() == null) {
        return;
      }
      this.owner.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (owner.progressBar != null) {
            if(owner.getActivity() != null) owner.getActivity().runOnUiThread(new UpdateHintRunnable(owner, false));
            // alreadyAttached suppresses the reconnect. Whenever the bar still exists, the flag is
            // then reset to false, so the next completed run reconnects.
            if(IDnowOrchestrator.getInstance().connection != null && !owner.alreadyAttached.get()) {
              WebSocketConnection connection = (WebSocketConnection) IDnowOrchestrator.getInstance().connection;
              InsightsTracker.recordEvent2("RECONNECT*");
              connection.send(RequestFactory.createReconnectRequest(connection.nextRequestId(), connection.sessionId), null);
            }
            owner.alreadyAttached.set(false);
          }
        }
      });
  }
}
