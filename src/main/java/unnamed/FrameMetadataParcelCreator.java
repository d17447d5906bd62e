/*
 * Serialises FrameMetadataParcel as five ints and one long: ints at ids 1 to 4 and 6, and the long
 * at id 5. writeToParcel writes the ids in ascending order inside an opening and closing call.
 * createFromParcel reads them back by id until end and builds the object with the values in id
 * order. A field changed from int to long, or the reverse, must change on both sides.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.internal.client.FrameMetadataParcel;

public final class FrameMetadataParcelCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(FrameMetadataParcel metadata, Parcel parcel)
  {
    int start = zzb.zzak(parcel);
    zzb.zzc(parcel, 1, metadata.b);
    zzb.zzc(parcel, 2, metadata.c);
    zzb.zzc(parcel, 3, metadata.d);
    zzb.zzc(parcel, 4, metadata.e);
    // Id 5 is the only 64-bit value here; the reader reads it with a different call than the ints
    // and keeps it in a long.
    zzb.zza(parcel, 5, metadata.f);
    zzb.zzc(parcel, 6, metadata.g);
    zzb.zzH(parcel, start);
  }

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // Absent ids leave 0 in their locals, and id 5 defaults to 0L.
    long field5 = 0L;
    int end = zza.zzaj(parcel);
    int field4 = 0;
    int field3 = 0;
    int field2 = 0;
    int field6 = 0;
    int field1 = 0;
    while (parcel.dataPosition() < end)
    {
      int header = zza.zzai(parcel);
      // the header carries the field id; unknown fields are skipped
      switch (zza.zzbH(header))
      {
      default:
        zza.zzb(parcel, header);
        break;
      case 1: 
        field1 = zza.zzg(parcel, header);
        break;
      case 2: 
        field2 = zza.zzg(parcel, header);
        break;
      case 3: 
        field3 = zza.zzg(parcel, header);
        break;
      case 4: 
        field4 = zza.zzg(parcel, header);
        break;
      case 5: 
        // This is the only case that reads into a long; every other case reads an int.
        field5 = zza.zzi(parcel, header);
        break;
      case 6: 
        field6 = zza.zzg(parcel, header);
      }
    }
    // A position past end signals that the last field read beyond this object's block.
    if (parcel.dataPosition() != end) {
      throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }
    // The long from id 5 sits in fifth place, between the int from id 4 and the int from id 6.
    return new FrameMetadataParcel(field1, field2, field3, field4, field5, field6);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new FrameMetadataParcel[size];
  }
}
