/*
 * Checks ModelTypeNum's kinds of number: whole, decimal, fraction, root form and special. The
 * encoded value has to read back to the same number, roots and fractions are reduced when they are
 * built, and the decimal form follows BigNumber's static decimals setting. setUp sets ten decimals
 * before each test because one test sets four and does not put the setting back.
 */
package com.calnera.kidscalculator.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calnera.kidscalculator.bigdecimal.BigNumber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class ModelTypeNumTest {

    @Before
    public void setUp() {
        BigNumber.setDecimalNum(10);
    }

    /**
     * The history stores getValue() and shows instanceByValue(..).getDisplayInline().
     */
    @Test
    public void valueReadsBackToTheSameNumber() throws Exception {
        // One number of each kind that the history may store, including an irrational decimal and
        // two- and three-part root and special forms.
        ModelTypeNum[] nums = {
                ModelTypeNum.instanceNum(-12),
                ModelTypeNum.instanceNum(new BigDecimal("0.25")),
                ModelTypeNum.instanceNum(BigNumber.sqrt(BigNumber.getBigDec(2))),
                ModelTypeNum.instanceFrac(-3, 4),
                ModelTypeNum.instanceRoot(BigDecimal.ONE, 2L, 3L, 3L, 5L),
                ModelTypeNum.instanceSpecial(2, 3, 1),
        };
        for (ModelTypeNum num : nums) {
            // getValue followed by instanceByValue must give back the type, both display forms and
            // the value; compareTo returns a boolean for equal value.
            ModelTypeNum back = ModelTypeNum.instanceByValue(num.getValue());
            assertEquals(num.getType(), back.getType());
            assertEquals(num.getDisplayReal(), back.getDisplayReal());
            assertEquals(num.getDisplayInline(), back.getDisplayInline());
            assertTrue(num.compareTo(back));
        }
        // The fraction -3/4 read back shows the decimal -0.75.
        assertEquals("-0.75", ModelTypeNum.instanceByValue(nums[3].getValue()).getDisplayInline());
    }

    @Test(expected = com.calnera.kidscalculator.exception.MyExceptionState.class)
    public void unknownValueIsRejected() throws Exception {
        // A value string that instanceByValue cannot read throws MyExceptionState instead of
        // returning a number.
        ModelTypeNum.instanceByValue("9\u2a591");
    }

    @Test
    public void rootIsSimplified() {
        // √8 = 2√2
        ModelTypeNum r = ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1, 8, 2, 1);
        // √8 = √(4 × 2) = 2√2, so B and C are both 2.
        assertEquals(2, r.getB());
        assertEquals(2, r.getC());
        assertEquals("2\u2ab12\u2ab2", r.getDisplayReal());
        // ⁶√8 = √2
        r = ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1, 8, 6, 1);
        assertEquals("\u2ab12\u2ab2", r.getDisplayReal());
        // ³√-27 = -3, nothing left under the root
        r = ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1, -27, 3, 1);
        // The cube root of -27 is exact, so the result is a plain whole number with type 0.
        assertEquals(0, r.getType());
        assertEquals(-3, r.intValueExact());
        // (2 + 2√8)/4 = (1 + 2√2)/2
        r = ModelTypeNum.instanceRoot3(BigDecimal.valueOf(2), 2, 8, 2, 4);
        assertEquals("\u225a1+2\u2ab12\u2ab2_2\u225c", r.getDisplayReal());
        // getDataCalc writes the × between 2 and the root, and lineDisplay 2 reflects the stacked
        // fraction.
        assertEquals("\u225a1+2\u00d7\u2ab12\u2ab2_2\u225c", r.getDataCalc());
        assertEquals(2, r.lineDisplay());
    }

    @Test
    public void fractionIsNormalised() {
        // The minus sign moves to the numerator: A is -3 and B is 4.
        ModelTypeNum f = ModelTypeNum.instanceFrac(3, -4);
        assertEquals(3, f.getType());
        assertEquals(-3, f.getA().intValue());
        assertEquals(4, f.getB());
        assertEquals("-\u225a3_4\u225c", f.getDisplayReal());
        // getDisplayInNgoac2 puts brackets around the negative fraction.
        assertEquals("(-\u225a3_4\u225c)", f.getDisplayInNgoac2());
        // 8/1 is a whole number, so it becomes type 0 rather than a fraction.
        assertEquals(0, ModelTypeNum.instanceFrac(8, 1).getType());
        ModelTypeNum p = ModelTypeNum.instanceFrac2(BigDecimal.valueOf(3), 300);
        // 3/300 is divided through by 3 to give 1/100.
        assertEquals("\u225a1_100\u225c", p.getDisplayReal());
        // A short decimal has its fraction as the alternate form.
        ModelTypeNum d = ModelTypeNum.instanceNum(new BigDecimal("0.75"));
        assertEquals(1, d.getType());
        // getDisplayReal(true) shows the short decimal 0.75 as its fraction 3/4, and compareTo
        // matches by value across the two types.
        assertEquals("\u225a3_4\u225c", d.getDisplayReal(true));
        assertTrue(d.compareTo(ModelTypeNum.instanceFrac(3, 4)));
        assertFalse(d.compareTo(ModelTypeNum.instanceFrac(3, 5)));
    }

    @Test
    public void decimalFormIsRoundedToTheSetting() {
        ModelTypeNum third = ModelTypeNum.instanceFrac(2, 3);
        // 2/3 is rounded, not cut off: 0.6666666667 at ten decimals and 0.6667 at four, while the
        // exact form stays unchanged.
        assertEquals("0.6666666667", third.getDisplayInline());
        BigNumber.setDecimalNum(4);
        assertEquals("0.6667", third.getDisplayInline());
        assertEquals("\u225a2_3\u225c", third.getDisplayReal());
    }
}
