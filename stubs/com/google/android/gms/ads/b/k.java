/*
 * Stand-in for Google Mobile Ads (AdMob), written for this project (see README, "Stand-ins"): an ad
 * service is not rebuilt here. Plain: only the members that the app and the three Google files under
 * src/main/java/com/google call, and no ad is ever fetched or shown.
 */
package com.google.android.gms.ads.b;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads back what i.writeToParcel wrote through safeparcel.d: field 1 the flag, field 2 the binder. */
public final class k implements Parcelable.Creator<i> {

    @Override
    public i createFromParcel(Parcel parcel) {
        int length = parcel.readInt();
        int end = parcel.dataPosition() + length;
        boolean enabled = false;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int id = parcel.readInt();
            if (id == 1) {
                enabled = parcel.readInt() != 0;
            } else if (id == 2) {
                binder = parcel.readStrongBinder();
            }
        }
        return new i(enabled, binder);
    }

    @Override
    public i[] newArray(int size) {
        return new i[size];
    }
}
