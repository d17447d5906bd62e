package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Play Services' instance-ID client: getInstance(Context) gives the client,
 * getToken(sender, scope) a token made from the sender, the scope and the app's package.
 */
public class InstanceID {
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        // Built here without a network call; Play Services fetches the token from its servers.
        return scope + ":" + authorizedEntity + ":" + context.getPackageName();
    }
}
