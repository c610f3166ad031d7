/*
 * Declares readable and settable options: the splash and AGB screen flags, waiting for a result, a
 * minimum start rating, an order id and custom document auto-detection.
 */
package de.dallavex.auto.sdk.interfaces;

public interface IParameterManager {

    boolean isShowSpleshScreen();

    boolean isShowAGBScreen();

    boolean isWaitResult();

    int getMinStartRating();

    String getOrderId();

    void setShowAGBScreen(boolean showAGBScreen);

    void setShowSplashScreen(boolean showSpleshScreen);

    void setWaitResult(boolean waitResult);

    void setMinStartRating(int minStartRating);

    void setOrderId(String orderId);

    boolean isCustomDocumentAutoDetect();

    void setCustomDocumentAutoDetect(boolean customDocument);
}
