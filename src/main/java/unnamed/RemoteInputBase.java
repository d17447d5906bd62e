package unnamed;

import android.os.Bundle;

/**
 * A text input offered with a notification action, as RemoteInputHelper reads it.
 */
public abstract class RemoteInputBase {
    /**
     * Key under which RemoteInput.Builder files the entered text in the result.
     */
    public abstract String getResultKey();

    public abstract CharSequence getLabel();

    public abstract CharSequence[] getChoices();

    public abstract boolean getAllowFreeFormInput();

    /**
     * May be null; RemoteInputHelper then adds no extras.
     */
    public abstract Bundle getExtras();
}
