/*
 * Holds the one D360Events instance, built when this holder class is first accessed.
 */
package de.d360.android.sdk.v2;

/**
 * Instance holder
 */
class D360Events$InstanceHolder {
    public static final D360Events instance = new D360Events();

    private D360Events$InstanceHolder() {
    }
}
