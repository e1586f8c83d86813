package com.calnera.kidscalculator.model;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * An exact number. Types and the parts they use:
 * -1 text (getData), 0 integer, 1 short decimal, 2 long or inexact decimal (A is the value,
 * B = 1, C = 0, N = 1, Ms = 1);
 * 3 fraction A/B (C = 0, N = 1, Ms = B);
 * 4 root (A + B·ⁿ√C)/Ms;
 * 7 A·πⁿ/B (C = 0, Ms = B).
 * For every type but 4 the root part B·ⁿ√C is 0, so Utils.quyDong1 may be used on any number.
 */
public class ModelTypeNum {
    private static final String NGAN = "\u2a59";
    // A type 1 value has at most this many decimals, so that its fraction fits in longs.
    private static final int MAX_DECIMALS = 15;
    private static final BigDecimal EPS = new BigDecimal("1E-30");

    private final int type;
    private final String data;
    private final BigDecimal a;
    private final long b;
    private final long c;
    private final long n;
    private final long ms;

    /**
     * Text that is not a number: an error, "True"/"False", equation results.
     */
    public ModelTypeNum(String data) {
        this(-1, data, BigDecimal.ZERO, 1, 0, 1, 1);
    }

    private ModelTypeNum(int type, String data, BigDecimal a, long b, long c, long n, long ms) {
        this.type = type;
        this.data = data;
        this.a = a;
        this.b = b;
        this.c = c;
        this.n = n;
        this.ms = ms;
    }

    private static ModelTypeNum real(int type, BigDecimal value) {
        return new ModelTypeNum(type, "", value, 1, 0, 1, 1);
    }

    /**
     * 0 for an integer, 1 for a decimal whose fraction fits in longs, else 2.
     */
    public static ModelTypeNum instanceNum(BigDecimal value) {
        if (BigNumber.isIntValue(value)) {
            return real(0, value.setScale(0, java.math.RoundingMode.UNNECESSARY));
        }
        BigDecimal v = value.stripTrailingZeros();
        if (v.scale() <= MAX_DECIMALS && v.unscaledValue().bitLength() < 63) {
            return real(1, v);
        }
        return real(2, v);
    }

    public static ModelTypeNum instanceNum(long value) {
        return real(0, BigNumber.getBigDec(value));
    }

    public static ModelTypeNum instanceZ(BigDecimal value) {
        return instanceNum(value);
    }

    public static ModelTypeNum instanceZ(long value) {
        return instanceNum(value);
    }

    /**
     * The fraction a/b as given, not reduced; the sign goes to a. A denominator of 1 gives an
     * integer. Parts that are not whole numbers give the decimal quotient.
     */
    public static ModelTypeNum instanceFrac(BigDecimal a, BigDecimal b) {
        if (b.signum() == 0) {
            throw new ArithmeticException("Division by zero");
        }
        if (!BigNumber.isIntValue(a) || !BigNumber.isLongValue(b)) {
            return instanceNum(BigNumber.chia(a, b));
        }
        if (b.signum() < 0) {
            a = a.negate();
            b = b.negate();
        }
        if (a.signum() == 0 || b.compareTo(BigDecimal.ONE) == 0) {
            return instanceNum(a);
        }
        long den = b.longValue();
        return new ModelTypeNum(3, "", a.setScale(0, java.math.RoundingMode.UNNECESSARY), den, 0, 1, den);
    }

    public static ModelTypeNum instanceFrac(long a, long b) {
        return instanceFrac(BigNumber.getBigDec(a), BigNumber.getBigDec(b));
    }

    /**
     * The fraction a/b in lowest terms.
     */
    public static ModelTypeNum instanceFrac2(BigDecimal a, long b) {
        BigDecimal bb = BigNumber.getBigDec(b);
        BigDecimal g = UtilsCalc.gcd(a, bb);
        if (g.signum() != 0 && g.compareTo(BigDecimal.ONE) != 0) {
            return instanceFrac(BigNumber.chia(a, g), BigNumber.chia(bb, g));
        }
        return instanceFrac(a, bb);
    }

