/*
 * Lets the version-specific notification builders take actions through one call.
 */
package unnamed;

interface BuilderWithActions {
    void addAction(NotificationAction action);
}
