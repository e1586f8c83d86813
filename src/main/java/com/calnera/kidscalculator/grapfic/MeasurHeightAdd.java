package com.calnera.kidscalculator.grapfic;

import android.graphics.Paint;

/**
 * Measures how far an expression reaches above and below its middle axis.
 */
public class MeasurHeightAdd {

    /**
     * {minY, maxY}: the axis offsets of the highest and lowest rows, so that the height is
     * maxY - minY + charH.
     */
    public Float[] getMinAndMax(Paint paint, float x, String value, float textSize, float charH) {
        throw new UnsupportedOperationException();
    }
}
