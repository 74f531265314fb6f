/*
 * Stand-in for Google Mobile Ads (AdMob), written for this project (see README, "Stand-ins"): an ad
 * service is not rebuilt here. Plain: only the members that the app and the three Google files under
 * src/main/java/com/google call, and no ad is ever fetched or shown.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Writes a parcelable as a length, then (field id, value) pairs. a(Parcel) starts it and returns
 * where it starts; a(Parcel, start) fills in the length.
 */
public final class d {

    public static int a(Parcel parcel) {
        int start = parcel.dataPosition();
        parcel.writeInt(0);
        return start;
    }

    public static void a(Parcel parcel, int id, boolean value) {
        parcel.writeInt(id);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void a(Parcel parcel, int id, IBinder binder, boolean writeNull) {
        if (binder == null && !writeNull) {
            return;
        }
        parcel.writeInt(id);
        parcel.writeStrongBinder(binder);
    }

    public static void a(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start);
        parcel.writeInt(end - start - 4);
        parcel.setDataPosition(end);
    }
}
