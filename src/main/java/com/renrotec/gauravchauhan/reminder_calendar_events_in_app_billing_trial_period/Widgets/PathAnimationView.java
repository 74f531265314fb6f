/*
 * Draws path K, plus paths M and L when showM and showL are set, and moves a tinted bitmap along
 * the first half of each drawn path. Each frame reads the point at the current offset with
 * PathMeasure, places the bitmap's center there, and advances the offset by step. Calling
 * invalidate at the end of onDraw keeps the frames coming. None of these fields are set in the
 * constructor, so the paths, bitmaps, matrices, measures, arrays and paint must all be assigned
 * before the view is first drawn.
 */
package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.Widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period.R;

public class PathAnimationView extends View {


    Bitmap bitmapK;
    Bitmap bitmapM;
    Bitmap bitmapL;
    Matrix matrixK;
    Matrix matrixM;
    Matrix matrixL;
    Path pathK;
    Path pathM;
    Path pathL;

    /**
     * Bitmap centers are subtracted from the path point, so the middle of each bitmap sits on the
     * path rather than its top-left corner.
     */
    int centerXK;
    int centerYK;
    int centerXM;
    int centerYM;
    int centerXL;
    int centerYL;
    /**
     * getPosTan writes x and y into these arrays, so each needs at least two elements.
     */
    float[] positionK;
    float[] positionM;
    float[] positionL;
    float[] tangentK;
    float[] tangentM;
    float[] tangentL;
    PathMeasure measureK;
    PathMeasure measureM;
    PathMeasure measureL;
    float rotation;
    float offsetK;
    float offsetM;
    float offsetL;
    float lengthK;
    float lengthM;
    float lengthL;
    /**
     * With lengthK 400, the offset goes 0, 5, ..., 200 over 41 frames. At 205 it is past half the
     * length, so that frame draws no bitmap and resets the offset to 0.
     */
    float step = 5;
    Paint pathPaint;
    boolean showM;
    boolean showL;

    public PathAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(pathK, pathPaint);
        if (showL)
            canvas.drawPath(pathL, pathPaint);
        if (showM)
            canvas.drawPath(pathM, pathPaint);
        final Paint paint = new Paint();
        // SRC_IN replaces each bitmap's colors with this tint while keeping the bitmap's alpha
        // shape.
        paint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.color_bg_adView_main_appbar), PorterDuff.Mode.SRC_IN));
        if (offsetK <= lengthK/2) {
            measureK.getPosTan(offsetK, positionK, tangentK);
            matrixK.reset();
            // The fixed rotation is applied about the bitmap's center before translating, so it
            // spins in place and does not swing around the origin. Only bitmap K is rotated.
            matrixK.postRotate(rotation, centerXK, centerYK);
            matrixK.postTranslate(positionK[0] - centerXK, positionK[1] - centerYK);
            canvas.drawBitmap(bitmapK, matrixK, paint);
            offsetK = offsetK + step;

        } else {
            offsetK = 0;
        }

        if (showM) {
            if (offsetM <= lengthM / 2) {
                measureM.getPosTan(offsetM, positionM, tangentM);
                matrixM.reset();
                // Bitmaps M and L are only translated, with no rotation.
                matrixM.postTranslate(positionM[0] - centerXM, positionM[1] - centerYM);
                canvas.drawBitmap(bitmapM, matrixM, paint);
                offsetM = offsetM + step;
            } else
                offsetM = 0;
        }

        if (showL) {
            if (offsetL <= lengthL / 2) {
                measureL.getPosTan(offsetL, positionL, tangentL);
                matrixL.reset();
                matrixL.postTranslate(positionL[0] - centerXL, positionL[1] - centerYL);
                canvas.drawBitmap(bitmapL, matrixL, paint);
                offsetL = offsetL + step;
            } else {
                offsetL = 0;
            }
        }

        // Requests another draw right away, so the animation runs continuously while the view is
        // visible.
        invalidate();
    }
}
