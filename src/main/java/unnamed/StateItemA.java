package unnamed;

public final class StateItemA extends StateItem {

    CharSequence bigText;

    /**
     * Stores the text cut to at most 5120 characters; null stays null.
     */
    public final StateItemA setBigText(CharSequence bigText) {
        this.bigText = NotificationBuilder.limitCharSequence(bigText);
        return this;
    }
}
