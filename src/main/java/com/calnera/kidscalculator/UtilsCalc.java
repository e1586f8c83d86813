/*
 * Holds the text helpers of the calculation pipeline and the number theory behind its exact
 * answers. The text helpers find the leftmost operator, cut out a key, splice a value into the
 * expression and tidy signs and long decimals. The number part gives gcd, lcm, decimal-to-fraction
 * conversion, an n-th root by Newton's method and radical simplification. calcMu raises to integer
 * powers with powExact, which multiplies through ModelTypeNumUtils.nhan2Num; negative powers
 * divide through chia2Num; fractional powers become roots. Every exact path falls back to a
 * decimal when a part no longer fits a long.
 */
package com.calnera.kidscalculator;

import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.CalcResult;
import com.calnera.kidscalculator.model.Can;
import com.calnera.kidscalculator.model.CanN;
import com.calnera.kidscalculator.model.Frac2;
import com.calnera.kidscalculator.model.ModelTypeNum;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

/**
 * String helpers of the calculation pipeline and the number theory under the exact results.
 */
public class UtilsCalc {

    public static final String[] cap1 = new String[]{"(", "\u2923"};
    public static final String[] cap2 = new String[]{"\u2ab5", "\u2ab1", "\u2ab3"};
    public static final String[] cap6 = new String[]{"\u00d7", "\u00f7"};
    public static final String[] cap7 = new String[]{"+", "-"};

    public static ModelTypeNum calcResult(String s) throws MyException, MyExceptionState, NumberException {
        return new Utils3New().getRutGon(s);
    }

    public static String getTraiNhatCap1(String s, String[] ops) {
        // The operator found first from the left, "" when s holds none of them.
        String result = "";
        int min = -1;
        for (String op : ops) {
            int i = s.indexOf(op);
            // The strict < keeps the earlier operator of ops when two share an index; with ops
            // {"+", "-"} and "2+3-1", "+" at index 1 beats "-" at index 3.
            if (i != -1 && (min == -1 || i < min)) {
                min = i;
                result = op;
            }
        }
        return result;
    }

    public static String getN(String s, int i) {
        // i may point inside the key, so the start is searched back from i.
        int start = Math.min(i, s.length() - 1);
        while (start > 0 && !isKeyStart(s.charAt(start))) {
            start--;
        }
        // The key runs through its closing marker, which is included; with no marker it runs to
        // the end of s.
        int end = s.indexOf('\u22fc', start);
        if (end == -1) {
            return s.substring(start);
        }
        return s.substring(start, end + 1);
    }

    public static String changeValues(String s, int from, int to, String v) {
        // Only to is clamped, so from must lie within 0..s.length().
        if (to > s.length()) {
            to = s.length();
        }
        return s.substring(0, from) + v + s.substring(to);
    }

    public static String changeNhanChia2(String s, int from, int to, String v) {
        if (to > s.length()) {
            to = s.length();
        }
        String before = s.substring(0, from);
        // A value written right after an operand is multiplied by it: 2(3+4) is 2×7.
        if (!v.isEmpty() && !before.isEmpty() && isOperandEnd(before.charAt(before.length() - 1))) {
            before += "\u00d7";
        }
        return before + v + s.substring(to);
    }

    public static String fixDauLap(String s) {
        String old;
        // One pass can leave a new pair behind: "-+-" becomes "--" after the first pass and "+"
        // after the second, so passes repeat until nothing changes.
        do {
            old = s;
            s = s.replace("--", "+").replace("+-", "-").replace("-+", "-").replace("++", "+");
        } while (!s.equals(old));
        return s;
    }

    public static String fixResult(String s) {
        // Digits past the 20th decimal are the noise of a numeric root or division.
        try {
            // Text that is not a plain number is returned unchanged; a number such as "0.5000"
            // comes back as "0.5".
            BigDecimal b = new BigDecimal(s);
            if (b.scale() > 20) {
                b = b.setScale(20, RoundingMode.HALF_UP);
            }
            return b.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return s;
        }
    }

