package com.calnera.kidscalculator;

import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.model.CalcResult;
import com.calnera.kidscalculator.model.Frac2;
import com.calnera.kidscalculator.model.ModelTypeNum;

import java.math.BigDecimal;

/**
 * Exact arithmetic on two ModelTypeNum values: integers and short decimals stay decimals, a
 * fraction makes the result a fraction, roots (A + B·ⁿ√C)/Ms combine when they have the same
 * root, π terms combine with each other and by × and ÷ with rationals. Anything else is
 * calculated as a decimal. The *2Num2 forms also return the detail step code
 * op·1000 + 10·type of a + type of b (op 1 +, 2 −, 3 ×, 4 ÷).
 */
public class ModelTypeNumUtils {

    public static ModelTypeNum add2Num(ModelTypeNum a, ModelTypeNum b, boolean isExact) throws MyException, MyExceptionState {
        checkNum(a, b);
        int ta = a.getType(), tb = b.getType();
        if (isDec(ta) && isDec(tb)) {
            return ModelTypeNum.instanceNum(BigNumber.add(a.getA(), b.getA()));
        }
        try {
            if (ta == 7 && tb == 7 && a.getN() == b.getN()) {
                // a1·πⁿ/m1 + a2·πⁿ/m2 = (a1·m2 + a2·m1)·πⁿ/(m1·m2)
                BigDecimal tu = BigNumber.add(BigNumber.nhan(a.getA(), b.getMs()), BigNumber.nhan(b.getA(), a.getMs()));
                return special(tu, BigNumber.nhan(a.getMs(), b.getMs()), a.getN());
            }
            if (isExactRoot(ta) && isExactRoot(tb)) {
                ModelTypeNum x = toFrac(a), y = toFrac(b);
                if (x.getType() != 4 || y.getType() != 4 || (x.getC() == y.getC() && x.getN() == y.getN())) {
                    ModelTypeNum[] q = Utils.quyDong1(x, y, true);
                    return root(BigNumber.add(q[0].getA(), q[1].getA()),
                            Math.addExact(rootB(q[0]), rootB(q[1])), q[0].getType() == 4 ? q[0] : q[1], q[0].getMs());
                }
            }
        } catch (ArithmeticException ignored) {
            // a part overflows a long: the decimal value below
        }
        return ModelTypeNum.instanceNum(BigNumber.add(a.calculate(), b.calculate()));
    }

    public static ModelTypeNum sub2Num(ModelTypeNum a, ModelTypeNum b, boolean isExact) throws MyException, MyExceptionState {
        checkNum(a, b);
        return add2Num(a, b.negate(), isExact);
    }

    public static ModelTypeNum nhan2Num(ModelTypeNum a, ModelTypeNum b, boolean isExact) throws MyException, MyExceptionState {
        checkNum(a, b);
        int ta = a.getType(), tb = b.getType();
        if (isDec(ta) && isDec(tb)) {
            return ModelTypeNum.instanceNum(BigNumber.nhan(a.getA(), b.getA()));
        }
        try {
            if (ta == 7 && tb == 7) {
                return special(BigNumber.nhan(a.getA(), b.getA()), BigNumber.nhan(a.getMs(), b.getMs()), Math.addExact(a.getN(), b.getN()));
            }
            if (ta == 7 && isRational(tb) || isRational(ta) && tb == 7) {
                ModelTypeNum pi = ta == 7 ? a : b;
                ModelTypeNum r = toFrac(ta == 7 ? b : a);
                return special(BigNumber.nhan(pi.getA(), r.getA()), BigNumber.nhan(pi.getMs(), r.getMs()), pi.getN());
            }
            if (isExactRoot(ta) && isExactRoot(tb)) {
                ModelTypeNum x = toFrac(a), y = toFrac(b);
                BigDecimal ms = BigNumber.nhan(x.getMs(), y.getMs());
                if (x.getType() != 4 || y.getType() != 4) {
                    // (p/q)·(A + B·ⁿ√C)/Ms = (p·A + p·B·ⁿ√C)/(q·Ms)
                    ModelTypeNum r = x.getType() == 4 ? y : x;
                    ModelTypeNum c = x.getType() == 4 ? x : y;
                    BigDecimal p = r.getA();
                    return root(BigNumber.nhan(p, c.getA()), BigNumber.nhan(p, rootB(c)), c, ms);
                }
                if (x.getA().signum() == 0 && y.getA().signum() == 0) {
                    // B1·ⁿ√C1 · B2·ᵐ√C2 = B1·B2·ᴸ√(C1^(L/n)·C2^(L/m)), L = lcm(n, m)
                    long l = UtilsCalc.lcm_of_array_elements(new long[]{x.getN(), y.getN()});
                    BigDecimal c = BigNumber.nhan(BigNumber.pow(x.getC(), l / x.getN()), BigNumber.pow(y.getC(), l / y.getN()));
                    return ModelTypeNum.instanceRoot3(BigDecimal.ZERO, Math.multiplyExact(x.getB(), y.getB()),
                            c.longValueExact(), l, ms.longValueExact());
                }
                if (x.getC() == y.getC() && x.getN() == 2 && y.getN() == 2) {
                    // (A1 + B1√C)(A2 + B2√C) = A1·A2 + B1·B2·C + (A1·B2 + A2·B1)√C
                    BigDecimal tu = BigNumber.add(BigNumber.nhan(x.getA(), y.getA()),
                            BigNumber.nhan(BigNumber.nhan(x.getB(), y.getB()), x.getC()));
                    BigDecimal b2 = BigNumber.add(BigNumber.nhan(x.getA(), y.getB()), BigNumber.nhan(y.getA(), x.getB()));
                    return root(tu, b2, x, ms);
                }
            }
        } catch (ArithmeticException ignored) {
            // a part overflows a long: the decimal value below
        }
        return ModelTypeNum.instanceNum(BigNumber.nhan(a.calculate(), b.calculate()));
    }

