/*
 * Text view that applies the app's default typeface in every constructor and capitalises the first
 * character of text set through its String overload.
 */
package com.calnera.kidscalculator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.UtilsNew;

public class MyText extends AppCompatTextView {
    public MyText(Context context) {
        super(context);
        init();
    }

    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A failure only logs, and the view keeps its inherited typeface.
     */
    private void init(){
        try {
            setTypeface(Utils.fontDefault);
        }catch (Exception e){
            Utils.LOG_ERROR("Error setTypeface");
        }
    }

    /**
     * Size is given in raw pixels, so it is not scaled by the user's font setting.
     */
    public void setTSPx(int px){
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * Only calls whose argument has the static type String reach this overload. "hello" becomes
     * "Hello", a single character stays as it is, and null or empty input shows "".
     */
    public void setText(String text) {
        if (!UtilsNew.isEmpty(text)) {
            if (text.length() > 1) {
                text = text.substring(0, 1).toUpperCase() + text.substring(1);
                super.setText(text);
            } else super.setText(text);
        } else super.setText("");
    }
}
