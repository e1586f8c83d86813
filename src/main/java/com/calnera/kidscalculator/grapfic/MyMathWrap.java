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
 * Transparent on-top surface sized to the expression of its drawer (detail rows, related
 * calculations; MyMathHis and MyMathResult are this surface for a history row and a result, MyMath
 * for the expression being typed).
 */
public class MyMathWrap extends SurfaceView {

    protected DrawMathBase drawMath;
    private Paint mPaint;

    public MyMathWrap(Context context) {
        super(context);
        initPaint();
    }

    public MyMathWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setDrawMath(DrawMath drawMath) {
        this.drawMath = drawMath;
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
