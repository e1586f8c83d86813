/*
 * Runs whole expressions through UtilsCalc.calcResult, true/false checks through UtilsTrueFalse,
 * and single steps through ModelTypeNumUtils. Each result is read back through its exact form
 * (getDisplayReal) and its rounded decimal form (getDisplayInline). The shared decimals count in
 * BigNumber is static, so the test that changes it puts it back in a finally block.
 */
package com.calnera.kidscalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.model.CanN;
import com.calnera.kidscalculator.model.ModelTypeNum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "=" key (MainActivity.getKetQua calls UtilsCalc.calcResult), true/false and the detail
 * step codes.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsCalcTest {

    private static ModelTypeNum calc(String s) throws Exception {
        return UtilsCalc.calcResult(s);
    }

    @Test
    public void equalsGivesExactAndDecimalForms() throws Exception {
        ModelTypeNum sum = calc("\u225a1_2\u225c+\u225a1_3\u225c");
        assertEquals("\u225a5_6\u225c", sum.getDisplayReal());
        // 5/6 gives ten decimals here, the count that the other test classes set or restore.
        assertEquals("0.8333333333", sum.getDisplayInline());
        // The root of 8 comes back as 2 times the root of 2, because 8 = 4 × 2 and the 4 comes out
        // as 2.
        assertEquals("2\u2ab12\u2ab2", calc("\u2ab18\u2ab2").getDisplayReal());
        // 2 to the 10th is 1024, and the exact form shows it with a thousands separator.
        assertEquals("1,024", calc("2\u2ab510\u2ab6").getDisplayReal());
        // changeNhanChia2 supplies the × that 2(3+4) leaves out
        assertEquals("14", calc("2(3+4)").getDisplayReal());
    }

    @Test
    public void decimalFormFollowsTheDecimalsSetting() throws Exception {
        int old = BigNumber.getDecimalNum();
        try {
            BigNumber.setDecimalNum(4);
            // With four decimals only the inline form is rounded; the exact form stays the
            // fraction 1 over 3.
            ModelTypeNum third = calc("1\u00f73");
            assertEquals("\u225a1_3\u225c", third.getDisplayReal());
            assertEquals("0.3333", third.getDisplayInline());
        } finally {
            // The setting is static, so without this restore a failed assertion would leave four
            // decimals behind for later tests.
            BigNumber.setDecimalNum(old);
        }
    }

    @Test
    public void divisionByZeroIsAMathError() throws Exception {
        // Each input ends in a division by zero: 5÷0, a zero denominator, a denominator 3-9÷3 that
        // works out to 0, and 0 to the power -1, which is 1/0.
        for (String s : new String[]{"5\u00f70", "\u225a1_0\u225c", "\u225a1_3-9\u00f73\u225c", "0\u2ab5-1\u2ab6"}) {
            try {
                calc(s);
                fail(s);
            } catch (MyException expected) {
                // MainActivity shows the error
            }
        }
    }

    @Test
    public void trueFalseComparesBothSides() throws Exception {
        assertEquals("True", UtilsTrueFalse.parserTrueFalse("1+2=3"));
        // Both sides are compared by value, not by text, so the fraction 1/2 equals 0.5.
        assertEquals("True", UtilsTrueFalse.parserTrueFalse("\u225a1_2\u225c=0.5"));
        assertEquals("False", UtilsTrueFalse.parserTrueFalse("2\u00d73=5"));
        assertEquals("True", UtilsTrueFalse.parserTrueFalse("\u2ab12\u2ab2\u00d7\u2ab12\u2ab2=2"));
    }

    @Test
    public void stepCodesAreOperationAndOperandTypes() throws Exception {
        // instanceZ gives type 0, instanceNum with 1.5 gives type 1, and instanceFrac gives type
        // 3; these types make up the step codes below.
        ModelTypeNum i12 = ModelTypeNum.instanceZ(12), i7 = ModelTypeNum.instanceZ(7);
        ModelTypeNum half = ModelTypeNum.instanceNum(new java.math.BigDecimal("1.5"));
        ModelTypeNum third = ModelTypeNum.instanceFrac(1, 3);
        // The code is op × 1000 + 10 × type of a + type of b: adding 12 and 7, both type 0, gives
        // 1000.
        assertEquals(1000, ModelTypeNumUtils.add2Num2(i12, i7, false, true).getType());
        assertEquals("19", ModelTypeNumUtils.add2Num2(i12, i7, false, true).getTypeNum().getDisplayReal());
        // Subtraction of a decimal (type 1) and a whole number (type 0) gives 2000 + 10 + 0 =
        // 2010.
        assertEquals(2010, ModelTypeNumUtils.sub2Num2(half, i7, false, true).getType());
        // Multiplication of a whole number by a fraction (type 3) gives 3000 + 0 + 3 = 3003.
        assertEquals(3003, ModelTypeNumUtils.nhan2Num2(i12, third, true).getType());
        assertEquals(4000, ModelTypeNumUtils.chia2Num2(i12, i7, true).getType());
        // 12 ÷ 7 does not divide evenly, so the quotient stays the exact fraction 12 over 7.
        assertEquals("\u225a12_7\u225c", ModelTypeNumUtils.chia2Num2(i12, i7, true).getTypeNum().getDisplayReal());
    }

    @Test
    public void exactResultsAreReduced() throws Exception {
        // 6/8 is divided through by 2 to give 3/4, and 2÷4 becomes 1/2; the decimals 1.5 + 2.25
        // stay a decimal, 3.75.
        assertEquals("\u225a3_4\u225c", calc("\u225a6_8\u225c").getDisplayReal());
        assertEquals("\u225a1_2\u225c", calc("2\u00f74").getDisplayReal());
        assertEquals("3.75", calc("1.5+2.25").getDisplayReal());
        // × and ÷ go before +: 1/3 + (4/3 ÷ 4/3 × 1) + 1/3 = 1/3 + 1 + 1/3 = 5/3.
        assertEquals("\u225a5_3\u225c", calc("1\u00f73+\u225a4_3\u225c\u00f7\u225a4_3\u225c\u00d71+\u225a1_3\u225c").getDisplayReal());
        // √2·√2 = 2, 1/√2 = √2/2, 3-√2+√8 = 3+√2
        assertEquals("2", calc("\u2ab12\u2ab2\u00d7\u2ab12\u2ab2").getDisplayReal());
        assertEquals("\u225a\u2ab12\u2ab2_2\u225c", calc("1\u00f7\u2ab12\u2ab2").getDisplayReal());
        assertEquals("3+\u2ab12\u2ab2", calc("3-\u2ab12\u2ab2+\u2ab18\u2ab2").getDisplayReal());
    }

    @Test
    public void rootsAreSimplified() throws Exception {
        // ⁶√8 = √2: no whole 6th power comes out, but the index goes down
        assertEquals("\u2ab12\u2ab2", calc("\u2ab36_8\u2ab4").getDisplayReal());
        // 72 = 36 × 2, so the root of 72 is 6 times the root of 2: a() is the factor outside and
        // b() is what stays under the root.
        CanN can = UtilsCalc.rutGonCan(72, 2);
        assertEquals(6, can.a());
        assertEquals(2, can.b());
        // 8 = 2³, so the 6th root of 8 is 2^(3/6) = 2^(1/2): the index drops from 6 to 2 (n()) and
        // the radicand to 2 (b()).
        CanN lower = UtilsCalc.rutGonCanN2(8, 6);
        assertEquals(2, lower.n());
        assertEquals(2, lower.b());
        // An odd index, here 3, keeps the sign: the cube root of -8 is -2.
        assertEquals("-2", calc("\u2ab33_-8\u2ab4").getDisplayReal());
        // 2^(1/2) = √2
        assertEquals("\u2ab12\u2ab2", calc("2\u2ab5\u225a1_2\u225c\u2ab6").getDisplayReal());
        // The power form (-8)^(1/3) gives the same -2 as the cube root written out.
        assertEquals("-2", calc("(-8)\u2ab5\u225a1_3\u225c\u2ab6").getDisplayReal());
        try {
            calc("\u2ab1-4\u2ab2");
            fail();
        } catch (MyException expected) {
            // an even root of a negative number
        }
    }

    /**
     * The timeout makes a reduction that never ends fail after a minute, so it cannot hang the
     * whole test run.
     */
    @Test(timeout = 60000)
    public void evenRootOfAnEvenPowerIsTheAbsoluteValue() throws Exception {
        // √((-3)²) goes through an abs node, which Utils3New.calcN must reduce
        assertEquals("3", calc("\u2ab1(-3)\u2ab52\u2ab6\u2ab2").getDisplayReal());
    }
}
