/*
 * A presenter contract that gets its host through putView, receives video SDK activity results,
 * and starts pusher event listening from a PusherInfo.
 */
package de.dallavex.auto.ui.interfaces;

import android.content.Intent;

import de.dallavex.auto.modules.Network.Models.DataObjectModels.PusherInfo;

public interface ILegacyPresenter {
    public void init();

    void checkCurrentStatus();

    void afterVideoSdk(int resultCode, Intent data);

    void startPusherEventListener(PusherInfo pusherinfo);

    void putView(IHolderActivityView activity);
}
