/*
 * Writes a Barcode.CalendarEvent into a parcel as eight tagged fields and reads it back. Tag 1 is
 * an int and tags 2 to 6 are strings. The two date-times at tags 7 and 8 are the only fields given
 * the flags argument on write. Reading loops over headers until end, then passes the fields to the
 * constructor in tag order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Reads and writes a Barcode.CalendarEvent. Tags 7 and 8 hold nested Barcode.CalendarDateTime
 * values that are decoded with that type's creator.
 */
public final class CalendarEventCreator implements Parcelable.Creator {

    /**
     * zzH must get the start value from zzak after tag 8, so that all eight fields sit inside the
     * block.
     */
    public static void writeCalendarEvent(Barcode.CalendarEvent calendarEvent, Parcel parcel, int flags) {
        int start = zzb.zzak(parcel);
        zzb.zzc(parcel, 1, calendarEvent.b);
        zzb.zza(parcel, 2, calendarEvent.c, false);
        zzb.zza(parcel, 3, calendarEvent.d, false);
        zzb.zza(parcel, 4, calendarEvent.e, false);
        zzb.zza(parcel, 5, calendarEvent.f, false);
        zzb.zza(parcel, 6, calendarEvent.g, false);
        zzb.zza(parcel, 7, calendarEvent.h, flags, false);
        zzb.zza(parcel, 8, calendarEvent.i, flags, false);
        zzb.zzH(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Either date-time stays null when its tag is absent; a parcel carrying tags 1 to 7 only
        // builds an event with a null eighth argument.
        Barcode.CalendarDateTime tag8DateTime = null;
        int end = zza.zzaj(parcel);
        String tag6String = null;
        String tag5String = null;
        String tag4String = null;
        String tag3String = null;
        String tag2String = null;
        Barcode.CalendarDateTime tag7DateTime = null;
        int tag1Int = 0;
        while (parcel.dataPosition() < end) {
            int header = zza.zzai(parcel);
            // Matching is by tag number, so field order in the parcel does not matter, and a
            // repeated tag overwrites.
            switch (zza.zzbH(header)) {
                case 1:
                    tag1Int = zza.zzg(parcel, header);
                    break;
                case 2:
                    tag2String = zza.zzo(parcel, header);
                    break;
                case 3:
                    tag3String = zza.zzo(parcel, header);
                    break;
                case 4:
                    tag4String = zza.zzo(parcel, header);
                    break;
                case 5:
                    tag5String = zza.zzo(parcel, header);
                    break;
                case 6:
                    tag6String = zza.zzo(parcel, header);
                    break;
                case 7:
                    // Tags 7 and 8 use the same reader and type, so only the tag number tells them
                    // apart; swapping these two cases would swap the two values.
                    tag7DateTime = (Barcode.CalendarDateTime) zza.zza(parcel, header, Barcode.CalendarDateTime.a);
                    break;
                case 8:
                    tag8DateTime = (Barcode.CalendarDateTime) zza.zza(parcel, header, Barcode.CalendarDateTime.a);
                    break;
                default:
                    // Unknown field: skip it.
                    zza.zzb(parcel, header);
                    break;
            }
        }
        // Reaching end exactly is required; a field whose length carries the position past end
        // throws ParseException.
        if (parcel.dataPosition() == end) {
            return new Barcode.CalendarEvent(tag1Int, tag2String, tag3String, tag4String, tag5String, tag6String, tag7DateTime, tag8DateTime);
        }
        throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Entries start as null.
        return new Barcode.CalendarEvent[size];
    }
}
