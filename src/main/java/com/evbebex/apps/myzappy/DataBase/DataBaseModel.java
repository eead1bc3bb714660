package com.evbebex.apps.myzappy.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One table of the database. open() before any call, close() when done.
 */
public abstract class DataBaseModel {

	private final DataBaseHelper mHelper;
	private final String mTable;
	private final String[] mColumns;
	protected SQLiteDatabase mDb;

	protected DataBaseModel(Context context, String table, String... columns) {
		mHelper = new DataBaseHelper(context);
		mTable = table;
		mColumns = columns;
	}

	public void open() {
		mDb = mHelper.getWritableDatabase();
	}

	public void close() {
		mHelper.close();
	}

	/** Stores one row; the values come in the order of the model's columns. */
	protected long insert(String... values) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < mColumns.length; i++) {
			row.put(mColumns[i], values[i]);
		}
		return mDb.insert(mTable, null, row);
	}

	/** The matching rows, the cursor placed on the first one. */
	protected Cursor query(String selection, String... args) {
		Cursor cursor = mDb.query(mTable, null, selection, args, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	protected void delete(String selection, String... args) {
		mDb.delete(mTable, selection, args);
	}
}
