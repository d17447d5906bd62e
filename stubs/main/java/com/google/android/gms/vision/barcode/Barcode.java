// Stand-in for Play Services' vision type for a decoded barcode (its library is not served): the
// fields and constructor that the app's parcel creators use.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;

public class Barcode {
    public final int b;
    public final int c;
    public final String d;
    public final String e;
    public final int f;
    public final Point[] g;
    public final Barcode$Email h;
    public final Barcode$Phone i;
    public final Barcode$Sms j;
    public final Barcode$WiFi k;
    public final Barcode$UrlBookmark l;
    public final Barcode$GeoPoint m;
    public final Barcode$CalendarEvent n;
    public final Barcode$ContactInfo o;
    public final Barcode$DriverLicense p;

    public Barcode(int b, int c, String d, String e, int f, Point[] g, Barcode$Email h, Barcode$Phone i, Barcode$Sms j, Barcode$WiFi k, Barcode$UrlBookmark l, Barcode$GeoPoint m, Barcode$CalendarEvent n, Barcode$ContactInfo o, Barcode$DriverLicense p) {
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
}
