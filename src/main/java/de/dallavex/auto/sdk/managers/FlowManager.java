/*
 * Implements IFlowManager by forwarding each call to FragmentHolderActivity's static helpers. Both
 * startMainFlow variants launch that activity for a result with the caller's request code, from
 * either an activity or a fragment. getDataFromIntent passes the returned Intent on to the result
 * parsing.
 */
package de.dallavex.auto.sdk.managers;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import de.dallavex.auto.sdk.interfaces.IFlowManager;
import de.dallavex.auto.sdk.interfaces.ResultCallBack;
import de.dallavex.auto.ui.FragmentHolderActivity;

public class FlowManager implements IFlowManager {
    @Override
    public void startMainFlow(Activity activity, int requestCode) {
        FragmentHolderActivity.start(activity, requestCode);
    }

    @Override
    public void startMainFlow(Fragment fragment, int requestCode) {
        FragmentHolderActivity.start(fragment, requestCode);
    }

    @Override
    public void getDataFromIntent(Intent data, ResultCallBack callBack) {
        FragmentHolderActivity.getDataFromIntent(data, callBack);
    }
}
