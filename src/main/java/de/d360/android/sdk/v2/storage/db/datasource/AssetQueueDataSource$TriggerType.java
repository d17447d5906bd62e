/*
 * Groups three string constants naming trigger types, and keeps the AssetQueueDataSource handed to
 * its constructor in a package-visible final field.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

public class AssetQueueDataSource$TriggerType {
    public static final String NEXT_START = "nextStart";
    public static final String NOW = "now";
    public static final String TRIGGER_FROM_NOTIFICATION = "triggerFromNotification";
    final AssetQueueDataSource owner;

    public AssetQueueDataSource$TriggerType(AssetQueueDataSource owner) {
        this.owner = owner;
    }
}
