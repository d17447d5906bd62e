// Stand-in for Play Services' vision type for a decoded barcode (its library is not served): the
// fields and constructor that the app's parcel creators use.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

import unnamed.BarcodePhoneCreator;
import unnamed.BarcodeSmsCreator;
import unnamed.BarcodeUrlBookmarkCreator;
import unnamed.BarcodeWiFiCreator;
import unnamed.CalendarDateTimeCreator;
import unnamed.CalendarEventCreator;
import unnamed.ContactInfoCreator;
import unnamed.DriverLicenseCreator;
import unnamed.EmailCreator;
import unnamed.GeoPointCreator;
import unnamed.PersonNameCreator;

/**
 * Not Parcelable here, unlike Play Services' Barcode.
 */
public class Barcode {
    public final int b;
    public final int c;
    public final String d;
    public final String e;
    public final int f;
    public final Point[] g;
    public final Email h;
    public final Phone i;
    public final Sms j;
    public final WiFi k;
    public final UrlBookmark l;
    public final GeoPoint m;
    public final CalendarEvent n;
    public final ContactInfo o;
    public final DriverLicense p;

    public Barcode(int b, int c, String d, String e, int f, Point[] g, Email h, Phone i, Sms j, WiFi k, UrlBookmark l, GeoPoint m, CalendarEvent n, ContactInfo o, DriverLicense p) {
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

    // Stand-in for Play Services' vision type for an email message (its library is not served): the
    // fields and constructor that the app's parcel creators use; EmailCreator parcels it.
    public static class Email implements Parcelable {
        public static final Parcelable.Creator<Email> a = new EmailCreator();

        public final int b;
        public final int c;
        public final String d;
        public final String e;
        public final String f;

        public Email(int b, int c, String d, String e, String f) {
            this.b = b;
            this.c = c;
            this.d = d;
            this.e = e;
            this.f = f;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            EmailCreator.writeEmail(this, parcel);
        }
    }

    // Stand-in for Play Services' vision type for a phone number (its library is not served): the
    // fields and constructor that the app's parcel creators use; BarcodePhoneCreator parcels it.
    public static class Phone implements Parcelable {
        public static final Parcelable.Creator<Phone> a = new BarcodePhoneCreator();

        public final int b;
        public final int c;
        public final String d;

        public Phone(int b, int c, String d) {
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
            BarcodePhoneCreator.writeToParcel(this, parcel);
        }
    }

    // Stand-in for Play Services' vision type for an SMS message (its library is not served): the
    // fields and constructor that the app's parcel creators use; BarcodeSmsCreator parcels it.
    public static class Sms implements Parcelable {
        public static final Parcelable.Creator<Sms> a = new BarcodeSmsCreator();

        public final int b;
        public final String c;
        public final String d;

        public Sms(int b, String c, String d) {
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
            BarcodeSmsCreator.writeToParcel(this, parcel);
        }
    }

    // Stand-in for Play Services' vision type for a Wi-Fi network's settings (its library is not
    // served): the fields and constructor that the app's parcel creators use; BarcodeWiFiCreator
    // parcels it.
    public static class WiFi implements Parcelable {
        public static final Parcelable.Creator<WiFi> a = new BarcodeWiFiCreator();

        public final int b;
        public final String c;
        public final String d;
        public final int e;

        public WiFi(int b, String c, String d, int e) {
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
            BarcodeWiFiCreator.writeToParcel(this, parcel);
        }
    }

    // Stand-in for Play Services' vision type for a URL bookmark (its library is not served): the
    // fields and constructor that the app's parcel creators use; BarcodeUrlBookmarkCreator parcels it.
    public static class UrlBookmark implements Parcelable {
        public static final Parcelable.Creator<UrlBookmark> a = new BarcodeUrlBookmarkCreator();

        public final int b;
        public final String c;
        public final String d;

        public UrlBookmark(int b, String c, String d) {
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

    // Stand-in for Play Services' vision type for a geographic point (its library is not served): the
    // fields and constructor that the app's parcel creators use; GeoPointCreator parcels it.
    public static class GeoPoint implements Parcelable {
        public static final Parcelable.Creator<GeoPoint> a = new GeoPointCreator();

        public final int b;
        public final double c;
        public final double d;

        public GeoPoint(int b, double c, double d) {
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
            GeoPointCreator.writeGeoPoint(this, parcel);
        }
    }

    // Stand-in for Play Services' vision type for a calendar event's date and time (its library is not
    // served): the fields and constructor that the app's parcel creators use; CalendarDateTimeCreator
    // parcels it.
    public static class CalendarDateTime implements Parcelable {
        public static final Parcelable.Creator<CalendarDateTime> a = new CalendarDateTimeCreator();

        public final int b;
        public final int c;
        public final int d;
        public final int e;
        public final int f;
        public final int g;
        public final int h;
        public final boolean i;
        public final String j;

        public CalendarDateTime(int b, int c, int d, int e, int f, int g, int h, boolean i, String j) {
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

    // Stand-in for Play Services' vision type for a calendar event (its library is not served): the
    // fields and constructor that the app's parcel creators use; CalendarEventCreator parcels it.
    public static class CalendarEvent implements Parcelable {
        public static final Parcelable.Creator<CalendarEvent> a = new CalendarEventCreator();

        public final int b;
        public final String c;
        public final String d;
        public final String e;
        public final String f;
        public final String g;
        public final CalendarDateTime h;
        public final CalendarDateTime i;

        public CalendarEvent(int b, String c, String d, String e, String f, String g, CalendarDateTime h, CalendarDateTime i) {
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

    // Stand-in for Play Services' vision type for a person's name (its library is not served): the
    // fields and constructor that the app's parcel creators use; PersonNameCreator parcels it.
    public static class PersonName implements Parcelable {
        public static final Parcelable.Creator<PersonName> a = new PersonNameCreator();

        public final int b;
        public final String c;
        public final String d;
        public final String e;
        public final String f;
        public final String g;
        public final String h;
        public final String i;

        public PersonName(int b, String c, String d, String e, String f, String g, String h, String i) {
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

    // Stand-in for Play Services' vision type for a contact's address (its library is not served):
    // the app's parcel creators use none of its fields, so its block is written empty and read over.
    public static class Address implements Parcelable {
        public static final Parcelable.Creator<Address> a = new Parcelable.Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel parcel) {
                // Skips the block and keeps no fields; Play Services' Address carries a type and
                // address lines.
                parcel.setDataPosition(zza.zzaj(parcel));
                return new Address();
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Writes an empty block, where Play Services' Address writes its type and address
            // lines.
            zzb.zzH(parcel, zzb.zzak(parcel));
        }
    }

    // Stand-in for Play Services' vision type for a contact card (its library is not served): the
    // fields and constructor that the app's parcel creators use; ContactInfoCreator parcels it.
    public static class ContactInfo implements Parcelable {
        public static final Parcelable.Creator<ContactInfo> a = new ContactInfoCreator();

        public final int b;
        public final PersonName c;
        public final String d;
        public final String e;
        public final Phone[] f;
        public final Email[] g;
        public final String[] h;
        public final Address[] i;

        public ContactInfo(int b, PersonName c, String d, String e, Phone[] f, Email[] g, String[] h, Address[] i) {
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
            ContactInfoCreator.writeContactInfo(this, parcel, flags);
        }
    }

    // Stand-in for Play Services' vision type for a driver licence's data (its library is not served):
    // the fields and constructor that the app's parcel creators use; DriverLicenseCreator parcels it.
    public static class DriverLicense implements Parcelable {
        public static final Parcelable.Creator<DriverLicense> a = new DriverLicenseCreator();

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

        public DriverLicense(int b, String c, String d, String e, String f, String g, String h, String i, String j, String k, String l, String m, String n, String o, String p) {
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
}
