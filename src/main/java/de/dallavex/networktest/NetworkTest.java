/*
 * Runs a network quality test over an OpenTok session: it connects, publishes a local stream,
 * subscribes to that same stream and reads the subscriber's video statistics. startTesting stores
 * the credentials and calls sessionConnect, and the session, publisher and subscriber callbacks
 * then drive each step in turn. Every stats sample goes through checkVideo into checkVideoStats,
 * which updates the shared bandwidth and loss fields against the previous window's counters. After
 * about five seconds of samples, checkVideoQuality turns those fields into a quality code,
 * disconnects and passes the code to the callback. Any error reports -1 instead, and destroy
 * disconnects and drops the callback.
 */
package de.dallavex.networktest;

import android.content.Context;
import android.util.Log;

import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

/**
 * One instance listens to the session, the publisher and the subscriber, so all their events reach
 * the same measurement state.
 */
class NetworkTest implements Session.SessionListener,
        PublisherKit.PublisherListener,
        SubscriberKit.SubscriberListener{

    private String apiToken;
    private String sessionId;
    private String token;
    private NetworkTestCallback callback;
    private Session session;
    private Publisher publisher;
    private Subscriber subscriber;
    private BaseAudioDevice audioDevice;
    private static final String TAG = "NetworkTest";
    private Context context;
    /**
     * Loss ratio of the last closed window, from 0 to 1; it stays 0 until a window has a previous
     * received count to compare against.
     */
    private double videoPLRatio = 0;
    /**
     * Received video bitrate of the last closed window, in bits per second.
     */
    private long videoBw = 0;
    /**
     * Counters and timestamp (in seconds) at the start of the current window; a zero timestamp or
     * zero received count means no baseline yet.
     */
    private long prevVideoPacketsLost = 0;
    private long prevVideoPacketsRcvd = 0;
    private double prevVideoTimestamp = 0;
    private long prevVideoBytes = 0;
    /**
     * Wall-clock second of the first stats sample; 0 means the test timer hasn't started.
     */
    private long startTestTime = 0;
    /**
     * Both values are in seconds: how long samples run before quality is judged, and the minimum
     * length of one measurement window.
     */
    private static final int TIME_VIDEO_TEST = 4;
    private static final int TIME_WINDOW = 1;
    /**
     * Compared with videoBw, which is in bits per second.
     */
    private static final int LOW_BANDWITH_THRESHOLD = 5000; // 5 kbps
    private static final int HIGH_BANDWITH_THRESHOLD = 150000; // 150 kbps

    NetworkTest(Context context) {
        this.context = context;
    }

    /**
     * The fields are set before connecting; if a session already exists, sessionConnect returns at
     * once and only these stored values change.
     */
    void startTesting(String apiToken, String sessionId, String token, NetworkTestCallback callback) {
        this.apiToken = apiToken;
        this.sessionId = sessionId;
        this.token = token;
        this.callback = callback;
        sessionConnect();

    }

    /**
     * Disconnect failures are printed and swallowed; once callback is null, returnResult reports
     * nothing for late stats or errors.
     */
    void destroy() {
        if(session != null) {
            try {
                session.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback = null;
    }

    private void sessionConnect() {
        Log.i(TAG, "Connecting session");
        // A live session means a run is in progress; onDisconnected clears it, which allows a new
        // run.
        if (session != null) {
            return;
        }
        // Resets all measurement state so a new run doesn't start from the previous run's timer or
        // counters.
        startTestTime = 0;
        videoPLRatio = 0;
        videoBw = 0;
        prevVideoPacketsLost = 0;
        prevVideoPacketsRcvd = 0;
        prevVideoTimestamp = 0;
        prevVideoBytes = 0;

        // The custom device is built, muted for rendering and handed to the manager, whose device
        // the field keeps.
        CustomAudioDevice customAudioDevice = new CustomAudioDevice(context);
        customAudioDevice.setRendererMute(true);
        AudioDeviceManager.setAudioDevice(customAudioDevice);
        this.audioDevice = AudioDeviceManager.getAudioDevice();

        // apiToken goes into the builder's API key argument.
        session = new Session.Builder(context, apiToken , sessionId).build();
        session.setSessionListener(this);
        session.connect(token);
    }

    @Override
    public void onConnected(Session session) {
        Log.i(TAG, "Session is connected");
        publisher = new Publisher(context);
        publisher.setPublisherListener(this);
        publisher.setAudioFallbackEnabled(false);
        this.session.publish(publisher);
    }

    @Override
    public void onDisconnected(Session session) {
        Log.i(TAG, "Session is disconnected");
        publisher = null;
        subscriber = null;
        this.session = null;
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.e(TAG, "Session error: " + opentokError.getMessage());
        returnResult(-1);
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.i(TAG, "Session onStreamDropped");
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.i(TAG, "Session onStreamReceived");
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.i(TAG, "Publisher onStreamCreated");
        if (subscriber == null) {
            subscribeToStream(stream);
        }
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.i(TAG, "Publisher onStreamDestroyed");
        if (subscriber != null) {
            unsubscribeFromStream(stream);
        }
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.e(TAG, "Publisher error: "+ opentokError.getMessage());
        returnResult(-1);
    }

    /**
     * The video stats listener is the only path into the measurement; each sample goes to
     * checkVideo.
     */
    private void subscribeToStream(Stream stream) {
        subscriber = new Subscriber.Builder(context, stream).build();
        subscriber.setSubscriberListener(this);
        session.subscribe(subscriber);
        subscriber.setVideoStatsListener((subscriber, subscriberStats) ->
                NetworkTest.this.checkVideo(subscriberStats));

    }

    /**
     * Drops the reference only when the destroyed stream is the one being watched.
     */
    private void unsubscribeFromStream(Stream stream) {
        if (subscriber.getStream().equals(stream)) {
            subscriber = null;
        }
    }

    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        Log.i(TAG, "Subscriber onConnected");
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        Log.i(TAG, "Subscriber onDisconnected");
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        Log.e(TAG, "Subscriber error: "+ opentokError.getMessage());
        returnResult(-1);
    }

    /**
     * Time is kept in whole seconds: if the first sample is at second 100, samples up to 104 only
     * update stats, and one at 105 or later also judges quality, since 105 - 100 > 4.
     */
    private void checkVideo(SubscriberKit.SubscriberVideoStats subscriberVideoStats) {
        if (startTestTime == 0) {
            startTestTime = System.currentTimeMillis() / 1000L;
        }
        // Stats are updated before the time check so the sample that ends the test still counts.
        checkVideoStats(subscriberVideoStats);
        if (System.currentTimeMillis() / 1000L - startTestTime > TIME_VIDEO_TEST) {
            checkVideoQuality();
        }
    }

    private void checkVideoStats(SubscriberKit.SubscriberVideoStats subscriberVideoStats) {
        // The stats timestamp is divided by 1000, turning milliseconds into seconds.
        double statsTimestamp = subscriberVideoStats.timeStamp / 1000D;
        // The first sample only sets the baseline; its elapsed time is 0, below TIME_WINDOW.
        if (prevVideoTimestamp == 0) {
            prevVideoTimestamp = statsTimestamp;
            prevVideoBytes = subscriberVideoStats.videoBytesReceived;
        }
        if (statsTimestamp - prevVideoTimestamp >= TIME_WINDOW) {
            // The first closed window only records packet counters, so loss is computed from the
            // second window on.
            if (prevVideoPacketsRcvd != 0) {
                long videoPacketsLost = subscriberVideoStats.videoPacketsLost - prevVideoPacketsLost;
                // Lost packets are added back because the received count excludes them; for
                // example, lost going 10 to 13 and received going 500 to 597 give 3 / (97 + 3) =
                // 0.03.
                long totalVideoPacketsFromLastStatsEntry =
                        subscriberVideoStats.videoPacketsReceived - prevVideoPacketsRcvd + videoPacketsLost;
                // With no packets in the window, the previous ratio is kept and nothing is divided
                // by zero.
                if (totalVideoPacketsFromLastStatsEntry > 0) {
                    videoPLRatio = (double) videoPacketsLost / totalVideoPacketsFromLastStatsEntry;
                }
            }
            prevVideoPacketsLost = subscriberVideoStats.videoPacketsLost;
            prevVideoPacketsRcvd = subscriberVideoStats.videoPacketsReceived;

            // The divisor is at least TIME_WINDOW, so it is never zero; for example, 25,000 new
            // bytes over 1.25 s give 25,000 × 8 / 1.25 = 160,000 bps.
            videoBw = (long) (((subscriberVideoStats.videoBytesReceived - prevVideoBytes) * 8) / (statsTimestamp - prevVideoTimestamp));

            prevVideoTimestamp = statsTimestamp;
            prevVideoBytes = subscriberVideoStats.videoBytesReceived;

            Log.i(TAG, "Video bandwidth (bps): " + videoBw +
                    " Video Bytes received: " + subscriberVideoStats.videoBytesReceived +
                    " Video packet lost: " + subscriberVideoStats.videoPacketsLost +
                    " Video packet loss ratio: " + videoPLRatio);
        }
    }

    /**
     * Checks run from worst to best: under 5,000 bps or loss above 0.03 gives LOW, under 150,000
     * bps gives MEDIUM, anything else gives HIGH. With 160,000 bps and loss exactly 0.03 the
     * result is HIGH. When session is null, nothing is reported.
     */
    private void checkVideoQuality() {
        if(session != null) {
            Log.i(TAG, "Check video quality stats data");
            if(videoBw < LOW_BANDWITH_THRESHOLD || videoPLRatio > 0.03){
                session.disconnect();
                returnResult(NetworkTestResult.QUALITY_LOW);
                return;
            }

            if(videoBw < HIGH_BANDWITH_THRESHOLD){
                session.disconnect();
                returnResult(NetworkTestResult.QUALITY_MEDIUM);
                return;
            }

            session.disconnect();
            returnResult(NetworkTestResult.QUALITY_HIGH);
        }
    }

    /**
     * Does nothing once destroy has cleared the callback.
     */
    private void returnResult(int quality) {
        if(callback != null) {
            callback.onNetworkTestResult(quality);
        }
    }

}
