/*
 * Draws one result expression in a view. run measures it at textSize, gets its middle axis and
 * places it by gravity, then draws it through drawMain. getMiddleAxisNew also stores heightDraw,
 * which run uses to centre the result vertically in a taller view. When the result is wider than
 * the view less 10 px, pan limits go to the shared Perspective2 and the current pan is clamped
 * into them.
 */
package com.calnera.kidscalculator.grapfic;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;

/**
 * Draws a result line ("= 3/4", "= 1.2≪15≫", "Math error") with the math drawers, placed by its
 * gravity. A result wider than the view pans horizontally.
 */
public class DrawKetQua extends DrawMathBase {

    public enum GRAVITY {
        LEFT, CENTER, RIGHT
    }

    private Perspective2 perspective;
    private String valuesMain = "";
    private int type = 0;
    private GRAVITY gravity = GRAVITY.RIGHT;

    public void setPerspective(Perspective2 perspective) {
        this.perspective = perspective;
    }

    public Perspective2 getPerspective() {
        return perspective;
    }

    public void setColorText(int color) {
        this.colorOfText = color;
    }

    public void setText(String s) {
        // A null text is kept as empty, so getValues never returns null.
        valuesMain = s == null ? "" : s;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGravity(GRAVITY gravity) {
        this.gravity = gravity;
    }

    @Override
    public String getValues() {
        return updateValues(valuesMain);
    }

    @Override
    public void run(Canvas canvas, Paint paint) {
        String value = getValues();
        // Used as the stroke width and also as the top margin: the axis of a plain line lands at
        // density + charH / 2.
        float density = 1.7f * Utils4.getDensity();
        paint.setColor(colorOfText);
        paint.setStrokeWidth(density);
        paint.setTextSize(textSize);
        if (Utils.fontDefault != null) {
            paint.setTypeface(Utils.fontDefault);
        }
        float charH = Utils.measurChar(paint);
        float width = MeasurFrac.drawMain(paint, 0, value, textSize).xEnd();
        float y = getMiddleAxisNew(paint, density + charH / 2f, value, charH, true, textSize);
        // Example: heightParents 120 and heightDraw 80 move the axis down by 20.
        if (heightParents > heightDraw) {
            y += (heightParents - heightDraw) / 2f;
        }
        float room = widthParents - 10;
        float x;
        if (width > room) {
            // At rest a right-aligned result shows its end and the others their start; a drag
            // reveals the rest and no further.
            float pan = 0;
            if (perspective != null) {
                // Example with room 200 and width 300: RIGHT pans 0 to 100, starting with the end
                // shown at widthParents - 5; LEFT and CENTER pan -100 to 0, starting with x at 5.
                float min = gravity == GRAVITY.RIGHT ? 0 : room - width;
                float max = gravity == GRAVITY.RIGHT ? width - room : 0;
                perspective.setMinTransactionX(min);
                perspective.setMaxTransactionX(max);
                // The stored pan may come from an earlier result of another width, so it is
                // clamped.
                pan = Math.max(min, Math.min(max, perspective.getmSurfaceTranslationX()));
            }
            x = gravity == GRAVITY.RIGHT ? widthParents - 5 - width + pan : 5 + pan;
        } else {
            if (perspective != null) {
                // A result that fits is not panned.
                perspective.resetTransactionX();
            }
            if (gravity == GRAVITY.LEFT) {
                x = 5;
            } else if (gravity == GRAVITY.CENTER) {
                x = (widthParents - width) / 2f;
            } else {
                x = widthParents - 5 - width;
            }
        }
        drawMain(canvas, paint, x, y, value, textSize, charH);
    }
}
