// Stand-in for Play Services' vision type for a face detector's settings (its library is not
// served): the fields and constructor that the app's parcel creators use.
package com.google.android.gms.vision.face.internal.client;

/**
 * Not Parcelable here, unlike Play Services.
 */
public class FaceSettingsParcel {
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final boolean f;
    public final boolean g;

    public FaceSettingsParcel(int b, int c, int d, int e, boolean f, boolean g) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
