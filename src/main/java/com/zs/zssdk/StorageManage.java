package com.zs.zssdk;

import android.content.Context;

/**
 * 数据发送成功后清理库: 整批发送清每张表的前 30 条, 单类发送清该表的第一条(base 表清前 30 条)
 */
public class StorageManage {

	private static StorageManage instance;
	private SdkDbOperation mDb;

	private StorageManage(Context context) {
		mDb = SdkDbOperation.getInstance(context);
	}

	public static StorageManage getInstance(Context context) {
		if (instance == null) {
			instance = new StorageManage(context);
		}
		return instance;
	}

	public void clearSecondPart() {
		mDb.clearSecondPartFromDb();
	}

	public void clearSiglePhone() {
		mDb.clearSingleDataFromDb("sdkphone");
	}

	public void clearBase() {
		mDb.clearDataFromDb("sdkbase");
	}

	public void clearSigleEvent() {
		mDb.clearSingleDataFromDb("sdkevent");
	}

	public void clearSiglePage() {
		mDb.clearSingleDataFromDb("sdkpage");
	}
}
