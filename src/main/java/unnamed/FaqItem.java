/*
 * One item's matching-language and language-free entries, and whether its pick fills FaqParser's
 * faq field.
 */
package unnamed;

final class FaqItem {

    FaqItem() {
        replacesPrevious = false;
        defaultEntry = null;
        localizedEntry = null;
    }

    public boolean replacesPrevious;
    public FaqEntry defaultEntry;
    public FaqEntry localizedEntry;
}
