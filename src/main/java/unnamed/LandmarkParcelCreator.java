/*
 * Moves LandmarkParcel through a Parcel as four numbered fields: an int at id 1, floats at ids 2
 * and 3, and an int at id 4. writeToParcel encloses them between an opening and a closing call.
 * createFromParcel reads ids until end and constructs the landmark in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.face.internal.client.LandmarkParcel;

public final class LandmarkParcelCreator
      implements Parcelable.Creator
{
  public static void writeToParcel(LandmarkParcel landmark, Parcel parcel)
  {
    int start = zzb.zzak(parcel);
    zzb.zzc(parcel, 1, landmark.b);
    // Ids 2 and 3 hold floats; the reader stores them in float locals, and ids 1 and 4 are read as
    // ints.
    zzb.zza(parcel, 2, landmark.c);
    zzb.zza(parcel, 3, landmark.d);
    zzb.zzc(parcel, 4, landmark.e);
    zzb.zzH(parcel, start);
  }

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // Any id left out of the parcel stays at 0 or 0.0F in the resulting landmark.
    int field1 = 0;
    int end = zza.zzaj(parcel);
    float field3 = 0.0F;
    float field2 = 0.0F;
    int field4 = 0;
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
        field2 = zza.zzl(parcel, header);
        break;
      case 3: 
        field3 = zza.zzl(parcel, header);
        break;
      case 4: 
        field4 = zza.zzg(parcel, header);
      }
    }
    // Because the loop runs only while the position is below end, any inequality here means a read
    // overshot it.
    if (parcel.dataPosition() != end) {
      throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }
    // Arguments follow ids 1 to 4, so the floats from ids 2 and 3 sit between the two ints.
    return new LandmarkParcel(field1, field2, field3, field4);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    // Each slot starts as null; a negative size throws NegativeArraySizeException.
    return new LandmarkParcel[size];
  }
}
