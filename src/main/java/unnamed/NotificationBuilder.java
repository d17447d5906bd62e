/*
 * Collects notification settings and hands them to the build path chosen in CompatHelper.impl.
 * Some setters write straight into the held Notification object (icon, delete intent, flags,
 * defaults); others fill package-private fields that the build paths read. Both kinds must be set
 * before build. Text setters cap their input at 5120 characters.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public final class NotificationBuilder {
    Notification builtNotification;
    int color;
    String groupKey;
    boolean groupSummary;
    boolean localOnly;
    String sortKey;
    int visibility;

    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public CharSequence contentInfo;

    public Context context;
    Bundle extras;
    public boolean usesChronometer;
    public Bitmap largeIcon;
    public int number;
    boolean showWhen;
    public Notification notification;
    public ArrayList<String> people;
    /**
     * Read in list order by the build paths from JellyBean on; each item becomes one platform
     * action.
     */
    public ArrayList<ActionItem> actions;
    PendingIntent fullScreenIntent;
    int priority;
    String category;
    int progress;
    int progressMax;
    boolean progressIndeterminate;
    RemoteViews contentView;
    PendingIntent contentIntent;
    public NotificationStyle style;

    /**
     * Defaults: the time is taken now, sound uses the default stream, priority is default,
     * showWhen is true and visibility is private; both lists start empty.
     */
    public NotificationBuilder(Context context) {
        this.visibility = Notification.VISIBILITY_PRIVATE;
        this.color = Notification.COLOR_DEFAULT;
        this.localOnly = false;
        this.showWhen = true;
        this.actions = new ArrayList();
        this.context = context;
        this.notification = new Notification();
        this.notification.when = System.currentTimeMillis();
        this.notification.audioStreamType = Notification.STREAM_DEFAULT;
        this.priority = Notification.PRIORITY_DEFAULT;
        this.people = new ArrayList();
    }

    public final NotificationBuilder setSmallIcon(int icon) {
        this.notification.icon = icon;
        return this;
    }

    public final NotificationBuilder setContentTitle(CharSequence title) {
        this.contentTitle = NotificationBuilder.limitCharSequence(title);
        return this;
    }

    public final NotificationBuilder setContentText(CharSequence text) {
        this.contentText = NotificationBuilder.limitCharSequence(text);
        return this;
    }

    public final NotificationBuilder setContentIntent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }

    public final NotificationBuilder setDeleteIntent(PendingIntent intent) {
        this.notification.deleteIntent = intent;
        return this;
    }

    public final NotificationBuilder setLargeIcon(Bitmap icon) {
        this.largeIcon = icon;
        return this;
    }

    /**
     * No setter here clears the auto-cancel flag once it is set.
     */
    public final NotificationBuilder setAutoCancel() {
        this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return this;
    }

    public final NotificationBuilder setDefaults(int defaults) {
        this.notification.defaults = defaults;
        // Replaces defaults entirely but only adds to flags; calling again without DEFAULT_LIGHTS does not
        // clear the flag set here.
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            this.notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        return this;
    }

    /**
     * Links style and builder both ways. With a style s whose builder is another one, this.style
     * becomes s and s.builder becomes this; the nested setStyle(s) then returns at once because
     * this.style already equals s. Passing null clears this.style but leaves the old style's
     * builder link in place.
     */
    public final NotificationBuilder setStyle(NotificationStyle style) {
        if (this.style != style) {
            this.style = style;
            if (this.style != null) {
                if (style.builder != this) {
                    style.builder = this;
                    if (style.builder != null) {
                        style.builder.setStyle(style);
                    }
                }
            }
        }
        return this;
    }

    public final NotificationBuilder setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    /**
     * Each call runs the build path again; the base and full-screen paths change and return the
     * same Notification object.
     */
    public final Notification build() {
        return CompatHelper.impl.buildNotification(this);
    }

    /**
     * Null and texts up to 5120 characters pass unchanged; a 6000-character text returns its first
     * 5120 characters.
     */
    protected static CharSequence limitCharSequence(CharSequence cs) {
        CharSequence charSequence;
        if (cs == null || cs.length() <= 5120) {
            charSequence = cs;
        } else {
            charSequence = cs.subSequence(0, 5120);
        }
        return charSequence;
    }
}
