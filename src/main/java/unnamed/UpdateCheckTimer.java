/*
 * Tracks when a remote check is next due, and the MD5 and time of the last content update, in
 * preference keys prefixed with settingsPrefix so several timers can share one store. Intervals
 * are read from integer resources when scheduling, not at construction.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public final class UpdateCheckTimer extends AppSettings {

    private String nextCheckKey;
    private String md5Key;
    private String lastUpdateKey;
    private int checkIntervalRes;
    private int retryIntervalRes;

    public UpdateCheckTimer(String settingsPrefix, int retryIntervalRes, int checkIntervalRes, Context context) {
        super(context);
        nextCheckKey = settingsPrefix + "nextCheckMillis";
        md5Key = settingsPrefix + "lastContentMD5";
        lastUpdateKey = settingsPrefix + "lastUpdateMillis";
        this.checkIntervalRes = checkIntervalRes;
        this.retryIntervalRes = retryIntervalRes;
    }

    public final boolean isCheckDue() {
        // The -1 default makes a check due whenever no timestamp is stored, including after
        // clearNextCheck.
        long nextCheckTimestamp = prefs.getLong(nextCheckKey, -1);
        boolean timeToSendCheck = System.currentTimeMillis() > nextCheckTimestamp;
        new StringBuilder("isTimeToSendCheck: ").append(timeToSendCheck);
        return timeToSendCheck;
    }

    public final void clearNextCheck() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(nextCheckKey);
        editor.commit();
        new StringBuilder("removed next check timestamp in preferences: ").append(nextCheckKey);
    }

    public final void scheduleNextCheck() {
        // Resource seconds are multiplied by 1000L so the sum is done in long; e.g. 86400 becomes
        // 86,400,000 ms added to now.
        long nextCheckTime = System.currentTimeMillis() + context.getResources().getInteger(checkIntervalRes) * 1000L;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(nextCheckKey, nextCheckTime);
        editor.commit();
        new StringBuilder("set next check timestamp to ").append(new Date(nextCheckTime));
    }

    public final void scheduleNextCheckRetry() {
        // Works like scheduleNextCheck but uses the retry interval resource.
        long nextCheckTime = System.currentTimeMillis() + context.getResources().getInteger(retryIntervalRes) * 1000L;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(nextCheckKey, nextCheckTime);
        editor.commit();
        new StringBuilder("set next check timestamp to ").append(new Date(nextCheckTime));
    }

    public final void saveContentMd5(String md5) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(md5Key, md5);
        // Saving an MD5 also stamps the update time that isContentNew measures from.
        editor.putLong(lastUpdateKey, System.currentTimeMillis());
        editor.commit();
    }

    public final String getLastContentMd5() {
        return prefs.getString(md5Key, "");
    }

    public final boolean isContentNew() {
        // With no saved update time the default is now, so the age is about 0 and the content
        // counts as new.
        long age = System.currentTimeMillis() - prefs.getLong(lastUpdateKey, System.currentTimeMillis());
        new StringBuilder("isNew() for ").append(lastUpdateKey).append(" found age ").append(age);
        // The threshold is faq_seen_interval_sec for every prefix; e.g. 604800 gives a 7-day
        // window, so content one day old is new.
        return age < context.getResources().getInteger(R.integer.faq_seen_interval_sec) * 1000L;
    }
}
