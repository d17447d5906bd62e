/*
 * Holds the single FileDataSource, built when this holder class is first initialized.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

class FileDataSource$InstanceHolder {
    static final FileDataSource instance = new FileDataSource();

    private FileDataSource$InstanceHolder() {
    }
}
