package com.priritor.platform.newsouyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.SuberedItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import subscribe.SubscribeManagerImpl;

/** Editing the kept subscriptions: a tapped one is dropped when the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class UserSubscribeActivityTest {

    private static SuberedItemInfo info(String srpId, String title) {
        SuberedItemInfo info = new SuberedItemInfo();
        info.setSrpId(srpId);
        info.setTitle(title);
        return info;
    }

    @Test
    public void aTappedSubscriptionIsDroppedOnClose() {
        SubscribeManagerImpl store = new SubscribeManagerImpl();
        store.add(info("s1", "体育"));
        store.add(info("s2", "财经"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSubscribeActivity.class);
        UserSubscribeActivity activity = Robolectric.buildActivity(UserSubscribeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recy_content);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = (TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.text);
        assertEquals("财经", first.getText().toString());

        list.getLayoutManager().findViewByPosition(0).performClick();
        activity.findViewById(R.id.btn_close).performClick();

        assertTrue(activity.isFinishing());
        List<SuberedItemInfo> kept = store.getSubscribed();
        assertEquals(1, kept.size());
        assertEquals("s1", kept.get(0).getSrpId());
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("refresh_ball_from_cache", refresh.getAction());
    }
}
