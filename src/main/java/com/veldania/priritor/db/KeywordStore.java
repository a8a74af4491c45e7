package com.veldania.priritor.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.KeywordItem;

/**
 * 搜索过的关键词（keyword.db），每个词一行，记下 srpId、地址和最后使用时间
 */
public final class KeywordStore {

	private static SQLiteOpenHelper helper;

	private static synchronized SQLiteDatabase db() {
		if (helper == null) {
			helper = new SQLiteOpenHelper(MainApplication.getInstance(), "keyword.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE keyword (keyword TEXT PRIMARY KEY, srp_id TEXT, url TEXT, time INTEGER)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	/** 记下新搜索的词 */
	public static void add(KeywordItem item) {
		save(item);
	}

	/** 点选的词：更新它的信息和使用时间，没有则加上 */
	public static void update(KeywordItem item) {
		save(item);
	}

	private static void save(KeywordItem item) {
		ContentValues values = new ContentValues();
		values.put("keyword", item.getKeyword());
		values.put("srp_id", item.getSrpId());
		values.put("url", item.getUrl());
		values.put("time", System.currentTimeMillis());
		db().insertWithOnConflict("keyword", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
