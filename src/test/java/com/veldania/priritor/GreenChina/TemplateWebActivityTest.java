package com.veldania.priritor.GreenChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.ui.webview.CustomWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import stubserver.StubServer;

import start.StandInServer;

/** A template page shows the title the server gives, and its html once the template is in place. */
@RunWith(RobolectricTestRunner.class)
public class TemplateWebActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void showsThePagesTitleAndThenItsHtml() throws Exception {
        // the app's template, as MainTempActivity unpacks it at start
        Path dir = Files.createDirectories(RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("template"));
        for (String name : new String[] {"clouding-config.xml", "priritor_config.xml"}) {
            Files.copy(StubServer.DEFAULT_DATA.resolve("template/1/source").resolve(name), dir.resolve(name));
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateWebActivity.invoke(caller, "政策", "http://127.0.0.1/gc/policy?type=1");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TemplateWebActivity activity = Robolectric.buildActivity(TemplateWebActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_template_web_title);
        CustomWebView web = (CustomWebView) activity.findViewById(R.id.webview);
        // the template zip is fetched, unpacked after its download, then the page is drawn
        for (int i = 0; i < 300 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("绿色政策汇编", title.getText().toString());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("css/main.css"));
    }
}
