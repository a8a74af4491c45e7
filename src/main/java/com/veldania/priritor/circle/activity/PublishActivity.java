package com.veldania.priritor.circle.activity;

/**
 * 发帖的广播 action 和发帖成功的标记
 */
public class PublishActivity {
	/** 发帖、删帖后发出的广播 */
	public static final String ACTION_NEW_POST = "com.veldania.priritor.ACTION_NEW_POST";
	/** 只有本应用持有：Android 13 以下用它让别的应用发不进发帖广播 */
	public static final String PERMISSION_NEW_POST = "com.veldania.priritor.permission.NEW_POST";
	/** 发帖成功后置为 true，页面刷新后复位 */
	public static boolean ISSENDSUCCESS = false;
}
