package unnamed;

import android.text.TextUtils;

/**
 * The texts of a partner offer in one language: header, short and long text.
 */
public final class LocalizedText {
    public final String title;
    public final String subtitle;
    public final String detail;

    public LocalizedText(String title, String subtitle, String detail) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
    }

    /**
     * An offer shows all three texts, so a language that leaves one empty falls back to the default.
     */
    public final boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a missing text and an empty one both make
        // the language invalid; whitespace still counts as text.
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(subtitle) && !TextUtils.isEmpty(detail);
    }
}