    /**
     * Product of two indexes of a root (ᵖ√(ᵠ√x) = ᵖᵠ√x); the same as nhan2Num.
     */
    public static ModelTypeNum nhan2So(ModelTypeNum a, ModelTypeNum b, boolean isExact) throws MyException, MyExceptionState {
        return nhan2Num(a, b, isExact);
    }

    /**
     * a ÷ b. With isExact false a quotient of two decimals that ends is given as a decimal, not
     * as a fraction. Division by 0 throws MyException.
     */
    public static ModelTypeNum chia2Num(ModelTypeNum a, ModelTypeNum b, boolean isExact) throws MyException, MyExceptionState {
        checkNum(a, b);
        if (b.signum() == 0) {
            throw new MyException("Math error");
        }
        int ta = a.getType(), tb = b.getType();
        if (!isExact && isDec(ta) && isDec(tb)) {
            try {
                return ModelTypeNum.instanceNum(a.getA().divide(b.getA()));
            } catch (ArithmeticException ignored) {
                // the decimal does not end: a fraction
            }
        }
        try {
            if (ta == 7 && tb == 7) {
                return special(BigNumber.nhan(a.getA(), b.getMs()), BigNumber.nhan(b.getA(), a.getMs()), Math.subtractExact(a.getN(), b.getN()));
            }
            if (isExactRoot(ta) && isExactRoot(tb) || ta == 7 && isRational(tb)) {
                ModelTypeNum inverse = nghichDao(toFrac(b));
                if (inverse != null) {
                    return nhan2Num(a, inverse, isExact);
                }
            }
        } catch (ArithmeticException ignored) {
            // a part overflows a long: the decimal value below
        }
        return ModelTypeNum.instanceNum(BigNumber.chia(a.calculate(), b.calculate()));
    }

    public static ModelTypeNum nhanVoiZ(ModelTypeNum a, BigDecimal z, boolean isExact) throws MyException, MyExceptionState {
        return nhan2Num(a, ModelTypeNum.instanceNum(z), isExact);
    }

    public static CalcResult add2Num2(ModelTypeNum a, ModelTypeNum b, boolean isTru, boolean isExact) throws MyException, MyExceptionState {
        return new CalcResult(add2Num(a, b, isExact), code(1, a, b));
    }

    public static CalcResult sub2Num2(ModelTypeNum a, ModelTypeNum b, boolean isAm, boolean isExact) throws MyException, MyExceptionState {
        return new CalcResult(sub2Num(a, b, isExact), code(2, a, b));
    }

    public static CalcResult nhan2Num2(ModelTypeNum a, ModelTypeNum b, boolean isExact) throws MyException, MyExceptionState {
        return new CalcResult(nhan2Num(a, b, isExact), code(3, a, b));
    }

    public static CalcResult chia2Num2(ModelTypeNum a, ModelTypeNum b, boolean isExact) throws MyException, MyExceptionState {
        return new CalcResult(chia2Num(a, b, isExact), code(4, a, b));
    }

    public static boolean compare2Num(ModelTypeNum a, ModelTypeNum b) {
        return a.compareTo(b);
    }

