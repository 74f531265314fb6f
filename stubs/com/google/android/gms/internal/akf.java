/*
 * Stand-in for Google Mobile Ads (AdMob), written for this project (see README, "Stand-ins"): an ad
 * service is not rebuilt here. Plain: only the members that the app and the three Google files under
 * src/main/java/com/google call, and no ad is ever fetched or shown.
 */
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/** What a search banner is set up with: its listener, sizes and ad unit id. */
public final class akf {
    private AdListener adListener;
    private AdSize[] adSizes;
    private String adUnitId;

    public final AdListener b() {
        return adListener;
    }

    public final AdSize c() {
        return adSizes == null || adSizes.length == 0 ? null : adSizes[0];
    }

    public final String e() {
        return adUnitId;
    }

    public final void a(AdListener listener) {
        adListener = listener;
    }

    public final void a(AdSize[] sizes) {
        adSizes = sizes;
    }

    public final void a(String unitId) {
        adUnitId = unitId;
    }
}
