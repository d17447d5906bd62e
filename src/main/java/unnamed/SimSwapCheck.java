package unnamed;

public interface SimSwapCheck {

    /**
     * Reports whether the SIM changed since the stored IMSI hash, which is then replaced; this form
     * validates, so a SIM taken out also counts as a change.
     */
    boolean detectSimSwap();

    /**
     * The same check as detectSimSwap(); validate chooses whether a missing SIM counts as a
     * change.
     */
    boolean detectSimSwap(boolean validate);
}
