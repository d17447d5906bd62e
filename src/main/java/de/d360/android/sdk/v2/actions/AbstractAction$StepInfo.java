package de.d360.android.sdk.v2.actions;

/**
 * Keys of the step info put into the action context of a queued overlay
 */
public interface AbstractAction$StepInfo {
    String FIELD_CAMPAIGN_STEP_ID = "campaignStepId";
    String FIELD_OVERLAY_ID = "overlayId";
    String FIELD_STEP_ACTION = "step.action";
}
