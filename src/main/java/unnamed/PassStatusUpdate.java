/*
 * Status snapshot consumed by PassManager.saveStatusUpdate; enabled is fixed at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PassStatusUpdate {

    public final boolean enabled;
    public boolean rebootRequired;
    public boolean canLeavePfu;
    public int onPassLogicValue;
    public String zoneId;
    public String countryWithPreposition;
    public int offerCount;
    public int activePassCount;
    public List passes;

    public PassStatusUpdate(boolean enabled) {
        this.enabled = enabled;
        setPasses(null);
    }

    /**
     * Null becomes an empty list, and the constructor calls this, so passes starts out as an empty
     * list.
     */
    public final void setPasses(List passes) {
        this.passes = passes != null ? passes: new ArrayList(0);
    }
}
