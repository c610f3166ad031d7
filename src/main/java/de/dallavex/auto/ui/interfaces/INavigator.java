/*
 * A navigation contract in which each open method switches to one screen, and several of them
 * carry an order ID, code or message to that screen. Listeners added through
 * addScreenChangeListeners are notified through IScreenChangeListener, and removeListener
 * unregisters them.
 */
package de.dallavex.auto.ui.interfaces;

public interface INavigator {
    void addScreenChangeListeners(IScreenChangeListener listener);

    public void openLoadOrderData(String orderID);

    public void openLogin();

    public void openFailure2();

    public void openNetworkError(String message);

    public void openNetworkErrorFromGetOrderData(String message);

    public void openNetworkResult(String code);

    public void openRating();

    public void openSplashScreen();

    public void openLoginAfterError(int codeToShow);

    public void openIdNowAutoIdent(String code);

    public void openStartVideoSdk(String longCode);

    public void openWaitVideo2Fragment(String longCode);

    public void openWaitVideoIdFragment();

    public void openWaitId();

    public void openSuccess();

    public void openFailureID();

    public void removeListener(IScreenChangeListener listener);
}
