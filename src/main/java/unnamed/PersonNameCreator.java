/*
 * Converts a Barcode.PersonName to and from a parcel block of tags 1 to 8. The writer brackets the
 * fields between zzak and zzH. The reader dispatches each header by tag until end, then calls the
 * constructor with the values in tag order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Reads and writes a Barcode.PersonName: an int at tag 1 and seven strings at tags 2 to 8.
 */
public final class PersonNameCreator implements Parcelable.Creator {

    /**
     * No flags parameter, since all eight fields are an int or strings.
     */
    public static void writePersonName(Barcode.PersonName personName, Parcel parcel) {
        int start = zzb.zzak(parcel);
        zzb.zzc(parcel, 1, personName.b);
        zzb.zza(parcel, 2, personName.c, false);
        zzb.zza(parcel, 3, personName.d, false);
        zzb.zza(parcel, 4, personName.e, false);
        zzb.zza(parcel, 5, personName.f, false);
        zzb.zza(parcel, 6, personName.g, false);
        zzb.zza(parcel, 7, personName.h, false);
        zzb.zza(parcel, 8, personName.i, false);
        zzb.zzH(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every string starts null and the int 0; a parcel carrying only tags 1 and 8 passes null
        // for tags 2 through 7.
        int end = zza.zzaj(parcel);
        String tag8String = null;
        String tag7String = null;
        String tag6String = null;
        String tag5String = null;
        String tag4String = null;
        String tag3String = null;
        String tag2String = null;
        int tag1Int = 0;
        // Fields may arrive in any order; a duplicated tag keeps the later value.
        while (parcel.dataPosition() < end) {
            int header = zza.zzai(parcel);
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
                    tag7String = zza.zzo(parcel, header);
                    break;
                case 8:
                    tag8String = zza.zzo(parcel, header);
                    break;
                default:
                    // Unknown field: skip it.
                    zza.zzb(parcel, header);
                    break;
            }
        }
        // Returns only when the scan stops exactly at end; a field running past it throws
        // ParseException.
        if (parcel.dataPosition() == end) {
            return new Barcode.PersonName(tag1Int, tag2String, tag3String, tag4String, tag5String, tag6String, tag7String, tag8String);
        }
        throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Entries start as null.
        return new Barcode.PersonName[size];
    }
}
