package circle.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.Interest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dao.LocalSubscriptionStore;

import start.StandInServer;

/** A row of the all-list shows its item; its add button subscribes the srp and keeps it locally. */
@RunWith(RobolectricTestRunner.class)
public class InterestListAdapterTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void addingAnSrpSubscribesItWithTheAnsweredId() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Interest srp = new Gson().fromJson("{\"id\":31,\"keyword\":\"  摄影爱好者交流圈子 \",\"subCount\":\"0\","
                + "\"category\":\"srp\",\"srpId\":\"srp-31\",\"subscriber\":0}", Interest.class);
        List<Interest> items = new ArrayList<Interest>();
        items.add(srp);
        InterestListAdapter adapter = new InterestListAdapter(activity);
        adapter.setInterests(items);
        View row = adapter.getView(0, null, new FrameLayout(activity));
        // the title is trimmed and cut to 12 characters, a count of "0" shows blank
        assertEquals("摄影爱好者交流圈子", ((TextView) row.findViewById(R.id.tv_newsource_subscribe)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_newsource_description)).getText().toString());

        row.findViewById(R.id.iv_newsource_subscribe_add).performClick();
        for (int i = 0; i < 150 && srp.getSubscriber() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(1, srp.getSubscriber());
        assertEquals("9001", srp.getSubscribe_id());
        assertNotNull(new LocalSubscriptionStore().getSubscribed("srp-31"));
    }
}
