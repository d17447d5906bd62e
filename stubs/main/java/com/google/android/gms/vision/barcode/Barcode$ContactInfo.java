// Stand-in for Play Services' vision type for a contact card (its library is not served): the
// fields and constructor that the app's parcel creators use; ContactInfoCreator parcels it.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ContactInfoCreator;

public class Barcode$ContactInfo implements Parcelable {
    public static final Parcelable.Creator<Barcode$ContactInfo> a = new ContactInfoCreator();

    public final int b;
    public final Barcode$PersonName c;
    public final String d;
    public final String e;
    public final Barcode$Phone[] f;
    public final Barcode$Email[] g;
    public final String[] h;
    public final Barcode$Address[] i;

    public Barcode$ContactInfo(int b, Barcode$PersonName c, String d, String e, Barcode$Phone[] f, Barcode$Email[] g, String[] h, Barcode$Address[] i) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ContactInfoCreator.writeContactInfo(this, parcel, flags);
    }
}
