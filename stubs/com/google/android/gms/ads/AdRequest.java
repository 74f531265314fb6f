/*
 * Stand-in for Google Mobile Ads (AdMob), written for this project (see README, "Stand-ins"): an ad
 * service is not rebuilt here. Plain: only the members that the app and the three Google files under
 * src/main/java/com/google call, and no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

/** What a banner asks for; the stand-in asks nothing of anyone, so the extras go nowhere. */
public final class AdRequest {

    public static final class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
