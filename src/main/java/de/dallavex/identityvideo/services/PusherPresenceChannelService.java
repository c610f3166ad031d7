/*
 * Keeps a Pusher presence-channel subscription open from a foreground service while any task of
 * this app is running. Callers use start and stopService, which send intents whose INTENT_ACTION
 * extra makes onStartCommand either connect or tear down. The Pusher client is built once, and the
 * channel, session id, key and cluster it last used stay in fields, so a connectivity callback can
 * run connect again with the same values. onCreate starts a polling thread that disconnects and
 * stops the service once no task of this package is left, and registers a connectivity receiver
 * that is unregistered on STOP or destroy.
 */
package de.dallavex.identityvideo.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.util.HttpAuthorizer;

import de.dallavex.identityvideo.broadcasts.network.NetworkBroadcastReceiver;
import de.dallavex.identityvideo.broadcasts.network.callback.INetworkStateChangedCallback;
import de.dallavex.identityvideo.network.UrlConfig;

import java.util.HashMap;

public class PusherPresenceChannelService extends Service implements INetworkStateChangedCallback {
    private static final String TAG = PusherPresenceChannelService.class.getSimpleName();
    private static final String APP_KEY_NAME = "app";
    private static final String APP_KEY_VALUE = "identification";
    /**
     * Extra key holding START or STOP; the other public keys carry the arguments that connect
     * needs.
     */
    public static final String INTENT_ACTION = "intent_start";
    public static final String PRESENCE_CHANNEL = "presence_channel";
    public static final String P2P_SESSION_ID = "p2p_session_id";
    public static final String PUSHER_KEY = "pusher_key";
    public static final String PUSHER_CLUSTER = "pusher_cluster";


    /**
     * onStartCommand reads INTENT_ACTION with a default of 0, so an intent without it matches
     * neither START nor STOP and only refreshes the foreground notification.
     */
    public static final int START = 1;
    public static final int STOP = 2;
    /**
     * The key, cluster, session id and channel are kept so that onNetworkStateChanged can replay
     * the last connect; pusher being null means no client exists yet or it was torn down.
     */
    private String pusherKey;
    private String pusherCluster;
    private Pusher pusher;
    private String presenceChannel;
    private String p2pSessionId;

