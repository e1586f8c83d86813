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
 * A history row expression. It sets no touch listener, so the row keeps its click and long click.
 */
public class MyMathHis extends SurfaceView {

    private DrawMathHis drawMath;
    private Paint mPaint;

    public MyMathHis(Context context) {
        super(context);
        initPaint();
    }

    public MyMathHis(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setDrawMath(DrawMathHis drawMath) {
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
