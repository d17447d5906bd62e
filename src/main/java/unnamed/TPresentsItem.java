/*
 * Holds one partner offer read from the feed.
 */
package unnamed;

import java.util.Date;

public final class TPresentsItem {
    public ButtonData button;
    public LocalizedText defaultDescription;
    public Date expiryDate;
    public String iconUrl;
    public LocalizedText localizedDescription;
    public String shopLink;

    /**
     * Prefers a valid localized description, then a valid default one. An invalid localized
     * description with no default gives null.
     */
    public final LocalizedText getDescription() {
        LocalizedText localizedText = (this.localizedDescription == null || !this.localizedDescription.isValid()) ? null : this.localizedDescription;
        return (localizedText != null || this.defaultDescription == null || !this.defaultDescription.isValid()) ? localizedText : this.defaultDescription;
    }
}
