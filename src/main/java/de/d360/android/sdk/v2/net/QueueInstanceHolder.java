package de.d360.android.sdk.v2.net;

/**
 * Holder of the {@link Queue} singleton instance.
 */
class QueueInstanceHolder {

    /**
     * Class loading creates the instance lazily and thread-safely on first access.
     */
    static final Queue instance = new Queue();

    private QueueInstanceHolder() {
        // Utility classes should not have a public or default constructor.
    }

}
