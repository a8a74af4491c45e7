package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The scan screen (home menu) decoding a picture chosen from the album through its decode thread. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScaningActivityTest {

    /** a PNG of the given QR text, or of a blank white square when text is null */
    private static Uri picture(Activity activity, String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, 0xff000000);
                    }
                }
            }
        }
        File file = new File(activity.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** opens the screen, picks the picture in the album and waits for the decode thread's answer */
    private ScaningActivity decode(String text) throws Exception {
        ActivityController<ScaningActivity> controller = Robolectric.buildActivity(ScaningActivity.class).setup();
        ScaningActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.scan_album).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        controller.pause();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(activity, text)));
        controller.resume();
        for (int i = 0; i < 250 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @Test
    public void anAddressInThePictureOpensInTheWebScreen() throws Exception {
        ScaningActivity activity = decode("https://example.org/a.html");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a.html", web.getStringExtra("source_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureWithoutACodeIsToldAndTheScreenStays() throws Exception {
        ScaningActivity activity = decode(null);
        assertEquals(activity.getString(R.string.scan_image_no_code), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
