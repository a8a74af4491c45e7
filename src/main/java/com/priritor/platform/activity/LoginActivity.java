package com.priritor.platform.activity;

/**
 * 平台版的登录页，与主版登录页相同
 */
public class LoginActivity extends com.veldania.priritor.activity.LoginActivity {
}
