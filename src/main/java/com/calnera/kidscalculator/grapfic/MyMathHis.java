package com.calnera.kidscalculator.grapfic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A history row expression. It sets no touch listener, so the row keeps its click and long click.
 */
public class MyMathHis extends MyMathWrap {

    public MyMathHis(Context context) {
        super(context);
    }

    public MyMathHis(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
