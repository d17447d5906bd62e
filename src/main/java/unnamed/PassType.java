/*
 * Maps each pass kind to the integer stored in the type column; fromCode looks a stored code up in
 * a map filled when the enum loads and returns null for null or unknown codes, such as 2.
 */
package unnamed;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/** Value to be saved in passes.type column. */
public enum PassType {
    CutOffPass(0),
    FlatPass(1),
    FlatLikePass(3),
    PfuPass(4);


    private PassType(int code) {
        this.code = code;
    }

    private final int code;

    public final int getCode() {
        return this.code;
    }

    private static final Map BY_CODE = new HashMap<Integer, PassType>();
    static {
        for (PassType e : EnumSet.allOf(PassType.class)) {
            BY_CODE.put(e.getCode(), e);
        }
    }

    public static PassType fromCode(Integer _code) {
        PassType rv = null;
        if (_code != null) {
            rv = (PassType)BY_CODE.get(_code);
        }
        return rv;
    }
}