    public static BigDecimal gcd(BigDecimal a, BigDecimal b) {
        // Only whole numbers have a common divisor other than 1.
        if (!BigNumber.isIntValue(a) || !BigNumber.isIntValue(b)) {
            return BigDecimal.ONE;
        }
        // BigInteger.gcd is never negative, so gcd(6, -4) is 2; gcd(0, 0) is 0, which frac and
        // special check before dividing.
        return new BigDecimal(a.toBigInteger().gcd(b.toBigInteger()));
    }

    public static long gcd(long a, long b) {
        a = Math.abs(a);
        b = Math.abs(b);
        // Euclid on absolute values: gcd(12, 18) goes (18, 12), (12, 6), (6, 0) and gives 6.
        while (b != 0) {
            long t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    public static long lcm_of_array_elements(long[] arr) {
        // Folds from 1: {4, 6} gives lcm(1, 4) = 4, then lcm(4, 6) = 4/2·6 = 12. A zero gives 0
        // from then on, and an overflow throws ArithmeticException from lcm.
        long lcm = 1;
        for (long a : arr) {
            lcm = lcm(lcm, a);
        }
        return lcm;
    }

    public static long calculateLCM(List<Long> list) {
        long lcm = 1;
        for (long a : list) {
            lcm = lcm(lcm, a);
        }
        return lcm;
    }

    public static BigDecimal calcPow(long a, long n) {
        return BigNumber.pow(a, n);
    }

    public static BigDecimal calculCan(BigDecimal x, BigDecimal n) throws MyException {
        // A whole index uses the exact Newton version; only other indexes are estimated through
        // double.
        if (BigNumber.isLongValue(n)) {
            return calculCan(x, n.longValue());
        }
        // A root with a index that is not whole: x^(1/n), defined for x >= 0 only.
        if (x.signum() < 0 || n.signum() == 0) {
            throw new MyException("Math error");
        }
        double d = Math.pow(x.doubleValue(), 1.0 / n.doubleValue());
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new MyException("Math error");
        }
        return new BigDecimal(d, BigNumber.MC);
    }

    public static BigDecimal calculCan(BigDecimal x, long n) throws MyException {
        // Zero index and an even root of a negative number are errors; a negative index is the
        // reciprocal of the positive root, so 0 with a negative index is an error too.
        if (n == 0 || (x.signum() < 0 && n % 2 == 0)) {
            throw new MyException("Math error");
        }
        if (n < 0) {
            if (x.signum() == 0) {
                throw new MyException("Math error");
            }
            return BigNumber.chia(BigDecimal.ONE, calculCan(x, -n));
        }
        if (x.signum() == 0 || n == 1) {
            return x;
        }
        // An odd root of a negative number is the negated root of its absolute value.
        if (x.signum() < 0) {
            return calculCan(x.negate(), n).negate();
        }
        if (n > 100000) {
            // x^(1/n) is close to 1: the precision of double is all there is to show
            return new BigDecimal(Math.exp(Math.log(x.doubleValue()) / n), BigNumber.MC);
        }
        MathContext mc = new MathContext(BigNumber.MC.getPrecision() + 10, RoundingMode.HALF_EVEN);
        // Start from a double guess, or from 10^(digits/n) when x is out of the double range.
        double d = Math.pow(x.doubleValue(), 1.0 / n);
        BigDecimal r;
        if (d > 0 && !Double.isInfinite(d)) {
            r = new BigDecimal(d);
        } else {
            // precision − scale is the number of integer digits of x, so the guess has about
            // digits/n digits.
            r = BigDecimal.ONE.scaleByPowerOfTen((x.precision() - x.scale()) / (int) Math.min(n, Integer.MAX_VALUE));
        }
        BigDecimal bn = BigDecimal.valueOf(n);
        BigDecimal bn1 = BigDecimal.valueOf(n - 1);
        // Each step runs at 50 digits and stops once two values are equal, or after 200 steps.
        for (int i = 0; i < 200; i++) {
            // Newton: r = ((n-1)r + x / r^(n-1)) / n
            BigDecimal next = bn1.multiply(r).add(x.divide(r.pow((int) (n - 1), mc), mc)).divide(bn, mc);
            if (next.compareTo(r) == 0) {
                break;
            }
            r = next;
        }
        // An exact root is returned exactly, so that ³√8 is 2 and not 1.999...
        BigDecimal exact = r.round(new MathContext(BigNumber.MC.getPrecision() - 6, RoundingMode.HALF_EVEN)).stripTrailingZeros();
        // For ³√8 the iterate rounds to 2 at 34 digits and 2³ = 8, so 2 is returned; only indexes
        // up to 1000 are checked this way.
        if (n <= 1000 && exact.pow((int) n).compareTo(x) == 0) {
            return exact;
        }
        return r.round(BigNumber.MC);
    }

    public static Frac2 getFrac2(BigDecimal x) {
        x = x.stripTrailingZeros();
        // Decimals beyond what a long holds are rounded off.
        while (x.scale() > 0 && (x.unscaledValue().bitLength() > 62 || x.scale() > 18)) {
            x = x.setScale(x.scale() - 1, RoundingMode.HALF_UP).stripTrailingZeros();
        }
        if (x.scale() <= 0) {
            return new Frac2(x.longValue(), 1);
        }
        // 0.75 has digits 75 and scale 2: 75/100 divided by gcd 25 gives 3/4.
        long tu = x.unscaledValue().longValue();
        long mau = BigInteger.TEN.pow(x.scale()).longValue();
        long g = gcd(tu, mau);
        return new Frac2(tu / g, mau / g);
    }

    public static CanN rutGonCan(long c, int n) {
        // ⁿ√c = a·ⁿ√b: every f^n dividing c comes out as f.
        long sign = c < 0 ? -1 : 1;
        long b = Math.abs(c);
        long a = 1;
        // For c = 72, n = 2: f = 2 divides out 4 (b 18, a 2), f = 3 divides out 9 (b 2, a 6), f =
        // 4 stops since 16 > 2, and rootIfExact(2, 2) finds nothing, giving 6·√2.
        if (n >= 2 && b > 1) {
            for (long f = 2; f <= 1000000; f++) {
                long p = powOrNeg(f, n);
                // The loop also stops when f^n overflows, so f never exceeds the n-th root of what
                // is left.
                if (p < 0 || p > b) {
                    break;
                }
                while (b % p == 0) {
                    b /= p;
                    a *= f;
                }
            }
            // What is left has no factor below 10^6; it may still be a whole n-th power.
            long r = rootIfExact(b, n);
            if (r > 1) {
                a *= r;
                b = 1;
            }
        }
        // The sign stays on the part under the root; for n < 2 or |c| <= 1 the result is 1·ⁿ√c.
        return new CanN(a, sign * b, n);
    }

    public static CanN rutGonCanN2(long c, int n) {
        // ⁿ√c = ᵐ√r when c = r^d and n = m·d: the largest such d lowers the index the most.
        long b = Math.abs(c);
        if (b > 1) {
            // For c = 64, n = 6: d = 3 divides 6 and 64 = 4³, so the result is rutGonCan(4, 2),
            // that is 2·√1.
            for (int d = n / 2; d >= 2; d--) {
                if (n % d == 0) {
                    long r = rootIfExact(b, d);
                    if (r > 0) {
                        return rutGonCan(c < 0 ? -r : r, n / d);
                    }
                }
            }
        }
        return new CanN(1, c, n);
    }

    public static Can rutGonCan(BigDecimal x) {
        if (!BigNumber.isLongValue(x)) {
            // A value that is not a whole long is left unsimplified as 1·√x.
            return new Can(BigDecimal.ONE, x);
        }
        return rutGonCan(x.longValue());
    }

    public static Can rutGonCan(long x) {
        CanN canN = rutGonCan(x, 2);
        return new Can(BigNumber.getBigDec(canN.a()), BigNumber.getBigDec(canN.b()));
    }

    public static ModelTypeNum calcCan2Real(ModelTypeNum x) throws MyException, MyExceptionState {
        checkNum(x);
        if (x.signum() < 0) {
            throw new MyException("Math error");
        }
        int type = x.getType();
        // Only rational values take the exact path; a root or π value goes straight to the decimal
        // square root. 0.5 becomes 1/2, so c = 2 and ms = 2, giving √2/2.
        if (type == 0 || type == 1 || type == 3) {
            // √(p/q) = √(p·q)/q
            ModelTypeNum frac = ModelTypeNumUtils.toFrac(x);
            try {
                long c = Math.multiplyExact(frac.getA().longValueExact(), frac.getMs());
                return ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1, c, 2, frac.getMs());
            } catch (ArithmeticException ignored) {
                // too big for an exact root: the decimal value below
            }
        }
        return ModelTypeNum.instanceNum(BigNumber.sqrt(x.calculate()));
    }

