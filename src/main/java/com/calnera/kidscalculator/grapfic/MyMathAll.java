package com.calnera.kidscalculator.grapfic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
  * Transparent on-top surface for a solution text. Its width comes from the layout and its height
  * grows to the wrapped document of its DrawAll.
  */
public class MyMathAll extends SurfaceView {

    private DrawAll drawMath;
    private Paint mPaint;

    public MyMathAll(Context context) {
        super(context);
        initPaint();
    }

    public MyMathAll(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public Paint getPaint() {
        return mPaint;
    }

    public void setDrawMath(DrawAll drawMath) {
        this.drawMath = drawMath;
    }

    private void initPaint() {
        setBackgroundColor(Color.TRANSPARENT);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredW = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        int w = resolveSizeAndState(desiredW, widthMeasureSpec, 0) & MEASURED_SIZE_MASK;
        int h = getSuggestedMinimumHeight();
        if (drawMath != null) {
            // The document is wrapped to the width this view gets, and its height is taken whole.
            drawMath.setWidthParents(w);
            h = Math.max(h, (int) Math.ceil(drawMath.getSizeDraw(mPaint)[1]));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (drawMath != null) {
            drawMath.setHeightParents(getHeight());
            drawMath.setWidthParents(getWidth());
            drawMath.run(canvas, mPaint);
        }
    }
}
