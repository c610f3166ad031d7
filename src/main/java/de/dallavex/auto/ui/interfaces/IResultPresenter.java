/*
 * Receives identification outcomes: success with or without pusher info, cancellation by the user,
 * or failure; getDataFromIntent takes a result Intent together with a ResultCallBack.
 */
package de.dallavex.auto.ui.interfaces;

import android.content.Intent;

import de.dallavex.auto.modules.Network.Models.DataObjectModels.PusherInfo;
import de.dallavex.auto.sdk.interfaces.ResultCallBack;

public interface IResultPresenter {
    void onSuccess(PusherInfo pusherinfo);

    void onSuccess();

    void onUserCancel();

    void onFail();

    void getDataFromIntent(Intent data, ResultCallBack verifiCationResultCallBack);
}
