/*
 * Serialises Barcode.UrlBookmark as an int at id 1 and strings at ids 2 and 3. createFromParcel
 * mirrors writeToParcel: it reads whatever ids appear before end, fills the matching locals, and
 * builds the bookmark from them in id order. Ids the reader does not know are passed over, so data
 * with extra ids can still be read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.vision.barcode.Barcode;

public final class BarcodeUrlBookmarkCreator
      implements Parcelable.Creator
{
  public static void writeToParcel(Barcode.UrlBookmark bookmark, Parcel parcel)
   {
     int start = zzb.zzak(parcel);
     zzb.zzc(parcel, 1, bookmark.b);
     zzb.zza(parcel, 2, bookmark.c, false);
     zzb.zza(parcel, 3, bookmark.d, false);
     // The start value from the opening call closes the block, which bounds the reader's loop.
     zzb.zzH(parcel, start);
   }

  @Override
  public final Object createFromParcel(Parcel parcel)
   {
     int end = zza.zzaj(parcel);
     String field3 = null;
     int field1 = 0;
     String field2 = null;
     // Fields are read only while the position is below end, so data after this object's block is
     // left for the caller.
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
     // A position beyond end means a field extended past the block, so the method throws instead
     // of returning a partial object.
     if (parcel.dataPosition() != end) {
       throw new zza.ParseException("Overread allowed size end=" + end, parcel);
     }
     // The first string read (id 2) becomes the second argument and the id 3 string the third,
     // matching the writer's order.
     return new Barcode.UrlBookmark(field1, field2, field3);
   }
   
   @Override
   public final Object[] newArray(int size)
   {
     return new Barcode.UrlBookmark[size];
   }
}
