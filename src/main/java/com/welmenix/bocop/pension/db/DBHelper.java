/*
 * Opens the local SQLite database "pension" at version 1 and creates the notice_info table on
 * first use. NoticeDao builds it through the one-argument constructor and reads the table name
 * from TABLE_NOTICE.
 */
package com.welmenix.bocop.pension.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String NAME = "pension";

	private static int VERSION = 1;

	public static final String TABLE_NOTICE = "notice_info";

	public DBHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// NOTICE_INFO is an instance field, but it is already set here, because onCreate only runs
		// later from getWritableDatabase or getReadableDatabase.
		db.execSQL(NOTICE_INFO);
	}

	/**
	 * Empty, so raising VERSION leaves any existing notice_info table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * 公告
	 */
	private final String NOTICE_INFO = "create table if not exists notice_info (_id integer primary key autoincrement,"
			+ "newsid varchar,title varchar,content varchar,publishtime datetime,inserttime datetime,imageurl varchar,status integer)";
}
