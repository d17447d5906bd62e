/*
 * Maps a Barcode.ContactInfo onto eight tagged parcel fields and back. The writer emits tags 1 to
 * 8 in order and forwards flags to the nested and array fields. The reader loops until end,
 * matching each header's tag. It hands the collected values to the constructor in tag order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Reads and writes a Barcode.ContactInfo. It mixes a nested single object (tag 2), object arrays
 * (tags 5, 6 and 8) and a string array (tag 7).
 */
public final class ContactInfoCreator implements Parcelable.Creator {

    /**
     * The start from zzak is closed by zzH after tag 8; reordering the write calls does not affect
     * reading, but tag numbers must match the reader's cases.
     */
    public static void writeContactInfo(Barcode.ContactInfo contactInfo, Parcel parcel, int flags) {
        int start = zzb.zzak(parcel);
        zzb.zzc(parcel, 1, contactInfo.b);
        zzb.zza(parcel, 2, contactInfo.c, flags, false);
        zzb.zza(parcel, 3, contactInfo.d, false);
        zzb.zza(parcel, 4, contactInfo.e, false);
        zzb.zza(parcel, 5, contactInfo.f, flags, false);
        zzb.zza(parcel, 6, contactInfo.g, flags, false);
        zzb.zza(parcel, 7, contactInfo.h, false);
        zzb.zza(parcel, 8, contactInfo.i, flags, false);
        zzb.zzH(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Missing array tags leave null, not an empty array; a parcel without tag 5 passes a null
        // phones argument.
        Barcode.Address[] addresses = null;
        int end = zza.zzaj(parcel);
        String[] tag7Strings = null;
        Barcode.Email[] emails = null;
        Barcode.Phone[] phones = null;
        String tag4String = null;
        String tag3String = null;
        Barcode.PersonName personName = null;
        int tag1Int = 0;
        while (parcel.dataPosition() < end) {
            int header = zza.zzai(parcel);
            switch (zza.zzbH(header)) {
                case 1:
                    tag1Int = zza.zzg(parcel, header);
                    break;
                case 2:
                    personName = (Barcode.PersonName) zza.zza(parcel, header, Barcode.PersonName.a);
                    break;
                case 3:
                    tag3String = zza.zzo(parcel, header);
                    break;
                case 4:
                    tag4String = zza.zzo(parcel, header);
                    break;
                case 5:
                    // Tags 5, 6 and 8 are read as arrays, while tag 2 is read as a single
                    // PersonName; the reader chosen for each tag must fit the shape the writer
                    // used.
                    phones = (Barcode.Phone[]) zza.zzb(parcel, header, Barcode.Phone.a);
                    break;
                case 6:
                    emails = (Barcode.Email[]) zza.zzb(parcel, header, Barcode.Email.a);
                    break;
                case 7:
                    // Tag 7 goes through zzA, a reader distinct from the zzo used for the single
                    // strings at tags 3 and 4.
                    tag7Strings = zza.zzA(parcel, header);
                    break;
                case 8:
                    addresses = (Barcode.Address[]) zza.zzb(parcel, header, Barcode.Address.a);
                    break;
                default:
                    // Unknown field: skip it.
                    zza.zzb(parcel, header);
                    break;
            }
        }
        // Success only when the scan stops exactly at end; overshooting throws.
        if (parcel.dataPosition() == end) {
            return new Barcode.ContactInfo(tag1Int, personName, tag3String, tag4String, phones, emails, tag7Strings, addresses);
        }
        throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Entries start as null.
        return new Barcode.ContactInfo[size];
    }
}
