/*
 * Converts the inputs into platform RemoteInputs, one for one and in the same order. Key, label,
 * choices and the free-form flag are always copied; extras only when present.
 */
package unnamed;

import android.app.RemoteInput;

/**
 * Turns the action's inputs into platform RemoteInputs.
 */
final class RemoteInputHelper {

    static RemoteInput[] toRemoteInputs(RemoteInputBase[] inputs) {
        // An empty input array gives an empty result, and a null array throws.
        RemoteInput[] result = new RemoteInput[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            RemoteInputBase input = inputs[i];
            RemoteInput.Builder builder = new RemoteInput.Builder(input.getResultKey())
                    .setLabel(input.getLabel())
                    .setChoices(input.getChoices())
                    .setAllowFreeFormInput(input.getAllowFreeFormInput());
            // Extras are added only when present, because the getter may return null.
            if (input.getExtras() != null) {
                builder.addExtras(input.getExtras());
            }
            result[i] = builder.build();
        }
        return result;
    }
}