    private NetworkBroadcastReceiver networkChangeReceiver;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is reached only through startService.
        return null;
    }

    public static void start(Context context, String presenceChannel, String p2pSessionId, String pusherKey, String cluster) {
        Intent intent = new Intent(context, PusherPresenceChannelService.class);
        intent.putExtra(INTENT_ACTION, START);
        intent.putExtra(PRESENCE_CHANNEL, presenceChannel);
        intent.putExtra(P2P_SESSION_ID, p2pSessionId);
        intent.putExtra(PUSHER_KEY, pusherKey);
        intent.putExtra(PUSHER_CLUSTER, cluster);

        // If the service is not running, it is created first (onCreate starts the polling thread
        // and the receiver), and then the intent reaches onStartCommand.
        context.startService(intent);
    }

    /**
     * Stopping also goes through startService, with STOP, so that onStartCommand can unregister
     * and disconnect before stopSelf; an IllegalStateException from startService is only logged.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, PusherPresenceChannelService.class);
        intent.putExtra(INTENT_ACTION, STOP);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            Log.e(TAG, "Failed to stop pusher service.", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        subscribeForActiveTasks();
        initNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        unregistration();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
 
        Log.d(TAG, "onStartCommand: ");

        // Runs on every start command, including STOP and a null intent, before any branching,
        // always with notification id 1.
        startForeground(1, getNotification());
        // A sticky restart delivers a null intent with no connect arguments, so the service stays
        // in the foreground without connecting.
        if (intent == null) {
            return START_STICKY;
        }
        if (intent.getIntExtra(INTENT_ACTION, 0) == START) {
            Log.d(TAG, "onStartCommand: connect presence channel");
            connect(intent.getStringExtra(PRESENCE_CHANNEL),
                    intent.getStringExtra(P2P_SESSION_ID),
                    intent.getStringExtra(PUSHER_KEY),
                    intent.getStringExtra(PUSHER_CLUSTER)
            );
        }
        else if (intent.getIntExtra(INTENT_ACTION, 0) == STOP) {
            Log.d(TAG, "onStartCommand: disconnect presence channel");
            // The receiver is unregistered first so that no network callback can reconnect, then
            // the client is dropped and the channel cleared, and only then does the service stop.
            unregistration();
            disconnect();
            stopSelf();
        }
        // START_STICKY lets the system restart the service; a null intent on that restart returns
        // early above.
        return START_STICKY;
    }

    /**
     * The receiver field is not cleared, so after STOP the call from onDestroy unregisters it a
     * second time; the exception this throws is caught and logged.
     */
    private void unregistration() {
        if (networkChangeReceiver != null) {
            try {
                unregisterReceiver(networkChangeReceiver);
            } catch (Exception e) {
                Log.d(TAG, "unregistration: ");
            }
        }
    }

    private Notification getNotification() {
        Notification notification;

        // From Android O a notification must name an existing channel; the "Identity" channel is
        // created once, at low importance, and reused on later calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager;
            notificationManager = getSystemService(NotificationManager.class);
            // if there is no notification channel to post our notification, create a new one
            String notificationChannel = "Identity";
            if (notificationManager.getNotificationChannel(notificationChannel) == null) {
                NotificationChannel channel = new NotificationChannel(notificationChannel, "Identity",
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
            notification = new NotificationCompat.Builder(this, notificationChannel)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setOngoing(true)
                    .build();
        } else {
            // Below O, NotificationCompat ignores the channel id; this branch sets no small icon.
            notification = new NotificationCompat.Builder(this, "Identity")
                    .setOngoing(true)
                    .build();
        }
        return notification;
    }

    /**
     * The key and cluster fields are updated on every call, but the session id only when a new
     * client is built. An existing client therefore keeps its original key, cluster and auth
     * headers until disconnect clears it. The method then reacts to the client's current
     * connection state.
     */
    private void connect(String newPresenceChannel, String p2pSessionId, String pusherKey, String pusherCluster) {
        Log.i(TAG, "Subscribing to presence channel: " + newPresenceChannel);
        Log.d(TAG, "Current p2p_session_id: " + p2pSessionId);
        this.pusherKey = pusherKey;
        this.pusherCluster = pusherCluster;
        if (pusher == null) {
            this.p2pSessionId = p2pSessionId;
            initPublisher(this.p2pSessionId, pusherKey, pusherCluster);
        }

        switch(pusher.getConnection().getState()) {

            case CONNECTING:
            // When the channel is unchanged, nothing happens. Example: connected to A and started
            // with B leads to unsubscribe A, disconnect, then reconnect, which connects and
            // subscribes B.
            case CONNECTED: {
                if (!presenceChannel.equals(newPresenceChannel)) {
                    pusher.unsubscribe(presenceChannel);
                    pusher.disconnect();
                    reconnect(newPresenceChannel);
                }
                break;
            }
            // The client is still closing, so the current channel is dropped and a new connection
            // and subscription are started at once.
            case DISCONNECTING: {
                pusher.unsubscribe(presenceChannel);
                reconnect(newPresenceChannel);
                break;
            }
            case DISCONNECTED: {
                // Call connect to subscribe to the presence channel
                if (newPresenceChannel != null) {
                    // Any subscription already held under the new name is removed, so subscribing
                    // again in reconnect starts fresh. For example, after a network loss the same
                    // stored channel is unsubscribed and then subscribed again.
                    pusher.unsubscribe(newPresenceChannel);
                }
                reconnect(newPresenceChannel);
                break;
            }

            // ALL is not a real connection state, so it is only logged.
            case ALL: {
                Log.e(TAG, "Unexpected pusher connection state: ALL");
                break;
            }
        }
    }

    private void reconnect(String newPresenceChannel) {
        // The channel is recorded before connecting so that the next connect call compares against
        // it.
        presenceChannel = newPresenceChannel;
        pusher.connect();
        pusher.subscribePresence(newPresenceChannel);
    }

    /**
     * Clearing pusher makes the next connect build a new client with the current key, cluster and
     * session id; the polling thread also calls this.
     */
    private void disconnect() {
        if (pusher != null) {
            pusher.disconnect();
            pusher = null;
            presenceChannel = null;
        }

    }


    private void initPublisher(String p2pSessionId, String pusherKey, String pusherCluster) {
        // HttpAuthorizer sends presence-channel auth requests to this endpoint with the app and
        // p2p_session_id headers; setEncrypted(true) selects a TLS connection.
        String endpointUrl = UrlConfig.Vos.getEndpointUrl() + "pusher/auth";

        PusherOptions options = new PusherOptions();
        options.setEncrypted(true);
        options.setCluster(pusherCluster);

        HttpAuthorizer authorizer = new HttpAuthorizer(endpointUrl);
        HashMap<String, String> headers = new HashMap<>();
        headers.put(APP_KEY_NAME, APP_KEY_VALUE);
        headers.put(P2P_SESSION_ID, p2pSessionId);

        authorizer.setHeaders(headers);
        options.setAuthorizer(authorizer);

        pusher = new Pusher(pusherKey, options);
    }

    /**
     * The do-while sleeps at least one second before the first check, then checks once per second.
     * The first check that finds no task ends the loop, and the thread then disconnects and stops
     * the service off the main thread. An interrupt is only printed and the loop goes on.
     */
    private void subscribeForActiveTasks() {


        Thread thread = new Thread(() -> {
            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (areActiveTasks());

            disconnect();
            stopSelf();
        });
        thread.start();

    }

    /**
     * Returns true as soon as any running task's base activity belongs to this package, compared
     * case-insensitively; an empty task list gives false.
     */
    public boolean areActiveTasks() {

        ActivityManager m = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo info : m.getRunningTasks(Integer.MAX_VALUE)) {
            if (getPackageName().equalsIgnoreCase(info.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private void initNetworkReceiver() {
        Log.d(TAG, "initNetworkReceiver");
        networkChangeReceiver = new NetworkBroadcastReceiver();
        networkChangeReceiver.setCallback(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // The return value is only logged, never used.
        Intent registerReceiver = registerReceiver(networkChangeReceiver, intentFilter);
        if (registerReceiver != null)
            Log.d(TAG, "initNetworkReceiver: " + registerReceiver.getData());
    }

    @Override
    public void onNetworkStateChanged(boolean isAvailable) {
        Log.d(TAG, "onNetworkChanged: " + isAvailable);
        if (pusher == null) {
            return;
        }
        Log.d(TAG, "pusher connection state: " + pusher.getConnection().getState());
        if (isAvailable) {
            connect(presenceChannel, p2pSessionId, pusherKey, pusherCluster);
        }

    }
}
