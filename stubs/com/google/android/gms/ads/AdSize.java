/*
 * Stand-in for Google Mobile Ads (AdMob), written for this project (see README, "Stand-ins"): an ad
 * service is not rebuilt here. Plain: only the members that the app and the three Google files under
 * src/main/java/com/google call, and no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner's size; the stand-in's banners show nothing, so they take no room either way. */
public final class AdSize {

    /** Height in pixels. */
    public final int a(Context context) {
        return 0;
    }

    /** Width in pixels. */
    public final int b(Context context) {
        return 0;
    }
}
