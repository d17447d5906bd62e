/*
 * Serializes a Barcode.GeoPoint into a three-field parcel block and rebuilds it by scanning
 * headers up to the end value from zzaj.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Reads and writes a Barcode.GeoPoint: an int at tag 1 and two doubles at tags 2 and 3.
 */
public final class GeoPointCreator implements Parcelable.Creator {

    /**
     * zzH gets the start from zzak to close the block after tag 3.
     */
    public static void writeGeoPoint(Barcode.GeoPoint geoPoint, Parcel parcel) {
        int start = zzb.zzak(parcel);
        zzb.zzc(parcel, 1, geoPoint.b);
        zzb.zza(parcel, 2, geoPoint.c);
        zzb.zza(parcel, 3, geoPoint.d);
        zzb.zzH(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Both doubles default to 0.0, so a parcel lacking tag 2 or 3 yields 0.0 there rather than
        // failing.
        double tag3Double = 0.0d;
        int end = zza.zzaj(parcel);
        int tag1Int = 0;
        double tag2Double = 0.0d;
        while (parcel.dataPosition() < end) {
            int header = zza.zzai(parcel);
            switch (zza.zzbH(header)) {
                case 1:
                    tag1Int = zza.zzg(parcel, header);
                    break;
                case 2:
                    // Tags 2 and 3 are read with zzm, while the int at tag 1 uses zzg.
                    tag2Double = zza.zzm(parcel, header);
                    break;
                case 3:
                    tag3Double = zza.zzm(parcel, header);
                    break;
                default:
                    // Unknown field: skip it.
                    zza.zzb(parcel, header);
                    break;
            }
        }
        // Only an exact stop at end returns a GeoPoint; overshooting throws.
        if (parcel.dataPosition() == end) {
            return new Barcode.GeoPoint(tag1Int, tag2Double, tag3Double);
        }
        throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.GeoPoint[size];
    }
}
