/*
 * Public entry point wrapping the package-private NetworkTest: each instance owns one tester, and
 * start and stop forward to startTesting and destroy.
 */
package de.dallavex.networktest;

import android.content.Context;

public class NetworkTestSDK {

    private NetworkTest networkTest;

    public NetworkTestSDK(Context context){
        networkTest = new NetworkTest(context);
    }

    public void startNetworkTest(String apiToken, String sessionString, String token, NetworkTestCallback callback){
        if(networkTest == null) return;
        networkTest.startTesting(apiToken, sessionString, token, callback);
    }

    public void stopTesting(){
        if(networkTest == null) return;
        networkTest.destroy();
    }

}
