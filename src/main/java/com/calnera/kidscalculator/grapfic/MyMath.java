package com.calnera.kidscalculator.grapfic;

import android.content.Context;
import android.util.AttributeSet;

import com.calnera.kidscalculator.grapfic.model.LocalChar;

import java.util.ArrayList;
import java.util.List;

/**
 * Main display of the expression being typed, with its cursor. The size comes from the layout.
 */
public class MyMath extends MyMathWrap {

    public MyMath(Context context) {
        super(context);
    }

    public MyMath(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The hit boxes of the chars drawn last, in string order, for moving the cursor to a tap.
     */
    public List<LocalChar> getListPoint() {
        return drawMath == null ? new ArrayList<>() : new ArrayList<>(((DrawMath) drawMath).getListPoint());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As a plain SurfaceView: the expression being typed is not measured.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
