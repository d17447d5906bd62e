/*
 * Style holding expanded text, capped at 5120 characters by setBigText, which returns itself for
 * chaining.
 */
package unnamed;

public final class BigTextStyle extends NotificationStyle {

    CharSequence bigText;

    public final BigTextStyle setBigText(CharSequence bigText) {
        this.bigText = NotificationBuilder.limitCharSequence(bigText);
        return this;
    }
}
