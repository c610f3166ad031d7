/*
 * Stores the SDK's run options as plain fields behind IParameterManager. Each setter overwrites
 * one field without validation, and the matching getter returns the last value set, so what is set
 * before a flow starts is what its screens read later.
 */
package de.dallavex.auto.sdk.managers;

import de.dallavex.auto.sdk.interfaces.IParameterManager;

public class ParametrManager implements IParameterManager {
    /**
     * Defaults to true until setWaitResult changes it.
     */
    private boolean waitResult = true;
    /**
     * No default, so it stays null until setOrderId is called. FragmentHolderActivity treats null
     * or blank as no order when it decides whether to show the back button.
     */
    private String orderId;
    /**
     * Defaults to 4; any int is accepted, including zero or a negative value.
     */
    private int minStartRating = 4;
    /**
     * Both the splash and AGB screens are on unless a setter turns them off.
     */
    private boolean isShowSplash = true;
    private boolean isAGBSplash = true;
    /**
     * Off by default.
     */
    private boolean isCustomAutoDetect = false;

    @Override
    public void setWaitResult(boolean isWaitResult) {
        waitResult = isWaitResult;
    }

    @Override
    public boolean isWaitResult() {
        return waitResult;
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public int getMinStartRating() {
        return minStartRating;
    }

    @Override
    public void setMinStartRating(int minStartRating) {
        this.minStartRating = minStartRating;
    }

    @Override
    public void setShowSplashScreen(boolean showSplashScreen) {
        isShowSplash = showSplashScreen;
    }

    @Override
    public boolean isShowSpleshScreen() {
        return isShowSplash;
    }

    @Override
    public void setShowAGBScreen(boolean showSplashScreen) {
        isAGBSplash = showSplashScreen;
    }

    @Override
    public boolean isShowAGBScreen() {
        return isAGBSplash;
    }

    @Override
    public boolean isCustomDocumentAutoDetect() {
        return isCustomAutoDetect;
    }

    @Override
    public void setCustomDocumentAutoDetect(boolean customAutoDetect) {
        this.isCustomAutoDetect = customAutoDetect;
    }
}
