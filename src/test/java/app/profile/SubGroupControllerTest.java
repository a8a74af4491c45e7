package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.activity.SubGroupActivity;
import com.veldania.priritor.circle.activity.CircleIndexActivityNew;
import com.veldania.priritor.utils.IntentUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/**
 * The sub-group screen's controller puts the server's sub-groups in the indicator bar; a tap opens one. Below them
 * the group's subscriptions, each opening its srp; a sub-group opens its srp, or its circle's home.
 */
@RunWith(RobolectricTestRunner.class)
public class SubGroupControllerTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void theSubGroupsShowAndATapOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubGroupActivity.class);
        intent.putExtra("group_id", "7");
        intent.putExtra("group_title", "新闻");
        SubGroupActivity activity = Robolectric.buildActivity(SubGroupActivity.class, intent).setup().get();
        LinearLayout bar = activity.findViewById(R.id.home_group_idcator_container);
        for (int i = 0; i < 150 && bar.getChildCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(3, bar.getChildCount());
        assertEquals("国内", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("国际", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, bar.getVisibility());

        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSubscriptionOfTheGroupOpensItsSrpAndItsCircleTheCircleHome() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.startGroup(caller, "12", "要闻", "", true);
        SubGroupActivity activity = Robolectric.buildActivity(SubGroupActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewGroup content = activity.findViewById(R.id.home_group_container);
        ListView list = null;
        for (int i = 0; i < 150 && (list == null || list.getAdapter().getCount() < 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (content.getChildCount() > 0) {
                list = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getHeight() > 0);
        // the group's header, then 手机 and 高铁
        list.performItemClick(null, 2, 2);
        Intent srp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
        assertEquals("高铁", srp.getStringExtra("keyword"));
        assertEquals("7002", srp.getStringExtra("srpId"));

        LinearLayout bar = activity.findViewById(R.id.home_group_idcator_container);
        StandInServer.idleUntil(() -> bar.getChildCount() == 3);
        bar.getChildAt(0).performClick();
        assertEquals(SRPActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("城南跑步团", ((TextView) bar.getChildAt(2)).getText().toString());
        bar.getChildAt(2).performClick();
        Intent circle = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleIndexActivityNew.class.getName(), circle.getComponent().getClassName());
        assertEquals("a31f", circle.getStringExtra("srp_id"));
    }
}
