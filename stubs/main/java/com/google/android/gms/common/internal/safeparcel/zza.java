// Stand-in for Play Services' safe-parcel reader (not served under this name): reads the blocks
// that zzb writes, with only the methods the app's parcel creators call.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;

/**
 * An object is a block: its size in bytes, then its fields. A field is its id (the header), its
 * size in bytes, then its value; a field of size 0 holds null. Each read ends at the field's end,
 * so a reader can skip fields it does not know.
 */
public class zza {

    /** Thrown by a creator for a block whose fields run past its end. */
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            super(message + " (position " + parcel.dataPosition() + ", size " + parcel.dataSize() + ")");
        }
    }

    /** Reads a block's or field's size and returns where it ends. */
    public static int zzaj(Parcel parcel) {
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    /** Reads a field's header. */
    public static int zzai(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field id in a header. */
    public static int zzbH(int header) {
        // The id is returned as is, since this format keeps the id and the size in separate ints;
        // Play Services packs both into one header int.
        return header;
    }

    /** Skips the field whose header was just read. */
    public static void zzb(Parcel parcel, int header) {
        parcel.setDataPosition(zzaj(parcel));
    }

    private static <T> T read(Parcel parcel, T empty, Function<Parcel, T> reader) {
        int end = zzaj(parcel);
        T value = parcel.dataPosition() == end ? empty : reader.apply(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    public static int zzg(Parcel parcel, int header) {
        return read(parcel, 0, Parcel::readInt);
    }

    public static boolean zzc(Parcel parcel, int header) {
        return read(parcel, 0, Parcel::readInt) != 0;
    }

    public static long zzi(Parcel parcel, int header) {
        return read(parcel, 0L, Parcel::readLong);
    }

    public static float zzl(Parcel parcel, int header) {
        return read(parcel, 0f, Parcel::readFloat);
    }

    public static double zzm(Parcel parcel, int header) {
        return read(parcel, 0d, Parcel::readDouble);
    }

    public static String zzo(Parcel parcel, int header) {
        return read(parcel, null, Parcel::readString);
    }

    public static byte[] zzr(Parcel parcel, int header) {
        return read(parcel, null, Parcel::createByteArray);
    }

    public static String[] zzA(Parcel parcel, int header) {
        return read(parcel, null, Parcel::createStringArray);
    }

    public static <T> T zza(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return read(parcel, null, creator::createFromParcel);
    }

    public static <T> T[] zzb(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return read(parcel, null, p -> p.createTypedArray(creator));
    }
}
