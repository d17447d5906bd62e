package unnamed;

import java.util.ArrayList;

public final class StateItemB extends StateItem {

    ArrayList<CharSequence> lines;

    /**
     * Starts with an empty, non-null list of lines, so callers can append directly.
     */
    public StateItemB() {
        this.lines = new ArrayList();
    }
}
