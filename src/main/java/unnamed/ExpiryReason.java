/*
 * Lists the reasons a pass can expire, each with an integer code that PassDatabase stores in the
 * expiry_reason column; None, code 0, marks a pass that has not expired. A map from code to
 * constant is filled once when the enum loads, and fromCode reads from it.
 */
package unnamed;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ExpiryReason {

    /** No expiry. */
    None(0, 0),

    /** The data volume has been exceeded. */
    DataVolumeExceeded(1, R.string.pass_expiry_reason_data_volume_exceeded),

    /** The validity of the pass has expired. */
    TimeExpiration(2, R.string.pass_expiry_reason_time_expiration),

    /** Monetary limit exceeded */
    MoneyExceeded(3, R.string.pass_expiry_reason_money_exceeded);


    private ExpiryReason(int code, int localizedExpiryReasonResId) {
        this.code = code;
        this.messageResId = localizedExpiryReasonResId;
    }


    private final int code;
    private final int messageResId;
    private static final Map BY_CODE = new HashMap<Integer, ExpiryReason >();
    static {
        for (ExpiryReason e : EnumSet.allOf(ExpiryReason.class)) {
            BY_CODE.put(e.getCode(), e);
        }
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * Returns null for a null code and for any code that has no constant, such as 4.
     */
    public static ExpiryReason fromCode(Integer _code) {
        ExpiryReason rv = null;
        if (_code != null) {
            rv = (ExpiryReason)BY_CODE.get(_code);
        }
        return rv;
    }

}
