/*
 * Delay values for sendEvent: DEFAULT is negative so the pack timeout applies, NOW queues with
 * delay 0.
 */
package de.d360.android.sdk.v2;

public interface D360Events$Delay {
    int DEFAULT = -1;
    int NOW = 0;
    int SHORT = 5;
}
