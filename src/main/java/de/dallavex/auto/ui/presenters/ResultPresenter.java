/*
 * Reports the identification outcome to the calling activity: each outcome method stores a
 * ResultModel under one extra, sets RESULT_OK and finishes the activity, and the static reader
 * pulls that model back out for a callback. Outcomes differ only in the ResultStatus and optional
 * pusher info inside the model.
 */
package de.dallavex.auto.ui.presenters;

import android.app.Activity;
import android.content.Intent;

import de.dallavex.auto.modules.Network.Models.DataObjectModels.PusherInfo;
import de.dallavex.auto.sdk.interfaces.ResultCallBack;
import de.dallavex.auto.sdk.models.ResultModel;
import de.dallavex.auto.sdk.models.ResultStatus;
import de.dallavex.auto.ui.interfaces.IResultPresenter;

public class ResultPresenter implements IResultPresenter {
    /**
     * Extra key shared by the writers below and getDataFromIntentStatic, so both sides must keep
     * using this constant.
     */
    private static final String RESULT = "RESULT";
    private Activity activity;

    public ResultPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail() {
        ResultModel resultModel = new ResultModel(ResultStatus.FAIL, null);

        Intent intent = new Intent();
        intent.putExtra(RESULT, resultModel);

        // RESULT_OK is set for failures and cancels too, so callers must read the model's status
        // to tell outcomes apart.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onSuccess() {
        ResultModel resultModel = new ResultModel(ResultStatus.ALL_OK, null);

        Intent intent = new Intent();
        intent.putExtra(RESULT, resultModel);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onSuccess(PusherInfo pusherInfo) {
        ResultModel resultModel = new ResultModel(ResultStatus.ALL_OK, pusherInfo);

        Intent intent = new Intent();
        intent.putExtra(RESULT, resultModel);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onUserCancel() {
        ResultModel resultModel = new ResultModel(ResultStatus.USER_CANCEL, null);

        Intent intent = new Intent();
        intent.putExtra(RESULT, resultModel);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void getDataFromIntent(Intent data, ResultCallBack resultCallBack) {
        getDataFromIntentStatic(data, resultCallBack);
    }

    /**
     * Static so a caller can decode the result without a presenter instance; a null intent gives
     * the callback null, as does an intent lacking the RESULT extra, since getParcelableExtra then
     * returns null.
     */
    public static void getDataFromIntentStatic(Intent data, ResultCallBack resultCallBack) {

        if (data == null) {
            resultCallBack.onResult(null);
            return;
        }

        ResultModel resultModel = data.getParcelableExtra(RESULT);

        resultCallBack.onResult(resultModel);
    }
}
