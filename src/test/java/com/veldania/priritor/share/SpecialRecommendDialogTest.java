package com.veldania.priritor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.priritor.platform.activity.MainTempActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.module.SpecialDialogData;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import start.StandInServer;

/** A signed-in user's main screen shows the recommended specials that the server answers; one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SpecialRecommendDialogTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static void idle(int rounds, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void theMainScreenShowsTheSpecialsAndOneOpens() throws Exception {
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":7,\"token\":\"t7\",\"userType\":\"1\"}", User.class));
        MainTempActivity temp = Robolectric.buildActivity(MainTempActivity.class).setup().get();
        idle(300, temp::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(temp).getNextStartedActivity())
                .setup().get();
        idle(200, () -> SpecialRecommendDialog.instance != null && SpecialRecommendDialog.instance.isShowing());
        SpecialRecommendDialog dialog = SpecialRecommendDialog.instance;
        assertTrue(dialog.isShowing());
        assertEquals(main, dialog.getOwnerActivity());
        ListView list = (ListView) dialog.findViewById(R.id.special_data_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("城南书展", ((SpecialDialogData) list.getAdapter().getItem(0)).getTitle());

        list.performItemClick(null, 0, 0);
        Intent srp = shadowOf(main).getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
        assertEquals("书展", srp.getStringExtra("keyword"));
        assertEquals("301", srp.getStringExtra("srpId"));
        dialog.dismiss();
        UserManager.getInstance().logout(null);
    }
}
