/*
 * Serializes a Barcode.CalendarDateTime into a tagged parcel block and parses one back, with the
 * write order and the read switch sharing tag numbers 1 to 9. createFromParcel scans headers up to
 * the end value from zzaj, keeps the last value seen for each tag, and throws if the scan passes
 * that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Reads and writes a Barcode.CalendarDateTime as nine tagged fields. Tags 1 to 7 are ints, tag 8
 * is a boolean and tag 9 is a string.
 */
public final class CalendarDateTimeCreator implements Parcelable.Creator {

    /**
     * Takes no flags, since every field here is an int, a boolean or a string. zzH receives the
     * start value from zzak to close the block after tag 9.
     */
    public static void writeCalendarDateTime(Barcode.CalendarDateTime calendarDateTime, Parcel parcel) {
        int start = zzb.zzak(parcel);
        zzb.zzc(parcel, 1, calendarDateTime.b);
        zzb.zzc(parcel, 2, calendarDateTime.c);
        zzb.zzc(parcel, 3, calendarDateTime.d);
        zzb.zzc(parcel, 4, calendarDateTime.e);
        zzb.zzc(parcel, 5, calendarDateTime.f);
        zzb.zzc(parcel, 6, calendarDateTime.g);
        zzb.zzc(parcel, 7, calendarDateTime.h);
        zzb.zza(parcel, 8, calendarDateTime.i);
        zzb.zza(parcel, 9, calendarDateTime.j, false);
        zzb.zzH(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Absent tags keep these defaults: 0 for the ints, false for the boolean, null for the
        // string; a parcel carrying only tag 9 yields all seven ints as 0.
        String tag9String = null;
        int tag7Int = 0;
        int end = zza.zzaj(parcel);
        boolean tag8Boolean = false;
        int tag6Int = 0;
        int tag5Int = 0;
        int tag4Int = 0;
        int tag3Int = 0;
        int tag2Int = 0;
        int tag1Int = 0;
        // Tags may come in any order; a repeated tag replaces the earlier value.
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
                    tag3Int = zza.zzg(parcel, header);
                    break;
                case 4:
                    tag4Int = zza.zzg(parcel, header);
                    break;
                case 5:
                    tag5Int = zza.zzg(parcel, header);
                    break;
                case 6:
                    tag6Int = zza.zzg(parcel, header);
                    break;
                case 7:
                    tag7Int = zza.zzg(parcel, header);
                    break;
                case 8:
                    // Tag 8 is the one field among tags 1 to 8 read with zzc rather than zzg.
                    tag8Boolean = zza.zzc(parcel, header);
                    break;
                case 9:
                    tag9String = zza.zzo(parcel, header);
                    break;
                default:
                    // Unknown field: skip it.
                    zza.zzb(parcel, header);
                    break;
            }
        }
        // Position equal to end means the fields filled the block exactly; a position past end
        // throws instead of returning.
        if (parcel.dataPosition() == end) {
            return new Barcode.CalendarDateTime(tag1Int, tag2Int, tag3Int, tag4Int, tag5Int, tag6Int, tag7Int, tag8Boolean, tag9String);
        }
        throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // All entries of the new array start as null.
        return new Barcode.CalendarDateTime[size];
    }
}
