// Stand-in for Play Services' vision type for a URL bookmark (its library is not served): the
// fields and constructor that the app's parcel creators use; BarcodeUrlBookmarkCreator parcels it.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BarcodeUrlBookmarkCreator;

public class Barcode$UrlBookmark implements Parcelable {
    public static final Parcelable.Creator<Barcode$UrlBookmark> a = new BarcodeUrlBookmarkCreator();

    public final int b;
    public final String c;
    public final String d;

    public Barcode$UrlBookmark(int b, String c, String d) {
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
        BarcodeUrlBookmarkCreator.writeToParcel(this, parcel);
    }
}
