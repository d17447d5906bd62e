// Stand-in for Play Services' vision type for a person's name (its library is not served): the
// fields and constructor that the app's parcel creators use; PersonNameCreator parcels it.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.PersonNameCreator;

public class Barcode$PersonName implements Parcelable {
    public static final Parcelable.Creator<Barcode$PersonName> a = new PersonNameCreator();

    public final int b;
    public final String c;
    public final String d;
    public final String e;
    public final String f;
    public final String g;
    public final String h;
    public final String i;

    public Barcode$PersonName(int b, String c, String d, String e, String f, String g, String h, String i) {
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
        PersonNameCreator.writePersonName(this, parcel);
    }
}
