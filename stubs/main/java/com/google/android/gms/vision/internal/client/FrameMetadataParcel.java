// Stand-in for Play Services' vision type for a camera frame's metadata (its library is not
// served): the fields and constructor that the app's parcel creators use.
package com.google.android.gms.vision.internal.client;

/**
 * Not Parcelable here, unlike Play Services.
 */
public class FrameMetadataParcel {
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final long f;
    public final int g;

    public FrameMetadataParcel(int b, int c, int d, int e, long f, int g) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
