/*
 * Converts FaceSettingsParcel to and from a Parcel: four ints at ids 1 to 4 and two booleans at
 * ids 5 and 6. The writer emits them in ascending id order inside an opening and closing call. The
 * reader collects whichever ids occur before end and then calls the constructor with the six
 * values in id order. The two methods only stay compatible while ids, value kinds and constructor
 * positions match.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.face.internal.client.FaceSettingsParcel;

public final class FaceSettingsParcelCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(FaceSettingsParcel settings, Parcel parcel)
  {
    int start = zzb.zzak(parcel);
    zzb.zzc(parcel, 1, settings.b);
    zzb.zzc(parcel, 2, settings.c);
    zzb.zzc(parcel, 3, settings.d);
    zzb.zzc(parcel, 4, settings.e);
    // Ids 5 and 6 carry booleans, which the reader stores in boolean locals.
    zzb.zza(parcel, 5, settings.f);
    zzb.zza(parcel, 6, settings.g);
    zzb.zzH(parcel, start);
  }

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // A missing boolean id stays false and a missing int id stays 0, so an empty block gives
    // all-default settings.
    boolean field6 = false;
    int end = zza.zzaj(parcel);
    int field4 = 0;
    int field3 = 0;
    int field2 = 0;
    boolean field5 = false;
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
        // The boolean at id 5 becomes the constructor's fifth argument.
        field5 = zza.zzc(parcel, header);
        break;
      case 6: 
        field6 = zza.zzc(parcel, header);
      }
    }
    // Because the loop ends once the position reaches end, any inequality here means a read
    // overshot it.
    if (parcel.dataPosition() != end) {
      throw new zza.ParseException("Overread allowed size end=" + end, parcel);
    }
    // Values go to the constructor in id order, which differs from the order in which the locals
    // are declared.
    return new FaceSettingsParcel(field1, field2, field3, field4, field5, field6);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new FaceSettingsParcel[size];
  }
}
