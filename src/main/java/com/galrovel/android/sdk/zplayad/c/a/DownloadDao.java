/*
 * Keeps the SDK's download records in one SQLite table behind a process-wide SQLiteOpenHelper
 * singleton. The table is created when the database is first opened. Rows are looked up, or
 * deleted, by matching one column against a value, and a save path is updated by row id. find maps
 * a row to DownloadEntity without its downloadid and packagename columns, which serve only as
 * lookup keys.
 */
package com.galrovel.android.sdk.zplayad.c.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrovel.android.sdk.zplayad.entity.DownloadEntity;

/**
 * The SDK's table of downloads, one row for each app download that an ad started.
 */
public class DownloadDao extends SQLiteOpenHelper {
	/**
	 * Shared by every caller in the process; ZplayAdModuleTest clears it by reflection so that
	 * each test gets a fresh database.
	 */
	private static DownloadDao instance = null;

	private DownloadDao(Context context) {
		// Opens the file zplayad.db at version 1, lazily on the first getReadableDatabase or
		// getWritableDatabase call.
		super(context, "zplayad.db", null, 1);
	}

	/** One per process. */
	public static synchronized DownloadDao getInstance(Context context) {
		if (instance == null) {
			// Holds the application context so the singleton keeps no activity alive; contexts
			// passed in later calls are ignored.
			instance = new DownloadDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE download (id INTEGER PRIMARY KEY AUTOINCREMENT, downloadid INTEGER, packagename TEXT, "
				+ "adid TEXT, requestid TEXT, requestbackdata TEXT, savepath TEXT, changeurl TEXT, activatetrackerurl TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The first record whose column equals value, or null. */
	public DownloadEntity find(String column, String value) {
		// Ordering by id with a limit of 1 means that when several rows match, the earliest
		// inserted one wins. The value is bound as an argument, while column goes into the clause
		// as a name.
		Cursor cursor = getReadableDatabase().query("download", null, column + " = ?", new String[] { value }, null, null,
				"id", "1");
		try {
			// No matching row gives null.
			if (!cursor.moveToFirst()) {
				return null;
			}
			return new DownloadEntity(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
					cursor.getString(cursor.getColumnIndexOrThrow("adid")),
					cursor.getString(cursor.getColumnIndexOrThrow("requestid")),
					cursor.getString(cursor.getColumnIndexOrThrow("requestbackdata")),
					cursor.getString(cursor.getColumnIndexOrThrow("savepath")),
					cursor.getString(cursor.getColumnIndexOrThrow("changeurl")),
					cursor.getString(cursor.getColumnIndexOrThrow("activatetrackerurl")));
		} finally {
			// Runs even when getColumnIndexOrThrow throws, so the cursor is closed on every path.
			cursor.close();
		}
	}

	/** Saves the record's save path by its id. */
	public void updateSavePath(DownloadEntity record) {
		ContentValues values = new ContentValues();
		values.put("savepath", record.getSavePath());
		// Only savepath changes. The row is matched by primary key, so a record whose id is in no
		// row updates nothing.
		getWritableDatabase().update("download", values, "id = ?", new String[] { String.valueOf(record.getId()) });
	}

	/** Deletes the rows whose column equals value. */
	public void delete(String column, String value) {
		// Removes every matching row; no match is a no-op.
		getWritableDatabase().delete("download", column + " = ?", new String[] { value });
	}
}