    /**
     * (a + b·ⁿ√c)/ms as given. When the root part is rational (b or c is 0, c is 1, n is 1) the
     * result is a fraction or an integer; a negative radicand of an odd root moves its sign to b.
     * Parts that do not fit in longs give the decimal value.
     */
    public static ModelTypeNum instanceRoot(BigDecimal a, Number b, Number c, Number n, Number ms) throws MyException {
        BigDecimal bb = toBig(b), cc = toBig(c), nn = toBig(n), mm = toBig(ms);
        if (mm.signum() == 0) {
            throw new MyException("Math error");
        }
        if (bb.signum() == 0 || cc.signum() == 0) {
            return instanceFrac(a, mm);
        }
        if (!BigNumber.isLongValue(nn) || nn.signum() <= 0) {
            return instanceNum(BigNumber.chia(BigNumber.add(a,
                    BigNumber.nhan(bb, UtilsCalc.calculCan(cc, nn))), mm));
        }
        long lN = nn.longValue();
        if (cc.signum() < 0) {
            if (lN % 2 == 0) {
                throw new MyException("Math error");
            }
            cc = cc.negate();
            bb = bb.negate();
        }
        if (lN == 1 || cc.compareTo(BigDecimal.ONE) == 0) {
            return instanceFrac(BigNumber.add(a, BigNumber.nhan(bb, cc)), mm);
        }
        if (!BigNumber.isLongValue(bb) || !BigNumber.isLongValue(cc) || !BigNumber.isLongValue(mm)) {
            return instanceNum(BigNumber.chia(BigNumber.add(a,
                    BigNumber.nhan(bb, UtilsCalc.calculCan(cc, lN))), mm));
        }
        long lB = bb.longValue(), lMs = mm.longValue();
        if (lMs < 0) {
            a = a.negate();
            lB = -lB;
            lMs = -lMs;
        }
        return new ModelTypeNum(4, "", a, lB, cc.longValue(), lN, lMs);
    }

    /**
     * A root whose radicand was already simplified; with nothing left under the root (c == 1)
     * it is a fraction or an integer.
     */
    public static ModelTypeNum instanceRoot2(BigDecimal a, Number b, Number c, Number n, Number ms) throws MyException {
        return instanceRoot(a, b, c, n, ms);
    }

    /**
     * A root in lowest terms: whole n-th powers come out of c, the index is lowered where c is a
     * power (⁶√8 = √2), and a, b and ms are divided by their common divisor.
     */
    public static ModelTypeNum instanceRoot3(BigDecimal a, long b, long c, long n, long ms) {
        try {
            if (n > 1 && n <= Integer.MAX_VALUE && c != 0) {
                long sign = c < 0 && n % 2 == 1 ? -1 : 1;
                c = c * sign;
                b = b * sign;
                while (c > 1) {
                    CanN can = UtilsCalc.rutGonCan(c, (int) n);
                    if (can.a() == 1) {
                        can = UtilsCalc.rutGonCanN2(c, (int) n);
                    }
                    if (can.a() == 1 && can.n() == n) {
                        break;
                    }
                    b = Math.multiplyExact(b, can.a());
                    c = can.b();
                    n = can.n();
                }
            }
            ModelTypeNum num = instanceRoot(a, b, c, n, ms);
            if (num.type != 4 || !BigNumber.isIntValue(num.a)) {
                return num;
            }
            long g = UtilsCalc.gcd(num.b, num.ms);
            BigDecimal g2 = UtilsCalc.gcd(num.a, BigNumber.getBigDec(g));
            if (g2.compareTo(BigDecimal.ONE) > 0) {
                long lg = g2.longValue();
                return new ModelTypeNum(4, "", BigNumber.chia(num.a, g2), num.b / lg, num.c, num.n, num.ms / lg);
            }
            return num;
        } catch (MyException | ArithmeticException ex) {
            // An even root of a negative number or a part that overflows: kept as given.
            return new ModelTypeNum(4, "", a, b, c, n, ms == 0 ? 1 : ms);
        }
    }

    /**
     * a·πⁿ/ms; (1, 1, 1) is π.
     */
    public static ModelTypeNum instanceSpecial(long a, long ms, long n) {
        if (ms < 0) {
            a = -a;
            ms = -ms;
        }
        if (a == 0 || n == 0) {
            return instanceFrac(a, ms);
        }
        return new ModelTypeNum(7, "", BigNumber.getBigDec(a), ms, 0, n, ms);
    }

    private static ModelTypeNum special(BigDecimal a, long ms, long n) {
        if (a.signum() == 0 || n == 0) {
            return instanceFrac(a, BigNumber.getBigDec(ms));
        }
        return new ModelTypeNum(7, "", a, ms, 0, n, ms);
    }

    private static BigDecimal toBig(Number x) {
        if (x instanceof BigDecimal) {
            return (BigDecimal) x;
        }
        if (x instanceof BigInteger) {
            return new BigDecimal((BigInteger) x);
        }
        if (x instanceof Double || x instanceof Float) {
            return new BigDecimal(x.toString());
        }
        return BigNumber.getBigDec(x.longValue());
    }

