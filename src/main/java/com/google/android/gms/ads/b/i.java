/*
 * Holds a boolean flag and an optional ajg interface built from an IBinder, and writes both into a
 * Parcel as a safeparcel, with the flag as field 1 and the binder as field 2. The constructor
 * turns a raw binder into ajg through ajh.a, and writeToParcel turns it back through asBinder, so
 * a null binder stays null both ways.
 */
package com.google.android.gms.ads.b;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ajg;
import com.google.android.gms.internal.ajh;
import com.google.android.gms.internal.ayl;

@ayl
public final class i extends com.google.android.gms.common.internal.safeparcel.a {
	public static final Parcelable.Creator<i> CREATOR = new k();
	private final boolean a;
	private final ajg b;

	i(boolean enabled, IBinder adInterface) {
		this.a = enabled;
		this.b = adInterface != null ? ajh.a(adInterface) : null;
	}

	public final boolean a() {
		return a;
	}

	public final ajg b() {
		return b;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// The position returned here is passed to the closing call after both fields, so every
		// field write must stay between the two calls.
		int start = com.google.android.gms.common.internal.safeparcel.d.a(parcel);
		com.google.android.gms.common.internal.safeparcel.d.a(parcel, 1, a());
		ajg getAdInterface = b();
		com.google.android.gms.common.internal.safeparcel.d.a(parcel, 2, getAdInterface == null ? null : getAdInterface.asBinder(), false);
		com.google.android.gms.common.internal.safeparcel.d.a(parcel, start);
	}
}
