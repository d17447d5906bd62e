// Stand-in for Play Services' safe-parcel writer (not served under this name): writes the blocks
// that zza reads, with only the methods the app's parcel creators call.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Consumer;

/** Writes the block format described in zza. */
public class zzb {

    /** Starts a block: writes room for its size and returns where its content starts. */
    public static int zzak(Parcel parcel) {
        // Only a size slot is written here, whereas Play Services' writer puts an object-header id
        // in front of the size.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Closes the block whose content starts at start by writing its size in front of it. */
    public static void zzH(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** Writes a field; a null value is left out, or written empty when writeNull is set. */
    private static void write(Parcel parcel, int id, Object value, boolean writeNull, Consumer<Parcel> writer) {
        if (value == null && !writeNull) {
            return;
        }
        parcel.writeInt(id);
        int start = zzak(parcel);
        if (value != null) {
            writer.accept(parcel);
        }
        zzH(parcel, start);
    }

    public static void zzc(Parcel parcel, int id, int value) {
        write(parcel, id, value, false, p -> p.writeInt(value));
    }

    public static void zza(Parcel parcel, int id, boolean value) {
        write(parcel, id, value, false, p -> p.writeInt(value ? 1 : 0));
    }

    public static void zza(Parcel parcel, int id, long value) {
        write(parcel, id, value, false, p -> p.writeLong(value));
    }

    public static void zza(Parcel parcel, int id, float value) {
        write(parcel, id, value, false, p -> p.writeFloat(value));
    }

    public static void zza(Parcel parcel, int id, double value) {
        write(parcel, id, value, false, p -> p.writeDouble(value));
    }

    public static void zza(Parcel parcel, int id, String value, boolean writeNull) {
        write(parcel, id, value, writeNull, p -> p.writeString(value));
    }

    public static void zza(Parcel parcel, int id, byte[] value, boolean writeNull) {
        write(parcel, id, value, writeNull, p -> p.writeByteArray(value));
    }

    public static void zza(Parcel parcel, int id, String[] value, boolean writeNull) {
        write(parcel, id, value, writeNull, p -> p.writeStringArray(value));
    }

    public static void zza(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        write(parcel, id, value, writeNull, p -> value.writeToParcel(p, flags));
    }

    public static <T extends Parcelable> void zza(Parcel parcel, int id, T[] value, int flags, boolean writeNull) {
        write(parcel, id, value, writeNull, p -> p.writeTypedArray(value, flags));
    }
}
