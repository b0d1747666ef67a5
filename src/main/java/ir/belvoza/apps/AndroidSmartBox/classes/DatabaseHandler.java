/*
 * Keeps services and apps in a local SQLite database, with one table for each. The tables are
 * created on first open. Each add method opens a writable handle, inserts one row from a
 * StructServices or StructApp and closes the handle. getService appends every service row to
 * G.serviceData, getApp appends every app row to the caller's list, and getLastServiceId returns
 * the service id of the last row the query reads.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "smartbox_db";

	// Table Names
	private static final String TABLE_service = "service";
	private static final String TABLE_app = "app";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// service table create query
		String CREATE_service_TABLE = "CREATE  TABLE if not exists " + TABLE_service
				+ "(service_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE,"
				+ "service_title TEXT, service_desc TEXT)";
		// IF NOT EXISTS turns the statement into a no-op when the table is already present.
		db.execSQL(CREATE_service_TABLE);

		// app table create query
		String CREATE_app_TABLE = "CREATE  TABLE if not exists " + TABLE_app
				+ "(app_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE,"
				+ "app_title TEXT, app_predesc TEXT,app_desc TEXT,app_link TEXT,app_icon TEXT)";
		db.execSQL(CREATE_app_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// *************add methods*************//
	public void addService(StructServices service) {

		// The first call to getWritableDatabase creates the database file and runs onCreate.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put("service_title", service._title); // service title
		cv.put("service_desc", service._desc); // service desc

		db.insert(TABLE_service, null, cv);
		db.close(); // Closing database connection
	}

	public void addApp(StructApp app) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();

		cv.put("app_title", app._title); // app title
		cv.put("app_predesc", app._predesc); // app predesc
		cv.put("app_desc", app._desc); // app desc
		cv.put("app_link", app._link); // app link
		cv.put("app_icon", app._icon); // app icon

		db.insert(TABLE_app, null, cv);
		db.close(); // Closing database connection
	}

	// ********get methods */
	public void getService() {
		String selectQuery = "SELECT * FROM " + TABLE_service;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// moveToFirst returns false on an empty table, so no rows are added, and the cursor is
		// still closed below.
		if (cursor.moveToFirst()) {
			do {
				String desc = cursor.getString(cursor
						.getColumnIndex("service_desc"));
				String title = cursor.getString(cursor
						.getColumnIndex("service_title"));

				StructServices temp = new StructServices(title, desc);
				// Rows are appended without clearing G.serviceData, so a second call adds every
				// service again.
				G.serviceData.add(temp);
			} while (cursor.moveToNext());
		}
		cursor.close();

	}

	public void getApp(ArrayList<StructApp> stApp) {
		String selectQuery = "SELECT * FROM " + TABLE_app;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				String title = cursor.getString(cursor
						.getColumnIndex("app_title"));
				String predesc = cursor.getString(cursor
						.getColumnIndex("app_predesc"));
				String desc = cursor
						.getString(cursor.getColumnIndex("app_desc"));
				String link = cursor
						.getString(cursor.getColumnIndex("app_link"));
				String icon = cursor
						.getString(cursor.getColumnIndex("app_icon"));

				// desc comes before predesc here, the same argument order GetAppData uses, and
				// app_icon is passed back exactly as addApp stored it.
				StructApp temp = new StructApp(title, desc, predesc, link, icon);
				stApp.add(temp);
			} while (cursor.moveToNext());
		}
		cursor.close();

	}

	public int getLastServiceId() {
		// Stays 0 when the table has no rows.
		int last_id = 0;
		String selectQuery = "SELECT service_id FROM " + TABLE_service;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// the id of the last row read is kept
		while (cursor.moveToNext()) {
			last_id = cursor
					.getInt(cursor.getColumnIndex("service_id"));
		}
		cursor.close();

		return last_id;

	}

}
