/*
 * Keeps a local copy of notices in the notice_info table and tracks which ones have their full
 * content stored. A list from the server is upserted by newsid with status 0. A fetched detail is
 * stored with its content and status 1, and once no row with status 0 remains, UserLocalData's
 * notice status is cleared. Reads return the notice list newest-first by publishtime, or one
 * stored detail, and both return null when nothing matches. Every public method opens its own
 * database connection and closes it before returning, except insertNotice and updateNotice, which
 * write through the shared db field.
 */
package com.welmenix.bocop.pension.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmenix.bocop.pension.bean.message.MessageDetail;
import com.welmenix.bocop.pension.bean.message.MessageInfo;
import com.welmenix.bocop.pension.engine.UserLocalData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeDao {

	/**
	 * Connection shared by insertNoticeList, isExist, insertNotice and updateNotice; it is only
	 * opened in insertNoticeList.
	 */
	private SQLiteDatabase db;

	private DBHelper helper;

	public NoticeDao(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * Returns true only when at least one notice was new and inserted. A list made only of
	 * updates, an empty list or null all return false.
	 */
	public boolean insertNoticeList(List<MessageInfo> noticeList) {

		if (noticeList != null) {
			db = helper.getWritableDatabase();
			boolean flag = false;
			for (MessageInfo info : noticeList) {
				if (!isExist(info.getId())) {
					flag = true;
					insertNotice(info);
				} else {
					updateNotice(info);
				}
			}
			db.close();
			return flag;
		}
		return false;
	}

	/**
	 * Looks up by newsid on the shared db, so it needs the connection opened by insertNoticeList.
	 */
	private boolean isExist(String newsid) {
		boolean flag = false;
		Cursor cursor = db.query(DBHelper.TABLE_NOTICE, null, "newsid = ?",
				new String[] { newsid }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			flag = true;
		}
		cursor.close();
		return flag;
	}

	@SuppressLint("SimpleDateFormat")
	public void insertNotice(MessageInfo info) {
		if (info != null) {
			ContentValues values = new ContentValues();
			values.put("newsid", info.getId());
			values.put("title", info.getName());
			values.put("imageurl", info.getImageUrl());
			values.put("publishtime", info.getPublishedDate());
			// The pattern gives a 19-character local timestamp, for example 2 digits each for
			// month, day, hour, minute and second after a 4-digit year.
			values.put("inserttime",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()));
			values.put("status", 0);
			db.insert(DBHelper.TABLE_NOTICE, null, values);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void updateNotice(MessageInfo info) {
		if (info != null) {
			ContentValues values = new ContentValues();
			values.put("newsid", info.getId());
			values.put("title", info.getName());
			values.put("imageurl", info.getImageUrl());
			values.put("publishtime", info.getPublishedDate());
			values.put("inserttime",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()));
			db.update(DBHelper.TABLE_NOTICE, values, "newsid = ?",
					new String[] { info.getId() });
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void updateNoticeDetail(MessageDetail detail) {

		if (detail != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("newsid", detail.getId());
			values.put("title", detail.getName());
			values.put("imageurl", detail.getImageUrl());
			values.put("publishtime", detail.getPublishedDate());
			values.put("inserttime",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()));
			values.put("status", 1);
			values.put("content", detail.getContent());
			db.update(DBHelper.TABLE_NOTICE, values, "newsid = ?", new String[] { detail.getId() });
			// After the update, if no row still has status 0, the flag in UserLocalData is set to
			// false.
			Cursor cursor = db.query(DBHelper.TABLE_NOTICE, null, "status = 0", null, null, null, null);
			if (cursor == null || cursor.getCount() <= 0) {
				UserLocalData.setNoticeStatus(false);
			}
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * Returns null rather than an empty list when the table has no rows.
	 */
	public ArrayList<MessageInfo> getNoticeList() {

		ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(DBHelper.TABLE_NOTICE, new String[] { "newsid",
				"title", "imageurl", "publishtime", "status" }, null, null,
				null, null, "publishtime desc");
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				MessageInfo info = new MessageInfo();
				info.setId(cursor.getString(0));
				info.setName(cursor.getString(1));
				info.setImageUrl(cursor.getString(2));
				info.setPublishedDate(cursor.getString(3));
				info.setStatus(cursor.getInt(4));
				list.add(info);
			}
			cursor.close();
			db.close();
			return list;
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return null;
	}

	/**
	 * Matches only rows with status 1, so a notice inserted from the list but never stored through
	 * updateNoticeDetail yields null.
	 */
	public MessageDetail getNotice(String id) {

		MessageDetail detail = new MessageDetail();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(DBHelper.TABLE_NOTICE, new String[] { "newsid",
				"title", "content", "imageurl", "publishtime" },
				"newsid = ? and status = 1", new String[] { id }, null, null,
				null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			detail.setId(cursor.getString(0));
			detail.setName(cursor.getString(1));
			detail.setContent(cursor.getString(2));
			detail.setImageUrl(cursor.getString(3));
			detail.setPublishedDate(cursor.getString(4));
			cursor.close();
			db.close();
			return detail;
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return null;
	}
}
