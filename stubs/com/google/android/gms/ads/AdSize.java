/*
 * Stand-in for Google Mobile Ads (AdMob), written for this project (see README, "Stand-ins"): an ad
 * service is not rebuilt here. Plain: only the members that the app and the three Google files under
 * src/main/java/com/google call, and no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp; a(Context) and b(Context) give its height and width in pixels. */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public final int b(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
