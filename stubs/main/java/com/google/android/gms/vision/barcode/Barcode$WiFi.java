// Stand-in for Play Services' vision type for a Wi-Fi network's settings (its library is not
// served): the fields and constructor that the app's parcel creators use; BarcodeWiFiCreator
// parcels it.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BarcodeWiFiCreator;

public class Barcode$WiFi implements Parcelable {
    public static final Parcelable.Creator<Barcode$WiFi> a = new BarcodeWiFiCreator();

    public final int b;
    public final String c;
    public final String d;
    public final int e;

    public Barcode$WiFi(int b, String c, String d, int e) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        BarcodeWiFiCreator.writeToParcel(this, parcel);
    }
}
