package com.calnera.kidscalculator.grapfic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Transparent on-top surface of a result; its height follows the content (fractions are tall).
 */
public class MyMathResult extends MyMathWrap {

    public MyMathResult(Context context) {
        super(context);
    }

    public MyMathResult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawKetQua(DrawKetQua drawKetQua) {
        this.drawMath = drawKetQua;
    }

    /**
     * Drops the pan of the result and redraws it.
     */
    public void resetDraw() {
        if (drawMath != null && ((DrawKetQua) drawMath).getPerspective() != null) {
            ((DrawKetQua) drawMath).getPerspective().resetTransactionX();
            ((DrawKetQua) drawMath).getPerspective().resetTransactionY();
        }
        invalidate();
    }
}
