package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Play Services' instance-ID client (obfuscated name kept): b(Context) gives the client,
 * a(sender, scope) a token made from the sender, the scope and the app's package.
 */
public class ali {
    private final Context context;

    private ali(Context context) {
        this.context = context;
    }

    public static ali b(Context context) {
        return new ali(context);
    }

    public String a(String senderId, String scope) throws IOException {
        return scope + ":" + senderId + ":" + context.getPackageName();
    }
}
