/*
 * Style holding a list of lines, starting empty.
 */
package unnamed;

import java.util.ArrayList;

public final class InboxStyle extends NotificationStyle {

    ArrayList<CharSequence> lines;

    public InboxStyle() {
        this.lines = new ArrayList();
    }
}
