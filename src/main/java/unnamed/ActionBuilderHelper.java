package unnamed;

import android.app.Notification;
import android.app.RemoteInput;

final class ActionBuilderHelper {

    /**
     * Adds one platform action built from the given action. Null remote inputs or extras are skipped.
     * It must run before build, and actions keep their call order.
     */
    public static void addAction(Notification.Builder builder, NotificationAction action) {
        Notification.Action.Builder actionBuilder = new Notification.Action.Builder(action.getIcon(),
                action.getTitle(),
                action.getActionIntent());

        if (action.getRemoteInputs() != null) {
            RemoteInput[] remoteInputs = RemoteInputHelper.toRemoteInputs(action.getRemoteInputs());

            for (RemoteInput remoteInput : remoteInputs) {
                actionBuilder.addRemoteInput(remoteInput);
            }
        }

        if (action.getExtras() != null)
            actionBuilder.addExtras(action.getExtras());

        builder.addAction(actionBuilder.build());
    }
}
