/*
 * Hosts the SDK's fragment flow in a single activity that callers launch for a result through the
 * static start methods. onCreate applies the locale and builds the dependencies and the SDK if
 * needed. It then inflates the host view class registered for IFragmentHolderActivityView and
 * attaches a Navigator to R.id.content. onPostCreate opens the splash screen or refreshes the
 * current one, and each screen change updates the toolbar title and back button on that view. A
 * LegacyPresenter is created lazily and kept across recreation through the presenter manager; it
 * handles the video SDK result and the pusher steps.
 */
package de.dallavex.auto.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.dallavex.auto.R;
import de.dallavex.auto.dependency.IPresenterManager;
import de.dallavex.auto.dependency.MainDependency;
import de.dallavex.auto.modules.Network.AutoService;
import de.dallavex.auto.modules.Network.AutoServiceProvider;
import de.dallavex.auto.modules.Network.GetPusherResponse;
import de.dallavex.auto.sdk.AutoIdSdk;
import de.dallavex.auto.sdk.interfaces.ResultCallBack;
import de.dallavex.auto.sdk.interfaces.ui.IFragmentHolderActivityView;
import de.dallavex.auto.ui.interfaces.IActivityNavigator;
import de.dallavex.auto.ui.interfaces.IHolderActivityView;
import de.dallavex.auto.ui.interfaces.ILegacyPresenter;
import de.dallavex.auto.ui.interfaces.INavigator;
import de.dallavex.auto.ui.interfaces.INavigatorProvider;
import de.dallavex.auto.ui.interfaces.IResultPresenter;
import de.dallavex.auto.ui.interfaces.Screens;
import de.dallavex.auto.ui.legacy.need_refactoring.Utils;
import de.dallavex.auto.ui.navigator.Navigator;
import de.dallavex.auto.ui.presenters.LegacyPresenter;
import de.dallavex.auto.ui.presenters.ResultPresenter;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHolderActivity extends AppCompatActivity implements INavigatorProvider, IHolderActivityView, IActivityNavigator {
    private static final String TAG = "FragmentHolderActivity";
    /**
     * Bundle key under which the presenter manager's id for the legacy presenter is saved.
     */
    private static final String LEGACY_PRESENER_ID = "legacy";
    private Navigator navigator;
    private IFragmentHolderActivityView views;
    private ILegacyPresenter legacyPresenter;
    /**
     * Created with the field, before onCreate, so getResultPresenter never returns null.
     */
    private IResultPresenter resultPresenter = new ResultPresenter(this);
    private IPresenterManager presenterManager;

    public static void start(Activity activity, int requestCode){
        Intent intent = new Intent(activity, FragmentHolderActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, int requestCode){
        Intent intent = new Intent(fragment.getContext(), FragmentHolderActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void getDataFromIntent(Intent data, ResultCallBack callBack){
        ResultPresenter.getDataFromIntentStatic(data, callBack);
    }

    /**
     * Order matters here: the locale is set before super.onCreate, the dependencies exist before
     * the presenter manager is read, and the SDK exists before the view lookup.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setLayoutLocalisation();
        super.onCreate(savedInstanceState);
        MainDependency.init(this);
        presenterManager = MainDependency.getDependency().getRepository().getPresenterManager();
        // The presenter is restored only after a recreation that saved an id. The returned
        // presenter may be null, so it is re-attached to this activity only when found.
        if(savedInstanceState != null && savedInstanceState.containsKey(LEGACY_PRESENER_ID)) {
            legacyPresenter = (ILegacyPresenter) presenterManager.getPresenterByObjectId(savedInstanceState.getInt(LEGACY_PRESENER_ID));

            if(legacyPresenter != null) legacyPresenter.putView(this);
        }
        if(AutoIdSdk.getSdk() == null) AutoIdSdk.initSdk(this);
        // A view class must be registered for IFragmentHolderActivityView beforehand, since the
        // lookup returns null otherwise.
        views = AutoIdSdk.getSdk().getUiManager().getViewClassByInterface(IFragmentHolderActivityView.class);
        views.initView(getLayoutInflater());
        setContentView(views.getView());
        // The view's own back button goes through onBackPressed, so the view still gets first
        // refusal.
        views.setOnBackListener(this::onBackPressed);
        navigator = new Navigator(this, getSupportFragmentManager(), R.id.content, this);
        // The navigator reports every screen change so that screenUpdate can adjust the toolbar.
        navigator.addScreenChangeListeners(this::screenUpdate);

    }

    /**
     * Sets the navigation bar, title and back button for the new screen; screens not listed get a
     * visible bar and a hidden back button.
     */
    private void screenUpdate(Screens screens) {
        switch (screens){
            case SPLASH:
                views.showNavigation(false);
                break;
            case HAS_DOCUMENT_CONFIRM:
                // Back is shown only when there is no order id. For example, null or "  " shows
                // it, while "A1" hides it.
                views.showButtonBack(AutoIdSdk.getSdk().getParameterManager().getOrderId() == null
                        || AutoIdSdk.getSdk().getParameterManager().getOrderId().trim().isEmpty());
                views.showNavigation(true);
                break;
            case LOGIN:
                views.showNavigation(true, R.string.itm_vsdk_welcome_navigation_title);
                views.showButtonBack(false);
                break;
            // All three result screens share the data-check title and show no back button.
            case FAIL:
            case SUCCESS:
            case WAIT_DATA:
                views.showNavigation(true, R.string.data_check);
                views.showButtonBack(false);
                break;
            default:
                views.showButtonBack(false);
                views.showNavigation(true);
                break;
        }
        views.onBackPressClick();
    }

    @Override
    public INavigator getNavigator() {
        return navigator;
    }

    /**
     * Parks the legacy presenter in the presenter manager and stores its id only when one is
     * returned; onCreate looks it up by that id.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        Integer id = presenterManager.savePresenterTomemory(legacyPresenter);
        if(id != null) outState.putInt(LEGACY_PRESENER_ID, id);
        super.onSaveInstanceState(outState);
    }

    @Override
    public IResultPresenter getResultPresenter() {
        return resultPresenter;
    }

    @Override
    public void onBackPressed() {
        // If the view reports the press as handled, the navigator never sees it.
        if(views.onBackPressClick()) return;
        navigator.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change rebuilds the activity, so onCreate runs again, reapplies the
        // locale and restores the saved presenter.
        runOnUiThread(this::recreate);
    }

    /**
     * Compares the JVM default locale with the resource configuration and rewrites the resources
     * only when they differ.
     */
    private void setLayoutLocalisation() {
        Resources res = getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        Locale locale = Locale.getDefault();
        if (!locale.equals(conf.locale)) {
            conf.setLocale(locale);
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A fresh launch starts at the splash screen, while a recreated activity refreshes
        // whatever screen the navigator already shows.
        if(savedInstanceState == null) navigator.openSplashScreen();
        else navigator.updateCuresntScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the video SDK request are handled. The presenter is built if none
        // survived, and putView must come before init.
        if(requestCode == Utils.REQUEST_CODE_VIDEO_SDK){
            if(legacyPresenter == null){
                legacyPresenter = new LegacyPresenter();
                legacyPresenter.putView(this);
                legacyPresenter.init();
            }

            legacyPresenter.afterVideoSdk(resultCode, data);
        }
    }

    @Override
    public void showToolBarAndDrawer(boolean isShowed) {
        views.showNavigation(isShowed);
    }

    private void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();

    }

    /**
     * Makes sure a legacy presenter exists and then loads the stored order data. It asks the
     * service for pusher info for that order id, and the reply is handled asynchronously.
     */
    @Override
    public void finishIdNow() {
        if(legacyPresenter == null){
            legacyPresenter = new LegacyPresenter();
            legacyPresenter.putView(this);
            legacyPresenter.init();
        }
        AutoService service = new AutoServiceProvider(this).getService();
        MainDependency.getDependency().getRepository().getOrderRepository().getOrderData(orderData -> service.doGetPusher(orderData.orderId).enqueue(new Callback<GetPusherResponse>() {
            @Override
            public void onResponse(Call<GetPusherResponse> call, Response<GetPusherResponse> response) {
                // 202 starts listening for pusher events on the returned channel, and 409
                // re-checks the current status. Any other code, like a network failure, opens the
                // failure screen.
                switch (response.code()){
                    case 202:
                        legacyPresenter.startPusherEventListener(response.body().pusher);
                        break;
                    case 409:
                        legacyPresenter.checkCurrentStatus();
                        break;
                    default:
                        getNavigator().openFailureID();
                }
            }

            @Override
            public void onFailure(Call<GetPusherResponse> call, Throwable t) {
                getNavigator().openFailureID();
            }
        }));
    }

    /**
     * Starts a new plain thread for each call with no pooling, so the runnable must not touch
     * views directly.
     */
    public void runOnBackground(Runnable runnable) {
        new Thread(runnable).start();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