    /**
     * Reads back the text of getValue(). A plain number is read too.
     */
    public static ModelTypeNum instanceByValue(String value) throws NumberException, MyExceptionState {
        if (value == null || !value.contains(NGAN)) {
            return instanceNum(BigNumber.parseBigDecimal(value));
        }
        String[] p = value.split(NGAN, -1);
        try {
            int t = Integer.parseInt(p[0]);
            switch (t) {
                case 0:
                case 1:
                case 2:
                    if (p.length == 2) {
                        return real(t, BigNumber.parseBigDecimal(p[1]));
                    }
                    break;
                case 3:
                    if (p.length == 3) {
                        return instanceFrac(BigNumber.parseBigDecimal(p[1]), BigNumber.parseBigDecimal(p[2]));
                    }
                    break;
                case 4:
                    if (p.length == 6) {
                        return new ModelTypeNum(4, "", BigNumber.parseBigDecimal(p[1]), Long.parseLong(p[2]),
                                Long.parseLong(p[3]), Long.parseLong(p[4]), Long.parseLong(p[5]));
                    }
                    break;
                case 7:
                    if (p.length == 4) {
                        return special(BigNumber.parseBigDecimal(p[1]), Long.parseLong(p[2]), Long.parseLong(p[3]));
                    }
                    break;
            }
        } catch (NumberFormatException | ArithmeticException ex) {
            throw new MyExceptionState(value);
        }
        throw new MyExceptionState(value);
    }

