package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Scanning a QR code through the phone's scanner app, as the home screen's menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class ScaningActivityTest {

    @Test
    public void aScannedAddressOpensInTheWebScreen() {
        ScaningActivity activity = Robolectric.buildActivity(ScaningActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadow.receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://example.org/a.html"));
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a.html", web.getStringExtra("source_url"));
        assertTrue(activity.isFinishing());
    }
}
