/*
 * Receives the test outcome as one int code from NetworkTestResult.
 */
package de.dallavex.networktest;

public interface NetworkTestCallback {
    void onNetworkTestResult(int result);
}
