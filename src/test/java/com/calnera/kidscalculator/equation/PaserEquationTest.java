/*
 * Solves equations in X through PaserEquation with the base language and compares the encoded
 * answer strings. Element 0 of the returned array holds the solutions, with X1 and X2 separated by
 * "⩘" when there are two; element 1 holds a condition on X. Each value is written as a type code
 * and its parts, following ModelTypeNum: 0 for a whole number and 3 for a fraction.
 */
package com.calnera.kidscalculator.equation;

import static org.junit.Assert.assertEquals;

import com.calnera.kidscalculator.string.ControlLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Equations with X, solved as MainActivity solves them.
 */
@RunWith(RobolectricTestRunner.class)
public class PaserEquationTest {

    private static String solve(String s) throws Exception {
        return new PaserEquation(ControlLanguage.getBaseLanguage()).solveEquations(s)[0];
    }

    @Test
    public void linearEquation() throws Exception {
        // 2X + 3 = 7 gives 2X = 4 and so X = 2, a whole number with type 0.
        assertEquals("X\u22bd0\u2a592", solve("2X+3=7"));
        // 3X = 1 gives X = 1/3, type 3 followed by numerator 1 and denominator 3.
        assertEquals("X\u22bd3\u2a591\u2a593", solve("3X=1"));
        // a decimal denominator
        assertEquals("X\u22bd0\u2a591", solve("\u225aX_0.5\u225c=2"));
    }

    @Test
    public void xOnlyOnTheRightSide() throws Exception {
        // X can stand on the right-hand side only: 8 = X + 3 still gives X = 5.
        assertEquals("X\u22bd0\u2a595", solve("8=X+3"));
    }

    @Test
    public void commonPowerOfXIsFactoredOut() throws Exception {
        // X² + 3X = X(X + 3), so the roots are 0 and -3.
        assertEquals("X1\u22bd0\u2a590\u2a58X2\u22bd0\u2a59-3", solve("X\u2ab52\u2ab6+3X=0"));
        // 2X² + X = X(2X + 1), so the roots are 0 and the fraction -1/2.
        assertEquals("X1\u22bd0\u2a590\u2a58X2\u22bd3\u2a59-1\u2a592", solve("2X\u2ab52\u2ab6+X=0"));
    }

    @Test
    public void singlePowerOfXTakesItsRoot() throws Exception {
        // An even power has two roots, ±2; the odd power X³ = 8 below has only X = 2.
        assertEquals("X1\u22bd0\u2a592\u2a58X2\u22bd0\u2a59-2", solve("X\u2ab52\u2ab6=4"));
        assertEquals("X\u22bd0\u2a592", solve("X\u2ab53\u2ab6=8"));
    }

    @Test
    public void xBelowTheBarHasADomainCondition() throws Exception {
        String[] r = new PaserEquation(ControlLanguage.getBaseLanguage()).solveEquations("\u225a1_X\u225c=2");
        // 1/X = 2 gives X = 1/2, and r[1] must carry the "≠" condition because X cannot be 0 under
        // the bar.
        assertEquals("X\u22bd3\u2a591\u2a592", r[0]);
        assertEquals(true, r[1].contains("\u2260"));
    }
}
