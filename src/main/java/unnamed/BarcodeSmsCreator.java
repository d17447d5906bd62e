/*
 * Converts Barcode.Sms to and from a Parcel as three numbered fields: an int at id 1 and strings
 * at ids 2 and 3. writeToParcel encloses the fields between an opening and a closing call.
 * createFromParcel reads ids until end and passes the values to the constructor in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

public final class BarcodeSmsCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(Barcode.Sms sms, Parcel parcel)
  {
    int start = zzb.zzak(parcel);
    zzb.zzc(parcel, 1, sms.b);
    zzb.zza(parcel, 2, sms.c, false);
    zzb.zza(parcel, 3, sms.d, false);
    zzb.zzH(parcel, start);
  }

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // A string stays null, and the int stays 0, when its id is absent from the parcel.
    String field3 = null;
    int end = zza.zzaj(parcel);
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
      }
    }
    // Leaving the loop at any position other than end means the last read passed the block's
    // limit.
    if (parcel.dataPosition() != end) {
      throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }
    return new Barcode.Sms(field1, field2, field3);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    // Each slot starts as null, and a negative size throws NegativeArraySizeException.
    return new Barcode.Sms[size];
  }
}
