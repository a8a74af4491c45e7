package com.veldania.priritor.live.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.service.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import aidl.LiveServiceAidl;

import java.io.File;

/**
 * The service the live module binds: nobody is signed in; an update check offers only a newer version, and
 * forces it when the running version is older than the lowest one still allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveServicesTest {

    private LiveServiceAidl bind() {
        LiveServices service = Robolectric.buildService(LiveServices.class).create().get();
        return (LiveServiceAidl) service.onBind(new Intent(RuntimeEnvironment.getApplication(), LiveServices.class));
    }

    private static String update(String version, String minVersion) {
        return "{\"version\":\"" + version + "\",\"minVersion\":\"" + minVersion
                + "\",\"disable\":[],\"url\":\"http://127.0.0.1/app.apk\"}";
    }

    @Test
    public void onlyANewerVersionIsOfferedAndATooOldOneMustUpdate() throws Exception {
        LiveServiceAidl live = bind();
        assertFalse(live.isLogin());
        assertEquals("{\"userId\":\"0\"}", live.getUserInfo());

        String current = AppSettings.getVersionName();
        live.checkUpdate(update(current, current));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        live.checkUpdate(update("999.0", "998.0"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void confirmingTheUpdateOfADownloadedPackageHandsTheInstallerAUriItMayRead() throws Exception {
        assertTrue(new File(DownloadService.getDownloadDir(RuntimeEnvironment.getApplication()), "app.apk").createNewFile());
        bind().checkUpdate(update("999.0", "998.0"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(-1, RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData()).read());
    }
}
