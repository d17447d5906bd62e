package unnamed;

/**
 * Told by the sliding menu once it has finished closing.
 */
public interface OnMenuSwitchListener {

    /**
     * Fires only once closing has finished, so work that needs the closed menu belongs here.
     */
    void onSwitchDelayed();
}
