package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.SubGroupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The sub-group screen's controller puts the server's sub-groups in the indicator bar; a tap opens one. */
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
}