    public static ModelTypeNum calcMu(ModelTypeNum base, ModelTypeNum exp) throws MyException, MyExceptionState {
        checkNum(base);
        checkNum(exp);
        BigDecimal e = exp.calculate();
        // 0 to a negative power would divide by zero.
        if (base.signum() == 0 && e.signum() < 0) {
            throw new MyException("Math error");
        }
        int type = base.getType();
        int typeExp = exp.getType();
        try {
            // The exponent must be a whole value of a rational type; a negative one becomes 1 ÷
            // x^|k|, kept exact.
            if (BigNumber.isIntValue(e) && (typeExp == 0 || typeExp == 1 || typeExp == 3)) {
                long k = e.longValueExact();
                if (k < 0) {
                    return ModelTypeNumUtils.chia2Num(ModelTypeNum.instanceZ(1), powExact(base, -k), true);
                }
                return powExact(base, k);
            }
            if ((typeExp == 1 || typeExp == 3) && (type == 0 || type == 1 || type == 3)) {
                // x^(p/q) = ᵠ√(x^p)
                Frac2 frac2 = fracOf(exp);
                long p = frac2.getTuSo(), q = frac2.getMauSo();
                if (q % 2 == 0 && base.signum() < 0) {
                    throw new MyException("Math error");
                }
                // x^|p| is taken first; a negative p turns the root into its reciprocal at the
                // end.
                ModelTypeNum xp = calcMu(base, ModelTypeNum.instanceZ(Math.abs(p)));
                if (xp.getType() == 0 || xp.getType() == 3) {
                    // ᵠ√(a/b) = ᵠ√(a·b^(q-1))/b
                    long b = xp.getMs();
                    // If x^p comes out as 1/2 and q = 3, c = 1·2² = 4, giving ³√4/2, which equals
                    // ³√(1/2).
                    long c = BigNumber.nhan(xp.getA(), BigNumber.pow(b, q - 1)).longValueExact();
                    ModelTypeNum root = ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1, c, q, b);
                    return p < 0 ? ModelTypeNumUtils.chia2Num(ModelTypeNum.instanceZ(1), root, true) : root;
                }
            }
        } catch (ArithmeticException ignored) {
            // a part overflows a long: the decimal value below
        }
        // Reached when the exact paths did not return or overflowed; with an even denominator a
        // negative base has no real root.
        if (base.signum() < 0 && !BigNumber.isIntValue(e)) {
            // an odd root of a negative base: x^(p/q) with q odd
            Frac2 frac2 = fracOf(exp);
            if (frac2.getMauSo() % 2 == 0) {
                throw new MyException("Math error");
            }
            BigDecimal v = calculCan(BigNumber.pow(base.calculate(), BigNumber.getBigDec(frac2.getTuSo())), frac2.getMauSo());
            return ModelTypeNum.instanceNum(v);
        }
        try {
            // A NaN or infinite power from BigNumber.pow is reported as a math error.
            return ModelTypeNum.instanceNum(BigNumber.pow(base.calculate(), e));
        } catch (ArithmeticException ex) {
            throw new MyException("Math error");
        }
    }

    public static CalcResult calcPowerReal(ModelTypeNum base, ModelTypeNum exp) throws MyException, MyExceptionState {
        // Power steps use operation code 5 in the step code.
        return new CalcResult(calcMu(base, exp), ModelTypeNumUtils.code(5, base, exp));
    }

    public static CalcResult calcFractionReal(ModelTypeNum num, ModelTypeNum den, boolean isExact) throws MyException, MyExceptionState {
        // A fraction bar is coded as division, operation 4.
        return new CalcResult(ModelTypeNumUtils.chia2Num(num, den, isExact), ModelTypeNumUtils.code(4, num, den));
    }

    /**
     * Characters that can begin a key that getN cuts out.
     */
    private static boolean isKeyStart(char c) {
        return c == '\u29eb' || c == '\u2294' || c == '\u29e5';
    }

    /**
     * Characters after which changeNhanChia2 inserts a multiplication.
     */
    private static boolean isOperandEnd(char c) {
        return UtilsNew.isNumber(c) || UtilsNew.isCharRight(c) || c == '.' || c == '\u22fc' || c == ')'
                || c == 'X' || c == '\u03c0' || c == 'e' || c == '!' || c == '%';
    }

    private static long lcm(long a, long b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Dividing by the gcd before multiplying keeps the product small; a product beyond a long
        // throws ArithmeticException.
        return Math.abs(Math.multiplyExact(a / gcd(a, b), b));
    }

    /**
     * f^n, or -1 when it does not fit a long.
     */
    private static long powOrNeg(long f, int n) {
        long p = 1;
        for (int i = 0; i < n; i++) {
            // p > MAX/f means p·f would pass Long.MAX_VALUE; f must be at least 1, as every caller
            // passes.
            if (p > Long.MAX_VALUE / f) {
                return -1;
            }
            p *= f;
        }
        return p;
    }

    /**
     * The whole r with r^n = b (b >= 1), or -1 when there is none.
     */
    private static long rootIfExact(long b, int n) {
        // The double estimate can be off by one for large b, so r − 1, r and r + 1 are checked
        // exactly: for b = 2, n = 2 the estimate is 1, and neither 1² nor 2² equals 2.
        long r = Math.round(Math.pow(b, 1.0 / n));
        for (long k = Math.max(1, r - 1); k <= r + 1; k++) {
            if (powOrNeg(k, n) == b) {
                return k;
            }
        }
        return -1;
    }

    /**
     * p/q of a fraction or a short decimal; a long decimal is rounded by getFrac2.
     */
    private static Frac2 fracOf(ModelTypeNum x) {
        // A fraction whose A fits a long is read as A/B directly; anything else is converted from
        // its decimal value.
        if (x.getType() == 3 && BigNumber.isLongValue(x.getA())) {
            return new Frac2(x.getA().longValue(), x.getB());
        }
        return getFrac2(x.calculate());
    }

    private static void checkNum(ModelTypeNum x) throws MyExceptionState {
        if (x.getType() == -1) {
            throw new MyExceptionState("Error calc");
        }
    }

    /**
     * x^k for a whole k >= 0, by squaring, exact where ModelTypeNumUtils.nhan2Num is.
     */
    private static ModelTypeNum powExact(ModelTypeNum x, long k) throws MyException, MyExceptionState {
        if (k > 100000) {
            // too long to write exactly: the value to the precision of BigNumber
            try {
                // Exponents past int range make toIntExact throw, which is reported as a math
                // error.
                return ModelTypeNum.instanceNum(x.calculate().pow(Math.toIntExact(k), BigNumber.MC));
            } catch (ArithmeticException ex) {
                throw new MyException("Math error");
            }
        }
        int type = x.getType();
        // For these types the value is a single decimal, raised directly.
        if (type == 0 || type == 1 || type == 2) {
            return ModelTypeNum.instanceNum(BigNumber.pow(x.getA(), BigNumber.getBigDec(k)));
        }
        ModelTypeNum result = ModelTypeNum.instanceZ(1);
        ModelTypeNum p = x;
        // Square-and-multiply over the bits of k: for k = 5 (binary 101) the result takes x, then
        // x⁴; the square is skipped after the last bit, saving one product and its overflow risk.
        while (k > 0) {
            if ((k & 1) == 1) {
                result = ModelTypeNumUtils.nhan2Num(result, p, true);
            }
            k >>= 1;
            if (k > 0) {
                p = ModelTypeNumUtils.nhan2Num(p, p, true);
            }
        }
        return result;
    }
}
