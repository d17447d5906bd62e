// Stand-in for Play Services' vision type for an email message (its library is not served): the
// fields and constructor that the app's parcel creators use; EmailCreator parcels it.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.EmailCreator;

public class Barcode$Email implements Parcelable {
    public static final Parcelable.Creator<Barcode$Email> a = new EmailCreator();

    public final int b;
    public final int c;
    public final String d;
    public final String e;
    public final String f;

    public Barcode$Email(int b, int c, String d, String e, String f) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        EmailCreator.writeEmail(this, parcel);
    }
}
