// Stand-in for Play Services' vision type for a landmark of a detected face (its library is not
// served): the fields and constructor that the app's parcel creators use; LandmarkParcelCreator
// parcels it.
package com.google.android.gms.vision.face.internal.client;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LandmarkParcelCreator;

public class LandmarkParcel implements Parcelable {
    public static final Parcelable.Creator<LandmarkParcel> CREATOR = new LandmarkParcelCreator();

    public final int b;
    public final float c;
    public final float d;
    public final int e;

    public LandmarkParcel(int b, float c, float d, int e) {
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
        LandmarkParcelCreator.writeToParcel(this, parcel);
    }
}
