package com.calnera.kidscalculator.grapfic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.grapfic.model.DrawModel;

/**
 * Measuring pass: lays an expression out like DrawMathBase.drawMain without drawing it. Besides
 * xEnd it keeps how far the content reaches above (top) and below (bottom) its middle axis.
 */
public class MeasurFrac extends DrawModel {

    final float top;
    final float bottom;

    MeasurFrac(float xEnd, float y, int count, float top, float bottom) {
        super(xEnd, y, count);
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Measures value at textSize from xStart, with the char height that size gives.
     */
    public static MeasurFrac drawMain(Paint paint, float xStart, String value, float textSize) {
        paint.setTextSize(textSize);
        return measure(paint, xStart, value, textSize, Utils.measurChar(paint));
    }

    static MeasurFrac measure(Paint paint, float xStart, String value, float textSize, float charH) {
        float size = paint.getTextSize();
        Measurer measurer = new Measurer();
        DrawModel model = measurer.drawMain(null, paint, xStart, 0, value, textSize, charH);
        paint.setTextSize(size);
        if (measurer.extentTop > measurer.extentBottom) {
            return new MeasurFrac(model.xEnd(), 0, model.count(), 0, 0);
        }
        return new MeasurFrac(model.xEnd(), 0, model.count(),
                measurer.extentTop, measurer.extentBottom);
    }

    private static class Measurer extends DrawMathBase {

        @Override
        public String getValues() {
            return "";
        }

        @Override
        public void run(Canvas canvas, Paint paint) {
            // Only drawMain is used, with no canvas.
        }
    }
}
