package de.dallavex.auto.ui.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import de.dallavex.auto.sdk.models.ResultModel;
import de.dallavex.auto.sdk.models.ResultStatus;

/** The flow ends every outcome with RESULT_OK and a ResultModel whose status the caller reads. */
@RunWith(RobolectricTestRunner.class)
public class ResultPresenterTest {

    @Test
    public void eachOutcomeReachesTheCallerAsItsStatus() {
        for (ResultStatus expected : ResultStatus.values()) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ResultPresenter presenter = new ResultPresenter(activity);
            if (expected == ResultStatus.ALL_OK) presenter.onSuccess();
            else if (expected == ResultStatus.FAIL) presenter.onFail();
            else presenter.onUserCancel();

            ShadowActivity shadow = Shadows.shadowOf(activity);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            // the result crosses a process boundary as a parcel
            Parcel parcel = Parcel.obtain();
            shadow.getResultIntent().writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent delivered = Intent.CREATOR.createFromParcel(parcel);
            delivered.setExtrasClassLoader(ResultModel.class.getClassLoader());

            ResultModel[] received = new ResultModel[1];
            ResultPresenter.getDataFromIntentStatic(delivered, model -> received[0] = model);
            assertEquals(expected, received[0].status);
        }
    }
}
