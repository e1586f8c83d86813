package com.calnera.kidscalculator.grapfic;

import android.graphics.Paint;

import com.calnera.kidscalculator.grapfic.model.DrawModel;

/**
 * Measuring pass: lays an expression out like DrawMathBase.drawMain without drawing it.
 */
public class MeasurFrac extends DrawModel {

    public MeasurFrac(float xEnd, float y, int count) {
        super(xEnd, y, count);
    }

    public static MeasurFrac drawMain(Paint paint, float xStart, String value, float textSize) {
        throw new UnsupportedOperationException();
    }
}
