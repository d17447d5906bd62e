package unnamed;

final class FaqItem {

    private FaqItem() {
        replacesPrevious = false;
        defaultEntry = null;
        localizedEntry = null;
    }

    FaqItem(byte b0) {
        this();
    }

    public boolean replacesPrevious;
    public FaqEntry defaultEntry;
    public FaqEntry localizedEntry;
}
