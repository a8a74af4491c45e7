package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.activity.FirstInActivity;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The start chain: template version, template zip, bottom bar, then, on a fresh install, the guide that fetches the
 * guest token, and the main screen with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTempActivityTest {

    private StubServer server;

    private MainTempActivity startChain(Path data) throws Exception {
        server = StubServer.start(0, data);
        System.setProperty("priritor.server", "http://127.0.0.1:" + server.getPort() + "/");
        UrlConfig.init();
        ShadowChoreographer.setPaused(true);
        MainTempActivity activity = Robolectric.buildActivity(MainTempActivity.class).setup().get();
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("priritor.server");
        UrlConfig.init();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aFreshInstallGoesThroughTheGuideForItsGuestTokenToTheMainScreenWithTheTabsTheTemplateNames() throws Exception {
        MainTempActivity temp = startChain(StubServer.DEFAULT_DATA);
        Intent guide = shadowOf(temp).getNextStartedActivity();
        assertEquals(FirstInActivity.class.getName(), guide.getComponent().getClassName());
        FirstInActivity first = Robolectric.buildActivity(FirstInActivity.class, guide).setup().get();
        for (String button : new String[] {"guide_next", "guide_next", "guide_finish"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            first.findViewById(first.getResources().getIdentifier(button, "id", first.getPackageName())).performClick();
        }
        for (int i = 0; i < 300 && !first.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals("guest4c2e9a71", UserManager.getInstance().getToken());
        assertEquals("0", UserManager.getInstance().getUserType());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> shown = new ArrayList<>();
        texts(main.findViewById(com.veldania.priritor.R.id.home_bottom_layout), shown);
        // the template names five tabs; the bottom bar answer drops the search tab
        assertEquals(List.of("首页", "社群", "订阅", "我的"), shown);
    }

    @Test
    public void aTemplateVersionOutsideTheTemplateFolderClosesTheScreen() throws Exception {
        Path data = Files.createTempDirectory("stub-data");
        Path version = data.resolve("d3api2/template/template.version.groovy.json");
        Files.createDirectories(version.getParent());
        Files.copy(StubServer.DEFAULT_DATA.resolve("stores.properties"), data.resolve("stores.properties"));
        Files.writeString(version, Files.readString(StubServer.DEFAULT_DATA.resolve("d3api2/template/template.version.groovy.json"))
                .replace("\"version\": \"1\"", "\"version\": \"../../x\""));
        MainTempActivity temp = startChain(data);
        assertTrue(temp.isFinishing());
        assertNull(shadowOf(temp).getNextStartedActivity());
    }
}
