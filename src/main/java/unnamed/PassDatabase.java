/*
 * Stores passes in one SQLite table and converts rows to and from Pass objects. The SQL strings
 * are built once from the column names: CREATE_TABLE_SQL makes the base columns and the
 * ADD_*_COLUMN_SQL statements add the rest. Because queryPasses reads every column, all of those
 * statements must have run on the database first. Writes go through toContentValues, which leaves
 * out null fields, followed by an update by id; savePass also fills in defaults and falls back to
 * an insert. Reads go through queryPasses, which turns each cursor row into a Pass via
 * PassBuilder. Every public method throws IllegalArgumentException for a null database, and the
 * zone and pass-id methods also throw it for an empty id.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PassDatabase {

    private static final String TABLE        = "passes";
    /**
     * The id is bound through selectionArgs rather than placed in the SQL text.
     */
    private static final String ID_SELECTION = String.format("%s=?", "id");

    /**
     * The placeholders take the column names below in order; size holds the data limit, and
     * expiry_reason defaults to the code of ExpiryReason.None, so new rows count as not expired.
     * The NOT NULL columns are why savePass either requires or defaults those keys.
     */
    static final String CREATE_TABLE_SQL = String.format(
        "CREATE TABLE %s ("
        + "%s TEXT PRIMARY KEY NOT NULL, "
        + "%s INTEGER NOT NULL, "
        + "%s TEXT NOT NULL, "
        + "%s TEXT NOT NULL, "
        + "%s TEXT NOT NULL, "
        + "%s INTEGER, "
        + "%s INTEGER, "
        + "%s INTEGER NOT NULL, "
        + "%s INTEGER NOT NULL, "
        + "%s INTEGER NOT NULL, "
        + "%s INTEGER NOT NULL, "
        + "%s INTEGER NOT NULL, "
        + "%s INTEGER, "
        + "%s INTEGER NOT NULL DEFAULT %d, "
        + "%s INTEGER NOT NULL DEFAULT 0, "
        + "%s INTEGER NOT NULL DEFAULT 0"
        + ")",
        TABLE,
        "id",
        "is_applicable",
        "name",
        "zone_id",
        "zone_name",
        "size",
        "bytes_used",
        "valid_from",
        "valid_until",
        "priority",
        "type",
        "stage",
        "expired_at",
        "expiry_reason", ExpiryReason.None.getCode(),
        "expiry_notification_shown",
        "stage_change_shown"
    );

    /**
     * Each added column is nullable with no default, so existing rows read back as null for it.
     */
    static final String ADD_RATING_PRICE_COLUMN_SQL = String.format(
        "alter table %1$s add column %2$s integer",
        TABLE, "rating_price");

    static final String ADD_RATING_UNIT_COLUMN_SQL = String.format(
        "alter table %1$s add column %2$s text",
        TABLE, "rating_unit");

    static final String ADD_VALIDITY_PERIOD_COLUMN_SQL = String.format(
        "alter table %1$s add column %2$s integer",
        TABLE, "validity_period");

    static final String ADD_PURCHASED_COLUMN_SQL = String.format(
        "alter table %1$s add column %2$s integer",
        TABLE, "purchased");

    static final String ADD_TOTAL_CHARGE_COLUMN_SQL = String.format(
        "alter table %1$s add column %2$s integer",
        TABLE, "total_charge");

    static final String ADD_IS_PREPAID_COLUMN_SQL = String.format(
        "alter table %1$s add column %2$s integer",
        TABLE, "is_prepaid");

    static final String ADD_COST_LIMIT_COLUMN_SQL = String.format(
        "alter table %1$s add column %2$s integer",
        TABLE, "cost_limit");

    static final String ADD_NEXT_COST_LIMIT_COLUMN_SQL = String.format(
        "alter table %1$s add column %2$s integer",
        TABLE, "next_cost_limit");

    static final String DROP_TABLE_SQL   = String.format("DROP TABLE IF EXISTS %s",   TABLE);

    private static final String SELECT_ALL_SQL       = String.format("SELECT * FROM %s", TABLE);

    private static final String SELECT_BY_ID_SQL     = String.format("%s WHERE %s",
        SELECT_ALL_SQL, ID_SELECTION);

    /**
     * Higher priority comes first, and ties are broken by the later valid_from.
     */
    private static final String ORDER_BY_PRIORITY_SQL = String.format("ORDER BY %s DESC, %s DESC",
        "priority", "valid_from");

    private static final String APPLICABLE_QUERY     = String.format("%s WHERE %s=1 %s",
        SELECT_ALL_SQL, "is_applicable", ORDER_BY_PRIORITY_SQL);

    private static final String FIRST_APPLICABLE_QUERY = String.format("%s LIMIT 1",
        APPLICABLE_QUERY);

    /* Queries all not expired passes of the specified zone order by priority, most important first.
     * A pass which has had its expiry reason reset counts as active. */
    private static final String ZONE_ID_SELECTION = String.format("%s=?",
        "zone_id");
    /**
     * Active means expiry_reason equals the code of None, written into the SQL as a literal; the
     * zone id fills the single placeholder.
     */
    private static final String ZONE_ACTIVE_QUERY = String.format("%s WHERE %s AND %s=%d %s",
        SELECT_ALL_SQL, ZONE_ID_SELECTION,
        "expiry_reason", ExpiryReason.None.getCode(),
        ORDER_BY_PRIORITY_SQL);

    private static final String ORDER_BY_EXPIRED_AT_SQL = String.format("ORDER BY %s DESC",
        "expired_at");
    // NB: singular output assumption
    private static final String ZONE_EXPIRED_QUERY = String.format(
        "%s WHERE %s AND %s!=%d %s LIMIT 1",
        SELECT_ALL_SQL, ZONE_ID_SELECTION,
        "expiry_reason", ExpiryReason.None.getCode(),
        ORDER_BY_EXPIRED_AT_SQL);

    /**
     * Bound with the cutoff time; rows with a NULL expired_at never match, because the comparison
     * with NULL is not true.
     */
    private static final String EXPIRED_BEFORE_SELECTION = String.format("%s<? AND %s!=%d",
        "expired_at",
        "expiry_reason", ExpiryReason.None.getCode());

    private static final String NO_EXPIRY_REASON_SELECTION = String.format("%s=%d",
        "expiry_reason", ExpiryReason.None.getCode());
    private static final String NO_EXPIRY_REASON_QUERY = String.format("%s WHERE %s %s",
        SELECT_ALL_SQL, NO_EXPIRY_REASON_SELECTION, ORDER_BY_PRIORITY_SQL);

    private static final String ALL_ORDERED_QUERY = String.format("%s %s",
        SELECT_ALL_SQL, ORDER_BY_PRIORITY_SQL);

    /**
     * Matches expired rows whose notification flag is 0, the value savePass writes when the flag
     * is unset.
     */
    private static final String ZONE_UNNOTIFIED_EXPIRED_QUERY = String.format(
        "%s WHERE %s AND %s!=%d AND %s=0 %s",
        SELECT_ALL_SQL,
        ZONE_ID_SELECTION,
        "expiry_reason", ExpiryReason.None.getCode(),
        "expiry_notification_shown", ORDER_BY_EXPIRED_AT_SQL);


    /** INSERTs or UPDATEs entry in passes table specified by pass.id. */
    public static void savePass(SQLiteDatabase db, Pass pass) {
        // Checked up front so that toContentValues below cannot return null.
        if (db == null || pass == null) {
            throw new IllegalArgumentException("db and/or pass are null");
        }

        // toContentValues omits null fields, so the checks below see only the values the pass
        // actually has.
        ContentValues values = toContentValues(pass);
        // Domain knowledge enforced consistency constraints
        if (values != null) {
            // A missing id, is_applicable, name, zone_id, priority, type or stage throws
            // IllegalArgumentException before anything is written, since these NOT NULL columns
            // have no default.
            requireKey(values, "id");
            requireKey(values, "is_applicable");
            requireKey(values, "name");
            requireKey(values, "zone_id");
            // A missing zone name is stored as "-" to satisfy NOT NULL, and queryPasses turns "-"
            // back into null.
            if (!values.containsKey("zone_name")) {
                values.put("zone_name", "-");
            }
            // Explicit NULLs overwrite stored values on update, so a field that is null on the
            // Pass is also cleared in the row.
            putNullIfAbsent(values, "size");
            putNullIfAbsent(values, "bytes_used");
            // 0 marks a missing validity bound; queryPasses skips values of 0 or below when it
            // rebuilds the pass.
            putDefaultInteger(values, "valid_from", 0);
            putDefaultInteger(values, "valid_until", 0);
            requireKey(values, "priority");
            requireKey(values, "type");
            requireKey(values, "stage");
            putNullIfAbsent(values, "expired_at");
            // An unset reason is saved as None, which the active and no-expiry queries treat as
            // not expired.
            putDefaultInteger(values, "expiry_reason", ExpiryReason.None.getCode());
            // stage_change_shown is not defaulted here: an update without it keeps the stored
            // flag, and an insert gets the column default of 0.
            putDefaultInteger(values, "expiry_notification_shown", 0);
            putNullIfAbsent(values, "rating_price");
            putNullIfAbsent(values, "rating_unit");
            putNullIfAbsent(values, "total_charge");
            putNullIfAbsent(values, "is_prepaid");
            putNullIfAbsent(values, "cost_limit");
            putNullIfAbsent(values, "next_cost_limit");
            putNullIfAbsent(values, "purchased");
            putNullIfAbsent(values, "validity_period");
        }
        // Updates first and inserts only when no row has this id, so one call both creates and
        // replaces a pass; insertOrThrow raises SQLException if the insert fails.
        int updatedRows = updateById(db, values);
        if (updatedRows == 0) {
            db.insertOrThrow(TABLE, null, values);
        }
    }


    /** Calls SQLiteDatabase.update() with WHERE with id=? derived from pass.id.
     *  @return Number of rows affected. */
    public static int updatePass(SQLiteDatabase db, Pass pass) {
        if (db == null || pass == null) {
            throw new IllegalArgumentException("db and/or pass are null");
        }
        // Unlike savePass, applies no checks or defaults, so fields that are null on the pass keep
        // their stored values; returns 0 when no row has the id.
        ContentValues values = toContentValues(pass);
        return updateById(db, values);
    }


    /**
     * The id key stays inside values, so the update also writes id with the same value it matched
     * on.
     */
    private static int updateById(SQLiteDatabase db, ContentValues values) {
        String   id           = values.getAsString("id");
        String[] selectionArgs = { id };
        return updateWhere(db, values, ID_SELECTION, selectionArgs);
    }


    private static int updateWhere(SQLiteDatabase db, ContentValues values,
        String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }


    /** Returns applicable passes ordered by priority. */
    public static List getApplicablePasses(SQLiteDatabase db) {
        if (db == null) {
            throw new IllegalArgumentException("db is null");
        }
        // Returns only rows with is_applicable=1, in priority order, as a raw List holding Pass
        // objects.
        return queryPasses(db, APPLICABLE_QUERY, null);
    }


    /** Returns active passes by zone ordered by priority.
     *  @return empty list if none */
    public static List getActivePassesByZone(SQLiteDatabase db, String zoneId) {
        if (db == null || TextUtils.isEmpty(zoneId)) {
            throw new IllegalArgumentException("db and/or zone id are null");
        }
        // Returns an empty list when the zone has no active pass.
        String query = ZONE_ACTIVE_QUERY;
        String[] selectionArgs = { zoneId };
        return queryPasses(db, query, selectionArgs);
    }


    /** Retrieves all passes with no expiry reason. */
    public static List getPassesWithoutExpiryReason(SQLiteDatabase db) {
        if (db == null) {
            throw new IllegalArgumentException("db is null");
        }
        // Applies the same None filter as the zone query, but across all zones.
        String query = NO_EXPIRY_REASON_QUERY;
        return queryPasses(db, query, null);
    }


    /**
     * Returns the most recently expired pass in the zone, or null when the zone has none; LIMIT 1
     * keeps the list to at most one element.
     */
    public static Pass getExpiredPassInZone(SQLiteDatabase db, String zoneId) {
        if (db == null || TextUtils.isEmpty(zoneId)) {
            throw new IllegalArgumentException("db and/or zone id are null");
        }
        String query = ZONE_EXPIRED_QUERY;
        String[] selectionArgs = { zoneId };
        List list      = queryPasses(db, query, selectionArgs);
        Pass rv        = null;
        if (list.size() > 0) {
            rv = (Pass)list.get(0);
        }
        return rv;
    }


    /** Retrieves all expired passes in the given zone for which
     *  a notification has not been shown yet.
     *
     *  The query is ordered by the expiry time
     *  such that most recently expired passes are first in the list.
     *
     *  @param db Database to use.
     *  @param zoneId Current serving zone id. */
    public static List getUnnotifiedExpiredPasses(SQLiteDatabase db, String zoneId) {
        if (db == null || TextUtils.isEmpty(zoneId)) {
            throw new IllegalArgumentException("db and/or zone id are null");
        }
        // Unlike getExpiredPassInZone, returns every match, or an empty list when there is none.
        String query = ZONE_UNNOTIFIED_EXPIRED_QUERY;
        String[] selectionArgs = { zoneId };
        List list = queryPasses(db, query, selectionArgs);
        return list;
    }


    // DB must be open
    private static List queryPasses(SQLiteDatabase db, String query, String[] selectionArgs) {
        String.format("getPasses(%s,%s)", query, Arrays.toString(selectionArgs));

        // Adds one Pass per row in cursor order, so the list follows the query's ORDER BY. Every
        // column read below must exist: getColumnIndex returns -1 for a missing column, and the
        // cursor calls with that index then fail.
        List<Pass> passes = new ArrayList<Pass>();
        Cursor   cursor        = db.rawQuery(query, selectionArgs);
        // [postcondition] cursor is not null
        try {
            while (cursor.moveToNext()) {
                Pass pass;
                if (cursor == null) {
                    pass = null;
                } else {
                    String id = getStringOrNull(cursor, "id");
                    // is_applicable, expiry_notification_shown and stage_change_shown are NOT NULL
                    // in the table, so these unboxings never see null.
                    Boolean applicable = getIntOrNull(cursor, "is_applicable").intValue() != 0;
                    String name = getStringOrNull(cursor, "name");
                    String zoneId = getStringOrNull(cursor, "zone_id");
                    String zoneName = getStringOrNull(cursor, "zone_name");
                    // "-" is stored when the zone name is missing
                    if ("-".equals(zoneName)) {
                        zoneName = null;
                    }
                    Long dataLimit = getLongOrNull(cursor, "size");
                    Long bytesUsed = getLongOrNull(cursor, "bytes_used");
                    Long validFrom = getLongOrNull(cursor, "valid_from");
                    Long validUntil = getLongOrNull(cursor, "valid_until");
                    Integer priority = getIntOrNull(cursor, "priority");
                    // fromCode returns null for codes that have no constant, so type, stage,
                    // expiryReason or validityPeriod can be null on the built pass.
                    PassType type = PassType.fromCode(getIntOrNull(cursor, "type"));
                    SsdStage stage = SsdStage.fromCode(getIntOrNull(cursor, "stage"));
                    Long expiredAt = getLongOrNull(cursor, "expired_at");
                    ExpiryReason expiryReason = ExpiryReason.fromCode(getIntOrNull(cursor, "expiry_reason"));
                    Boolean expiryNotificationShown =
                        getIntOrNull(cursor, "expiry_notification_shown").intValue() != 0;
                    Boolean stageChangeShown =
                        getIntOrNull(cursor, "stage_change_shown").intValue() != 0;
                    Integer ratingPrice = getIntOrNull(cursor, "rating_price");
                    String ratingUnit = getStringOrNull(cursor, "rating_unit");
                    Integer totalCharge = getIntOrNull(cursor, "total_charge");
                    // These flags stay null when the column is NULL, which keeps unknown distinct
                    // from false.
                    Integer prepaidValue = getIntOrNull(cursor, "is_prepaid");
                    Boolean prepaid = null;
                    if (prepaidValue != null) {
                        prepaid = prepaidValue.intValue() != 0;
                    }
                    Integer costLimit = getIntOrNull(cursor, "cost_limit");
                    Integer nextCostLimit = getIntOrNull(cursor, "next_cost_limit");
                    ValidityPeriod validityPeriod =
                        ValidityPeriod.fromCode(getIntOrNull(cursor, "validity_period"));
                    Integer purchasedValue = getIntOrNull(cursor, "purchased");
                    Boolean purchased = null;
                    if (purchasedValue != null) {
                        purchased = purchasedValue.intValue() != 0;
                    }

                    PassBuilder builder = new PassBuilder(id);
                    builder.withApplicable(applicable.booleanValue());
                    builder.name = name;
                    builder.zoneId = zoneId;
                    builder.zoneName = zoneName;
                    builder.dataLimit = dataLimit;
                    builder.bytesUsed = bytesUsed;
                    // A stored 0 means unset, so values of 0 or below leave the builder field
                    // null; both columns are NOT NULL, so the unboxing always finds a value.
                    if (validFrom > 0) {
                        builder.withValidFrom(validFrom.longValue());
                    }
                    if (validUntil > 0) {
                        builder.withValidUntil(validUntil.longValue());
                    }
                    // priority is NOT NULL, so intValue always has a value to read.
                    builder.withPriority(priority.intValue());
                    builder.type = type;
                    builder.stage = stage;
                    builder.expiredAt = expiredAt;
                    builder.expiryReason = expiryReason;
                    builder.withExpiryNotificationShown(expiryNotificationShown.booleanValue());
                    builder.withStageChangeShown(stageChangeShown.booleanValue());
                    builder.ratingPrice = ratingPrice;
                    builder.ratingUnit = ratingUnit;
                    builder.totalCharge = totalCharge;
                    builder.prepaid = prepaid;
                    builder.costLimit = costLimit;
                    builder.nextCostLimit = nextCostLimit;
                    builder.validityPeriod = validityPeriod;
                    builder.purchased = purchased;
                    pass = builder.build();
                }
                passes.add(pass);
            } // while (cursor.moveToNext())
        } finally {
            // Closed also when building a pass throws.
            cursor.close();
        }
        return passes;
    }


    /** Marks all passes as invalid (!is_applicable).
     *  @return number of affected passes */
    public static int markAllInapplicable(SQLiteDatabase db) {
        if (db == null) {
            throw new IllegalArgumentException("db is null");
        }
        final String  selection     = null;  // WHERE true
        final String[] selectionArgs = null;
        ContentValues values        = new ContentValues();
        // Only is_applicable is written, so every other column keeps its value; the result is the
        // number of updated rows.
        values.put("is_applicable", 0);
        return updateWhere(db,
            values, selection, selectionArgs);
    }


    /** Deletes expired passes before specified date.
     *
     *  Does not delete passes without expiry_reason. */
    public static int deleteExpiredBefore(SQLiteDatabase db, long timeMillis) {
        if (db == null) {
            throw new IllegalArgumentException("db is null");
        }
        // Rows whose reason is None are kept whatever their expired_at; for example, a row expired
        // at 1 000 is deleted for a cutoff of 2 000 but kept for a cutoff of 1 000.
        String   selection     = EXPIRED_BEFORE_SELECTION;
        String[] selectionArgs = { String.valueOf(timeMillis) };
        return db.delete(TABLE, selection, selectionArgs);
    }


    /** Deletes all passes. */
    public static int deleteAll(SQLiteDatabase db) {
        if (db == null) {
            throw new IllegalArgumentException("db is null");
        }
        // "1" as the WHERE clause matches every row and makes delete return the count of removed
        // rows.
        String   selection     = "1";
        String[] selectionArgs = null;
        return db.delete(TABLE, selection, selectionArgs);
    }


    /** Resets expiry reason of a pass. It is not an error if pass with pass id is never
     *  saved in database. */
    public static int resetExpiry(SQLiteDatabase db, String passId) {
        if (db == null || TextUtils.isEmpty(passId)) {
            throw new IllegalArgumentException("db and/or pass id are null");
        }
        // id is included only so that updateById can find the row, and it is rewritten with the
        // same value. Returns 0 and changes nothing when no row has the id.
        ContentValues values = new ContentValues();
        values.put(    "id",                        passId);
        values.putNull("expired_at");
        values.put(    "expiry_reason",             ExpiryReason.None.getCode());
        values.put(    "expiry_notification_shown", 0);
        return updateById(db, values);
    }


    /**
     * Sets size and bytes_used to NULL, so dataLimit and bytesUsed read back as null; returns the
     * number of updated rows, which is 0 for an unknown id.
     */
    public static int clearUsage(SQLiteDatabase db, String passId) {
        if (db == null || TextUtils.isEmpty(passId)) {
            throw new IllegalArgumentException("db and/or pass id are null");
        }

        ContentValues values = new ContentValues();
        values.put(    "id",         passId);
        values.putNull("size");
        values.putNull("bytes_used");
        return updateById(db, values);
    }


    /**
     * Maps SQL NULL to null instead of the value getInt would yield, and returns null for a null
     * cursor.
     */
    private static Integer getIntOrNull(Cursor cursor, String columnName) {
        Integer i = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(columnName);
            i = cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
        }
        return i;
    }


    private static Long getLongOrNull(Cursor cursor, String columnName) {
        Long l = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(columnName);
            l = cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
        }
        return l;
    }


    private static String getStringOrNull(Cursor cursor, String columnName) {
        String s = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(columnName);
            s = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
        }
        return s;
    }


    /* Converts Pass object to ContentValues that fit the passes table. */
    private static ContentValues toContentValues(Pass pass) {
        ContentValues values = null;
        if (pass != null) {
            // Null fields are left out rather than written as NULL; that is why updatePass leaves
            // them untouched and savePass fills them in. Enums are stored by their getCode values,
            // and Booleans reach SQLite as 1 or 0.
            values = new ContentValues();
            putString (values, "id",                          pass.id);
            putBoolean(values, "is_applicable",               pass.applicable);
            putString (values, "name",                        pass.name);
            putString (values, "zone_id",                     pass.zoneId);
            putString (values, "zone_name",                   pass.zoneName);
            putLong   (values, "size",                        pass.dataLimit);
            putLong   (values, "bytes_used",                  pass.bytesUsed);
            putLong   (values, "valid_from",                  pass.validFrom);
            putLong   (values, "valid_until",                 pass.validUntil);
            putInteger(values, "priority",                    pass.priority);
            if (pass.type != null) {
                values.put("type", Integer.valueOf(pass.type.getCode()));
            }
            if (pass.stage != null) {
                values.put("stage", Integer.valueOf(pass.stage.getCode()));
            }
            putLong   (values, "expired_at",                  pass.expiredAt);
            if (pass.expiryReason != null) {
                values.put("expiry_reason", Integer.valueOf(pass.expiryReason.getCode()));
            }
            putBoolean(values, "expiry_notification_shown",   pass.expiryNotificationShown);
            putBoolean(values, "stage_change_shown",          pass.stageChangeShown);
            putInteger(values, "rating_price",                pass.ratingPrice);
            putString (values, "rating_unit",                 pass.ratingUnit);
            putInteger(values, "total_charge",                pass.totalCharge);
            putBoolean(values, "is_prepaid",                  pass.prepaid);
            putInteger(values, "cost_limit",                  pass.costLimit);
            putInteger(values, "next_cost_limit",             pass.nextCostLimit);
            if (pass.validityPeriod != null) {
                values.put("validity_period",                 Integer.valueOf(pass.validityPeriod.getCode()));
            }
            putBoolean(values, "purchased",                   pass.purchased);
        }
        return values;
    }


    /**
     * Throws IllegalArgumentException naming the missing key.
     */
    private static void requireKey(ContentValues values, String key) {
        if (!values.containsKey(key)) {
            throw new IllegalArgumentException(String.format("Missing key '%s'", key));
        }
    }


    /**
     * This and the following put helpers skip null, so a null field never becomes an explicit
     * NULL.
     */
    private static void putBoolean(ContentValues values, String key, Boolean value) {
        if (value != null) {
            values.put(key, value);
        }
    }


    private static void putInteger(ContentValues values, String key, Integer value) {
        if (value != null) {
            values.put(key, value);
        }
    }


    private static void putLong(ContentValues values, String key, Long value) {
        if (value != null) {
            values.put(key, value);
        }
    }


    private static void putString(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }


    /**
     * Fills only keys that toContentValues left out, so a present value is never replaced;
     * putDefaultInteger follows the same rule.
     */
    private static void putNullIfAbsent(ContentValues values, String key) {
        if (!values.containsKey(key)) {
            values.putNull(key);
        }
    }


    private static void putDefaultInteger(ContentValues values, String key, Integer defaultValue) {
        if (!values.containsKey(key)) {
            values.put(key, defaultValue);
        }
    }

}
