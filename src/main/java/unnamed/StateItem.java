package unnamed;

public abstract class StateItem {
    /**
     * Set by NotificationBuilder.setStyle to the builder that uses this style.
     */
    NotificationBuilder builder;

    CharSequence text;

    boolean summarySet = false;

    CharSequence title;
}
