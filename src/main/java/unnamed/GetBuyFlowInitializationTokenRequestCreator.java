/*
 * Parcels GetBuyFlowInitializationTokenRequest as an int at id 1 and two byte arrays at ids 2 and
 * 3. The writer takes the int from the method a() and the arrays from fields a and b. The reader
 * restores the three values by id before end and passes them to the constructor in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;
import com.google.android.gms.wallet.firstparty.GetBuyFlowInitializationTokenRequest;

public final class GetBuyFlowInitializationTokenRequestCreator
implements Parcelable.Creator
{
	public static void writeToParcel(GetBuyFlowInitializationTokenRequest request, Parcel parcel)
	{
		int start = zzb.zzak(parcel);
		// Id 1 comes from calling a(), while id 2 reads the field of the same name; both the
		// method and the field are named a.
		zzb.zzc(parcel, 1, request.a());
		zzb.zza(parcel, 2, request.a, false);
		zzb.zza(parcel, 3, request.b, false);
		zzb.zzH(parcel, start);
	}

	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		int end = zza.zzaj(parcel);
		int field1 = 0;
		// Both arrays stay null when their ids are absent, so a missing array and an empty one
		// reach the constructor differently.
		byte[] field2 = null;
		byte[] field3 = null;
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
				field2 = zza.zzr(parcel, header);
				break;
			case 3: 
				field3 = zza.zzr(parcel, header);
			}
		}
		// A position past end means an array read ran beyond the block's limit.
		if (parcel.dataPosition() != end) {
			throw new zza.ParseException("Overread allowed size end=" + end, parcel);
		}
		// The id 2 array becomes the second argument and the id 3 array the third, following the
		// writer's order.
		return new GetBuyFlowInitializationTokenRequest(field1, field2, field3);
	}
	
	@Override
	public final Object[] newArray(int size)
	{
		return new GetBuyFlowInitializationTokenRequest[size];
	}
}
