// Stand-in for Play Services' vision type for a contact's address (its library is not served):
// the app's parcel creators use none of its fields, so its block is written empty and read over.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;
import com.google.android.gms.common.internal.safeparcel.zzb;

public class Barcode$Address implements Parcelable {
    public static final Parcelable.Creator<Barcode$Address> a = new Parcelable.Creator<Barcode$Address>() {
        @Override
        public Barcode$Address createFromParcel(Parcel parcel) {
            parcel.setDataPosition(zza.zzaj(parcel));
            return new Barcode$Address();
        }

        @Override
        public Barcode$Address[] newArray(int size) {
            return new Barcode$Address[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        zzb.zzH(parcel, zzb.zzak(parcel));
    }
}
