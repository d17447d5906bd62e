/*
 * Moves Barcode.Phone values into and out of a Parcel as numbered fields. writeToParcel writes two
 * ints under ids 1 and 2 and a string under id 3, placing them between an opening call and a
 * closing call. createFromParcel reads fields by id until it reaches the recorded end, then
 * rebuilds the object. The two sides are linked by id, not by position, so renumbering on one side
 * must be matched on the other.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

public final class BarcodePhoneCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(Barcode.Phone phone, Parcel parcel)
  {
    int start = zzb.zzak(parcel);
    zzb.zzc(parcel, 1, phone.b);
    zzb.zzc(parcel, 2, phone.c);
    zzb.zza(parcel, 3, phone.d, false);
    // The start value saved before the first field is passed back here, so the opening and closing
    // calls enclose every field.
    zzb.zzH(parcel, start);
  }

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = zza.zzaj(parcel);
    // An id that never appears leaves its local at 0 or null, and the constructor receives that
    // default.
    int field2 = 0;
    String field3 = null;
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
        field3 = zza.zzo(parcel, header);
      }
    }
    // The loop ends only when the position reaches or passes end, so any mismatch means a read
    // went past end.
    if (parcel.dataPosition() != end) {
      throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }
    // Arguments follow id order 1, 2, 3, not the order in which the locals are declared. If an id
    // repeats, its last value wins.
    return new Barcode.Phone(field1, field2, field3);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new Barcode.Phone[size];
  }
}
