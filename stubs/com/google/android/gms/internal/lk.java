/*
 * Stand-in for Google Mobile Ads (AdMob), written for this project (see README, "Stand-ins"): an ad
 * service is not rebuilt here. Plain: only the members that the app and the three Google files under
 * src/main/java/com/google call, and no ad is ever fetched or shown.
 */
package com.google.android.gms.internal;

import android.view.View;

/** Lays out an ad's views, with retries (ll). */
final class lk {

    /** One layout retry; the stand-in lays out no ad, so there is nothing to retry. */
    static void access$1700(lk owner, View view, fw layoutState, int retries) {
    }
}
