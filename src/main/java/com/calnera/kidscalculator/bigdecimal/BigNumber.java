package com.calnera.kidscalculator.bigdecimal;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.preferen.PreferenceApp;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * BigDecimal arithmetic used by the whole calculator, and the number of decimals shown.
 */
public class BigNumber {
    /**
     * Precision of results that do not terminate (1/3, roots).
     */
    public static final MathContext MC = new MathContext(40, RoundingMode.HALF_EVEN);
    private static final String KEY_DECIMALS = "decimals_numbers";
    private static final int DEFAULT_DECIMALS = 10;
    // -1 until set or read from the preferences.
    private static int decimalNum = -1;

    /**
     * Read from the preference written by the settings screen on first use, so that the choice
     * survives a restart.
     */
    public static int getDecimalNum() {
        if (decimalNum < 0) {
            int value = DEFAULT_DECIMALS;
            try {
                value = PreferenceApp.getInstance().getInteger(KEY_DECIMALS, DEFAULT_DECIMALS);
            } catch (RuntimeException ex) {
                // No application context yet: the default is used.
            }
            decimalNum = value;
        }
        return decimalNum;
    }

    public static void setDecimalNum(int decimalNum) {
        BigNumber.decimalNum = decimalNum;
    }

    public static BigDecimal getBigDec(String value) {
        return new BigDecimal(value);
    }

    public static BigDecimal getBigDec(long value) {
        return BigDecimal.valueOf(value);
    }

    /**
     * Reads a plain number such as "-12.5" or "1.5E-3". A number in display form (separators,
     * "≪exp≫") is read too. Anything else throws NumberException.
     */
    public static BigDecimal parseBigDecimal(String text) throws NumberException {
        if (text == null || text.isEmpty()) {
            throw new NumberException("empty");
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException ex) {
            // tried below as a display form
        }
        String value = text.replace("\u226a", "E").replace("\u226b", "");
        try {
            value = Utils.getKquaThuc(value);
            return new BigDecimal(value);
        } catch (RuntimeException ex) {
            throw new NumberException(text);
        }
    }

    /**
     * Exact when the quotient terminates, else rounded to 40 significant digits.
     */
    public static BigDecimal chia(BigDecimal a, BigDecimal b) {
        try {
            return a.divide(b);
        } catch (ArithmeticException ex) {
            if (b.signum() == 0) {
                throw ex;
            }
            return a.divide(b, MC);
        }
    }

    public static BigDecimal chia(BigDecimal a, long b) {
        return chia(a, getBigDec(b));
    }

    public static BigDecimal nhan(BigDecimal a, BigDecimal b) throws MyException {
        return a.multiply(b);
    }

    public static BigDecimal nhan(BigDecimal a, long b) throws MyException {
        return a.multiply(getBigDec(b));
    }

    public static BigDecimal nhan(long a, long b) throws MyException {
        return getBigDec(a).multiply(getBigDec(b));
    }

    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        return a.add(b);
    }

    public static BigDecimal subtract(BigDecimal a, BigDecimal b) {
        return a.subtract(b);
    }

    public static BigDecimal subtract(BigDecimal a, long b) {
        return a.subtract(getBigDec(b));
    }

    public static BigDecimal pow(long base, long exp) {
        return pow(getBigDec(base), getBigDec(exp));
    }

    /**
     * Exact for an integer exponent (a negative one gives the reciprocal), else computed through
     * double.
     */
    public static BigDecimal pow(BigDecimal base, BigDecimal exp) {
        if (isIntValue(exp) && exp.abs().compareTo(getBigDec(999999999)) <= 0) {
            int n = exp.intValue();
            if (n >= 0) {
                return base.pow(n);
            }
            return chia(BigDecimal.ONE, base.pow(-n));
        }
        double d = Math.pow(base.doubleValue(), exp.doubleValue());
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new ArithmeticException("pow");
        }
        return new BigDecimal(d, MC);
    }

    public static BigDecimal remainder(BigDecimal a, long n) {
        return a.remainder(getBigDec(n));
    }

    public static BigDecimal sqrt(BigDecimal value) {
        return value.sqrt(MC);
    }

    public static String toPlainString(BigDecimal value) {
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * Plain text, or "d.dddE-n" when 0 < |value| < small.
     */
    public static String toString(BigDecimal value, BigDecimal small) {
        BigDecimal abs = value.abs();
        if (abs.signum() != 0 && abs.compareTo(small) < 0) {
            return toScientific(value);
        }
        return toPlainString(value);
    }

    /**
     * As toString(value, small), and also "d.dddEn" when |value| >= big.
     */
    public static String toString(BigDecimal value, BigDecimal small, BigDecimal big) {
        if (value.abs().compareTo(big) >= 0) {
            return toScientific(value);
        }
        return toString(value, small);
    }

    private static String toScientific(BigDecimal value) {
        BigDecimal v = value.round(MC).stripTrailingZeros();
        String digits = v.unscaledValue().abs().toString();
        int exp = v.precision() - v.scale() - 1;
        String mant = digits.length() > 1 ? digits.charAt(0) + "." + digits.substring(1) : digits;
        return (v.signum() < 0 ? "-" : "") + mant + "E" + exp;
    }

    public static boolean isIntValue(BigDecimal value) {
        return value.signum() == 0 || value.stripTrailingZeros().scale() <= 0;
    }

    public static boolean isLongValue(BigDecimal value) {
        if (!isIntValue(value)) {
            return false;
        }
        BigInteger i = value.toBigInteger();
        return i.bitLength() < 64;
    }

    public static boolean isSoNguyen(BigDecimal value) {
        return isIntValue(value);
    }
}
