// Stand-in for Play Services' vision type for a phone number (its library is not served): the
// fields and constructor that the app's parcel creators use; BarcodePhoneCreator parcels it.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BarcodePhoneCreator;

public class Barcode$Phone implements Parcelable {
    public static final Parcelable.Creator<Barcode$Phone> a = new BarcodePhoneCreator();

    public final int b;
    public final int c;
    public final String d;

    public Barcode$Phone(int b, int c, String d) {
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
        BarcodePhoneCreator.writeToParcel(this, parcel);
    }
}
