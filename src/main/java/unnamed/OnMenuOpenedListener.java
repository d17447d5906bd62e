package unnamed;

/**
 * Told by the sliding menu when it starts to open.
 */
public interface OnMenuOpenedListener {

    /**
     * Fires as opening starts, before the menu is fully shown.
     */
    void onSlidingMenuOpened();
}
