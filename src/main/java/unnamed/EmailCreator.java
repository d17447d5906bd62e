/*
 * Converts a Barcode.Email to and from a tagged parcel block; tags 1 to 5 are written in order and
 * read back by a header loop that stops at end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Reads and writes a Barcode.Email: two ints at tags 1 and 2, then three strings at tags 3 to 5.
 */
public final class EmailCreator implements Parcelable.Creator {

    /**
     * zzH closes the block with the start value from zzak; no flags are needed because every field
     * is an int or a string.
     */
    public static void writeEmail(Barcode.Email email, Parcel parcel) {
        int start = zzb.zzak(parcel);
        zzb.zzc(parcel, 1, email.b);
        zzb.zzc(parcel, 2, email.c);
        zzb.zza(parcel, 3, email.d, false);
        zzb.zza(parcel, 4, email.e, false);
        zzb.zza(parcel, 5, email.f, false);
        zzb.zzH(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Missing tags leave defaults: a parcel holding only tags 1 and 3 yields 0 for tag 2 and
        // null for tags 4 and 5.
        String tag5String = null;
        int end = zza.zzaj(parcel);
        int tag2Int = 0;
        String tag4String = null;
        String tag3String = null;
        int tag1Int = 0;
        // Order of tags in the parcel is free, and a repeated tag keeps the last value read.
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
                    tag5String = zza.zzo(parcel, header);
                    break;
                default:
                    // Unknown field: skip it.
                    zza.zzb(parcel, header);
                    break;
            }
        }
        // Stopping exactly at end returns the Email; any overshoot throws ParseException.
        if (parcel.dataPosition() == end) {
            return new Barcode.Email(tag1Int, tag2Int, tag3String, tag4String, tag5String);
        }
        throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Entries start as null.
        return new Barcode.Email[size];
    }
}
