/*
 * Base for style data, with a back-link to its builder set by setStyle.
 */
package unnamed;

public abstract class NotificationStyle {
    NotificationBuilder builder;

    CharSequence text;

    boolean summarySet = false;

    CharSequence title;
}
