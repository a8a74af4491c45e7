package com.veldania.priritor.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SRP web view's page asking, through its JS object, to open a search result page. */
@RunWith(RobolectricTestRunner.class)
public class SrpCustomWebViewTest {

    @Test
    public void thePagesGotoSrpReachesTheListener() {
        SrpCustomWebView view = new SrpCustomWebView(RuntimeEnvironment.getApplication());
        final String[] opened = new String[2];
        view.setGoSrpListener(new JavascriptInterface.GoSrpListener() {
            @Override
            public void gotoSRP(String keyword, String srpId) {
                opened[0] = keyword;
                opened[1] = srpId;
            }
        });
        ((JavascriptInterface) shadowOf(view).getJavascriptInterface("JavascriptInterface")).gotoSRP("书展", "301");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("书展", opened[0]);
        assertEquals("301", opened[1]);
    }
}
