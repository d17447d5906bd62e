/*
 * Mutable holder whose package-private fields are set directly and returned as-is by the getters.
 * Nothing is copied or checked.
 */
package unnamed;

import android.os.Bundle;

/**
 * A text input of an ActionItem.
 */
final class RemoteInputImpl extends RemoteInputBase {
    String resultKey;
    CharSequence label;
    /**
     * The getter returns this array itself, so later changes to it show through.
     */
    CharSequence[] choices;
    boolean allowFreeFormInput;
    Bundle extras;

    @Override
    public String getResultKey() {
        return resultKey;
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }

    @Override
    public CharSequence[] getChoices() {
        return choices;
    }

    @Override
    public boolean getAllowFreeFormInput() {
        return allowFreeFormInput;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }
}
