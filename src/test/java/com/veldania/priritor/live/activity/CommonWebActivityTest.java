package com.veldania.priritor.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.net.UrlConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StandInServer;

/** A web page of the live area (e.g. a payment page): it loads the given address under its title; a paid page closes it with result 1101. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void thePageLoadsAndAPaymentClosesIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        CommonWebActivity.invoke(caller, UrlConfig.SERVER + "live/pay.html", "充值", 1100);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.live_web_content);
        assertEquals(UrlConfig.SERVER + "live/pay.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("充值", ((TextView) activity.findViewById(R.id.live_title)).getText().toString());
        activity.new WebViewInterface().doPaySuccess(1);
        assertEquals(1101, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
