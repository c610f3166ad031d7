package de.dallavex.auto.ui;

import static de.dallavex.autoidapp.App.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import de.dallavex.auto.R;
import de.dallavex.auto.dependency.MainDependency;
import de.dallavex.auto.modules.Network.Models.GetOrderResponse;
import de.dallavex.auto.modules.data.preference.CorePreferences;
import de.dallavex.auto.ui.failures.FailureFragment;
import de.dallavex.auto.ui.video.StartSdkFragment;
import de.dallavex.autoidapp.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the flow's jobs rest on, on the stand-ins (orders in stubs/data/orders.json). */
@RunWith(RobolectricTestRunner.class)
public class FlowRulesTest {

    /**
     * When the core SDK's identification has finished, the order's result decides: with one (409)
     * the status check routes it: fail to the failure screen, continue to the video identification.
     * (Without one yet, it comes on the order's Pusher channel: AppFlowTest.)
     */
    @Test
    public void theEndOfTheCoreIdentificationRoutesByTheOrdersResult() {
        App app = App.launch();
        app.awaitScreen(LoginFragment.class);
        // Pairs of order id and token, matched by index with the screens below.
        String[][] orders = {{"AUTOID-FAIL-01", "order-token-fail"}, {"AUTOID-VIDEO01", "order-token-video"}};
        Class<?>[] screens = {FailureFragment.class, StartSdkFragment.class};
        // what the order's loading screen keeps before the core SDK starts: preferences and the order
        CorePreferences.getInstance(app.flow);
        for (int i = 0; i < orders.length; i++) {
            GetOrderResponse order = new GetOrderResponse();
            order.orderId = orders[i][0];
            order.token = orders[i][1];
            // Saved before each finish, so the status check reads this order and not the previous
            // one.
            MainDependency.getDependency().getRepository().getOrderRepository().saveOrderData(order);
            app.flow.finishIdNow();
            app.awaitScreen(screens[i].asSubclass(Fragment.class));
        }
    }

    /** A rating from getMinStartRating() (4) on opens the app's store page; both end the flow ALL_OK. */
    @Test
    public void theStoreOpensFromTheMinimumRating() {
        // 3 is just below the minimum and 4 is at it; a fresh app for each rating keeps the two
        // runs apart.
        for (int stars = 3; stars <= 4; stars++) {
            App app = App.launch();
            app.awaitScreen(LoginFragment.class);
            app.flow.getNavigator().openRating();
            RatingFragment rating = app.dialog(RatingFragment.class);
            rating.requireView().findViewById(stars == 3 ? R.id.ivRating3 : R.id.ivRating4).performClick();
            rating.requireView().findViewById(R.id.btnRatingPos).performClick();
            Intent store = shadowOf(app.flow).getNextStartedActivity();
            // Below the minimum, no activity starts at all.
            if (stars == 3) assertNull(store);
            else assertEquals("market://details?id=de.dallavex.autoidapp", store.getDataString());
            // Either way the flow ends ALL_OK: the rating never changes the result.
            assertEquals("[ALL_OK]", app.result());
        }
    }
}
