package de.d360.android.sdk.v2.utils;

/**
 * Names that can be used to retrieve SDK services objects.
 *
 */
public interface D360SdkInternalCore$ServiceName {
    /**
     * Name of the CRM events pack service.
     */
    public static final String CRM_EVENTS_PACK = "crmEventsPack";
}
