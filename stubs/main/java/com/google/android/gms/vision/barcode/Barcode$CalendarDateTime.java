// Stand-in for Play Services' vision type for a calendar event's date and time (its library is not
// served): the fields and constructor that the app's parcel creators use; CalendarDateTimeCreator
// parcels it.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CalendarDateTimeCreator;

public class Barcode$CalendarDateTime implements Parcelable {
    public static final Parcelable.Creator<Barcode$CalendarDateTime> a = new CalendarDateTimeCreator();

    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final int f;
    public final int g;
    public final int h;
    public final boolean i;
    public final String j;

    public Barcode$CalendarDateTime(int b, int c, int d, int e, int f, int g, int h, boolean i, String j) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        CalendarDateTimeCreator.writeCalendarDateTime(this, parcel);
    }
}
