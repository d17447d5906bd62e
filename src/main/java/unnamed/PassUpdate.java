/*
 * Single-pass update for PassManager.savePassUpdate; a null pass marks all passes inapplicable.
 */
package unnamed;

public final class PassUpdate {

    public boolean rebootRequired = false;
    public Pass pass = null;
}
