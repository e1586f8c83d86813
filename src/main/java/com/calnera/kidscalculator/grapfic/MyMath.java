package com.calnera.kidscalculator.grapfic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.grapfic.model.LocalChar;

import java.util.ArrayList;
import java.util.List;

/**
 * Main display of the expression being typed, with its cursor. The size comes from the layout.
 */
public class MyMath extends SurfaceView {

    private DrawMath drawMath;
    private Paint mPaint;

    public MyMath(Context context) {
        super(context);
        initPaint();
    }

    public MyMath(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setDrawMath(DrawMath drawMath) {
        this.drawMath = drawMath;
    }

    /**
     * The hit boxes of the chars drawn last, in string order, for moving the cursor to a tap.
     */
    public List<LocalChar> getListPoint() {
        return drawMath == null ? new ArrayList<>() : new ArrayList<>(drawMath.getListPoint());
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
