/*
 * Holds the single BannerDataSource, built when this holder class is first initialized.
 */
package de.d360.android.sdk.v2.storage.db.datasource;

class BannerDataSource$InstanceHolder {
    static final BannerDataSource instance = new BannerDataSource();

    private BannerDataSource$InstanceHolder() {
    }
}
