/*
 * Declares starting the main flow from an activity or a fragment with a request code, and
 * extracting a result from an Intent through a callback.
 */
package de.dallavex.auto.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public interface IFlowManager {

    void startMainFlow(Activity activity, int requareCode);

    void startMainFlow(Fragment fragment, int requareCode);

    void getDataFromIntent(Intent data, ResultCallBack dataResultCallBack);
}
