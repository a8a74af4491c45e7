package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.ShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing to Tencent Weibo: the text and what is left of its 120 characters; unsigned, the post is refused. */
@RunWith(RobolectricTestRunner.class)
public class ShareTencentWeiboActivityTest {

    @Test
    public void countsTheTextAndReportsTheRefusal() {
        ShareInfo info = new ShareInfo();
        info.content = "城南新区地铁三号线开工";
        info.url = "http://127.0.0.1/news/120.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareTencentWeiboActivity.class);
        intent.putExtra("com.tencent.weibo.android.info", info);
        ShareTencentWeiboActivity activity = Robolectric.buildActivity(ShareTencentWeiboActivity.class, intent).setup().get();
        assertEquals("城南新区地铁三号线开工", ((TextView) activity.findViewById(R.id.share_content)).getText().toString());
        assertEquals("还可输入109字  ", ((TextView) activity.findViewById(R.id.share_titlebar_counter)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.share_container).getVisibility());

        activity.findViewById(R.id.send_share_titlebar_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权已过期，请重新授权", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
