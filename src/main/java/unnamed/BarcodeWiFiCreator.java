/*
 * Writes and reads Barcode.WiFi as four numbered fields: ints at ids 1 and 4, with two strings at
 * ids 2 and 3 between them. The writer emits the ids in ascending order inside an opening and
 * closing call. The reader accepts them in any order up to end and hands them to the constructor
 * by id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

public final class BarcodeWiFiCreator
      implements Parcelable.Creator
{
  public static void writeToParcel(Barcode.WiFi wiFi, Parcel parcel)
  {
    int start = zzb.zzak(parcel);
    zzb.zzc(parcel, 1, wiFi.b);
    zzb.zza(parcel, 2, wiFi.c, false);
    zzb.zza(parcel, 3, wiFi.d, false);
    // Id 4 is an int written after both strings, and the reader's case 4 fills the constructor's
    // last argument.
    zzb.zzc(parcel, 4, wiFi.e);
    zzb.zzH(parcel, start);
  }

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // Locals keep 0 or null for any id that is missing, so an older parcel without id 4 yields 0
    // there.
    int field4 = 0;
    int end = zza.zzaj(parcel);
    String field3 = null;
    int field1 = 0;
    String field2 = null;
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
        field2 = zza.zzo(parcel, header);
        break;
      case 3: 
        field3 = zza.zzo(parcel, header);
        break;
      case 4: 
        // The last case needs no break, because control leaves the switch anyway.
        field4 = zza.zzg(parcel, header);
      }
    }
    // Any position other than end after the loop means the reads passed the block's limit.
    if (parcel.dataPosition() != end) {
      throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }
    return new Barcode.WiFi(field1, field2, field3, field4);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new Barcode.WiFi[size];
  }
}
