/*
 * Gives access to the SDK's UI, flow and parameter managers.
 */
package de.dallavex.auto.sdk.interfaces;

public interface IAutoIdSdk {

    IUIManager getUiManager();

    IFlowManager getFlowManager();

    IParameterManager getParameterManager();

}
