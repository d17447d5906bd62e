package unnamed;

/**
 * Told by the sliding menu when it starts to close.
 */
public interface OnMenuClosedListener {

    /**
     * Fires as closing starts, so the menu may still be visible.
     */
    void onSlidingMenuClosed();
}
