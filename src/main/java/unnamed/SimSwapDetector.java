package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Compares the stored IMSI hash with a freshly computed one, and stores the new hash whenever it
 * reports a change.
 */
public final class SimSwapDetector implements SimSwapCheck {

    private ImsiStore imsiStore;

    SimSwapDetector(Context context) {
        this.imsiStore = ImsiStoreProvider.getImsiStore(context);
    }

    @Override
    public boolean detectSimSwap() {
        // Always validates, so a missing current hash with the SIM absent also counts as a change and
        // gets stored.
        return detectSimSwap(true);
    }

    @Override
    public boolean detectSimSwap(boolean validate) {
        int simState = this.imsiStore.getSimState();

        String storedImsiHash = this.imsiStore.getStoredImsiHash();
        String computedImsiHash = this.imsiStore.computeImsiHash();

        boolean simSwapped = false;

        String.format("internalSimSwapped(%s, %s, %s, %d).", validate, storedImsiHash, computedImsiHash, simState);

        // Equal hashes, or a missing current hash unless validating with the SIM absent, report no
        // change and store nothing.
        if (storedImsiHash == null || !storedImsiHash.equals(computedImsiHash)) {
            if (storedImsiHash != null && computedImsiHash == null) {
                // A stored value but none read now: counts only when validating with the SIM absent
                if (validate && simState == TelephonyManager.SIM_STATE_ABSENT) {
                    simSwapped = true;
                }
            } else if (storedImsiHash != null && computedImsiHash != null) {
                // Both IMSIs are non-null but differ
                simSwapped = true;
            } else if (storedImsiHash == null && computedImsiHash != null) {
                // No stored IMSI, store now
                simSwapped = true;
            } else if (storedImsiHash != computedImsiHash) {
                simSwapped = true;
            }
        }

        // Update the stored value when a new SIM is detected
        if (simSwapped) {
            this.imsiStore.storeImsiHash();
        }

        return simSwapped;
    }
}
