/*
 * Persisted by name in PassManager; Unknown is reported when no state has been saved.
 */
package unnamed;

public enum PassLogicState {
    Enabled,
    Disabled,
    Unknown
}
