// Stand-in for Play Services' vision type for a detected face (its library is not served): the
// fields and constructor that the app's parcel creators use.
package com.google.android.gms.vision.face.internal.client;

/**
 * Not Parcelable here, unlike Play Services' FaceParcel.
 */
public class FaceParcel {
    public final int b;
    public final int c;
    public final float d;
    public final float e;
    public final float f;
    public final float g;
    public final float h;
    public final float i;
    public final LandmarkParcel[] j;
    public final float k;
    public final float l;
    public final float m;

    public FaceParcel(int b, int c, float d, float e, float f, float g, float h, float i, LandmarkParcel[] j, float k, float l, float m) {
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
    }
}
