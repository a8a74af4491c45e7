/*
 * Holds app-wide constants, most of them read from string resources when the interface is first
 * initialized. MainApplication.getInstance() must already return the application by the time any
 * constant is first touched.
 */
package com.veldania.priritor.utils;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.net.UrlConfig;

/**
 * 基本常量接口类
 */
public interface AppConstants {
    /** 是否开启PUSH测试模式 */
    int pushTestMode = UrlConfig.getPUSH_TEST();
    String appName = MainApplication.getInstance().getResources().getString(R.string.APP_NAME);
    String igid = MainApplication.getInstance().getResources().getString(R.string.IGID);
    String wxAppId = MainApplication.getInstance().getResources().getString(R.string.WX_APP_ID);   //微信应用ID
    /**
     * The IGID resource is appended directly, for example an IGID of "abc" gives "push_appid_abc".
     */
    String pushAppIdKey = "push_appid_" + igid;
    /** 提示语里显示的应用名 */
    String AC_NAME = MainApplication.getInstance().getResources().getString(R.string.app_name);
    /** 登录提示框用的应用标识（即显示的应用名） */
    String AC_ID = AC_NAME;

}
