/*
 * Holds a button's link and its per-language and fallback labels.
 */
package unnamed;

public final class ButtonData {
    public String link;
    public String localizedText;
    public String defaultText;
}
