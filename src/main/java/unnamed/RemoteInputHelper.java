package unnamed;

import android.app.RemoteInput;

final class RemoteInputHelper {

    static RemoteInput[] toRemoteInputs(RemoteInputBase[] inputs) {
        RemoteInput[] remoteInputs = new RemoteInput[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            RemoteInput.Builder builder = new RemoteInput.Builder(inputs[i].resultKey)
                    .setLabel(inputs[i].label)
                    .setChoices(inputs[i].choices)
                    .setAllowFreeFormInput(inputs[i].allowFreeFormInput);
            if (inputs[i].extras != null) {
                builder.addExtras(inputs[i].extras);
            }
            remoteInputs[i] = builder.build();
        }
        return remoteInputs;
    }
}
