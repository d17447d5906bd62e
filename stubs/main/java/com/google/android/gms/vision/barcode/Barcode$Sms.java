// Stand-in for Play Services' vision type for an SMS message (its library is not served): the
// fields and constructor that the app's parcel creators use; BarcodeSmsCreator parcels it.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BarcodeSmsCreator;

public class Barcode$Sms implements Parcelable {
    public static final Parcelable.Creator<Barcode$Sms> a = new BarcodeSmsCreator();

    public final int b;
    public final String c;
    public final String d;

    public Barcode$Sms(int b, String c, String d) {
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
        BarcodeSmsCreator.writeToParcel(this, parcel);
    }
}
