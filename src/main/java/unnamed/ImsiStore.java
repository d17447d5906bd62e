package unnamed;

/**
 * Interface for clients to access the hashed IMSI of the user.
 */
public interface ImsiStore {
    /**
     * Returns the IMSI hash stored inside the IMSI store.
     * 
     * @return A String representation of the user's IMSI hash, or null.
     */
    String getStoredImsiHash();

    /**
     * Returns the encoded SHA-256 hash of the IMSI of the current user, generated from the current SIM card.
     * 
     * @return A String representation of the user's IMSI hash, or null.
     */
    String computeImsiHash();

    /**
     * Returns the SIM state of the device.
     */
    int getSimState();

    /**
     * Computes the hash of the user's IMSI and stores it in the IMSI store as a String.
     */
    void storeImsiHash();


}
