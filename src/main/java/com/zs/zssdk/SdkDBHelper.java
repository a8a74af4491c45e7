/*
 * Creates the local SQLite file "sdk.db" with four tables: sdkphone, sdkbase, sdkevent and
 * sdkpage. Each table has an autoincrement integer id followed by varchar(30) columns. Callers
 * share one lazily created helper, and two static accessors hand out readable or writable database
 * handles from it.
 */
package com.zs.zssdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SdkDBHelper extends SQLiteOpenHelper {

	/**
	 * Shared helper that getInstance returns; it stays null until the first call.
	 */
	public static SdkDBHelper instance;
	
	/**
	 * Builds the helper on the first call using that call's context. Later calls return the same
	 * object and ignore their context argument.
	 */
	public static SdkDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SdkDBHelper(context);
		}
		return instance;
	}

	private SdkDBHelper(Context context) {
		// Uses the file name "sdk.db", the default cursor factory and schema version 1.
		// SQLiteOpenHelper runs onCreate only when the file does not exist yet.
		super(context, "sdk.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column names here are the keys that SdkDbOperation.readPhone passes to
		// getColumnIndex, so renaming a column breaks that mapping.
		String sdk_phone = "CREATE TABLE sdkphone(id integer primary key autoincrement ," 
										+ "ver varchar(30)," 
										+ "mc varchar(30)," 
										+ "ai varchar(30)," 
										+ "im varchar(30)," 
										+ "cpu varchar(30)," 
										+ "mf varchar(30)," 
										+ "sv varchar(30)," 
										+ "dp varchar(30)," 
										+ "gv varchar(30)," 
										+ "pd varchar(30)," 
										+ "res varchar(30)," 
										+ "nwt varchar(30)," 
										+ "ar varchar(30)," 
										+ "bd varchar(30)," 
										+ "md varchar(30)," 
										+ "nb varchar(30)," 
										+ "lat varchar(30)," 
										+ "lng varchar(30)," 
										+ "ip varchar(30)," 
										+ "ak varchar(30)," 
										+ "av varchar(30)," 
										+ "avc varchar(30)," 
										+ "cl varchar(30)," 
										+ "ui varchar(30)," 
										+ "ls varchar(30)," 
										+ "nt varchar(30)," 
										+ "lt varchar(30)," 
										+ "di varchar(30)," 
										+ "dis varchar(30)," 
										+ "dio varchar(30)," 
										+ "dios varchar(30)," 
										+ "ni varchar(30)," 
										+ "ssn varchar(30)," 
										+ "tz varchar(30)," 
										+ "os varchar(30)," 
										+ "cty varchar(30)," 
										+ "lgg varchar(30)," 
										+ "pn varchar(30)," 
										+ "sdkt varchar(30)," 
										+ "sdkv varchar(30)," 
										+ "pte varchar(30)," 
										+ "ct varchar(30)" +
								")";
		db.execSQL(sdk_phone);
		
		// Columns read back by SdkDbOperation.readBase; ut exists only in this table.
		String sdk_base = "CREATE TABLE sdkbase(id integer primary key autoincrement ,"  
										+ "ver varchar(30)," 
										+ " ak varchar(30)," 
										+ "nwt varchar(30)," 
										+ "ls varchar(30)," 
										+ "di varchar(30)," 
										+ "nt varchar(30)," 
										+ "pte varchar(30)," 
										+ "lat varchar(30)," 
										+ "lng varchar(30)," 
										+ "ip varchar(30)," 
										+ "ut varchar(30)," 
										+ "ar varchar(30)," 
										+ "ui varchar(30)," 
										+ "lt varchar(30)" +
								")";
		db.execSQL(sdk_base);
		
		// In this table ct and cv are read back as the event's count tag and count value. In
		// sdkphone, ct is read as the call type.
		String sdk_event = "CREATE TABLE sdkevent(id integer primary key autoincrement ," 
										+ "ver varchar(30)," 
										+ " ak varchar(30)," 
										+ "nt varchar(30)," 
										+ "ls varchar(30)," 
										+ "di varchar(30)," 
										+ "ct varchar(30)," 
										+ "cv varchar(30)," 
										+ "pte varchar(30)," 
										+ "ui varchar(30)," 
										+ "lt varchar(30)" +
								")";
		db.execSQL(sdk_event);
		
		// In this table pn holds the page name, while in sdkphone pn holds the package.
		String sdk_page = "CREATE TABLE sdkpage(id integer primary key autoincrement ,"  
										+ "ver varchar(30)," 
										+ " ak varchar(30)," 
										+ "ui varchar(30)," 
										+ "ls varchar(30)," 
										+ "di varchar(30)," 
										+ "pn varchar(30)," 
										+ "ps varchar(30)," 
										+ "pt varchar(30)," 
										+ "rf varchar(30)," 
										+ "pte varchar(30)," 
										+ "lt varchar(30)," 
										+ "nt varchar(30)" +
								")";
		db.execSQL(sdk_page);
	}

	/**
	 * Does nothing, so a database file that already exists keeps the tables it was first created
	 * with, whatever onCreate now declares.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens through the shared helper, so every caller gets a handle on the same database file.
	 */
	public static SQLiteDatabase getSDKReadableDatabase(Context context) {
		return getInstance(context).getReadableDatabase();
	}

	/**
	 * SdkDbOperation calls this once and keeps the returned handle for all its inserts, reads and
	 * deletes.
	 */
	public static SQLiteDatabase getSDKWritableDatabase(Context context) {
		return getInstance(context).getWritableDatabase();
	}

}
