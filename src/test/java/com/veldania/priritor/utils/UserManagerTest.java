package com.veldania.priritor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fresh install is a guest; the signed-in user persists in the app's preferences until logout, which leaves the guest. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void aSavedUserIsKeptInThePreferencesUntilLogoutWhichLeavesTheGuest() {
        assertEquals("0", UserManager.getInstance().getUser().userType());
        assertEquals("", UserManager.getInstance().getToken());
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":20001,\"token\":\"g1\",\"userType\":\"0\"}", User.class));
        User user = new Gson().fromJson("{\"userId\":7,\"token\":\"t7\",\"userType\":\"1\",\"name\":\"小明\"}", User.class);
        UserManager.getInstance().saveUser(user);

        SharedPreferences prefs = MainApplication.getInstance().getSharedPreferences("user_session", Context.MODE_PRIVATE);
        User stored = new Gson().fromJson(prefs.getString("user", null), User.class);
        assertEquals("t7", stored.getToken());
        assertEquals("t7", UserManager.getInstance().getToken());
        assertEquals("7", UserManager.getInstance().getUserId());
        assertTrue(LoginUtils.isLogin());

        UserManager.getInstance().logout(UserManager.getInstance().getUser());
        assertNull(prefs.getString("user", null));
        assertFalse(LoginUtils.isLogin());
        assertEquals("0", UserManager.getInstance().getUser().userType());
        assertEquals("g1", UserManager.getInstance().getToken());
    }
}
