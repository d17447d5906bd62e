// Stand-in for Play Services' vision type for a geographic point (its library is not served): the
// fields and constructor that the app's parcel creators use; GeoPointCreator parcels it.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GeoPointCreator;

public class Barcode$GeoPoint implements Parcelable {
    public static final Parcelable.Creator<Barcode$GeoPoint> a = new GeoPointCreator();

    public final int b;
    public final double c;
    public final double d;

    public Barcode$GeoPoint(int b, double c, double d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        GeoPointCreator.writeGeoPoint(this, parcel);
    }
}
