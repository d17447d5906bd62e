package unnamed;

import android.app.Notification;
import android.app.RemoteInput;

final class ActionBuilderHelper {

    /**
     * Adds one platform action built from requestResult. Null remote inputs or extras are skipped.
     * It must run before build, and actions keep their call order.
     */
    public static void addAction(Notification.Builder builder, RequestResult requestResult) {
        Notification.Action.Builder actionBuilder = new Notification.Action.Builder(requestResult.getIcon(),
                requestResult.getTitle(),
                requestResult.getActionIntent());

        if (requestResult.getRemoteInputs() != null) {
            RemoteInput[] remoteInputs = RemoteInputHelper.toRemoteInputs(requestResult.getRemoteInputs());

            for (RemoteInput remoteInput : remoteInputs) {
                actionBuilder.addRemoteInput(remoteInput);
            }
        }

        if (requestResult.getExtras() != null)
            actionBuilder.addExtras(requestResult.getExtras());

        builder.addAction(actionBuilder.build());
    }
}
