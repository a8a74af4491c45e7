package com.priritor.platform.activity;

import com.veldania.priritor.circle.activity.CircleIndexActivityNew;

/**
 * 平台版（不是主版）应用的圈子主页：与 CircleIndexActivityNew 收同样的 extras
 * （srp_id、keyword、interest_name、interest_logo、title、md5），显示同样的圈子页面
 */
public class CircleIndexActivity_priritor extends CircleIndexActivityNew {
}
