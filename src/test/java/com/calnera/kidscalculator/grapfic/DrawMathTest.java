/*
 * Runs DrawMath directly on a bitmap, or through a MyMath view, to check measured sizes and the
 * hit boxes recorded for each drawn character. run() supplies the parent width and height that
 * DrawMath needs before drawing. In the view-based tests the expression, with "|" as the cursor,
 * is taken from the tag of a plain View handed to DrawMath.
 */
package com.calnera.kidscalculator.grapfic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.grapfic.model.LocalChar;
import com.calnera.kidscalculator.preferen.PreferenceApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawMathTest {

    /** A history-style DrawMath (left aligned, no zoom) run on a bitmap. */
    private DrawMath drawn(String text) {
        DrawMath drawMath = new DrawMath();
        drawMath.setAllowsZoom(false);
        drawMath.setAlignLeft(true);
        drawMath.setTextSize(40);
        drawMath.setText(text);
        run(drawMath, 2000);
        return drawMath;
    }

    private void run(DrawMath drawMath, int width) {
        // The parent size is set before run, and the height is always 600 px.
        drawMath.setWidthParents(width);
        drawMath.setHeightParents(600);
        Bitmap bitmap = Bitmap.createBitmap(width, 600, Bitmap.Config.ARGB_8888);
        drawMath.run(new Canvas(bitmap), new Paint(Paint.ANTI_ALIAS_FLAG));
    }

    @Test
    public void structuresChangeTheMeasuredSize() {
        Paint paint = new Paint();
        // A single digit's height is the base the other structures are compared with.
        float digit = drawn("7").heightDraw;
        // A stacked fraction has to be more than one and a half digits tall.
        assertTrue(drawn("\u225a1_2\u225c").heightDraw > 1.5f * digit);
        assertTrue(drawn("2\u2ab53\u2ab6").heightDraw > digit);
        // A bracket around a fraction grows with it.
        assertTrue(drawn("(\u225a1_2\u225c)").heightDraw > drawn("\u225a1_2\u225c").heightDraw);
        // Element 0 of getSizeDraw is the width: the radical sign adds more than 5 px to "16", and
        // a root with an index is wider still.
        float radicand = drawn("16").getSizeDraw(paint)[0];
        assertTrue(drawn("\u2ab116\u2ab2").getSizeDraw(paint)[0] > radicand + 5);
        assertTrue(drawn("\u2ab33_16\u2ab4").getSizeDraw(paint)[0]
                > drawn("\u2ab116\u2ab2").getSizeDraw(paint)[0]);
    }

    @Test
    public void mainDisplayRecordsOneHitBoxPerCharInStringOrder() {
        View tag = new View(RuntimeEnvironment.getApplication());
        // The expression is taken from the view's tag, and "|" marks the cursor.
        tag.setTag("12+\u2ab13\u2ab2\u00d7\u225a4_5\u225c-2\u2ab5\u25a1\u2ab6|");
        MyMath myMath = new MyMath(RuntimeEnvironment.getApplication());
        myMath.setDrawMath(new DrawMath(tag));
        myMath.layout(0, 0, 1000, 300);
        myMath.draw(new Canvas(Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888)));

        // The markers ≚, _, ≜, ⪲, ⪵, ⪶ and the cursor get no box, but the root sign ⪱ does, giving
        // 11 boxes: 0 '1', 1 '2', 3 '⪱', 4 '3', 5 '×', 6 '4', 7 '5', 9 '2', 10 '□'.
        List<LocalChar> boxes = myMath.getListPoint();
        StringBuilder chars = new StringBuilder();
        for (LocalChar box : boxes) {
            chars.append(box.getC());
        }
        assertEquals("12+\u2ab13\u00d745-2\u25a1", chars.toString());
        // Left to right on the line, the numerator above the denominator, the exponent raised.
        assertTrue(boxes.get(0).getX() < boxes.get(1).getX());
        assertTrue(boxes.get(4).getX() < boxes.get(5).getX());
        // Box 6 is the numerator 4 and box 7 the denominator 5; box 10 is the □ in the exponent,
        // which sits higher than the base 2 in box 9.
        assertTrue(boxes.get(6).getY() < boxes.get(7).getY());
        assertTrue(boxes.get(10).getY() < boxes.get(9).getY());
    }

    @Test
    public void cursorInAFractionStaysOnScreen() {
        PreferenceApp.getInstance().putValue("width_screen", 480);
        // Utils.width() is read after 480 is stored, so the drawing width follows that stored
        // screen width.
        int width = Utils.width();
        View tag = new View(RuntimeEnvironment.getApplication());
        // The line is too long for the screen, and the cursor sits inside a numerator well to the
        // right.
        tag.setTag("1+2+3+4+5+6+7+8+9+\u225a12345678901234|_2\u225c+5+6+7+8+9");
        DrawMath drawMath = new DrawMath(tag);
        drawMath.setAllowsZoom(false);
        drawMath.setTextSize(40);
        run(drawMath, width);

        List<LocalChar> boxes = drawMath.getListPoint();
        // The last numerator digit, just left of the cursor.
        LocalChar beforeCursor = boxes.get(31);
        assertEquals('4', beforeCursor.getC());
        // Being between 0 and the width means the drawing has moved to bring the cursor's
        // neighbour onto the screen.
        assertTrue(beforeCursor.getX() > 0 && beforeCursor.getX() < width);
    }
}
