// Stand-in for Play Services' vision type for a calendar event (its library is not served): the
// fields and constructor that the app's parcel creators use; CalendarEventCreator parcels it.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CalendarEventCreator;

public class Barcode$CalendarEvent implements Parcelable {
    public static final Parcelable.Creator<Barcode$CalendarEvent> a = new CalendarEventCreator();

    public final int b;
    public final String c;
    public final String d;
    public final String e;
    public final String f;
    public final String g;
    public final Barcode$CalendarDateTime h;
    public final Barcode$CalendarDateTime i;

    public Barcode$CalendarEvent(int b, String c, String d, String e, String f, String g, Barcode$CalendarDateTime h, Barcode$CalendarDateTime i) {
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
        CalendarEventCreator.writeCalendarEvent(this, parcel, flags);
    }
}
