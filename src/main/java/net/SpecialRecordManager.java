package net;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 专题推荐的本地记录库（推荐过的专题 srpid 与时间），对话框关闭时关闭
 */
public class SpecialRecordManager extends SQLiteOpenHelper {

	public SpecialRecordManager(Context context) {
		super(context, "special_record.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE special_record (srpid TEXT PRIMARY KEY, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
