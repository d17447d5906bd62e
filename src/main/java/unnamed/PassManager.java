/*
 * Implements PassStore by keeping status flags in the "status" shared preferences and pass rows in
 * the SQLite database from PassesDbHelper. Server data arrives through saveStatusUpdate or
 * savePassUpdate; both write their data and then run checkExpiredPasses, and every pass query runs
 * that check first, so expiry reasons are recorded before rows are read. Returned passes get the
 * stored clock skew in clockOffset.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public final class PassManager implements PassStore {

    private PassesDbHelper passDatabase;

    private SharedPreferences preferences;

    /**
     * Compared case-insensitively against a pass's zone in recordExpiration to pre-mark that
     * pass's expiry notification as shown.
     */
    private String suppressedZoneId = "";

    public PassManager(Context context) {
        this.passDatabase = PassesDbHelper.getInstance(context);
        preferences = context.getSharedPreferences("status", Context.MODE_PRIVATE);

        if (RoamingUtils.isLargeScreen(context)) {
            // expiration notifications for zone "0" are suppressed
            suppressedZoneId = "0";
        }
    }

    @Override
    public final void saveStatusUpdate(PassStatusUpdate statusUpdate) {
        // A null update is ignored, leaving preferences and passes unchanged.
        if (statusUpdate == null) return;

        // Preference edits are staged here but committed only after the transaction; if the
        // database work throws, they are never committed.
        SharedPreferences.Editor editor = getPreferencesEditor();
        editor.putString("onPassLogic", (statusUpdate.enabled ? PassLogicState.Enabled: PassLogicState.Disabled).name());
        editor.putInt("onPassLogicValue", statusUpdate.onPassLogicValue);
        editor.putString("zoneId", statusUpdate.zoneId);
        editor.putString("countryWithPreposition", statusUpdate.countryWithPreposition);
        editor.putInt("offerCount", statusUpdate.offerCount);
        editor.putInt("activePassCount", statusUpdate.activePassCount);
        setRebootFlag(editor, statusUpdate.rebootRequired);
        editor.putBoolean("canLeavePfu", statusUpdate.canLeavePfu);

        SQLiteDatabase db = passDatabase.getWritableDatabase();
        List passes = statusUpdate.passes;

        try {
            db.beginTransaction();

            // Every stored pass is first marked inapplicable, so only passes listed in this update
            // end up applicable.
            PassDatabase.markAllInapplicable(db);

            // With no passes, zoneIdLastActivePass and clockSkew keep their previous values.
            if (RoamingUtils.isNotEmpty(passes)) {
                Pass firstPass = (Pass) passes.get(0);
                editor.putString("zoneIdLastActivePass", firstPass.zoneId);
                // Skew in ms is validUntil - activatedAt*1000 - now; e.g. 10,000,000 - 3,000*1000
                // - 6,000,000 = 1,000,000.
                editor.putLong("clockSkew", firstPass.validUntil - (firstPass.activatedAt * 1000L) - System.currentTimeMillis());

                for (Pass pass : (List<Pass>) passes) {
                    pass.markApplicable();
                    if (pass != null) {
                        PassDatabase.savePass(db, pass);
                    }
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Committed before checkExpiredPasses so that its getZoneId and getClockSkew reads see
        // this update's values.
        editor.commit();

        checkExpiredPasses(passDatabase.getWritableDatabase());
    }

    private void checkExpiredPasses(SQLiteDatabase db) {
        // Examines the passes the database reports without an expiry reason; the skew is applied
        // first so each pass carries the stored offset when getRemainingSeconds is checked.
        List passes = PassDatabase.getPassesWithoutExpiryReason(db);

        String.format("Found %d non-expired pass(es)", passes.size());

        applyClockSkew(passes);

        for (Pass pass : (List<Pass>) passes) {
            ExpiryReason reason = null;
            // Time expiry is checked before the limit checks; e.g. a pass with no time left that
            // is also inapplicable in the current zone is recorded as TimeExpiration.
            if (pass.getRemainingSeconds() <= 0) {
                String.format("Pass %s has expired by exceeding time limit", pass.id);
                reason = ExpiryReason.TimeExpiration;
            }
            else if (!pass.applicable && pass.zoneId.equals(getZoneId())) {
                // PfuPass passes are treated as money-limited, and every other type as
                // data-limited.
                if (pass.type == PassType.PfuPass) {
                    String.format("Pass %s has expired by exceeding money limit", pass.id);
                    reason = ExpiryReason.MoneyExceeded;
                } else {
                    String.format("Pass %s has expired by exceeding data limit", pass.id);
                    reason = ExpiryReason.DataVolumeExceeded;
                }
            }
            else String.format("Pass %s has not yet expired", pass.id);

            if (reason != null) {
                recordExpiration(db, pass, reason);
            }
        }
    }

    private void recordExpiration(SQLiteDatabase db, Pass pass, ExpiryReason expiryReason) {
        if (pass != null) {
            PassBuilder builder = new PassBuilder(pass.id);
            builder.withApplicable(false);
            // Time expiries are dated at validUntil, and limit expiries at the moment they are
            // detected.
            builder.expiredAt = expiryReason == ExpiryReason.TimeExpiration ? pass.validUntil : System.currentTimeMillis();
            builder.expiryReason = expiryReason;

            boolean suppressNotification = false;

            if (pass.zoneId.equalsIgnoreCase(suppressedZoneId)) {
                String.format("Suppressed expiration notification for zone " + pass.zoneId + " pass " + pass.id);
                suppressNotification = true;
            }

            // True only for the suppressed zone, so that pass's expiry notification counts as
            // already shown; otherwise the flag is written as false.
            builder.withExpiryNotificationShown(suppressNotification);
            PassDatabase.updatePass(db, builder.build());
        }
    }

    @Override
    public final void savePassUpdate(PassUpdate passUpdate) {
        SharedPreferences.Editor editor = getPreferencesEditor();
        // The reboot flag is committed first, independent of the pass write below.
        setRebootFlag(editor, passUpdate.rebootRequired);
        editor.commit();

        Pass pass = passUpdate.pass;

        if (pass == null) {
            // A PassUpdate without a pass marks all stored passes inapplicable instead of touching
            // one row.
            PassDatabase.markAllInapplicable(passDatabase.getWritableDatabase());
        }
        else {
            SQLiteDatabase db = passDatabase.getWritableDatabase();

            if (pass != null) {
                // The update, the usage clear and the expiry reset run in one transaction and roll
                // back together if any step throws.
                try {
                    db.beginTransaction();

                    pass.markApplicable();
                    PassDatabase.updatePass(db, pass);

                    if (pass.bytesUsed == null) {
                        PassDatabase.clearUsage(db, pass.id);
                    }

                    PassDatabase.resetExpiry(db, pass.id);

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }

        checkExpiredPasses(passDatabase.getWritableDatabase());
    }

    @Override
    public final void markAllInapplicable() {
        PassDatabase.markAllInapplicable(passDatabase.getWritableDatabase());
    }

    @Override
    public final boolean hasPasses() {
        // Goes through getPasses, so the expiry check also runs here.
        List list = getPasses();
        return list != null && list.size() > 0;
    }

    @Override
    public final Pass getFirstPass() {
        List passes = getPasses();
        return RoamingUtils.isNotEmpty(passes) ? (Pass) passes.get(0) : null;
    }

    @Override
    public final List getPasses() {
        SQLiteDatabase db = passDatabase.getWritableDatabase();
        // The expiry check runs first, and recordExpiration writes applicable false, before the
        // applicable passes are queried.
        checkExpiredPasses(db);
        List passes = PassDatabase.getApplicablePasses(db);
        applyClockSkew(passes);
        return passes;
    }

    @Override
    public final List getLastActiveZonePasses() {
        String zoneId = getLastActivePassZoneId();
        // Returns null, not an empty list, when no last active zone has been stored.
        if (TextUtils.isEmpty(zoneId)) return null;
        SQLiteDatabase db = passDatabase.getWritableDatabase();
        checkExpiredPasses(db);
        List sessions = PassDatabase.getActivePassesByZone(db, zoneId);
        applyClockSkew(sessions);
        return sessions;
    }

    @Override
    public final int deleteExpiredBefore(long timestamp) {
        return PassDatabase.deleteExpiredBefore(passDatabase.getWritableDatabase(), timestamp);
    }

    @Override
    public final List getUnnotifiedExpiredPasses() {
        // Uses the current zone from the last status update, unlike the two last-active-zone
        // queries.
        String zoneId = getZoneId();
        if (TextUtils.isEmpty(zoneId)) return null;
        SQLiteDatabase db = passDatabase.getWritableDatabase();
        checkExpiredPasses(db);
        List sessions = PassDatabase.getUnnotifiedExpiredPasses(db, zoneId);
        applyClockSkew(sessions);
        return sessions;
    }

    @Override
    public final Pass getLastActiveZoneExpiredPass() {
        String zoneId = getLastActivePassZoneId();
        if (TextUtils.isEmpty(zoneId)) return null;
        SQLiteDatabase db = passDatabase.getWritableDatabase();
        checkExpiredPasses(db);
        Pass pass = PassDatabase.getExpiredPassInZone(db, zoneId);

        if (pass != null) {
            // A single pass gets its offset directly instead of through applyClockSkew.
            pass.clockOffset = getClockSkew();
        }

        return pass;
    }

    @Override
    public final boolean isActive() {
        return getState() == PassLogicState.Enabled;
    }

    @Override
    public final PassLogicState getState() {
        // saveStatusUpdate writes only Enabled or Disabled; Unknown is returned before the first
        // update or after clearAll.
        return PassLogicState.valueOf(preferences.getString("onPassLogic", PassLogicState.Unknown.name()));
    }

    @Override
    public final int getActivePassCount() {
        return preferences.getInt("activePassCount", 0);
    }

    @Override
    public final int getOnPassLogicValue() {
        // Defaults to 2 when no status update has been saved.
        return preferences.getInt("onPassLogicValue", 2);
    }

    @Override
    public final int getOfferCount() {
        return preferences.getInt("offerCount", 0);
    }

    @Override
    public final String getZoneId() {
        return preferences.getString("zoneId", null);
    }

    private String getLastActivePassZoneId() {
        return preferences.getString("zoneIdLastActivePass", null);
    }

    @Override
    public final String getCountryWithPreposition() {
        return preferences.getString("countryWithPreposition", null);
    }

    @Override
    public final boolean isRebootRequired() {
        return preferences.getBoolean("reboot", false);
    }

    @Override
    public final void markRebootRequired() {
        SharedPreferences.Editor editor = getPreferencesEditor();
        setRebootFlag(editor, true);
        editor.commit();
    }

    @Override
    public final boolean canLeavePfu() {
        return preferences.getBoolean("canLeavePfu", false);
    }

    /**
     * Shared by the update methods; each caller commits the editor itself.
     */
    private static void setRebootFlag(SharedPreferences.Editor editor, boolean rebootRequired) {
        editor.putBoolean("reboot", rebootRequired);
    }

    private long getClockSkew() {
        return preferences.getLong("clockSkew", 0);
    }

    @Override
    public final void markExpiryNotificationShown(String passId) {
        // Null or empty ids are ignored.
        if (!TextUtils.isEmpty(passId)) {
            PassBuilder builder = new PassBuilder(passId);
            builder.withExpiryNotificationShown(true);
            PassDatabase.updatePass(passDatabase.getWritableDatabase(), builder.build());
        }
    }

    @Override
    public final void markStageChangeShown(String passId) {
        if (!TextUtils.isEmpty(passId)) {
            PassBuilder builder = new PassBuilder(passId);
            builder.withStageChangeShown(true);
            PassDatabase.updatePass(passDatabase.getWritableDatabase(), builder.build());
        }
    }

    @Override
    public final void clearAll() {
        deleteAllPasses();
        // Clears every preference too, including the reboot flag, the zones and the clock skew.
        preferences.edit().clear().commit();
    }

    @Override
    public final void deleteAllPasses() {
        PassDatabase.deleteAll(passDatabase.getWritableDatabase());
    }

    private SharedPreferences.Editor getPreferencesEditor() {
        return preferences.edit();
    }

    /**
     * Null lists are skipped; every pass gets the same stored skew, or 0 if none has been saved.
     */
    private void applyClockSkew(List passes) {
        if (passes != null) {
            for (Iterator it = passes.iterator(); it.hasNext();) {
                ((Pass) it.next()).clockOffset = getClockSkew();
            }
        }
    }
}
