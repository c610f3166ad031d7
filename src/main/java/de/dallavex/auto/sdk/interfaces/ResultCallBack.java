/*
 * Receives a ResultModel once a result is delivered.
 */
package de.dallavex.auto.sdk.interfaces;

import de.dallavex.auto.sdk.models.ResultModel;

public interface ResultCallBack {

    void onResult(ResultModel resultModel);


}
