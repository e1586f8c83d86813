/*
 * Exercises PaserValues on a real View and MyMath: keys are fed through clickNut by their string
 * resource ids, and each step compares getValue, where | marks the cursor and the brackets
 * inserted by the phanso, can and mu_n keys enclose their slots. Moves, deletes, undo and the text
 * handed to UtilsCalc are checked against these strings.
 */
package com.calnera.kidscalculator.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.calnera.kidscalculator.R;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.grapfic.MyMath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editing rules of the main screen's expression, on a real View and MyMath.
 */
@RunWith(RobolectricTestRunner.class)
public class PaserValuesTest {

    private PaserValues p;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        p = new PaserValues(context, new View(context), new MyMath(context));
        // Every test starts from | alone, an empty expression holding only the cursor.
        p.setText("|");
    }

    private void type(int... keys) {
        for (int key : keys) {
            p.clickNut(key);
        }
    }

    @Test
    public void deleteAtTheStartOfASlotUnwrapsTheConstruct() {
        type(R.string.phanso, R.string.mot);
        p.moveRight2();
        type(R.string.hai);
        assertEquals("≚1_2|≜", p.getValue());
        p.clickDelete();
        assertEquals("≚1_|≜", p.getValue());
        p.clickDelete();
        // Deleting at the start of the now empty bottom slot unwraps the fraction and keeps its
        // top 1, with the cursor after it.
        assertEquals("1|", p.getValue());

        p.setText("|");
        type(R.string.can, R.string.tam);
        p.moveLeft2();
        assertEquals("⪱|8⪲", p.getValue());
        p.clickDelete();
        // The same applies to a root: a delete just inside it removes the brackets and keeps the
        // 8.
        assertEquals("|8", p.getValue());
    }

    @Test
    public void movingAcrossAFractionStopsAtEachSlotEdge() {
        type(R.string.ba, R.string.phanso, R.string.mot);
        p.moveRight2();
        type(R.string.hai);
        p.moveRight2();
        assertEquals("3≚1_2≜|", p.getValue());
        // Each moveLeft2 moves one position: out past the closing bracket, past 2, over the _
        // separator, past 1, and finally out in front of the fraction.
        String[] left = {"3≚1_2|≜", "3≚1_|2≜", "3≚1|_2≜", "3≚|1_2≜", "3|≚1_2≜"};
        for (String expected : left) {
            p.moveLeft2();
            assertEquals(expected, p.getValue());
        }
        p.moveRight2();
        // Moving right from just before the fraction enters its top slot instead of jumping over
        // it.
        assertEquals("3≚|1_2≜", p.getValue());
    }

    @Test
    public void theSquareOfThePowerIsReplacedByTheNextKey() {
        type(R.string.hai, R.string.mu_n);
        assertEquals("2⪵|□⪶", p.getValue());
        type(R.string.ba);
        assertEquals("2⪵3|⪶", p.getValue());
        p.clickDelete();
        // Deleting the only digit of the power brings back the □ placeholder.
        assertEquals("2⪵|□⪶", p.getValue());
        p.moveRight2();
        // The cursor can move out of a power, and back into it, while the placeholder stays in
        // place.
        assertEquals("2⪵□⪶|", p.getValue());
        p.moveLeft2();
        assertEquals("2⪵|□⪶", p.getValue());
    }

    @Test
    public void undoBringsBackWhatDeleteAndClearTook() {
        type(R.string.mot, R.string.hai);
        p.clickDelete();
        assertEquals("1|", p.getValue());
        p.clickUndo();
        assertEquals("12|", p.getValue());
        p.setText("|");
        p.clickUndo();
        // Undo also restores the text that setText replaced, so the earlier 12| comes back.
        assertEquals("12|", p.getValue());
    }

    @Test
    public void fixWhenClickBangGivesTheEngineAReadableText() throws Exception {
        type(R.string.ngoac_left, R.string.hai, R.string.nhan, R.string.can, R.string.chin);
        String fixed = p.fixWhenClickBang(true);
        // With true, the cursor mark is dropped and the text comes out in a form that
        // UtilsCalc.calcResult evaluates, here to 2×3 = 6.
        assertEquals("(2×⪱9⪲)", fixed);
        assertEquals("6", UtilsCalc.calcResult(fixed).getDisplayInline());

        p.setText("|");
        type(R.string.nam, R.string.mu_n);
        p.moveRight2();
        type(R.string.cong, R.string.phanso, R.string.mot);
        // With false, the empty power is dropped and the empty bottom slot reads 0 in the returned
        // text, while the editor keeps its own value unchanged, cursor included.
        assertEquals("5+≚1_0≜", p.fixWhenClickBang(false));
        assertEquals("5⪵□⪶+≚1|_≜", p.getValue());
    }
}
