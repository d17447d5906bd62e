/*
 * Lists what started a refresh: automated, forced, manual or app start.
 */
package unnamed;

public enum RefreshTrigger {
    Automated,
    Forced,
    Manual,
    AppStarted
}
