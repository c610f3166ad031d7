/*
 * Receives agent chat messages over a Pusher private channel and passes them to a
 * PusherChatCallback. It is a static singleton: init creates it, getInstance returns it, and
 * disconnect sets it to null, so getInstance is null before init and after disconnect. setMode
 * builds an encrypted Pusher client for the given key and cluster, with an HTTP authorizer for
 * private channels. connect switches channels based on the client's live connection state.
 * Subscription success, chat events and authentication failures reach the callback through a
 * Handler, while onError calls the callback directly on the library's thread.
 */
package de.dallavex.identityvideo.activity.chat;

import android.os.Handler;
import android.util.Log;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;

import de.dallavex.identityvideo.network.UrlConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class PusherChatManager implements ConnectionEventListener, PrivateChannelEventListener {
    private static final String TAG = "PusherChatManager";
    private static PusherChatManager mInstance;

    /**
     * Each call replaces any existing instance and does not disconnect it.
     */
    public static void init(PusherChatCallback callback, String pusherKey, String pusherCluster) {
        mInstance = new PusherChatManager(callback, pusherKey, pusherCluster);
    }

    public static PusherChatManager getInstance() {
        return mInstance;
    }

    /**
     * The only event name bound on subscription, and the only one onEvent handles.
     */
    private static final String EVENT_CHAT_MESSAGE = "chat_message";
    /**
     * Keys read from the chat_message JSON payload in convertChatMessage.
     */
    private static final String RESPONSE_KEY_DATE = "published";
    private static final String RESPONSE_KEY_CHAT_SIDE = "chat_side";
    private static final String RESPONSE_KEY_ACTOR = "actor";
    private static final String RESPONSE_KEY_IMAGE = "image";
    private static final String RESPONSE_KEY_IMAGE_URL = "url";
    private static final String RESPONSE_KEY_MESSAGE = "message";
    private static final String RESPONSE_VALUE_AGENT = "agent";
    private static final String RESPONSE_VALUE_CLIENT = "client";

    /**
     * Created lazily by setMode, either from connect or after disconnect.
     */
    private Pusher mPusher = null;
    private final String mPusherKey;
    private final String mPusherCluster;
    /**
     * Written by onConnectionStateChange and only logged. connect reads the client's live state
     * instead.
     */
    private ConnectionState mConnectionState = null;
    private PusherChatCallback mCallback;
    private Handler mHandler;

    private String mChannelName;

    private String[] events = {EVENT_CHAT_MESSAGE};

    // region Callback interface
//------------------------------------------------------------------------------
    public interface PusherChatCallback {
        void onPusherChatError(String message, String code, Exception e);

        void onPusherChatChannelAuthenticationFailure(String message, Exception e);

        void onPusherChatChannelConnected(String channelName);

        void onChatMessageReceived(ChatMessage chatMessage);
    }
//------------------------------------------------------------------------------
// endregion

    public void setCallback(PusherChatCallback callback) {
        mCallback = callback;
    }

    // region Constructor
//------------------------------------------------------------------------------

    private PusherChatManager(PusherChatCallback callback, String pusherKey, String pusherCluster) {
        mCallback = callback;
        mPusherKey = pusherKey;
        mPusherCluster = pusherCluster;
        // A Handler built with no arguments is bound to the Looper of the constructing thread, so
        // init must run on a thread that has one, or the constructor throws.
        mHandler = new Handler();
    }
//------------------------------------------------------------------------------
// endregion

    // region Methods
//------------------------------------------------------------------------------
    public void setMode() {
        // The HttpAuthorizer sends channel authorization requests to this URL when a private
        // channel is subscribed.
        String url = UrlConfig.Vos.getEndpointUrl() + "pusher/auth";
        PusherOptions pusherOptions = new PusherOptions();
        pusherOptions.setEncrypted(true);
        pusherOptions.setCluster(mPusherCluster);
        pusherOptions.setAuthorizer(new HttpAuthorizer(url));
        // Replaces any previous client without disconnecting it; callers such as disconnect do
        // that first.
        mPusher = new Pusher(mPusherKey, pusherOptions);
    }

    /**
     * Disconnects and then builds a new, unconnected client. The static instance is cleared, so
     * only references already held can reuse this object.
     */
    public void disconnect() {
        if (mPusher != null) {
            mPusher.disconnect();
            setMode();
        }
        mInstance = null;
    }

    public void connect(String channelName) throws Exception {
        Log.i(TAG, "Subscribing to chat channel: " + channelName);
        if (mPusher == null) {
            setMode();
        }

        // Acts on the library's current state rather than on mConnectionState.
        switch (mPusher.getConnection().getState()) {
            // Remembers the channel and then connects and subscribes, with this object listening
            // to both the connection and the channel.
            case DISCONNECTED:
                mChannelName = channelName;
                mPusher.connect(this);
                mPusher.subscribePrivate(channelName, this, events);
                break;
            case CONNECTING:
            case CONNECTED:
                // Connecting again to the same channel does nothing. A different channel leads to
                // an unsubscribe, a disconnect and a fresh connect and subscribe. mChannelName
                // holds the name from an earlier connect.
                if (!mChannelName.equals(channelName)) {
                    //Unsubscribe from current channel
                    mPusher.unsubscribe(mChannelName);
                    //Disconnect from channel
                    mPusher.disconnect();
                    //Connect to new channel and subscribe
                    mChannelName = channelName;
                    mPusher.connect(this);
                    mPusher.subscribePrivate(channelName, this, events);
                }
                break;
            // Unsubscribes the old channel and reconnects straight away, without waiting for the
            // disconnect to finish.
            case DISCONNECTING:
                //Unsubscribe from current channel
                mPusher.unsubscribe(mChannelName);
                //Connect to new channel and subscribe
                mChannelName = channelName;
                mPusher.connect(this);
                mPusher.subscribePrivate(channelName, this, events);
                break;
            // ALL is the enum's match-every-state value, not a real connection state.
            case ALL:
                Log.e(TAG, "Unexpected pusher connection state: ALL");
                break;
        }
    }
//------------------------------------------------------------------------------
// endregion

    // region Callback implementation
//------------------------------------------------------------------------------


    @Override
    public void onConnectionStateChange(ConnectionStateChange change) {
        mConnectionState = change.getCurrentState();
        Log.i(TAG, "pusher state change: " + mConnectionState.name());
    }

    @Override
    public void onError(String message, String code, Exception e) {
        Log.e(TAG, message, e);
        // Runs on the library's thread, not through mHandler, and is skipped when no callback is
        // set.
        if (mCallback != null) {
            mCallback.onPusherChatError(message, code, e);
        }
    }

    @Override
    public void onSubscriptionSucceeded(String channelName) {
        Log.i(TAG, "Subscribed to channel: " + channelName);
        // Posting runs the callback on the Handler's thread instead of the library's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onPusherChatChannelConnected(channelName);
            }
        });
    }

    @Override
    public void onEvent(PusherEvent pusherEvent) {
        Log.i(TAG, "Pusher chat event: " + pusherEvent.getEventName() + "\n" + pusherEvent.getData());

        // Other event names are only logged. Parsing happens inside the posted task, on the
        // Handler's thread.
        if (EVENT_CHAT_MESSAGE.equals(pusherEvent.getEventName())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // convertChatMessage may return null, and that null is passed to the callback
                    // as is.
                    mCallback.onChatMessageReceived(convertChatMessage(pusherEvent.getData()));
                }
            });
        }
    }

    @Override
    public void onAuthenticationFailure(final String message, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onPusherChatChannelAuthenticationFailure(message, e);
            }
        });
    }
