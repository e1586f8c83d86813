/*
 * Checks BigNumber's static decimals setting, how strings are parsed into BigDecimal, and how
 * quotients are rounded and printed. The restart test writes the setting through PreferenceApp and
 * then resets the private static field with reflection, so that getDecimalNum has to read the
 * stored value again.
 */
package com.calnera.kidscalculator.bigdecimal;

import static org.junit.Assert.assertEquals;

import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.preferen.PreferenceApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class BigNumberTest {

    /**
     * The settings screen saves "decimals_numbers"; after a restart the number is read back.
     */
    @Test
    public void decimalsAreReadBackAfterRestart() throws Exception {
        // PreferenceApp has to be created before getInstance is called on the next line.
        PreferenceApp.newInstance(RuntimeEnvironment.getApplication());
        PreferenceApp.getInstance().putValue("decimals_numbers", 3);
        Field f = BigNumber.class.getDeclaredField("decimalNum");
        f.setAccessible(true);
        // With the field at -1, getDecimalNum is expected to return the stored 3 rather than a
        // count it already holds.
        f.setInt(null, -1);
        assertEquals(3, BigNumber.getDecimalNum());
        // Sets ten decimals again, the count the other tests expect.
        BigNumber.setDecimalNum(10);
    }

    @Test
    public void onlyPlainNumbersParse() throws Exception {
        // E notation is accepted; compareTo is used because equals would also compare scale, and
        // 0.0015 and 15E-4 have different scales.
        assertEquals(0, new BigDecimal("0.0015").compareTo(BigNumber.parseBigDecimal("1.5E-3")));
        // An expression, fraction markup, π and the empty string each have to throw
        // NumberException.
        for (String s : new String[]{"1+2", "\u225a1_2\u225c", "\u03c0", ""}) {
            try {
                BigNumber.parseBigDecimal(s);
                throw new AssertionError(s);
            } catch (NumberException expected) {
            }
        }
    }

    @Test
    public void divisionThatDoesNotEndIsRounded() {
        assertEquals("0.5", BigNumber.toPlainString(BigNumber.chia(BigDecimal.ONE, 2)));
        // 1/3 never ends, so it is cut off at 40 significant digits (precision counts significant
        // digits, not decimals).
        assertEquals(40, BigNumber.chia(BigDecimal.ONE, 3).precision());
        // Here 1.5E-12, which is smaller than the 1E-10 passed in, comes out in E notation rather
        // than as plain digits.
        assertEquals("1.5E-12", BigNumber.toString(new BigDecimal("0.0000000000015"), new BigDecimal("1E-10")));
    }
}
