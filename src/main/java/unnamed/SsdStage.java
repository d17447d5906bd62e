/*
 * Maps the two SSD stages to the integers stored in the stage column; fromCode looks a stored code
 * up in a map built when the enum loads and returns null for null or unknown codes, such as 0.
 */
package unnamed;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/** Value to be saved in passes.stage column. */
public enum SsdStage {
    PreSSD(1),
    PostSSD(2);

    private SsdStage(int code) {
        this.code = code;
    }

    private final int code;

    public final int getCode() {
        return this.code;
    }

    private static final Map BY_CODE = new HashMap<Integer, SsdStage>();
    static {
        for (SsdStage e : EnumSet.allOf(SsdStage.class)) {
            BY_CODE.put(e.getCode(), e);
        }
    }

    public static SsdStage fromCode(Integer _code) {
        SsdStage rv = null;
        if (_code != null) {
            rv = (SsdStage)BY_CODE.get(_code);
        }
        return rv;
    }
}
