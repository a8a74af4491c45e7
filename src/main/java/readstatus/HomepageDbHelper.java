package readstatus;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.db.homepage.HomepageItemRecord;
import com.veldania.priritor.db.homepage.HomepageReadRecord;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListItemDeserializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页列表的已读记录，存在 homepage.db。每条按 用户、频道、分类、数据 id 区分，
 * 读出时以 "频道_分类_数据id" 为键；及首页列表的缓存（条目的原始 json）
 */
public class HomepageDbHelper extends SQLiteOpenHelper {

	private static HomepageDbHelper instance;

	public static synchronized HomepageDbHelper getInstance() {
		if (instance == null) {
			instance = new HomepageDbHelper();
		}
		return instance;
	}

	private HomepageDbHelper() {
		super(MainApplication.getInstance(), "homepage.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE read_record(user_id TEXT, channel_id TEXT, category TEXT, data_id TEXT, read_state TEXT,"
				+ " PRIMARY KEY(user_id, channel_id, category, data_id))");
		db.execSQL("CREATE TABLE home_item(user_id TEXT, id TEXT, channel_id TEXT, category TEXT, data_id INTEGER,"
				+ " data TEXT, PRIMARY KEY(user_id, id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 该用户的全部已读记录 */
	public HashMap<String, HomepageReadRecord> getReadRecords(String userId) {
		HashMap<String, HomepageReadRecord> map = new HashMap<String, HomepageReadRecord>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT channel_id, category, data_id, read_state FROM read_record WHERE user_id = ?",
				new String[] { userId });
		try {
			while (cursor.moveToNext()) {
				HomepageReadRecord record = new HomepageReadRecord(userId, cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3));
				map.put(record.getChannelId() + "_" + record.getCategory() + "_" + record.getDataId(), record);
			}
		} finally {
			cursor.close();
		}
		return map;
	}

	/** 记为已读 */
	public void saveReadRecord(String userId, String channelId, String category, String dataId) {
		ContentValues values = new ContentValues();
		values.put("user_id", userId);
		values.put("channel_id", channelId);
		values.put("category", category);
		values.put("data_id", dataId);
		values.put("read_state", "1");
		getWritableDatabase().insertWithOnConflict("read_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 缓存列表条目，同一条再存时替换 */
	public void saveItems(String userId, List<HomepageItemRecord> items) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (HomepageItemRecord item : items) {
				ContentValues values = new ContentValues();
				values.put("user_id", userId);
				values.put("id", item.getId());
				values.put("channel_id", item.getChannelId());
				values.put("category", item.getCategory());
				values.put("data_id", Long.valueOf(item.getDataId()));
				values.put("data", item.getData());
				db.insertWithOnConflict("home_item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 该频道缓存里数据 id 小于 lastId 的条目，新的在前，至多 count 条 */
	public List<BaseListData> queryItems(String userId, String category, String channelId, String lastId, int count) {
		Gson gson = new GsonBuilder().registerTypeAdapter(BaseListData.class, new ListItemDeserializer()).create();
		List<BaseListData> list = new ArrayList<BaseListData>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT data FROM home_item WHERE user_id = ? AND category = ? AND channel_id = ? AND data_id < ?"
						+ " ORDER BY data_id DESC LIMIT ?",
				new String[] { userId, category, channelId, lastId, String.valueOf(count) });
		try {
			while (cursor.moveToNext()) {
				list.add(gson.fromJson(cursor.getString(0), BaseListData.class));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