//------------------------------------------------------------------------------
// endregion

    private ChatMessage convertChatMessage(String jsonChatMessage) {
        // Stays null unless every key is present and chat_side is "agent". Any missing key throws
        // JSONException, which is logged, and the result is null.
        ChatMessage agentMessage = null;
        try {
            JSONObject chatJsonObject = new JSONObject(jsonChatMessage);
            String message = chatJsonObject.getString(RESPONSE_KEY_MESSAGE);
            String dateString = chatJsonObject.getString(RESPONSE_KEY_DATE);
            String chatSide = chatJsonObject.getString(RESPONSE_KEY_CHAT_SIDE);
            // The avatar URL is read from actor.image.url before the side check, so a payload
            // without it gives null even for an agent message.
            String chatAvatarUrl = chatJsonObject.getJSONObject(RESPONSE_KEY_ACTOR).getJSONObject(RESPONSE_KEY_IMAGE).getString(RESPONSE_KEY_IMAGE_URL);

            // Only agent messages are created here; client messages are added
            // to the list directly when they are sent.
            if (RESPONSE_VALUE_AGENT.equals(chatSide)) {
                agentMessage = new ChatMessage(message, parseJsonDate(dateString), ChatMessage.TYPE_AGENT, chatAvatarUrl);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Problem with converting chat message", e);
        }
        return agentMessage;
    }

    private Date parseJsonDate(String jsonDate) {
        // Defaults to the current time, which is returned when parsing fails.
        Date date = new Date();
        // No time-zone field is parsed, so the text is read in the device's default zone.
        // parse(String) does not need the whole string to match, so a suffix after the
        // milliseconds, such as "Z", is ignored.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        try {
            date = dateFormatter.parse(jsonDate);
        } catch (ParseException e) {
            Log.e(TAG, "Date parsing exception", e);
        }
        return date;
    }
}
