package app.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.PersonalCenterActivity;
import com.veldania.priritor.fragment.InterestFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import start.StandInServer;

/** The person page's circles tab sends the user's circles request and shows each circle answered. */
@RunWith(RobolectricTestRunner.class)
public class SubInterestRequestTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static int circlesShown(PersonalCenterActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InterestFragment && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler);
                return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        return 0;
    }

    @Test
    public void theCirclesTabShowsTheUsersCircles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class);
        intent.putExtra("param_userId", 10002L);
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        for (int i = 0; i < 150 && circlesShown(activity) < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(3, circlesShown(activity));
    }
}
