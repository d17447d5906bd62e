/*
 * Holds the single AssetQueueDataSource, built when this holder class is first initialized.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

class AssetQueueDataSource$InstanceHolder {
    static final AssetQueueDataSource instance = new AssetQueueDataSource();

    private AssetQueueDataSource$InstanceHolder() {
    }
}
