package com.google.android.gms.common;

/**
 * Stand-in for Play Services' ConnectionResult: the result codes that the SDK compares with.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
}
