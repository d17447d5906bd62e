package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * Notification action, read by ActionBuilderHelper through the NotificationAction getters.
 */
public final class ActionItem extends NotificationAction {

    public static final ActionFactory FACTORY = new NoOpActionFactory();

    /**
     * Small icon representing the action.
     */
    public int icon;

    /**
     * Title of the action.
     */
    public CharSequence title;

    /**
     * Intent to send when the user invokes this action.
     */
    public PendingIntent actionIntent;

    private Bundle extras;

    private RemoteInputImpl[] remoteInputs;

    /**
     * May be null; ActionBuilderHelper then adds no remote inputs.
     */
    @Override
    public final RemoteInputBase[] getRemoteInputs() {
        return this.remoteInputs;
    }

    @Override
    public final int getIcon() {
        return this.icon;
    }

    @Override
    public final CharSequence getTitle() {
        return this.title;
    }

    @Override
    public final PendingIntent getActionIntent() {
        return this.actionIntent;
    }

    /**
     * May be null; ActionBuilderHelper then adds no extras.
     */
    @Override
    public final Bundle getExtras() {
        return this.extras;
    }
}
