/*
 * Reads an indirect-open timeout and a disabled flag from a JSON payload into fields, accepts them
 * only when at least one differs from its default, and writes both into the SDK's shared
 * preferences.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.json.JSONObject;

public class UpdateIndirectOpenConfig extends AbstractUpdateClientConfigAction {

  private int indirectOpenTimeSeconds = 0;
  private boolean indirectOpenDisabled = false;

  public UpdateIndirectOpenConfig(JSONObject locationWrapper, JSONObject data) {
    super(locationWrapper, data);
  }

  @Override
  protected boolean parseParamsPayload(JSONObject payload) {

    boolean success = false;

    if (payload != null) {

      // optInt and optBoolean yield 0 and false for missing or mistyped keys, so an absent key
      // reads the same as a default value.
      indirectOpenTimeSeconds = payload.optInt("indirectOpenTimeSeconds");
      indirectOpenDisabled = payload.optBoolean("indirectOpenDisabled");

      success = true;

    }

    return success;

  }

  @Override
  public boolean validate() {

    boolean valid = false;

    // Returns false when the timeout is 0 and the flag is false, e.g. for
    // {"indirectOpenTimeSeconds": 0}.
    if (indirectOpenDisabled || indirectOpenTimeSeconds != 0) {
      valid = true;
    }

    return valid;

  }

  @Override
  public boolean execute() {

    boolean success = false;

    // Without shared preferences nothing is written and false is returned.
    if (D360SdkInternalCore.getD360SharedPreferences() != null) {
      D360SdkInternalCore.getD360SharedPreferences().setDefaultIndirectOpenTimeout(indirectOpenTimeSeconds);
      D360SdkInternalCore.getD360SharedPreferences().setIndirectOpenDisabled(indirectOpenDisabled);

      success = true;
    }

    return success;

  }

}
