/*
 * Builds a MyMathAll view driven by a DrawAll document made with Utils' title, text and math
 * helpers, and measures it at a fixed width. Comparing measured heights shows line wrapping and
 * stacked fractions. Drawing onto a bitmap shows which side the text starts from in left-to-right
 * and right-to-left layout.
 */
package com.calnera.kidscalculator.grapfic;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calnera.kidscalculator.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawAllTest {

    private MyMathAll show(String doc, boolean rtl, int width) {
        MyMathAll view = new MyMathAll(RuntimeEnvironment.getApplication());
        // DrawAll draws with the view's own Paint, and setValues comes last, just before measure
        // lays out the document.
        DrawAll drawAll = new DrawAll(view.getPaint());
        drawAll.setTextSize(28);
        view.setDrawMath(drawAll);
        drawAll.setValues(doc, rtl);
        // The width is exact and the height unspecified, so the measured height is whatever the
        // content needs at that width.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view;
    }

    @Test
    public void longTextWrapsOntoMoreLinesWhenNarrower() {
        String doc = Utils.title("") + Utils.text("one two three four five six seven eight nine ten");
        // The same ten words need more lines at 300 px than at 1500 px, so the narrow view must
        // measure taller.
        assertTrue(show(doc, false, 300).getMeasuredHeight()
                > show(doc, false, 1500).getMeasuredHeight());
    }

    @Test
    public void fractionIsTallerThanPlainText() {
        // The fraction stacks 1 over 2 and so needs more height than one plain line of the same
        // text.
        assertTrue(show(Utils.text("x = " + Utils.math(Utils.frac("1", "2"))), false, 800)
                .getMeasuredHeight()
                > show(Utils.text("x = 12"), false, 800).getMeasuredHeight());
    }

    @Test
    public void rtlLaysOutFromTheRight() {
        // Of the 800 px width, left-to-right ink must start in the first 100 px and right-to-left
        // ink after 500 px.
        assertTrue(firstInkX(false) < 100);
        assertTrue(firstInkX(true) > 500);
    }

    private int firstInkX(boolean rtl) {
        MyMathAll view = show(Utils.text("abc " + Utils.math("12")), rtl, 800);
        // layout gives the view its 800 px before draw; a new ARGB_8888 bitmap starts fully
        // transparent, so any pixel that is not zero is ink.
        view.layout(0, 0, 800, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(800, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The scan goes column by column, so the first hit is the leftmost ink; a blank drawing
        // returns -1, which fails both assertions.
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) return x;
            }
        }
        return -1;
    }
}
