package com.calnera.kidscalculator.grapfic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.calnera.kidscalculator.Utils;

/**
 * Transparent on-top surface of a result; its height follows the content (fractions are tall).
 */
public class MyMathResult extends SurfaceView {

    private DrawKetQua drawMath;
    private Paint mPaint;

    public MyMathResult(Context context) {
        super(context);
        initPaint();
    }

    public MyMathResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setDrawKetQua(DrawKetQua drawMath) {
        this.drawMath = drawMath;
    }

    /**
     * Drops the pan of the result and redraws it.
     */
    public void resetDraw() {
        if (drawMath != null && drawMath.getPerspective() != null) {
            drawMath.getPerspective().resetTransactionX();
            drawMath.getPerspective().resetTransactionY();
        }
        invalidate();
    }

    private void initPaint() {
        setBackgroundColor(Color.TRANSPARENT);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Measuring before the first run must use the typeface the drawing uses.
        mPaint.setTypeface(Utils.fontDefault);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredW = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        int w = resolveSizeAndState(desiredW, widthMeasureSpec, 0) & MEASURED_SIZE_MASK;
        int h = getSuggestedMinimumHeight();
        if (drawMath != null) {
            // The content width is capped at the given width; a longer expression pans.
            float[] size = drawMath.getSizeDraw(mPaint);
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && size[0] < w) {
                w = (int) Math.ceil(size[0]);
            }
            h = Math.max(h, (int) Math.ceil(size[1]));
        }
        setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (drawMath != null) {
            try {
                drawMath.setHeightParents(getHeight());
                drawMath.setWidthParents(getWidth());
                drawMath.run(canvas, mPaint);
            } catch (Exception ex) {

            }
        }
    }
}
