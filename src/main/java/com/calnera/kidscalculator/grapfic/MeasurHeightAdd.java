package com.calnera.kidscalculator.grapfic;

import android.graphics.Paint;

/**
 * Measures how far an expression reaches above and below its middle axis.
 */
public class MeasurHeightAdd {

    /**
     * {minY, maxY}: the axis offsets of the highest and lowest rows, so that the height is
     * maxY - minY + charH. A line of digits, and an empty value, give {0, 0}.
     */
    public Float[] getMinAndMax(Paint paint, float x, String value, float textSize, float charH) {
        MeasurFrac m = MeasurFrac.measure(paint, x, value, textSize, charH);
        if (m.top == 0 && m.bottom == 0) {
            return new Float[]{0f, 0f};
        }
        return new Float[]{m.top + charH / 2f, m.bottom - charH / 2f};
    }
}
