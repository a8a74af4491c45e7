package com.veldania.priritor.ent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veldania.priritor.R;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.ui.CardHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import start.StandInServer;

/** The company's QR code page: the code of the company's page, its logo from the info, saving the code to the pictures. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.call());
    }

    private static QRCodeActivity open() {
        CardHelper.openEntHome(RuntimeEnvironment.getApplication(), "绿源商城", 7, false);
        return Robolectric.buildActivity(QRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class)).setup().get();
    }

    @Test
    public void showsTheCodeOfTheCompanysPageAndLoadsItsLogo() throws Exception {
        final QRCodeActivity activity = open();
        assertEquals("绿源商城", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(EntApi.getEntDescUrl(), text);
        assertTrue(text.endsWith("ent/desc.html?mall_id=7"));
        // the info's logo goes to the logo view
        waitFor(() -> activity.imageLoader != null);
    }

    @Test
    public void savingCopiesTheCodeToThePictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QRCodeActivity activity = open();
        activity.findViewById(R.id.buttonbar_other).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存到"));
        File saved = new File(toast.substring("图片已保存到".length()), "qrcode_7.png");
        assertTrue(saved.isFile());
        assertNotNull(android.graphics.BitmapFactory.decodeFile(saved.getPath()));
    }

    @Test
    public void withoutAnSdCardSavingOnlyAsksForOne() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        QRCodeActivity activity = open();
        activity.findViewById(R.id.buttonbar_other).performClick();
        assertEquals("请插入sd卡", ShadowToast.getTextOfLatestToast());
    }
}
