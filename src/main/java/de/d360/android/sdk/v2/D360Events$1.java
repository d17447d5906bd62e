/*
 * Empty package-private class whose only member is a no-argument constructor.
 */
package de.d360.android.sdk.v2;

class D360Events$1 {
    D360Events$1() {
    }
}
