/*
 * Moves a Barcode.DriverLicense through a parcel. writeDriverLicense emits tags 1 to 15 between
 * zzak and zzH, and createFromParcel walks headers up to end, filling one local per tag. Every
 * field after tag 1 is a string read by the same zzo call, so only the tag number decides which
 * constructor slot a value lands in. No flags are taken because no field is an array or a nested
 * value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Reads and writes a Barcode.DriverLicense: an int at tag 1 and fourteen strings at tags 2 to 15.
 */
public final class DriverLicenseCreator implements Parcelable.Creator {

    /**
     * Each field needs its own tag: writing two fields under one tag would leave the reader
     * keeping only the later value and the other slot null.
     */
    public static void writeDriverLicense(Barcode.DriverLicense driverLicense, Parcel parcel) {
        int start = zzb.zzak(parcel);
        zzb.zzc(parcel, 1, driverLicense.b);
        zzb.zza(parcel, 2, driverLicense.c, false);
        zzb.zza(parcel, 3, driverLicense.d, false);
        zzb.zza(parcel, 4, driverLicense.e, false);
        zzb.zza(parcel, 5, driverLicense.f, false);
        zzb.zza(parcel, 6, driverLicense.g, false);
        zzb.zza(parcel, 7, driverLicense.h, false);
        zzb.zza(parcel, 8, driverLicense.i, false);
        zzb.zza(parcel, 9, driverLicense.j, false);
        zzb.zza(parcel, 10, driverLicense.k, false);
        zzb.zza(parcel, 11, driverLicense.l, false);
        zzb.zza(parcel, 12, driverLicense.m, false);
        zzb.zza(parcel, 13, driverLicense.n, false);
        zzb.zza(parcel, 14, driverLicense.o, false);
        zzb.zza(parcel, 15, driverLicense.p, false);
        zzb.zzH(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Any string tag missing from the parcel leaves its argument null; a parcel carrying only
        // tags 1, 2 and 15 passes null for tags 3 through 14.
        String tag15String = null;
        int end = zza.zzaj(parcel);
        String tag14String = null;
        String tag13String = null;
        String tag12String = null;
        String tag11String = null;
        String tag10String = null;
        String tag9String = null;
        String tag8String = null;
        String tag7String = null;
        String tag6String = null;
        String tag5String = null;
        String tag4String = null;
        String tag3String = null;
        String tag2String = null;
        int tag1Int = 0;
        // The writer's ascending order is not needed for reading, since each header is dispatched
        // by its tag; a repeated tag overwrites the earlier value.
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
                case 9:
                    tag9String = zza.zzo(parcel, header);
                    break;
                case 10:
                    tag10String = zza.zzo(parcel, header);
                    break;
                case 11:
                    tag11String = zza.zzo(parcel, header);
                    break;
                case 12:
                    tag12String = zza.zzo(parcel, header);
                    break;
                case 13:
                    tag13String = zza.zzo(parcel, header);
                    break;
                case 14:
                    tag14String = zza.zzo(parcel, header);
                    break;
                case 15:
                    tag15String = zza.zzo(parcel, header);
                    break;
                // Skipping lets a block with tags above 15 still parse, with those fields dropped.
                default:
                    // Unknown field: skip it.
                    zza.zzb(parcel, header);
                    break;
            }
        }
        // Stopping exactly at end is the success case; if the last field ran past end, the method
        // throws ParseException with end in the message.
        if (parcel.dataPosition() == end) {
            // The fifteen arguments are in tag order. A new field needs a local, a case, a write
            // call and a constructor parameter, all under the same tag.
            return new Barcode.DriverLicense(tag1Int, tag2String, tag3String, tag4String, tag5String, tag6String, tag7String, tag8String, tag9String, tag10String, tag11String, tag12String, tag13String, tag14String, tag15String);
        }
        throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Entries start as null.
        return new Barcode.DriverLicense[size];
    }
}
