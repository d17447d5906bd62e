/*
 * Converts a Barcode to and from an Android Parcel as a block of numbered fields. writeBarcode
 * emits tags 1 to 15 in ascending order, and createFromParcel reads headers until the end value
 * from zzaj, then rebuilds the object through its fifteen-argument constructor. Tags 1, 2 and 5
 * carry ints, tags 3 and 4 strings, and tags 6 to 15 values written with the flags argument. The
 * tag numbers are the only link between the two methods, so a tag changed in one must be changed
 * in the other.
 */
package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Implements the raw Parcelable.Creator, so createFromParcel is typed Object and its result needs
 * a cast to Barcode.
 */
public final class BarcodeCreator implements Parcelable.Creator {

    /**
     * zzH is given the start value that zzak returned, closing the block opened there; any field
     * written after zzH falls outside the block. flags reaches only tags 6 to 15.
     */
    public static void writeBarcode(Barcode barcode, Parcel parcel, int flags) {
        int start = zzb.zzak(parcel);
        zzb.zzc(parcel, 1, barcode.b);
        zzb.zzc(parcel, 2, barcode.c);
        zzb.zza(parcel, 3, barcode.d, false);
        zzb.zza(parcel, 4, barcode.e, false);
        zzb.zzc(parcel, 5, barcode.f);
        zzb.zza(parcel, 6, barcode.g, flags, false);
        zzb.zza(parcel, 7, barcode.h, flags, false);
        zzb.zza(parcel, 8, barcode.i, flags, false);
        zzb.zza(parcel, 9, barcode.j, flags, false);
        zzb.zza(parcel, 10, barcode.k, flags, false);
        zzb.zza(parcel, 11, barcode.l, flags, false);
        zzb.zza(parcel, 12, barcode.m, flags, false);
        zzb.zza(parcel, 13, barcode.n, flags, false);
        zzb.zza(parcel, 14, barcode.o, flags, false);
        zzb.zza(parcel, 15, barcode.p, flags, false);
        zzb.zzH(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every local starts at null or 0, so an absent tag leaves its constructor argument at
        // that default; a parcel with only tags 1 and 3 gives null points and null for every
        // nested value.
        Barcode.DriverLicense driverLicense = null;
        int end = zza.zzaj(parcel);
        Barcode.Sms sms = null;
        Barcode.WiFi wifi = null;
        Barcode.UrlBookmark urlBookmark = null;
        Barcode.GeoPoint geoPoint = null;
        Barcode.CalendarEvent calendarEvent = null;
        Barcode.ContactInfo contactInfo = null;
        Barcode.Email email = null;
        Point[] points = null;
        Barcode.Phone phone = null;
        String tag4String = null;
        String tag3String = null;
        int tag5Int = 0;
        int tag2Int = 0;
        int tag1Int = 0;
        // Fields are matched by tag, not position, so they may arrive in any order; a repeated tag
        // overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = zza.zzai(parcel);
            switch (zza.zzbH(header)) {
                case 1:
                    tag1Int = zza.zzg(parcel, header);
                    break;
                case 2:
                    tag2Int = zza.zzg(parcel, header);
                    break;
                case 3:
                    tag3String = zza.zzo(parcel, header);
                    break;
                case 4:
                    tag4String = zza.zzo(parcel, header);
                    break;
                case 5:
                    tag5Int = zza.zzg(parcel, header);
                    break;
                case 6:
                    points = (Point[]) zza.zzb(parcel, header, Point.CREATOR);
                    break;
                case 7:
                    email = (Barcode.Email) zza.zza(parcel, header, Barcode.Email.a);
                    break;
                case 8:
                    phone = (Barcode.Phone) zza.zza(parcel, header, Barcode.Phone.a);
                    break;
                case 9:
                    sms = (Barcode.Sms) zza.zza(parcel, header, Barcode.Sms.a);
                    break;
                case 10:
                    wifi = (Barcode.WiFi) zza.zza(parcel, header, Barcode.WiFi.a);
                    break;
                case 11:
                    urlBookmark = (Barcode.UrlBookmark) zza.zza(parcel, header, Barcode.UrlBookmark.a);
                    break;
                case 12:
                    geoPoint = (Barcode.GeoPoint) zza.zza(parcel, header, Barcode.GeoPoint.a);
                    break;
                case 13:
                    calendarEvent = (Barcode.CalendarEvent) zza.zza(parcel, header, Barcode.CalendarEvent.a);
                    break;
                case 14:
                    contactInfo = (Barcode.ContactInfo) zza.zza(parcel, header, Barcode.ContactInfo.a);
                    break;
                case 15:
                    driverLicense = (Barcode.DriverLicense) zza.zza(parcel, header, Barcode.DriverLicense.a);
                    break;
                // Skipping lets a block that carries tags above 15 still parse, with those extra
                // fields dropped.
                default:
                    // Unknown field: skip it.
                    zza.zzb(parcel, header);
                    break;
            }
        }
        // The loop exits once the position reaches or passes end. Landing exactly on end means the
        // last field fit; passing it, as when end is 40 and the last field stops at 44, rejects
        // the parse with end in the message.
        if (parcel.dataPosition() == end) {
            // Arguments follow tag order 1 to 15, so the constructor's parameter order must stay
            // in step with the tags.
            return new Barcode(tag1Int, tag2Int, tag3String, tag4String, tag5Int, points, email, phone, sms, wifi, urlBookmark, geoPoint, calendarEvent, contactInfo, driverLicense);
        }
        throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // A size of 0 gives an empty array; a negative size throws NegativeArraySizeException.
        return new Barcode[size];
    }
}
