/*
 * Measures and draws a MyMathResult view through one shared DrawKetQua and checks its height and
 * its horizontal panning. Panning goes through a Perspective2 tied to the view's holder, and the
 * limit it stops at is checked against the text width measured with MeasurFrac.drawMain.
 */
package com.calnera.kidscalculator.grapfic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.calnera.kidscalculator.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawKetQuaTest {

    /**
     * One DrawKetQua is shared by every view a test builds, and result() gives it a new size and
     * text each time.
     */
    private final DrawKetQua drawKetQua = new DrawKetQua();

    private MyMathResult result(String text) {
        MyMathResult view = new MyMathResult(RuntimeEnvironment.getApplication());
        view.setDrawKetQua(drawKetQua);
        drawKetQua.setTextSize(40);
        drawKetQua.setText(text);
        // The width is fixed at 600 and the height left unspecified, so the height follows the
        // text.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 600, view.getMeasuredHeight());
        return view;
    }

    @Test
    public void exactResultIsTallerThanADecimal() {
        int decimal = result("= 0.83").getMeasuredHeight();
        // The stacked fraction 5/6 needs more height than the one-line decimal "= 0.83".
        assertTrue(result("= \u225a5_6\u225c").getMeasuredHeight() > decimal);
    }

    @Test
    public void longResultPansOnlyOverItsLength() {
        String text = "= 1234567890123456789012345678901234567890";
        MyMathResult view = result(text);
        Perspective2 perspective = new Perspective2(view.getHolder());
        drawKetQua.setPerspective(perspective);
        // The view is drawn once before panning, and the limit checked below comes from the width
        // of this 40-digit text.
        view.draw(new Canvas(Bitmap.createBitmap(600, view.getHeight(), Bitmap.Config.ARGB_8888)));

        // A pan far past the end must stop at the text's measured width less 590, within one
        // pixel, not at 100000.
        perspective.translate(100000f, 0f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Utils.fontDefault);
        // The width is measured with the same default font and size 40, starting at x 0.
        float width = MeasurFrac.drawMain(paint, 0, text, 40).xEnd();
        assertEquals(width - 590, perspective.getmSurfaceTranslationX(), 1f);
        // resetDraw puts the pan back to 0.
        view.resetDraw();
        assertEquals(0f, perspective.getmSurfaceTranslationX(), 0f);
    }
}
