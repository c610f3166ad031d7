/*
 * Holds one process-wide SDK object that bundles the UI, flow and parameter managers. initSdk
 * builds a fresh instance, which creates the managers and registers the default fragment-holder
 * view with the UI manager. getSdk returns null until initSdk has run, and a second initSdk call
 * replaces the instance along with all of its managers.
 */
package de.dallavex.auto.sdk;

import android.content.Context;

import de.dallavex.auto.sdk.defaults.FragmentHolderActivityDefaultView;
import de.dallavex.auto.sdk.interfaces.IAutoIdSdk;
import de.dallavex.auto.sdk.interfaces.IFlowManager;
import de.dallavex.auto.sdk.interfaces.IParameterManager;
import de.dallavex.auto.sdk.interfaces.IUIManager;
import de.dallavex.auto.sdk.managers.FlowManager;
import de.dallavex.auto.sdk.managers.ParametrManager;
import de.dallavex.auto.sdk.managers.UIManager;

public class AutoIdSdk implements IAutoIdSdk {

    private static IAutoIdSdk autoIdSdk;
    private UIManager uiManager;
    private FlowManager flowManager;
    private ParametrManager parametrManager;

    private AutoIdSdk() {
        initManagers();
        // Must follow initManagers, because it calls into uiManager, which would otherwise still
        // be null.
        initDefaultViews();
    }

    private void initManagers() {

        uiManager = new UIManager();
        flowManager = new FlowManager();
        parametrManager = new ParametrManager();
    }

    private void initDefaultViews() {
        uiManager.setFragmentHolderActivityView(FragmentHolderActivityDefaultView.class);
    }

    public static void initSdk(Context application) {
        autoIdSdk = new AutoIdSdk();
    }

    public static IAutoIdSdk getSdk() {
        return autoIdSdk;
    }

    @Override
    public IUIManager getUiManager() {
        return uiManager;
    }

    @Override
    public IFlowManager getFlowManager() {
        return flowManager;
    }

    @Override
    public IParameterManager getParameterManager() {
        return parametrManager;
    }
}
