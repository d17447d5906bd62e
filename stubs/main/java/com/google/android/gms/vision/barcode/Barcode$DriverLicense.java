// Stand-in for Play Services' vision type for a driver licence's data (its library is not served):
// the fields and constructor that the app's parcel creators use; DriverLicenseCreator parcels it.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DriverLicenseCreator;

public class Barcode$DriverLicense implements Parcelable {
    public static final Parcelable.Creator<Barcode$DriverLicense> a = new DriverLicenseCreator();

    public final int b;
    public final String c;
    public final String d;
    public final String e;
    public final String f;
    public final String g;
    public final String h;
    public final String i;
    public final String j;
    public final String k;
    public final String l;
    public final String m;
    public final String n;
    public final String o;
    public final String p;

    public Barcode$DriverLicense(int b, String c, String d, String e, String f, String g, String h, String i, String j, String k, String l, String m, String n, String o, String p) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        DriverLicenseCreator.writeDriverLicense(this, parcel);
    }
}
