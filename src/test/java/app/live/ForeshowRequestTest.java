package app.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListDataAdapter;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.LiveForecastBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.StandInServer;

/** A foreshow row's "remind me" button sends the add-foreshow request and, once answered, shows it booked. */
@RunWith(RobolectricTestRunner.class)
public class ForeshowRequestTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void remindMeBooksTheForeshow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        LiveForecastBean forecast = new Gson().fromJson("{\"viewType\":85,\"title\":\"老城区的早市\",\"liveForeshowId\":601,"
                + "\"userForeshowStatus\":0,\"beginTime\":" + (now + 86400000L) + ",\"serverCurrentTime\":" + now + "}",
                LiveForecastBean.class);
        List<BaseListData> items = new ArrayList<BaseListData>();
        items.add(forecast);
        ListDataAdapter adapter = new ListDataAdapter(activity, items);
        View row = adapter.getView(0, null, new FrameLayout(activity));
        View remind = row.findViewById(R.id.forecast_button);
        View booked = row.findViewById(R.id.forecast_success_button);
        assertEquals(View.VISIBLE, remind.getVisibility());

        remind.performClick();
        for (int i = 0; i < 150 && booked.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(View.GONE, remind.getVisibility());
        assertEquals(View.VISIBLE, booked.getVisibility());
    }
}