    /**
     * "type⩙parts", read back by instanceByValue; the text itself for type -1.
     */
    public String getValue() {
        switch (type) {
            case -1:
                return data;
            case 3:
                return type + NGAN + BigNumber.toPlainString(a) + NGAN + b;
            case 4:
                return type + NGAN + BigNumber.toPlainString(a) + NGAN + b + NGAN + c + NGAN + n + NGAN + ms;
            case 7:
                return type + NGAN + BigNumber.toPlainString(a) + NGAN + ms + NGAN + n;
            default:
                return type + NGAN + BigNumber.toPlainString(a);
        }
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public BigDecimal getA() {
        return a;
    }

    public long getB() {
        return b;
    }

    public long getC() {
        return c;
    }

    public long getN() {
        return n;
    }

    public long getMs() {
        return ms;
    }

    /**
     * The numeric value; 0 for text.
     */
    public BigDecimal calculate() {
        switch (type) {
            case 3:
                return BigNumber.chia(a, b);
            case 4: {
                BigDecimal root;
                if (n == 2) {
                    root = BigNumber.sqrt(BigNumber.getBigDec(c));
                } else {
                    try {
                        root = UtilsCalc.calculCan(BigNumber.getBigDec(c), n);
                    } catch (MyException ex) {
                        throw new ArithmeticException(ex.getMessage());
                    }
                }
                return BigNumber.chia(a.add(BigNumber.getBigDec(b).multiply(root)), ms);
            }
            case 7:
                return BigNumber.chia(a.multiply(Utils4.PI.pow((int) n, BigNumber.MC)), ms);
            default:
                return a;
        }
    }

    public int signum() {
        switch (type) {
            case -1:
                return 0;
            case 0:
            case 1:
            case 2:
            case 3:
            case 7:
                return a.signum();
            default:
                return calculate().signum();
        }
    }

    /**
     * The opposite number; text stays as it is.
     */
    public ModelTypeNum negate() {
        switch (type) {
            case -1:
                return this;
            case 4:
                return new ModelTypeNum(4, "", a.negate(), -b, c, n, ms);
            default:
                return new ModelTypeNum(type, data, a.negate(), b, c, n, ms);
        }
    }

    public ModelTypeNum opposite() {
        return negate();
    }

    public ModelTypeNum abs() {
        return signum() < 0 ? negate() : this;
    }

    /**
     * True when both are the same number: equal parts, else equal values up to the last digits
     * of the precision, so that √2·√2 equals 2. Texts are equal when they are the same text.
     */
    public boolean compareTo(ModelTypeNum other) {
        if (other == null) {
            return false;
        }
        if (type == -1 || other.type == -1) {
            return type == other.type && data.equals(other.data);
        }
        if (getValue().equals(other.getValue())) {
            return true;
        }
        BigDecimal x = calculate();
        BigDecimal y = other.calculate();
        BigDecimal scale = x.abs().max(BigDecimal.ONE);
        return x.subtract(y).abs().compareTo(EPS.multiply(scale)) <= 0;
    }

    public int intValueExact() {
        return calculate().stripTrailingZeros().intValueExact();
    }

    /**
     * A real number, so that the even root of an even power of it is its absolute value.
     */
    public boolean isReal() {
        return type >= 0 && type <= 4;
    }

    /**
     * 2 when the exact form is drawn on two lines (it holds a fraction).
     */
    public int lineDisplay() {
        return getDisplayReal().contains("\u225a") ? 2 : 1;
    }

    /**
     * The one-line decimal form, rounded to the decimals setting; the text for type -1.
     */
    public String getDisplayInline() {
        if (type == -1) {
            return data;
        }
        return Utils.updateShow(calculate());
    }

    /**
     * The exact form in the expression markup: 2⪱2⪲, ≚3_4≜, -≚1_2≜, ≚1+2⪱3⪲_5≜, 2π.
     */
    public String getDisplayReal() {
        switch (type) {
            case -1:
                return data;
            case 0:
                return showInt(a);
            case 3:
                return sign(a.signum()) + Utils.frac(showInt(a.abs()), showInt(BigNumber.getBigDec(b)));
            case 4:
                return showRoot(false);
            case 7:
                return showPi(false);
            default:
                return Utils.updateShow(a);
        }
    }

    /**
     * The alternate exact form of the result view: a short decimal as a fraction.
     */
    public String getDisplayReal(boolean isStandard) {
        if (isStandard && type == 1) {
            Frac2 frac2 = UtilsCalc.getFrac2(a.abs());
            return sign(a.signum()) + Utils.frac(showInt(BigNumber.getBigDec(frac2.getTuSo())),
                    showInt(BigNumber.getBigDec(frac2.getMauSo())));
        }
        return getDisplayReal();
    }

    /**
     * The exact form, in brackets when it is the base of a power and needs them.
     */
    public String getDisplayInNgoac() {
        return Utils.getAddNgoacMu(getDisplayReal());
    }

    /**
     * The exact form, in brackets when it is negative or a sum.
     */
    public String getDisplayInNgoac2() {
        String s = getDisplayReal();
        if (type != -1 && (signum() < 0 || isSum())) {
            return "(" + s + ")";
        }
        return s;
    }

    /**
     * An expression that UtilsCalc.calcResult evaluates back to this number: 5, -0.25, ≚3_4≜,
     * ≚1+2×⪱3⪲_5≜, 2×π.
     */
    public String getDataCalc() {
        switch (type) {
            case -1:
                return data;
            case 3:
                return sign(a.signum()) + Utils.frac(BigNumber.toPlainString(a.abs()), "" + b);
            case 4:
                return showRoot(true);
            case 7:
                return showPi(true);
            default:
                return BigNumber.toPlainString(a);
        }
    }

    private boolean isSum() {
        return type == 4 && a.signum() != 0 && ms == 1;
    }

    private static String sign(int signum) {
        return signum < 0 ? "-" : "";
    }

    private static String showInt(BigDecimal value) {
        return Utils.format(BigNumber.toPlainString(value));
    }

    private static String showNum(BigDecimal value, boolean isCalc) {
        if (isCalc) {
            return BigNumber.toPlainString(value);
        }
        if (BigNumber.isIntValue(value)) {
            return showInt(value);
        }
        return Utils.updateShow(value);
    }

    /**
     * Coefficient and factor: "", "-" or "2" (with × in calc form) before the factor.
     */
    private static String coef(BigDecimal k, String factor, boolean isCalc) {
        if (k.compareTo(BigDecimal.ONE) == 0) {
            return factor;
        }
        if (k.compareTo(BigDecimal.ONE.negate()) == 0) {
            return "-" + factor;
        }
        return showNum(k, isCalc) + (isCalc ? "\u00d7" : "") + factor;
    }

    private String showRoot(boolean isCalc) {
        String root = Utils.can(n, isCalc ? "" + c : showInt(BigNumber.getBigDec(c)));
        boolean isNegative = a.signum() <= 0 && b < 0;
        BigDecimal sa = a;
        long sb = b;
        // With both parts negative, a value over a denominator is shown as -≚…≜.
        if (ms != 1 && isNegative) {
            sa = a.negate();
            sb = -b;
        }
        String tu;
        if (sa.signum() == 0) {
            tu = coef(BigNumber.getBigDec(sb), root, isCalc);
        } else {
            String rootPart = coef(BigNumber.getBigDec(Math.abs(sb)), root, isCalc);
            tu = showNum(sa, isCalc) + (sb < 0 ? "-" : "+") + rootPart;
        }
        if (ms == 1) {
            return tu;
        }
        return (isNegative ? "-" : "") + Utils.frac(tu, isCalc ? "" + ms : showInt(BigNumber.getBigDec(ms)));
    }

    private String showPi(boolean isCalc) {
        String pi = n == 1 ? "\u03c0" : Utils.mu("\u03c0", n);
        if (ms == 1) {
            return coef(a, pi, isCalc);
        }
        String tu = coef(a.abs(), pi, isCalc);
        return sign(a.signum()) + Utils.frac(tu, isCalc ? "" + ms : showInt(BigNumber.getBigDec(ms)));
    }
}
