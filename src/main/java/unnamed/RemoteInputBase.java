package unnamed;

import android.os.Bundle;

/**
 * A reply field of a notification action, turned into a platform RemoteInput by
 * RemoteInputHelper.
 */
abstract class RemoteInputBase {
    String resultKey;
    CharSequence label;
    CharSequence[] choices;
    boolean allowFreeFormInput = true;
    Bundle extras;
}
