/*
 * Shows one fragment at a time in a single container and tells registered listeners which Screens
 * value is now on display. Each open method builds a fragment, sets its inputs and passes it to
 * changeFragment, which replaces the container's content, adds a back-stack entry tagged with the
 * fragment's simple class name, posts the screen to listeners on the main thread and records the
 * class-to-screen pairing. Most outcome methods first read the SDK's wait-result flag: when set
 * they show an in-app result screen, otherwise they hand the outcome to the activity's result
 * presenter. onBackPressed and updateCuresntScreen use the recorded pairings and back-stack tags
 * to tell listeners which screen is current again.
 */
package de.dallavex.auto.ui.navigator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.dallavex.auto.modules.data.preference.CorePreferences;
import de.dallavex.auto.sdk.AutoIdSdk;
import de.dallavex.auto.ui.LoginFragment;
import de.dallavex.auto.ui.RatingFragment;
import de.dallavex.auto.ui.SplashFragment;
import de.dallavex.auto.ui.SuccessFragment;
import de.dallavex.auto.ui.failures.Failure2Fragment;
import de.dallavex.auto.ui.failures.FailureFragment;
import de.dallavex.auto.ui.failures.FailureNetworkFragment;
import de.dallavex.auto.ui.interfaces.IActivityNavigator;
import de.dallavex.auto.ui.interfaces.IHolderActivityView;
import de.dallavex.auto.ui.interfaces.INavigator;
import de.dallavex.auto.ui.interfaces.IOnBackpress;
import de.dallavex.auto.ui.interfaces.IScreenChangeListener;
import de.dallavex.auto.ui.interfaces.Screens;
import de.dallavex.auto.ui.legacy.need_refactoring.NetworkTestResultFragment;
import de.dallavex.auto.ui.video.StartSdkFragment;
import de.dallavex.auto.ui.waits.WaitFragment;
import de.dallavex.auto.ui.waits.WaitLoadOrderDataFragment;
import de.dallavex.auto.ui.waits.WaitVideo2Fragment;
import de.dallavex.auto.ui.waits.WaitVideoFragment;
import de.valvidex.core.IDnowConfig;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.IDnowSDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class Navigator implements INavigator {
    private static final String TAG = Navigator.class.getSimpleName();

    private Activity activity;
    private FragmentManager fragmentManager;
    private int containerId;
    private IActivityNavigator activityNavigator;
    /**
     * Iterated inside runnables posted to the main looper, so the set of listeners notified is
     * whatever the collection holds when the runnable runs, not when the post was made.
     */
    private Collection<IScreenChangeListener> listeners = new ArrayList<>();
    /**
     * Keyed by fragment class, so all instances of one class share a single entry and the most
     * recent changeFragment call decides its Screens value; classes never shown through
     * changeFragment have no entry and are treated as Screens.ETH when read back.
     */
    private  HashMap<Class, Screens> screensFragment = new HashMap<>();

    public Navigator(
            Activity activity,
            FragmentManager fragmentManager,
            int containerId,
            IActivityNavigator activityNavigator
    ) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.activityNavigator = activityNavigator;
        init();
    }

    private void init() {
        // Seeds the login class before any navigation, so a login fragment found on the back stack
        // maps to LOGIN even before openLogin has run.
        screensFragment.put(LoginFragment.class, Screens.LOGIN);
    }

    @Override
    public void addScreenChangeListeners(IScreenChangeListener listener) {
        Log.d(TAG, "addScreenChangeListeners: ");
        listeners.add(listener);
    }

    @Override
    public void removeListener(IScreenChangeListener listener) {
        Log.d(TAG, "removeListener: ");

        listeners.remove(listener);
    }




    @Override
    public void openSplashScreen() {
        Log.d(TAG, "openSplashScreen: ");
        changeFragment(new SplashFragment(), Screens.SPLASH);
    }

    @Override
    public void openLogin() {
        Log.d(TAG, "openLogin: ");
        changeFragment(new LoginFragment(), Screens.LOGIN);
    }


    @Override
    public void openLoginAfterError(int errorCode) {
        Log.d(TAG, "openLoginAfterError: ");

        LoginFragment fragment = new LoginFragment();
        // The error code goes on the fragment before the transaction, so the login screen can show
        // it on its first display.
        fragment.setErrorCode(errorCode);
        changeFragment(fragment, Screens.LOGIN);
    }

    @Override
    public void openLoadOrderData(String token) {
        Log.d(TAG, "openLoadOrderData: ");
        WaitLoadOrderDataFragment fragment = new WaitLoadOrderDataFragment();
        // The token is handed to the fragment as its order id; the one-argument changeFragment
        // reports this screen as Screens.ETH.
        fragment.setOrderId(token);

        changeFragment(fragment);
    }

    @Override
    public void openSuccess() {
        Log.d(TAG, "openSuccess: ");
        // When true the user stays in the app and sees a result screen; when false the outcome
        // goes straight to the holder activity's result presenter.
        boolean waitResult = AutoIdSdk.getSdk().getParameterManager().isWaitResult();

        if (waitResult) {
            String url = CorePreferences.getInstance().getString(CorePreferences.Key.URL_SUCCESS);

            // A null or empty URL skips the external launch; the success fragment is shown in both
            // cases.
            if (url != null && !url.isEmpty()) {
                openUrl(url);
            }

            changeFragment(new SuccessFragment(), Screens.SUCCESS);

        } else {

            // If the activity does not implement IHolderActivityView, neither branch acts and the
            // call has no effect.
            if (activity instanceof IHolderActivityView) {
                ((IHolderActivityView) activity).getResultPresenter().onSuccess();
            }
        }

    }

    @Override
    public void openFailure2() {
        Log.d(TAG, "openFailure2: ");
        boolean waitResult = AutoIdSdk.getSdk().getParameterManager().isWaitResult();

        if (waitResult) {
            changeFragment(new Failure2Fragment());

        } else {

            if (activity instanceof IHolderActivityView) {
                ((IHolderActivityView) activity).getResultPresenter().onUserCancel();
            }
        }

    }

    @Override
    public void openNetworkErrorFromGetOrderData(String token) {
        Log.d(TAG, "openFailure2: ");
        boolean waitResult = AutoIdSdk.getSdk().getParameterManager().isWaitResult();

        if (waitResult) {
            Failure2Fragment fragment = new Failure2Fragment();
            // Marks the screen so its retry reloads the order, using the token stored just below
            // as the order id.
            fragment.setScreenCode(Failure2Fragment.ScreenRetry.LOAD_ORDER);
            fragment.setOrderId(token);
            changeFragment(fragment);

        } else {

            if (activity instanceof IHolderActivityView) {
                ((IHolderActivityView) activity).getResultPresenter().onUserCancel();
            }
        }

    }
    @Override
    public void openFailureID() {
        Log.d(TAG, "openFailureID: ");

        boolean waitResult = AutoIdSdk.getSdk().getParameterManager().isWaitResult();

        if (waitResult) {
            String url = CorePreferences.getInstance().getString(CorePreferences.Key.URL_FAIL);

            if (url != null && !url.isEmpty()) {
                openUrl(url);
            }

            // Same pattern as openSuccess but reads the failure URL and reports Screens.FAIL; with
            // the flag off, a failure is reported as a user cancel.
            changeFragment(new FailureFragment(), Screens.FAIL);
        } else {

            if (activity instanceof IHolderActivityView) {
                ((IHolderActivityView) activity).getResultPresenter().onUserCancel();
            }
        }

    }

    private void openUrl(final String urlString) {
        // The URL is handed to whichever app handles ACTION_VIEW; any exception from startActivity
        // is not caught here and reaches the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        activity.startActivity(intent);
    }

    @Override
    public void openWaitId() {
        changeFragment(new WaitFragment(), Screens.WAIT_DATA);
    }


    @Override
    public void openNetworkError(String longcode) {

        boolean waitResult = AutoIdSdk.getSdk().getParameterManager().isWaitResult();


        if (waitResult) {

            FailureNetworkFragment failureNetworkFragment = new FailureNetworkFragment();
            failureNetworkFragment.setLongCode(longcode);

            changeFragment(failureNetworkFragment);

        } else {

            if (activity instanceof IHolderActivityView) {
                ((IHolderActivityView) activity).getResultPresenter().onUserCancel();
            }
        }

    }

    @Override
    public void openStartVideoSdk(String longcode) {
        StartSdkFragment fragment = new StartSdkFragment();
        fragment.setLongCode(longcode);

        changeFragment(fragment);

    }

    @Override
    public void openWaitVideo2Fragment(String longCode) {
        WaitVideo2Fragment fragment = new WaitVideo2Fragment();
        fragment.setLongCode(longCode);

        changeFragment(fragment);

    }


    @Override
    public void openNetworkResult(String longCode) {
        NetworkTestResultFragment fragment = new NetworkTestResultFragment();
        fragment.setLongCode(longCode);
        changeFragment(fragment);
    }

    @Override
    public void openWaitVideoIdFragment() {
        changeFragment(new WaitVideoFragment());
    }

    @Override
    public void openRating() {
        // Shown as a dialog, so it bypasses changeFragment: no back-stack entry, no listener
        // notification and no map update.
        new RatingFragment().show(fragmentManager, null);
    }

    @Override
    public void openIdNowAutoIdent(String token) {

        // The SDK is set up with a default built config and re-initialised on every call before
        // the ident starts with the given token.
        IDnowConfig config = IDnowConfig.Builder.getInstance()
                .build();

        IDnowSDK iDnowSDK = IDnowSDK.getInstance();

        iDnowSDK.initialize(activity, config);

        iDnowSDK.startIdent(token, result -> {

            if (result.getResultType() == IDnowResult.ResultType.FINISHED) {

                // On FINISHED the activity navigator is told first, then the wait screen is shown;
                // result types other than the three handled here are ignored.
                openIdNowFinished();

                openWaitId();
                Log.d(TAG, "idNow Finished");
                // The identification procedure has been successfully finished.

            } else if (result.getResultType() == IDnowResult.ResultType.CANCELLED) {
                // The identification procedure has been cancelled by the user
                Log.d(TAG, "idNow Cancelled");

                openFailureID();

            } else if (result.getResultType() == IDnowResult.ResultType.ERROR) {
                // The identification procedure has been cancelled because an error occurred.
                Log.d(TAG, "idNow Error: " + result.getStatusCode());

                openFailureID();
            }
        });
    }

    private void openIdNowFinished() {
        activityNavigator.finishIdNow();
    }


    private void changeFragment(Fragment fragment) {
        // Screens.ETH is the value used for any screen without a dedicated Screens entry.
        changeFragment(fragment, Screens.ETH);
    }

    private void changeFragment(Fragment fragment, Screens screens) {

        // Order: the transaction is committed, listeners are queued, then the map is updated; the
        // map write happens even if the commit threw and was swallowed.
        applyFragment(fragment);
        notifyScreensUpdate(screens);

        screensFragment.put(fragment.getClass(), screens);
    }

    public void applyFragment(Fragment fragment){
        try {
            // The simple class name serves as both fragment tag and back-stack entry name, which
            // getCallerFragment and getCurrentFragment rely on to look fragments up by tag.
            // commitAllowingStateLoss lets the change go through after the activity has saved its
            // state, at the cost of it being lost on restore.
            fragmentManager.beginTransaction()
                    .replace(containerId, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }catch (IllegalStateException execp){
            // An IllegalStateException is only printed, so the navigation silently does nothing.
            execp.printStackTrace();
        }
    }
    private void addFragment(Fragment fragment) {
        addFragment(fragment, Screens.ETH);
    }

    private void addFragment(Fragment fragment, Screens screens) {
        try {
            fragmentManager.beginTransaction()
                    .replace(containerId, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();

            notifyScreensUpdate(screens);

            screensFragment.put(fragment.getClass(), screens);
        }catch (IllegalStateException execp){
            execp.printStackTrace();
        }
    }

    private void notifyScreensUpdate(Screens screens) {
        // Posting defers the callbacks to a later main-thread turn even when called on the main
        // thread, so listeners hear of the change after the current work finishes.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = () -> {
            for (IScreenChangeListener mainScreensUpdate : listeners) {
                mainScreensUpdate.onScreenChange(screens);
            }
        };
        mainHandler.post(myRunnable);
    }


    /**
     * Returns true only when it consumed the press by redirecting to login; popping the back stack
     * for an IOnBackpress fragment still returns false, and any other fragment is left untouched.
     */
    public boolean onBackPressed() {

        Fragment fragment = fragmentManager.findFragmentById(containerId);
        if (fragment != null
                && screensFragment.get(fragment.getClass()) == Screens.HAS_DOCUMENT_CONFIRM) {
            openLogin();
            return true;
        } else if (fragment instanceof IOnBackpress) {

            Fragment callerFragment = getCallerFragment();
            if (callerFragment == null) {
                // With fewer than two back-stack entries there is no earlier screen to report, so
                // listeners get ETH before the pop.
                notifyScreensUpdate(Screens.ETH);
                fragmentManager.popBackStack();
                return false;
            }

            // Announces the screen about to be revealed, using ETH when the caller's class was
            // never recorded.
            notifyScreensUpdate(screensFragment.get(callerFragment.getClass()) != null ? screensFragment.get(callerFragment.getClass()) : Screens.ETH);

            Log.d(TAG, "onBackPressed: " + getCallerFragment());

            fragmentManager.popBackStack();
        }

        return false;
    }


    private Fragment getCallerFragment() {
        // The caller is the entry just below the top: with 3 entries the index is 1; with 1 entry
        // it is -1 and null is returned.
        int index = fragmentManager.getBackStackEntryCount() - 2;
        if (index < 0) {
            return null;
        }
        String tag = fragmentManager.getBackStackEntryAt(index).getName();
        return fragmentManager.findFragmentByTag(tag);
    }

    private Fragment getCurrentFragment() {
        // The top entry is the one most recently added; an empty back stack gives -1 and null.
        int index = fragmentManager.getBackStackEntryCount() - 1;
        if (index < 0) {
            return null;
        }
        String tag = fragmentManager.getBackStackEntryAt(index).getName();
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Re-sends the screen of the top back-stack fragment to listeners, for example after a
     * listener registers late; with an empty back stack nothing is sent.
     */
    public void updateCuresntScreen() {

        Fragment fragment = getCurrentFragment();

        if (fragment != null) {

            Screens screen = screensFragment.get(fragment.getClass());

            notifyScreensUpdate(screen != null ? screen : Screens.ETH);
        }
    }




}
