/*
 * Parcels FaceParcel as twelve numbered fields: ints at ids 1 and 2, floats at ids 3 to 8 and 10
 * to 12, and a LandmarkParcel array at id 9. writeToParcel passes the caller's flags only to the
 * array write. createFromParcel rebuilds that array through LandmarkParcel.CREATOR and reads the
 * rest as plain values. The reader fills the constructor's twelve arguments in id order, so adding
 * a field means a new id on both sides and a matching constructor position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.face.internal.client.FaceParcel;
import com.google.android.gms.vision.face.internal.client.LandmarkParcel;

public final class FaceParcelCreator
  implements Parcelable.Creator
  {
    public static void writeToParcel(FaceParcel face, Parcel parcel, int flags)
    {
      int start = zzb.zzak(parcel);
      zzb.zzc(parcel, 1, face.b);
      zzb.zzc(parcel, 2, face.c);
      zzb.zza(parcel, 3, face.d);
      zzb.zza(parcel, 4, face.e);
      zzb.zza(parcel, 5, face.f);
      zzb.zza(parcel, 6, face.g);
      zzb.zza(parcel, 7, face.h);
      zzb.zza(parcel, 8, face.i);
      // The landmark array is the only write that receives flags; every other write in this method
      // takes none.
      zzb.zza(parcel, 9, face.j, flags, false);
      zzb.zza(parcel, 10, face.k);
      zzb.zza(parcel, 11, face.l);
      zzb.zza(parcel, 12, face.m);
      zzb.zzH(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
      int end = zza.zzaj(parcel);
      int field2 = 0;
      int field1 = 0;
      float field12 = 0.0F;
      float field11 = 0.0F;
      float field10 = 0.0F;
      float field8 = 0.0F;
      float field7 = 0.0F;
      float field6 = 0.0F;
      // landmarks stays null, not an empty array, when id 9 never appears, and the constructor
      // receives that null.
      LandmarkParcel[] landmarks = null;
      float field5 = 0.0F;
      float field4 = 0.0F;
      float field3 = 0.0F;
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
          field3 = zza.zzl(parcel, header);
          break;
        case 4: 
          field4 = zza.zzl(parcel, header);
          break;
        case 5: 
          field5 = zza.zzl(parcel, header);
          break;
        case 6: 
          field6 = zza.zzl(parcel, header);
          break;
        case 7: 
          field7 = zza.zzl(parcel, header);
          break;
        case 8: 
          field8 = zza.zzl(parcel, header);
          break;
        case 9: 
          // Each element is built with LandmarkParcel.CREATOR, and the result is cast to the array
          // type the constructor expects.
          landmarks = (LandmarkParcel[])zza.zzb(parcel, header, LandmarkParcel.CREATOR);
          break;
        case 10: 
          field10 = zza.zzl(parcel, header);
          break;
        case 11: 
          field11 = zza.zzl(parcel, header);
          break;
        case 12: 
          field12 = zza.zzl(parcel, header);
        }
      }
      // Stopping past end means a field, possibly the variable-length landmark array, ran over the
      // block.
      if (parcel.dataPosition() != end) {
        throw new zza.ParseException("Overread allowed size end=" + end, parcel);
      }
      // Arguments go in id order 1 to 12, with the array in ninth place between the floats of ids
      // 8 and 10.
      return new FaceParcel(field1, field2, field3, field4, field5, field6, field7, field8, landmarks, field10, field11, field12);
    }
    
    @Override
    public final Object[] newArray(int size)
    {
      return new FaceParcel[size];
    }
  }
