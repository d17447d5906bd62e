/*
 * Creates and versions the SDK's SQLite database with five tables: requestQueue, assets, banner,
 * urlMapping and file. A single helper built from the application context is reached through
 * getInstance. getDatabase lazily opens one writable connection and reuses it until
 * closeDbConnection clears it. Any version change drops every table and builds it again, so stored
 * rows do not survive an upgrade.
 */
package de.d360.android.sdk.v2.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

public class SQLHelper extends SQLiteOpenHelper{
	
	private static final String DATABASE_NAME = "db360dialog.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes all
	 * stored data.
	 */
	private static final int DATABASE_VERSION = 13;
	
	private SQLiteDatabase database;
	
	public SQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public static SQLHelper getInstance() {
		return InstanceHolder.instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Columns with "not null" must be given on every insert, or SQLite rejects the row.
		database.execSQL("CREATE TABLE requestQueue("
				+ "id integer primary key autoincrement, "
				+ "uri text not null, "
				+ "method text not null, "
				+ "payload text, "
				+ "status integer not null, "
				+ "responseCode integer, "
				+ "errorCount integer not null, "
				+ "nextTryAfter integer not null, "
				+ "createdAt integer not null, "
				+ "updatedAt integer not null, "
				+ "sendBefore integer not null "
				+ "); " 
		);

		database.execSQL("CREATE TABLE assets("
				+ "id integer primary key autoincrement, "
				+ "fileId integer, "
				+ "closeAction text, "
				+ "closeValue text, "
				+ "clickAction text, "
				+ "clickValue text, "
				+ "displayAt text not null, "
				+ "indirectTimeout integer, "
				+ "createdAt integer not null, "
				+ "overlayId text, "
				+ "campaignId text, "
				+ "campaignStepId text, "
				+ "senderId text, "
				+ "notificationId text,"
				+ "announcerNotificationId text,"
				+ "fullCampaignStepId text,"
				+ "fullscreen text,"
				+ "backgroundColor integer,"
				+ "scaleMode text,"
                + "bannerSource text,"
                + "bannerExternalCampaignUrl text, "
                + "campaignOpenCallback text, "
                + "campaignClickCallback text, "
                + "campaignCloseCallback text, "
				+ "campaignContext text"
                + "); "
		);

        database.execSQL("CREATE TABLE banner("
                + "id integer primary key autoincrement, "
                + "source text, "
                + "placement text, "
                + "externalCampaignUrl text, "
                + "rotationOnFocusEnabled text, "
                + "rotationOnEmpty text, "
				+ "authUser text, "
				+ "authPass text"
                + "); "
        );

		// url is UNIQUE, so a second insert with the same url fails unless the insert resolves the
		// conflict.
		database.execSQL("CREATE TABLE urlMapping("
				+ "id integer primary key autoincrement, "
				+ "url text UNIQUE, "
				+ "fileId integer "
				+ "); "
		);
		


		// path is UNIQUE as well, so each path can have only one row.
		database.execSQL("CREATE TABLE file("
				+ "id integer primary key autoincrement, "
				+ "status text, "
				+ "path text UNIQUE, "
				+ "size integer, "
				+ "createdAt integer, "
				+ "updatedAt integer, "
				+ "toRemove integer "
				+ "); " 
		);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		D360Log.d("(SQLHelper#onUpgrade()) Updating D360 SDK DB from version " + oldVersion + " to " + newVersion);
		database.execSQL("DROP TABLE IF EXISTS requestQueue");
		database.execSQL("DROP TABLE IF EXISTS assets");
        database.execSQL("DROP TABLE IF EXISTS banner");
		database.execSQL("DROP TABLE IF EXISTS urlMapping");
		database.execSQL("DROP TABLE IF EXISTS file");

		onCreate(database);
	}
	
	/**
	 * Opens a connection only when none is open. A failure is logged and swallowed, which leaves
	 * database null or closed.
	 */
	public void openDbConnection() {
		if (database == null || !database.isOpen()) {
			try {
				database = getWritableDatabase();
			} catch (SQLiteException sqle) {
				D360Log.e("(SQLHelper#openDbConnection()) SQLiteException: "+sqle.getMessage());
			} catch (RuntimeException re) {
				D360Log.e("(SQLHelper#openDbConnection()) RuntimeException: "+re.getMessage());
			}
		}
	}

	/**
	 * close() shuts the helper's connection, and clearing the field makes the next getDatabase
	 * call open a new one.
	 */
	public void closeDbConnection() {
		if (database != null && database.isOpen()) {
			close();
			database = null;
		}
	}
	
	/**
	 * May return null when the database cannot be opened, so callers must check the result.
	 */
	public synchronized SQLiteDatabase getDatabase() {
		if (database == null) {
			openDbConnection();
			if (database == null) {
                D360Log.e("(SQLHelper#getDatabase()) Database instance is NULL!");
			}
		}
		return database;
	}

	static class InstanceHolder {
		/**
		 * Created on the first getInstance call with the application context the core holds at
		 * that time, so that context must already be set.
		 */
		public final static SQLHelper instance = new SQLHelper(D360SdkInternalCore.getApplicationContext());

		private InstanceHolder() {
		}
	}

}
