/*
 * Opens and migrates passes.db at schema version 9 through one process-wide helper. A fresh
 * database runs every migration step in order, so it ends with the same schema as one upgraded
 * step by step. onUpgrade applies only the steps above the stored version. A downgrade drops the
 * tables and rebuilds them through onCreate. getWritableDatabase retries opening once after a
 * one-second pause.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public final class PassesDbHelper extends SQLiteOpenHelper {
  
	/**
	 * Raising this number runs onUpgrade on existing installs; each new step must be added to both
	 * onCreate and onUpgrade.
	 */
	private static final int DB_VERSION = 9;

	private static PassesDbHelper instance = null;

	public synchronized static PassesDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PassesDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	private PassesDbHelper(Context context) {
		super(context, "passes.db", null, DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(PassDatabase.CREATE_TABLE_SQL);
		// Order matters: createTablesV7 drops the tables that createTablesV3 creates, so a fresh
		// database ends without them, just like an upgraded one.
		createTablesV3(db);
		createTablesV4(db);
		db.execSQL(PassDatabase.ADD_COST_LIMIT_COLUMN_SQL);
		db.execSQL(PassDatabase.ADD_NEXT_COST_LIMIT_COLUMN_SQL);
		createTablesV7(db);
		db.execSQL(PassDatabase.ADD_RATING_UNIT_COLUMN_SQL);
		createTablesV9(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		String message = String.format("Upgrading DB from version %d to %d",
				oldVersion, newVersion);
		if (newVersion > oldVersion) {
			// Each condition is checked on its own; for example, upgrading from 6 runs only the
			// version 7, 8 and 9 steps.
			if (oldVersion < 3) {
				createTablesV3(db);
			}
			if (oldVersion < 4) {
				createTablesV4(db);
			}
			if (oldVersion < 5) {
				db.execSQL(PassDatabase.ADD_COST_LIMIT_COLUMN_SQL);
			}
			if (oldVersion < 6) {
				db.execSQL(PassDatabase.ADD_NEXT_COST_LIMIT_COLUMN_SQL);
			}
			if (oldVersion < 7) {
				createTablesV7(db);
			}
			if (oldVersion < 8) {
				db.execSQL(PassDatabase.ADD_RATING_UNIT_COLUMN_SQL);
			}
			if (oldVersion < 9) {
				createTablesV9(db);
			}
		} else {
			// A lower target version drops the tables and recreates the current schema, discarding
			// every stored row.
			db.execSQL(PassDatabase.DROP_TABLE_SQL);
			db.execSQL(ActivePassSql.DROP_TABLE);
			db.execSQL(AppStatsSql.DROP_TABLE);
			db.execSQL(AppRefStatsSql.DROP_TABLE);
			onCreate(db);
		}
	}

	@Override
	public final SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = super.getWritableDatabase();
		} catch (SQLiteException e) {
			String message = "Caught exception in getWritableDatabase(): " + e;
		}
		// retry once after a short pause
		if (db == null || !db.isOpen()) {
			try {
				// Sleeps on the calling thread, so a failed first open blocks that thread for one
				// second.
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				// ignore
			}
			db = super.getWritableDatabase();
		}
		return db;
	}

	private static void createTablesV3(SQLiteDatabase db) {
		db.execSQL(ActivePassSql.CREATE_TABLE);
		db.execSQL(ActivePassSql.CREATE_TRIGGER);
		db.execSQL(AppStatsSql.CREATE_TABLE);
		db.execSQL(AppStatsSql.CREATE_TRIGGER);
		db.execSQL(AppRefStatsSql.CREATE_TABLE);
	}

	private static void createTablesV4(SQLiteDatabase db) {
		db.execSQL(PassDatabase.ADD_RATING_PRICE_COLUMN_SQL);
		db.execSQL(PassDatabase.ADD_TOTAL_CHARGE_COLUMN_SQL);
		db.execSQL(PassDatabase.ADD_IS_PREPAID_COLUMN_SQL);
	}

	private static void createTablesV7(SQLiteDatabase db) {
		db.execSQL(AppRefStatsSql.DROP_TABLE);
		db.execSQL(AppStatsSql.DROP_TRIGGER);
		db.execSQL(AppStatsSql.DROP_TABLE);
		db.execSQL(ActivePassSql.DROP_TABLE);
	}

	private static void createTablesV9(SQLiteDatabase db) {
		db.execSQL(PassDatabase.ADD_VALIDITY_PERIOD_COLUMN_SQL);
		db.execSQL(PassDatabase.ADD_PURCHASED_COLUMN_SQL);
	}
}
