/*
 * Stand-in for Google Mobile Ads (AdMob), written for this project (see README, "Stand-ins"): an ad
 * service is not rebuilt here. Plain: only the members that the app and the three Google files under
 * src/main/java/com/google call, and no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner's place in a layout; it stays empty. */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the request; no ad is fetched. */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