    /**
     * op·1000 + 10·type of a + type of b; -1 (no step) when one of them is not a number.
     */
    static int code(int op, ModelTypeNum a, ModelTypeNum b) {
        int ta = a.getType(), tb = b.getType();
        if (ta < 0 || tb < 0) {
            return -1;
        }
        return op * 1000 + 10 * ta + tb;
    }

    private static void checkNum(ModelTypeNum a, ModelTypeNum b) throws MyExceptionState {
        if (a.getType() == -1 || b.getType() == -1) {
            throw new MyExceptionState("Error calc");
        }
    }

    // integer or short decimal
    private static boolean isDec(int type) {
        return type == 0 || type == 1;
    }

    private static boolean isRational(int type) {
        return type == 0 || type == 1 || type == 3;
    }

    private static boolean isExactRoot(int type) {
        return isRational(type) || type == 4;
    }

    /**
     * A short decimal as a fraction (1.5 = 3/2), so that its parts are whole numbers.
     */
    static ModelTypeNum toFrac(ModelTypeNum x) {
        if (x.getType() == 1) {
            Frac2 frac2 = UtilsCalc.getFrac2(x.getA());
            return ModelTypeNum.instanceFrac(frac2.getTuSo(), frac2.getMauSo());
        }
        return x;
    }

    /**
     * B of a root, 0 for a rational number.
     */
    private static long rootB(ModelTypeNum x) {
        return x.getType() == 4 ? x.getB() : 0;
    }

    /**
     * (a + b·ⁿ√C)/ms in lowest terms, with C and n taken from r.
     */
    private static ModelTypeNum root(BigDecimal a, Number b, ModelTypeNum r, Number ms) throws MyException {
        long lb = b instanceof BigDecimal ? ((BigDecimal) b).longValueExact() : b.longValue();
        long lms = ms instanceof BigDecimal ? ((BigDecimal) ms).longValueExact() : ms.longValue();
        if (lb == 0 || r.getType() != 4) {
            return frac(a, BigNumber.getBigDec(lms));
        }
        return ModelTypeNum.instanceRoot3(a, lb, r.getC(), r.getN(), lms);
    }

    /**
     * a/b reduced.
     */
    static ModelTypeNum frac(BigDecimal a, BigDecimal b) {
        BigDecimal g = UtilsCalc.gcd(a, b);
        if (g.signum() != 0 && g.compareTo(BigDecimal.ONE) != 0) {
            a = BigNumber.chia(a, g);
            b = BigNumber.chia(b, g);
        }
        return ModelTypeNum.instanceFrac(a, b);
    }

    private static ModelTypeNum special(BigDecimal a, BigDecimal ms, long n) {
        BigDecimal g = UtilsCalc.gcd(a, ms);
        if (g.signum() != 0 && g.compareTo(BigDecimal.ONE) != 0) {
            a = BigNumber.chia(a, g);
            ms = BigNumber.chia(ms, g);
        }
        return ModelTypeNum.instanceSpecial(a.longValueExact(), ms.longValueExact(), n);
    }

    /**
     * 1/x for a rational number, a π term or a root that can be rationalised; null otherwise.
     */
    private static ModelTypeNum nghichDao(ModelTypeNum x) throws MyException {
        int t = x.getType();
        if (t == 0 || t == 3) {
            return frac(BigNumber.getBigDec(x.getMs()), x.getA());
        }
        if (t == 7) {
            return special(BigNumber.getBigDec(x.getMs()), x.getA(), -x.getN());
        }
        if (t == 4) {
            long n = x.getN(), c = x.getC(), b = x.getB();
            BigDecimal ms = BigNumber.getBigDec(x.getMs());
            if (x.getA().signum() == 0) {
                // Ms/(B·ⁿ√C) = Ms·ⁿ√(C^(n-1))/(B·C)
                long c1 = BigNumber.pow(c, n - 1).longValueExact();
                return ModelTypeNum.instanceRoot3(BigDecimal.ZERO, x.getMs(), c1, n, Math.multiplyExact(b, c));
            }
            if (n == 2) {
                // Ms/(A + B√C) = Ms·(A − B√C)/(A² − B²·C)
                BigDecimal mau = BigNumber.subtract(BigNumber.nhan(x.getA(), x.getA()), BigNumber.nhan(BigNumber.nhan(b, b), c));
                if (mau.signum() == 0) {
                    return null;
                }
                return root(BigNumber.nhan(ms, x.getA()), BigNumber.nhan(ms, -b), x, mau);
            }
        }
        return null;
    }
}
