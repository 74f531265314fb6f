/*
 * Runnable that, when run, calls lk.access$1700 with the stored lk, view and fw, and with the
 * stored count reduced by one.
 */
package com.google.android.gms.internal;

import android.view.View;

final class ll implements Runnable {
	private lk d;
	private View a;
	private fw b;
	private int c;

	ll(lk owner, View view, fw layoutState, int retries) {
		this.d = owner;
		this.a = view;
		this.b = layoutState;
		this.c = retries;
	}

	@Override
	public final void run() {
		lk.access$1700(this.d, this.a, this.b, this.c - 1);
	}
}
