package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Play Services' availability check: the device's Play Services are present.
 */
public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
