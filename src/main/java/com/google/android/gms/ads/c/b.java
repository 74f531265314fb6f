/*
 * ViewGroup that centers its first child and forwards its ad listener, ad size and ad unit ID to
 * the akf held in field a. Layout and measuring use only child 0. When that child is missing or
 * gone, measuring falls back to the pixel size of the current AdSize.
 */
package com.google.android.gms.ads.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.akf;
import com.google.android.gms.internal.ayl;
import com.google.android.gms.internal.kk;

@ayl
public final class b extends ViewGroup {
    /**
     * Every getter and setter delegates to this object; setAdSize wraps its single size in a
     * one-element array.
     */
    private akf a;

    public final AdListener getAdListener() {
        return this.a.b();
    }

    public final AdSize getAdSize() {
        return this.a.c();
    }

    public final String getAdUnitId() {
        return this.a.e();
    }

    @Override
    protected final void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        // Visibility 8 is View.GONE, so a gone child is neither measured here nor laid out.
        if (child != null && child.getVisibility() != 8) {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Centers within the parent's own width, for example right - left = 400 and width 320
            // give childLeft 40 and a right edge of 360.
            int childLeft = ((right - left) - width) / 2;
            int childTop = ((bottom - top) - height) / 2;
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentWidth = 0;
        int currentHeight = 0;
        View child = getChildAt(0);
        if (child == null || child.getVisibility() == 8) {
            AdSize receiveAdSize = null;
            // A NullPointerException from getAdSize is logged, and the size then stays 0 by 0
            // before the minimums below apply.
            try {
                receiveAdSize = getAdSize();
            } catch (NullPointerException e) {
                kk.b("Unable to retrieve ad size.", e);
            }
            if (receiveAdSize != null) {
                Context context = getContext();
                currentWidth = receiveAdSize.b(context);
                currentHeight = receiveAdSize.a(context);
            }
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            currentWidth = child.getMeasuredWidth();
            currentHeight = child.getMeasuredHeight();
        }
        // The larger of the content size and the suggested minimum is clamped by the spec, so a
        // wanted width of 320 under an AT_MOST 300 spec measures as 300.
        setMeasuredDimension(View.resolveSize(Math.max(currentWidth, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(currentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.a.a(adListener);
    }

    public final void setAdSize(AdSize receivedAdSize) {
        this.a.a(new AdSize[]{receivedAdSize});
    }

    public final void setAdUnitId(String adUnitId) {
        this.a.a(adUnitId);
    }

    protected b() {
        super(null);
    }
}
