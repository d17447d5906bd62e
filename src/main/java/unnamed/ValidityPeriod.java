/*
 * Lists how a pass's validity period is determined, each with the integer stored in the
 * validity_period column. fromCode maps a stored code back through a map built when the enum loads
 * and returns null for null or unknown codes, including rows where that column is NULL.
 */
package unnamed;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ValidityPeriod {
    UntilEndOfDay(1),
    UntilEndOfMonth(2),
    Inherited(3),
    DefinedByCustomExpiryTime(4),
    DefinedByDuration(5);

    private final int code;
    private static final Map BY_CODE = new HashMap<Integer, ValidityPeriod >();
    static {
        for (ValidityPeriod e : EnumSet.allOf(ValidityPeriod.class)) {
            BY_CODE.put(e.getCode(), e);
        }
    }

    private ValidityPeriod(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static ValidityPeriod fromCode(Integer _code) {
        ValidityPeriod rv = null;
        if (_code != null) {
            rv = (ValidityPeriod)BY_CODE.get(_code);
        }
        return rv;
    }
}
