package com.renrotec.gauravchauhan.reminder_calendar_events_in_app_billing_trial_period;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for view backgrounds (the add/edit dialog brightens a section it enables and dims
 * one it disables). Each call adds its shift to the given matrix, so a second call keeps the first.
 */
public class ColorMatrixUtils {

    /** Adds value (-255 to 255) to red, green and blue. */
    public static ColorFilter brightnessFilter(ColorMatrix colorMatrix, float value) {
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(colorMatrix);
    }

    /** Adds value (-255 to 255) to alpha. */
    public static ColorFilter alphaFilter(ColorMatrix colorMatrix, float value) {
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, value}));
        return new ColorMatrixColorFilter(colorMatrix);
    }
}
