/*
 * Saves phone, base, event and page records into the sdk.db tables, reads them back in batches of
 * at most 30 rows, and deletes rows by id window. One shared instance holds a single writable
 * handle from SdkDBHelper and a read-write lock. The add methods turn a model object into
 * ContentValues through DataProvider and insert it under the write lock. The read methods open a
 * cursor under the read lock and map each column back onto the model's setters. The clear methods
 * delete rows whose id is below the first returned row's id plus 30, which is the same 30 used as
 * the read batch size.
 */
package com.zs.zssdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zs.zssdk.module.Base;
import com.zs.zssdk.module.Config;
import com.zs.zssdk.module.Event;
import com.zs.zssdk.module.Page;
import com.zs.zssdk.module.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SdkDbOperation {

	/**
	 * Write lock covers inserts and deletes, read lock covers opening query cursors. It only
	 * orders callers that go through this instance.
	 */
	private ReentrantReadWriteLock mReadWriteLock;
	/**
	 * Opened once in the constructor, reused by every method, and never closed here.
	 */
	private SQLiteDatabase localSQLiteDatabase;
	private static SdkDbOperation instance;
	/**
	 * Passed to each new DataProvider that converts a model object into column values.
	 */
	private Context mContext;

	private SdkDbOperation(Context context) {
		localSQLiteDatabase = SdkDBHelper.getSDKWritableDatabase(context);
		mReadWriteLock = new ReentrantReadWriteLock();
		mContext = context;
	}
	
	/**
	 * Synchronized, so concurrent first calls create a single instance. The instance keeps the
	 * first caller's context.
	 */
	public static synchronized SdkDbOperation getInstance(Context context) {
		if (instance == null) {
			instance = new SdkDbOperation(context);
		}
		return instance;
	}
	
	/**
	 *SDK Phone 对象 保存到 数据库
	 */
	public void addPhone(Phone m_phone) {
		ContentValues localContentValues = new DataProvider(mContext).getPhoneData(m_phone);
		insertDataToDb("sdkphone", localContentValues);
	}
	
	/**
	 *SDK Base 对象 保存到 数据库
	 */
	public void addBase(Base m_base) {
		ContentValues localContentValues = new DataProvider(mContext).getBaseData(m_base);
		insertDataToDb("sdkbase", localContentValues);
	}
	
	/**
	 *SDK Event 对象 保存到 数据库
	 */
	public void addEvent(Event m_event) {
		ContentValues localContentValues = new DataProvider(mContext).getEventData(m_event);
		insertDataToDb("sdkevent", localContentValues);
	}

	/**
	 *SDK Page 对象 保存到 数据库
	 */
	public void addPage(Page m_page) {
		ContentValues localContentValues = new DataProvider(mContext).getPageData(m_page);
		insertDataToDb("sdkpage", localContentValues);
	}
	
	/**
	 * Inserts silently do nothing when the handle is null, the values are null or empty, or the
	 * current thread already holds the database lock, for example while clearSecondPartFromDb's
	 * transaction is open on that thread. Exceptions are printed and swallowed, so callers never
	 * learn whether a row was written.
	 */
	private void insertDataToDb(String table, ContentValues localContentValues) {
		try {
			mReadWriteLock.writeLock().lock();
			if ((localSQLiteDatabase != null) && (localContentValues != null) && (localContentValues.size() > 0)
					&& (!localSQLiteDatabase.isDbLockedByCurrentThread())) {
				localSQLiteDatabase.insert(table, null, localContentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mReadWriteLock.writeLock().unlock();
		}
	}

	/**
	 * 检查主信息是否存在
	 */
	public int checkPhone(Phone m_phone) {
		// Returns 1 when sdkphone is empty. Returns 2 when no row has this device id, or when a
		// row has it and the phone carries any of lat, lng, address or network type. Returns 0
		// only when a matching row exists and all four are null, or when the handle is null or a
		// query throws. Example: the table holds di "A"; a phone with di "A" and all four null
		// gives 0, and the same phone with network type set gives 2.
		int result = 0;
		if (localSQLiteDatabase != null) {
			Cursor cursor_a = null;
			Cursor cursor = null;
			try {
				// Two cursors are needed: cursor_a only tells whether the table has any rows, and
				// cursor looks up rows for this device id.
				cursor_a = localSQLiteDatabase.rawQuery("select * from sdkphone", null);
				cursor = localSQLiteDatabase.rawQuery("select * from sdkphone where di =? ",
						new String[] { m_phone.getDeviceid() });
				if (cursor_a.getCount() == 0) {// 没有数据
					result = 1;
				} else {
					if (cursor.moveToFirst()) {// 有数据条目，检查lng，lat，address，networktype
						if (m_phone.getLat() != null || m_phone.getLng() != null || m_phone.getAddress() != null) {
							result = 2;
						} else {
							if (m_phone.getNetworktype() != null) {
								result = 2;
							} else {
								result = 0;
							}
						}
					} else {
						result = 2;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor!=null)
					cursor.close();
				if(cursor_a!=null)
					cursor_a.close();
			}
		}
		return result;
	}

	/**
	 *SDK Config 对象 保存到 数据库
	 * @param m_config
	 */
	public void addConfig(Config m_config) {
		
	}

	/**
	 * Returns an unread cursor over the whole table. It returns null when the handle is null, the
	 * current thread holds the database lock, or the query throws. The read lock is released
	 * before the caller calls getCount or moves the cursor, which is when SQLite actually steps
	 * through the rows. The table name is concatenated into the SQL, and the shown callers pass
	 * only literal table names.
	 */
	private Cursor queryFromDb(String table) {
		Cursor localCursor = null;
		try {
			mReadWriteLock.readLock().lock();
			if (localSQLiteDatabase != null && (!localSQLiteDatabase.isDbLockedByCurrentThread())) {
				localCursor = localSQLiteDatabase.rawQuery("select * from " + table, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mReadWriteLock.readLock().unlock();
		}
		return localCursor;
	}

	/**
	 *读取 SDK Base 对象
	 *
	 */
	public List<Base> readBase() {
		// Builds at most 30 Base objects in the order the cursor returns rows. The list is empty
		// when the table is empty or the query failed. An exception stops the loop but keeps the
		// objects already added. The pte column is not read back.
		List<Base> m_base = new ArrayList<Base>();
		Cursor cursor = null;
		try {
			cursor = queryFromDb("sdkbase");
			if ((cursor != null) && (cursor.getCount() > 0)) {
				for (int i = 0; cursor.moveToNext() && i < 30; i++) {
					Base m = new Base();
					m.setVer(cursor.getString(cursor.getColumnIndex("ver")));
					m.setAppkey(cursor.getString(cursor.getColumnIndex("ak")));
					m.setNetworktype(cursor.getString(cursor.getColumnIndex("nwt")));
					m.setLogsource(cursor.getString(cursor.getColumnIndex("ls")));
					m.setDeviceid(cursor.getString(cursor.getColumnIndex("di")));
					m.setNetworktime(cursor.getString(cursor.getColumnIndex("nt")));
					m.setLat(cursor.getString(cursor.getColumnIndex("lat")));
					m.setLng(cursor.getString(cursor.getColumnIndex("lng")));
					m.setIp(cursor.getString(cursor.getColumnIndex("ip")));
					m.setUsetime(cursor.getString(cursor.getColumnIndex("ut")));
					m.setUserid(cursor.getString(cursor.getColumnIndex("ui")));
					m.setLocaltime(cursor.getString(cursor.getColumnIndex("lt")));// 本地时间
					m.setAddress(cursor.getString(cursor.getColumnIndex("ar")));
					m_base.add(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return m_base;
	}

	/**
	 *读取 SDK Event 对象
	 *
	 */
	public List<Event> readEvent() {
		// Same batch rule as readBase, except that each row has its own try. A row whose mapping
		// throws is skipped and not counted, so the loop moves on to later rows until 30 have been
		// added or the cursor ends.
		List<Event> m_event = new ArrayList<Event>();
		Cursor cursor = null;
		try {
			cursor = queryFromDb("sdkevent");
			if ((cursor != null) && (cursor.getCount() > 0)) {
				int i = 0;
				while (cursor.moveToNext() && i < 30) {
					try {
						Event m = new Event();
						m.setVer(cursor.getString(cursor.getColumnIndex("ver")));
						m.setAppkey(cursor.getString(cursor.getColumnIndex("ak")));
						m.setLogsource(cursor.getString(cursor.getColumnIndex("ls")));
						m.setDeviceid(cursor.getString(cursor.getColumnIndex("di")));
						m.setNetworktime(cursor.getString(cursor.getColumnIndex("nt")));
						m.setCounttag(cursor.getString(cursor.getColumnIndex("ct")));
						m.setCountvalue(cursor.getString(cursor.getColumnIndex("cv")));
						m.setUserid(cursor.getString(cursor.getColumnIndex("ui")));
						m.setLocaltime(cursor.getString(cursor.getColumnIndex("lt")));// 本地时间
						m_event.add(m);
						// Counts only rows that were successfully added, which is why the counter
						// sits inside the try rather than in a for header.
						i++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return m_event;
	}

	/**
	 *读取 SDK Page 对象
	 *
	 */
	public List<Page> readPage() {
		// Builds at most 30 Page objects in cursor order. The first exception ends the batch but
		// keeps the pages already added. The pte column is not read.
		List<Page> m_page = new ArrayList<Page>();
		Cursor cursor = null;
		try {
			cursor = queryFromDb("sdkpage");
			if ((cursor != null) && (cursor.getCount() > 0)) {
				for (int i = 0; cursor.moveToNext() && i < 30; i++) {
					Page m = new Page();
					m.setVer(cursor.getString(cursor.getColumnIndex("ver")));
					m.setUserid(cursor.getString(cursor.getColumnIndex("ui")));
					m.setAppkey(cursor.getString(cursor.getColumnIndex("ak")));
					m.setLogsource(cursor.getString(cursor.getColumnIndex("ls")));
					m.setDeviceid(cursor.getString(cursor.getColumnIndex("di")));
					m.setNetworktime(cursor.getString(cursor.getColumnIndex("nt")));
					m.setPagename(cursor.getString(cursor.getColumnIndex("pn")));
					m.setPagestatic(cursor.getString(cursor.getColumnIndex("ps")));
					m.setPagetime(cursor.getString(cursor.getColumnIndex("pt")));
					m.setReference(cursor.getString(cursor.getColumnIndex("rf")));
					m.setLocaltime(cursor.getString(cursor.getColumnIndex("lt")));// 本地时间
					m_page.add(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return m_page;
	}

	/**
	 *读取 SDK Phone 对象
	 *
	 */
	public List<Phone> readPhone() {
		// Builds at most 30 Phone objects in cursor order, mapping every sdkphone column except id
		// and pte. The first exception ends the batch.
		List<Phone> m_phone = new ArrayList<Phone>();
		Cursor cursor = null;
		try {
			cursor = queryFromDb("sdkphone");
			if ((cursor != null) && (cursor.getCount() > 0)) {
				for (int i = 0; cursor.moveToNext() && i < 30; i++) {
					Phone m = new Phone();
					m.setVer(cursor.getString(cursor.getColumnIndex("ver")));
					m.setAndroidid(cursor.getString(cursor.getColumnIndex("ai")));
					m.setBrand(cursor.getString(cursor.getColumnIndex("bd")));
					m.setCpu(cursor.getString(cursor.getColumnIndex("cpu")));
					m.setModel(cursor.getString(cursor.getColumnIndex("md")));
					m.setManufacturer(cursor.getString(cursor.getColumnIndex("mf")));
					m.setDisplay(cursor.getString(cursor.getColumnIndex("dp")));
					m.setRadioversion(cursor.getString(cursor.getColumnIndex("gv")));
					m.setProduct(cursor.getString(cursor.getColumnIndex("pd")));
					m.setResolution(cursor.getString(cursor.getColumnIndex("res")));
					m.setImei(cursor.getString(cursor.getColumnIndex("im")));
					m.setNumber(cursor.getString(cursor.getColumnIndex("nb")));
					m.setMac(cursor.getString(cursor.getColumnIndex("mc")));
					m.setNetworkid(cursor.getString(cursor.getColumnIndex("ni")));
					m.setSimserialnumber(cursor.getString(cursor.getColumnIndex("ssn")));
					m.setNetworktype(cursor.getString(cursor.getColumnIndex("nwt")));
					m.setLat(cursor.getString(cursor.getColumnIndex("lat")));
					m.setLng(cursor.getString(cursor.getColumnIndex("lng")));
					m.setIp(cursor.getString(cursor.getColumnIndex("ip")));
					m.setAppkey(cursor.getString(cursor.getColumnIndex("ak")));
					m.setAppversion(cursor.getString(cursor.getColumnIndex("av")));
					m.setAppversioncode(cursor.getString(cursor.getColumnIndex("avc")));
					m.setChannel(cursor.getString(cursor.getColumnIndex("cl")));
					m.setUserid(cursor.getString(cursor.getColumnIndex("ui")));
					m.setLocaltime(cursor.getString(cursor.getColumnIndex("lt")));// 本地时间
					m.setNetworktime(cursor.getString(cursor.getColumnIndex("nt")));
					m.setLogsource(cursor.getString(cursor.getColumnIndex("ls")));
					m.setDeviceid(cursor.getString(cursor.getColumnIndex("di")));
					m.setDeviceidsrc(cursor.getString(cursor.getColumnIndex("dis")));
					m.setDeviceidold(cursor.getString(cursor.getColumnIndex("dio")));
					m.setDeviceidoldsrc(cursor.getString(cursor.getColumnIndex("dios")));
					// In this table ct is the call type, even though sdkevent uses a column with
					// the same name for the count tag.
					m.setCalltype(cursor.getString(cursor.getColumnIndex("ct")));
					m.setAddress(cursor.getString(cursor.getColumnIndex("ar")));
					m.setSystemversion(cursor.getString(cursor.getColumnIndex("sv")));
					m.setTimeZone(cursor.getString(cursor.getColumnIndex("tz")));
					m.setOs(cursor.getString(cursor.getColumnIndex("os")));
					m.setCountry(cursor.getString(cursor.getColumnIndex("cty")));
					m.setLanguage(cursor.getString(cursor.getColumnIndex("lgg")));
					// In this table pn is mapped to the package, while readPage maps pn in sdkpage
					// to the page name.
					m.setPackage(cursor.getString(cursor.getColumnIndex("pn")));
					m.setSdkType(cursor.getString(cursor.getColumnIndex("sdkt")));
					m.setSdkVersion(cursor.getString(cursor.getColumnIndex("sdkv")));
					m_phone.add(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return m_phone;
	}

	
	/**
	 * delete the first row of the given table
	 */
	public void clearSingleDataFromDb(String table) {
		// Deletes only the row the query returns first, matched by its id. An empty table or a
		// null handle leaves the table unchanged. The database-lock check runs before the write
		// lock is taken.
		Cursor localCursor = null;
		if (localSQLiteDatabase != null && !localSQLiteDatabase.isDbLockedByCurrentThread()) {
			try {
				mReadWriteLock.writeLock().lock();
				localCursor = localSQLiteDatabase.rawQuery("select * from " + table, null);
				if (localCursor.getCount() > 0) {
					localCursor.moveToFirst();
					int idIndex = localCursor.getColumnIndex("id");
					String id = localCursor.getString(idIndex);
					// Parsing the id text through Integer.valueOf means a non-numeric id throws,
					// and that exception is printed and swallowed.
					localSQLiteDatabase.delete(table, "id = ?", new String[] { String.valueOf(Integer.valueOf(id)) });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (localCursor != null) {
					localCursor.close();
				}
				mReadWriteLock.writeLock().unlock();
			}
		}
	}

	
	/**
	 * empty the appointed data from db 清空相应库的相应数据
	 */
	public void clearDataFromDb(String table) {
		// Deletes every row whose id is below the first returned id plus 30. Example: if the first
		// id is 101, rows with ids below 131 are removed, so at most 30 rows go, matching one read
		// batch. Fewer rows go when there are gaps in the ids.
		Cursor localCursor = null;
		if (localSQLiteDatabase != null && !localSQLiteDatabase.isDbLockedByCurrentThread()) {
			try {
				mReadWriteLock.writeLock().lock();
				localCursor = localSQLiteDatabase.rawQuery("select * from " + table, null);
				if (localCursor.getCount() > 0) {
					localCursor.moveToFirst();
					int idIndex = localCursor.getColumnIndex("id");
					String id = localCursor.getString(idIndex);
					localSQLiteDatabase.delete(table, "id < ?", new String[] { String.valueOf(Integer.valueOf(id) + 30) });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (localCursor != null) {
					localCursor.close();
				}
				mReadWriteLock.writeLock().unlock();
			}
		}
	}

	
	/**
	 * empty the second part from db
	 */
	public void clearSecondPartFromDb() {
		// Runs the 30-id window delete on all four tables inside one transaction under the write
		// lock. If an exception escapes a clear method, setTransactionSuccessful is skipped and
		// endTransaction rolls back every delete. Each clear method catches errors from its own
		// delete, so a failed delete in one table does not undo the others.
		if ((localSQLiteDatabase != null) && (localSQLiteDatabase.isOpen())) {
			// Lets the finally block call endTransaction only when beginTransaction actually ran.
			boolean began = false;
			try {
				mReadWriteLock.writeLock().lock();
				// Unlike the other methods, this checks the database lock after taking the write
				// lock. It skips starting a nested transaction when this thread already holds the
				// database lock.
				if (!localSQLiteDatabase.isDbLockedByCurrentThread()) {
					localSQLiteDatabase.beginTransaction();
					began = true;
					clearPhone();
					clearBase();
					clearEvent();
					clearPage();
					localSQLiteDatabase.setTransactionSuccessful();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (began) {
					localSQLiteDatabase.endTransaction();
				}
				mReadWriteLock.writeLock().unlock();
			}
		}
	}

	/**
	 * Runs only inside clearSecondPartFromDb's transaction and takes no lock itself. The rawQuery
	 * sits outside the try, so a failed query propagates and rolls back the whole clear.
	 */
	private void clearPhone() {
		Cursor localCursor = null;
		if (localSQLiteDatabase != null && localSQLiteDatabase.isOpen()) {
			localCursor = localSQLiteDatabase.rawQuery("select * from sdkphone", null);
			try {
				if (localCursor.getCount() > 0) {
					localCursor.moveToFirst();
					int idIndex = localCursor.getColumnIndex("id");
					String id = localCursor.getString(idIndex);
					localSQLiteDatabase.delete("sdkphone", "id < ?", new String[] { String.valueOf(Integer.valueOf(id) + 30)});
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				localCursor.close();
			}
		}
	}

	/**
	 * Same window delete as clearPhone, applied to sdkbase.
	 */
	private void clearBase() {
		Cursor localCursor = null;
		if (localSQLiteDatabase != null && localSQLiteDatabase.isOpen()) {
			localCursor = localSQLiteDatabase.rawQuery("select * from sdkbase", null);
			try {
				if (localCursor.getCount() > 0) {
					localCursor.moveToFirst();
					int idIndex = localCursor.getColumnIndex("id");
					String id = localCursor.getString(idIndex);
					localSQLiteDatabase.delete("sdkbase", "id < ?", new String[] { String.valueOf(Integer.valueOf(id) + 30) });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				localCursor.close();
			}
		}
	}

	/**
	 * Same window delete as clearPhone, applied to sdkpage. It runs last in
	 * clearSecondPartFromDb's order.
	 */
	private void clearPage() {
		Cursor localCursor = null;
		if (localSQLiteDatabase != null && localSQLiteDatabase.isOpen()) {
			localCursor = localSQLiteDatabase.rawQuery("select * from sdkpage", null);
			try {
				if (localCursor.getCount() > 0) {
					localCursor.moveToFirst();
					int idIndex = localCursor.getColumnIndex("id");
					String id = localCursor.getString(idIndex);
					localSQLiteDatabase.delete("sdkpage", "id < ?", new String[] { String.valueOf(Integer.valueOf(id) + 30) });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				localCursor.close();
			}
		}
	}

	/**
	 * Same window delete as clearPhone, applied to sdkevent.
	 */
	private void clearEvent() {
		Cursor localCursor = null;
		if (localSQLiteDatabase != null && localSQLiteDatabase.isOpen()) {
			localCursor = localSQLiteDatabase.rawQuery("select * from sdkevent", null);
			try {
				if (localCursor.getCount() > 0) {
					localCursor.moveToFirst();
					int idIndex = localCursor.getColumnIndex("id");
					String id = localCursor.getString(idIndex);
					localSQLiteDatabase.delete("sdkevent", "id < ?", new String[] { String.valueOf(Integer.valueOf(id) + 30) });
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				localCursor.close();
			}
		}
	}

}
