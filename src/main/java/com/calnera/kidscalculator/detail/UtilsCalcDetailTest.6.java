package com.calnera.kidscalculator.detail;

import com.calnera.kidscalculator.ModelTypeNumUtils;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.CalcResult;
import com.calnera.kidscalculator.model.CanN;
import com.calnera.kidscalculator.model.DetailModel;
import com.calnera.kidscalculator.model.Frac2;
import com.calnera.kidscalculator.model.HeSo;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.model.Result;

import java.math.BigDecimal;
import java.util.List;

/**
 * Builds the worked steps for roots, percentages and fractions. Each method writes its result into
 * two parallel strings: value, edited at from..to, and showValue, the displayed form, edited at
 * from2..to2. The two ranges are found separately because the strings differ.
 */
public class UtilsCalcDetailTest {
    /**
     * Takes the root of index num1 of radicand num2. The cases are tried in order: a negative
     * index, a whole index with a directly computable root, a whole index over a fraction, then
     * symbolic forms for whole, decimal or fraction indices. Any other index type gets a plain
     * numeric root with code 0.
     */
    private Result resultRootN(Result result, String value, int from, int to,
            String showValue, int from2, int to2
            , ModelTypeNum num1, ModelTypeNum num2, boolean isDetail) throws MyException, NumberException, MyExceptionState {
        ModelTypeNum num = num2;
        // A negative index becomes one over the root with the positive index. For example, index
        // -2 of 9 gives 1 over the square root of 9. The step is recorded under code 35070 and
        // nothing further is simplified.
        if (num1.signum() < 0) {
            String biet = Utils.can(num1.abs().getDisplayReal(), num2.getDisplayReal());
            String result2 = Utils.frac("1", biet);
            String part1 = addDetail(new ModelDetail2('⪳', Utils.heSoToString(addMyNum(num1.abs()), addMyNum(num2)), 7, biet));
            Result rsSq = setupReturn(result, value, from, to, showValue, from2, to2, addDetail(new ModelDetail2('≚', Utils.heSoToString("1", part1), 7, result2)),
                    result2, Utils.can(num1.getDisplayReal(), num2.getDisplayReal()) + "   =   " + result2, true, 35070,
                    convertToValueDetail(num1, num2), result2, result2);
            return rsSq;
        }
        int type1 = num1.getType();
        int type2 = num2.getType();
        if (type1 == 0) {
            BigDecimal base = num2.calculate();
            // With a whole index, a whole or decimal radicand is first tried numerically. The
            // result is used only if it comes back as type 0 or 1; otherwise the symbolic path
            // below runs. calculCan takes the radicand first and the index second.
            if (BigNumber.isLongValue(base) || type2 == 1) {
                ModelTypeNum modelNumNew = ModelTypeNum.instanceNum(
                        UtilsCalc.calculCan(base, num1.calculate()).stripTrailingZeros());
                int type3 = modelNumNew.getType();
                if (type3 == 0 || type3 == 1) {
                    Result rs = resultCanN(result, value, from, to, showValue, from2, to2,
                            num1, num2, modelNumNew, type2 == 0 ? 7000 : 7001, true);
                    return rs;
                }
            } else {
                // A fraction radicand A/B is split into the roots of A and of B, so the square
                // root of 4/9 becomes 2/3 with code 700300.
                if (type2 == 3) {
                    BigDecimal ms = num2.getA();
                    long n = num2.getB();
                    BigDecimal base1 = num1.calculate();
                    BigDecimal can = UtilsCalc.calculCan(ms, base1);
                    BigDecimal ss = UtilsCalc.calculCan(BigNumber.getBigDec(n), base1);
                    ModelTypeNum type_can = ModelTypeNum.instanceNum(can);
                    ModelTypeNum root_ss = ModelTypeNum.instanceNum(ss);
                    int type_can_value = type_can.getType();
                    int type_ss_value = root_ss.getType();
                    if (type_can_value == 0) {
                        if (type_ss_value == 0) {
                            Result rs = resultCanN(result, value, from, to, showValue, from2, to2, num1, num2,
                                    ModelTypeNum.instanceFrac(can, ss), 700300, true);
                            return rs;
                        } else {
                            // Only the numerator root is whole, so the denominator is
                            // rationalised: can times the root of B^(k-1), over B, for index k.
                            // For example, the square root of 4/2 becomes 2 times root 2 over 2.
                            ModelTypeNum n_2 = ModelTypeNum.instanceRoot(
                                    BigDecimal.ZERO,
                                    can, BigNumber.pow(BigNumber.getBigDec(n), BigNumber.subtract(base1, 1)),
                                    base1.longValue(),
                                    BigNumber.getBigDec(n));
                            Result rs = resultCanN(result, value, from, to, showValue, from2, to2, num1, num2,
                                    n_2, 700302, true);
                            return rs;
                        }
                    } else {
                        // Only the denominator root is whole, so the result is the root of A over
                        // that whole root: the square root of 2/9 gives root 2 over 3. If neither
                        // root is whole, the code falls through to the general path.
                        if (type_ss_value == 0) {
                            ModelTypeNum m_ms = ModelTypeNum.instanceRoot(
                                    BigDecimal.ZERO, 1L,
                                    ms, base1.longValue(),
                                    ss);
                            Result rs = resultCanN(result, value, from, to, showValue, from2, to2, num1, num2,
                                    m_ms, 700320, true);
                            return rs;
                        }
                    }
                }
            }
        }
        if (type1 == 0 || type1 == 1 || type1 == 3) {
            BigDecimal base = null;
            // A decimal index p/q becomes the p-th root of the radicand raised to q, since
            // x^(1/(p/q)) = (x^q)^(1/p). For example, index 1.5 = 3/2 of 8 becomes the cube root
            // of 8^2 = 64. The power goes through calc2 so it gets its own steps.
            if (type1 == 1) {
                Frac2 frac2 = UtilsCalc.getFrac2(num1.calculate());
                base = BigNumber.getBigDec(frac2.getTuSo());
                long mauSo = frac2.getMauSo();
                String strBase = addMyNum(num2);
                num = convertModelTypeNum(
                        calc2(addDetail(new ModelDetail2(
                                '\u2ab5',
                                Utils.heSoToString(strBase, ""+mauSo), strBase + "\u2ab5" + mauSo + "\u2ab6"))).getValue());
                isDetail = true;
            } else if (type1 == 3) {
                base = num1.getA();
                long mauSo = num1.getB();
                String strBase = addMyNum(num2);
                num = convertModelTypeNum(
                        calc2(addDetail(new ModelDetail2(
                                '\u2ab5',
                                Utils.heSoToString(strBase, ""+mauSo), strBase + "\u2ab5" + mauSo + "\u2ab6"))).getValue());
                isDetail = true;
            } else {
                base = num1.calculate();
            }
            int type_root = num.getType();
            BigDecimal numRoot = num.calculate();
            ModelTypeNum modelTemp = null;
            if (type_root == 0) {
                // instanceRoot3 pulls whole factors out of the root. Its outcome decides isDetail
                // here, overriding the true set above for decimal or fraction indices.
                if (BigNumber.isLongValue(base) && BigNumber.isLongValue(numRoot)) {
                    long n = base.longValue();
                    ModelTypeNum m_n = ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1L,
                            numRoot.longValue(), n,
                            1L);
                    // No detail step when the root could not be simplified
                    if (m_n.getB() == 1 && m_n.getMs() == 1 && m_n.getN() == n) {
                        isDetail = false;
                    } else {
                        isDetail = true;
                    }
                    modelTemp = m_n;
                } else {
                    ModelTypeNum m = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE, numRoot, base, BigDecimal.ONE);
                    modelTemp = m;
                }
            } else if (type_root == 1) {
                if (BigNumber.isLongValue(base)) {
                    String abc = BigNumber.toPlainString(numRoot);
                    int so_chu_so_thap_phan = Utils.getDecimal(abc);
                    long n = base.longValue();
                    // The divisor 10^(d/n) is a whole power of ten only when the decimal-place
                    // count d is a multiple of the index n. Otherwise the radicand goes through
                    // the fraction branch below.
                    if (so_chu_so_thap_phan % n == 0) {
                        BigDecimal ms = BigNumber.nhan(numRoot, BigNumber.pow(10L, n));
                        BigDecimal b = UtilsCalc.calcPow(10L, so_chu_so_thap_phan / n);
                        if (BigNumber.isLongValue(ms) && BigNumber.isLongValue(b)) {
                            ModelTypeNum m = ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1L,
                                    ms.longValue(), n,
                                    b.longValue());
                            modelTemp = m;
                        } else {
                            ModelTypeNum m = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE,
                                    ms, n, b);
                            modelTemp = m;
                        }
                    } else {
                        // The decimal is written as tu/mau and rationalised: root_n(tu/mau) =
                        // root_n(tu * mau^(n-1)) / mau. For example, the square root of 0.5 = 1/2
                        // becomes root 2 over 2.
                        Frac2 frac = UtilsCalc.getFrac2(num.calculate());
                        long tuSo = frac.getTuSo();
                        BigDecimal mauSo = BigNumber.getBigDec(frac.getMauSo());
                        BigDecimal ms = BigNumber.nhan(
                                BigNumber.pow(mauSo, BigNumber.subtract(base, BigDecimal.ONE)),
                                tuSo);
                        if (BigNumber.isLongValue(ms) && BigNumber.isLongValue(mauSo)) {
                            ModelTypeNum m = ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1L,
                                    ms.longValue(), n,
                                    mauSo.longValue());
                            modelTemp = m;
                        } else {
                            ModelTypeNum m = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE,
                                    ms, n, mauSo);
                            modelTemp = m;
                        }
                    }
                } else {
                    // This is the same rationalising for an index that does not fit a long, kept
                    // in BigDecimal form.
                    Frac2 frac = UtilsCalc.getFrac2(num.calculate());
                    long tuSo = frac.getTuSo();
                    BigDecimal mauSo = BigNumber.getBigDec(frac.getMauSo());
                    BigDecimal ms = BigNumber.nhan(
                            BigNumber.pow(mauSo, BigNumber.subtract(base, BigDecimal.ONE)),
                            tuSo);
                    ModelTypeNum m = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE, ms, base, mauSo);
                    modelTemp = m;
                }
                isDetail = true;
            } else if (type_root == 3) {
                BigDecimal ms = num.getA();
                long mauSo = num.getB();
                // rutGonCan splits a root into a whole factor a times the root of b. If b == 1 for
                // both parts, numerator and denominator are exact powers and the result is a plain
                // fraction: the square root of 4/9 is 2/3.
                CanN can = UtilsCalc.rutGonCan(ms.longValue(), base.intValue());
                CanN can1 = UtilsCalc.rutGonCan(mauSo, base.intValue());
                if (can.b() == 1 && can1.b() == 1) {
                    ModelTypeNum m = ModelTypeNum.instanceFrac(can.a(), can1.a());
                    modelTemp = m;
                } else {
                    // Otherwise the fraction is rationalised as for decimals: the square root of
                    // 1/2 becomes the root of (2^1 * 1), over 2.
                    BigDecimal ms2 = BigNumber.nhan(
                            BigNumber.pow(BigNumber.getBigDec(mauSo), BigNumber.subtract(base, BigDecimal.ONE)),
                            ms);
                    if (BigNumber.isLongValue(ms2) && BigNumber.isLongValue(base)) {
                        ModelTypeNum m = ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1L,
                                ms2.longValue(), base.longValue(),
                                mauSo);
                        modelTemp = m;
                    } else {
                        ModelTypeNum m = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE,
                                ms2, base, BigNumber.getBigDec(mauSo));
                        modelTemp = m;
                    }
                }
                isDetail = true;
            } else {
                // Any other radicand type is computed numerically.
                ModelTypeNum m = ModelTypeNum.instanceNum(UtilsCalc.calculCan(num.calculate(), base));
                modelTemp = m;
            }
            // Detail code from the types of the index and the radicand
            int code = 0;
            // The code is 70 followed by the index type digit and the radicand type digit. It
            // stays 0 for radicand types other than 0, 1 and 3.
            if (type1 == 0) {
                if (type2 == 0) {
                    code = 7000;
                } else if (type2 == 1) {
                    code = 7001;
                } else if (type2 == 3) {
                    code = 7003;
                }
            } else if (type1 == 1) {
                if (type2 == 0) {
                    code = 7010;
                } else if (type2 == 1) {
                    code = 7011;
                } else if (type2 == 3) {
                    code = 7013;
                }
            } else if (type1 == 3) {
                if (type2 == 0) {
                    code = 7030;
                } else if (type2 == 1) {
                    code = 7031;
                } else if (type2 == 3) {
                    code = 7033;
                }
            }
            Result rs = resultCanN(result, value, from, to, showValue, from2, to2, num1, num2,
                    modelTemp, code, isDetail);
            return rs;
        }
        // Index types other than 0, 1 and 3 get a plain numeric root with code 0.
        Result rs = resultCanN(result, value, from, to, showValue, from2, to2, num1, num2,
                ModelTypeNum.instanceNum(UtilsCalc.calculCan(num2.calculate(), num1.calculate())), 0, isDetail);
        return rs;
    }

    /**
     * Records the root step when isDetail is set. For a type 4 result it then tries one more
     * simplification before writing the final value into both strings.
     */
    private Result resultCanN(Result result, String value, int from, int to,
            String showValue, int from2, int to2,
            ModelTypeNum num1, ModelTypeNum num2, ModelTypeNum num3, int code, boolean isDetail) throws NumberException, MyExceptionState, MyException {
        ModelTypeNum rootNew = num3;
        if (isDetail) {
            String result1 = num3.getDisplayReal();
            String detail = "\u2ab3" + num1.getDisplayReal() + "_" + num2.getDisplayReal() + "\u2ab4 = " + result1;
            String resultSq = UtilsCalc.changeValues(showValue, from2, to2, result1);
            // The flag is false only when the result is of type 2.
            DetailModel de2 = new DetailModel(code, resultSq, detail, num3.getType() != 2,
                    convertToValueDetail(num1, num2), num3.getValue());
            result.addDetail(de2);
        }
        if (num3.getType() == 4) {
            int n = (int) num3.getN();
            // Simplification is skipped when the index does not fit an int, since the index is
            // passed on as an int.
            if (n == num3.getN()) {
                CanN ch1 = UtilsCalc.rutGonCan(num3.getC(), n);
                // A whole factor came out of the root and multiplies the coefficient B. Both
                // branches build the same value; only the code differs: 7000 when nothing is left
                // under the root (b == 1), 34071 otherwise.
                if (ch1.a() != 1) {
                    int code2 = 34071;
                    if (ch1.b() == 1) {
                        code2 = 7000;
                        rootNew = ModelTypeNum.instanceRoot2(num3.getA(),
                                BigNumber.getBigDec(ch1.a() * num3.getB()),
                                ch1.b(), ch1.n(), num3.getMs());
                    } else {
                        rootNew = ModelTypeNum.instanceRoot2(num3.getA(),
                                BigNumber.getBigDec(ch1.a() * num3.getB()),
                                ch1.b(), ch1.n(), num3.getMs());
                    }
                    String result1 = rootNew.getDisplayReal();
                    String detail = num3.getDisplayReal() + " = " + result1;
                    String resultSq = UtilsCalc.changeValues(showValue, from2, to2, result1);
                    DetailModel de2 = new DetailModel(code2, resultSq, detail, true,
                            convertToValueDetail(num3, rootNew), ch1.getValue());
                    result.addDetail(de2);
                } else {
                    // No factor came out, but rutGonCanN2 may still lower the index. A step with
                    // code 34072 is added only when it does.
                    CanN ch2 = UtilsCalc.rutGonCanN2(num3.getC(), n);
                    if (ch2.n() != n) {
                        int code2 = 34072;
                        rootNew = ModelTypeNum.instanceRoot2(num3.getA(),
                                BigNumber.getBigDec(ch2.a() * num3.getB()),
                                ch2.b(), ch2.n(), num3.getMs());
                        String result1 = rootNew.getDisplayReal();
                        String detail = num3.getDisplayReal() + " = " + result1;
                        String resultSq = UtilsCalc.changeValues(showValue, from2, to2, result1);
                        DetailModel de2 = new DetailModel(code2, resultSq, detail, true,
                                convertToValueDetail(num3, rootNew), ch2.getValue());
                        result.addDetail(de2);
                    }
                }
            }
        }
        return resultNotDetail(result, value, from, to, showValue, from2, to2, rootNew);
    }

    /**
     * Turns the percentage following heso into a number. A fraction A/B becomes A/(100B), so 3/4 %
     * gives 3/400; anything else is multiplied by 0.01.
     */
    private Result resultPhanTram(Result re, ModelDetail2 modelDetail, String heso) throws MyException, NumberException, MyExceptionState {
        String temp = re.getValueShow();
        String value = re.getValue();
        // Both positions point just past the first occurrence of heso in each string. The same
        // position is passed below as both start and end.
        int from2 = temp.indexOf(heso) + heso.length();
        int from = value.indexOf(heso) + heso.length();
        ModelTypeNum phanTram = parserDetailToMoDelNum1(re, modelDetail);
        int type = phanTram.getType();
        ModelTypeNum sq;
        if (type == 3) {
            sq = ModelTypeNum.instanceFrac2(phanTram.getA(), phanTram.getB() * 100L);
        } else {
            sq = ModelTypeNum.instanceNum(BigNumber.nhan(phanTram.getA(), BigNumber.getBigDec("0.01")));
        }
        Result rs = resultPercent(re, value, from, from, temp, from2, from2, phanTram, sq, 25000);
        return rs;
    }

    private Result resultPercent(Result result, String value, int from, int to,
            String showValue, int from2, int to2,
            ModelTypeNum num1, ModelTypeNum num2, int code) throws NumberException, MyExceptionState {
        final String inNgoac = addMyNum(num2);
        String resul = num2.getDisplayReal();
        Result rs = setupReturn(result, value, from, to, showValue, from2, to2, inNgoac, resul, num1.getDisplayReal() + "%   =   " + resul, true, code,
                num1.getDataCalc(), num2.getValue());
        return rs;
    }
    
    /**
     * Evaluates the fraction at the first occurrence of sign. A negative numerator or denominator
     * is moved in front of the fraction as one step, and the method returns. Two powers are
     * handled by their own rules. Everything else is evaluated numerator first, then denominator.
     */
    private Result tinhPhanSo(Result result, ModelDetail2 modelDetail, String sign, boolean isDetailKeepSymbol) throws MyException, NumberException, MyExceptionState {
        String value1 = result.getValueShow();
        String value2 = result.getValue();
        int from2 = value1.indexOf(sign);
        int to2 = from2 + sign.length();
        int from1 = value2.indexOf(sign);
        int to1 = from1 + sign.length();
        
        // The fraction body holds exactly two parts, numerator then denominator.
        List<String> l = Utils.stringToArray(modelDetail.getValue(), 2);
        String n1 = l.get(0);
        String n2 = l.get(1);
        ModelDetail2 num1 = getModelDetailFromString(n1);
        ModelDetail2 num2 = getModelDetailFromString(n2);
        
        // If either part gives null, the special cases are skipped and the general path runs.
        if (num1 != null && num2 != null) {
            if (num1.isAm()) {
                // The signed source text is read before setAm(false). The left side of the shown
                // step uses it, and the right side uses the text read afterwards.
                String sn2 = num1.getSourceVl();
                num1.setAm(false);
                
                String detailResult = "-≚" + num1.getSourceVl() + "_" + num2.getSourceVl() + "≜";
                String detailValue = "-" + addDetail(new ModelDetail2('≚', Utils.heSoToString(addDetail(num1), n2), detailResult));
                String detailShow = "≚" + sn2 + "_" + num2.getSourceVl() + "≜ = " + detailResult;
                
                String livingValue = UtilsCalc.changeValues(value2, from1, to1, detailValue);
                String livingValueSh = UtilsCalc.changeValues(value1, from2, to2, detailResult);
                result.setValue(livingValue);
                result.setValueShow(livingValue);
                result.addDetail(new DetailModel(0, livingValueSh, detailShow,
                        false, convertToValueDetail(num1, num2), detailValue));
                return result;
            } else if (num2.isAm()) {
                // This mirrors the numerator case: the signed denominator text is kept for the
                // left side of the shown step.
                String sn2 = num2.getSourceVl();
                num2.setAm(false);
                
                String sn1 = num2.getSourceVl();
                
                String detailResult = "-≚" + num1.getSourceVl() + "_" + sn1 + "≜";
                String detailValue = "-" + addDetail(new ModelDetail2('≚', Utils.heSoToString(n1, addDetail(num2)), detailResult));
                String detailShow = "≚" + num1.getSourceVl() + "_" + sn2 + "≜ = " + detailResult;
                
                String livingValue = UtilsCalc.changeValues(value2, from1, to1, detailValue);
                String livingValueSh = UtilsCalc.changeValues(value1, from2, to2, detailResult);
                
                result.setValue(livingValue);
                result.setValueShow(livingValue);
                result.addDetail(new DetailModel(0, livingValueSh, detailShow,
                        false, convertToValueDetail(num1, num2), detailValue));
                return result;
            } else {
                int type1 = num1.getType();
                int type2 = num2.getType();
                // Both parts are powers. Equal bases and equal exponents give 1; equal bases alone
                // give one power with the exponent difference. Different bases fall through to the
                // general path.
                if (type1 == '\u2ab5' && type2 == '\u2ab5') {
                    HeSo hs1 = Utils.stringToHeSo(num1.getValue());
                    String m1 = hs1.getHeso1();
                    String e1 = hs1.getHeso2();
                    HeSo hs2 = Utils.stringToHeSo(num2.getValue());
                    String m2 = hs2.getHeso1();
                    String e2 = hs2.getHeso2();

                    // Each base and exponent is evaluated on its own so the parts can be compared
                    // as numbers, not as text.
                    Result rm1 = calc2(m1, m1);
                    Result re1 = calc2(e1, e1);
                    Result rm2 = calc2(m2, m2);
                    Result re2 = calc2(e2, e2);

                    ModelTypeNum tm1 = convertModelTypeNum(rm1.getValue());
                    ModelTypeNum te1 = convertModelTypeNum(re1.getValue());
                    ModelTypeNum tm2 = convertModelTypeNum(rm2.getValue());
                    ModelTypeNum te2 = convertModelTypeNum(re2.getValue());
                    if (ModelTypeNumUtils.compare2Num(tm1, tm2)) {
                        if (ModelTypeNumUtils.compare2Num(te1, te2)) {
                            String s = addMyNum(ModelTypeNum.instanceZ(1));
                            String detailShow = "≚" + num1.getSourceVl() + "_" + num2.getSourceVl() + "≜ = 1";

                            String livingValue = UtilsCalc.changeValues(value2, from1, to1, s);
                            String livingValueSh = UtilsCalc.changeValues(value1, from2, to2, s);
                            result.setValue(livingValue);
                            result.setValueShow(livingValueSh);
                            result.addDetail(new DetailModel(0, livingValueSh, detailShow,
                                    true, convertToValueDetail(num1, num2), s));
                            return result;
                        }
                        
                        // The steps from evaluating each base and exponent are merged into one
                        // step for the whole fraction.
                        List<DetailModel> listDetail1 = mergeDetailPow(rm1, re1, getSourceVlOfN(m1));
                        List<DetailModel> listDetail2 = mergeDetailPow(rm2, re2, getSourceVlOfN(m2));
                        
                        String sm1 = tm1.getDisplayInNgoac();
                        String sm2 = tm2.getDisplayInNgoac();
                        String se1 = sm1 + "\u2ab5" +  getSourceVlOfN(e1) + "\u2ab6";
                        String se2 = sm2 + "\u2ab5" +  getSourceVlOfN(e2) + "\u2ab6";
                        result.addDetail(mergeDetail(listDetail1, listDetail2, se2, "≚", "≜", se1, se2));
                        
                        // Same base: a^x / a^y = a^(x - y)
                        String n1value = getSourceVlOfN(e1);
                        String n2value = getSourceVlOfN(e2);
                        String rs1 = n1value + " - " + n2value;
                        String m1Show = tm1.getDisplayInNgoac();
                        String rs = m1Show + "\u2ab5" + rs1 + "\u2ab6";

                        String rs1SQ = m1Show + "\u2ab5" + n1value + "\u2ab6 ÷ " + m1Show + "\u2ab5" + n2value + "\u2ab6 = " + rs;
                        String livingValue = UtilsCalc.changeValues(value1, from2, to2, rs);

                        result.addDetail(new DetailModel(5090901, livingValue, rs1SQ,
                                true, convertToValueDetail(tm1.getDisplayReal(), n1value, n2value), rs));
                        
                        // The exponent difference is built as a subtraction node so calc2
                        // evaluates it with its own steps. For example, 2^5 / 2^3 becomes 2^(5 -
                        // 3) before evaluation.
                        String exp = addDetail(new ModelDetail2('-', Utils.heSoToString(e1, e2), rs1));
                        String sin = Utils.heSoToString(rm1.getValue(), exp);
                        ModelDetail2 md = new ModelDetail2('\u2ab5', sin, rs);
                        
                        Result result2 = calc2(addDetail(md));
                        String value3 = addMyNum(convertModelTypeNum(result2.getValue()));
                        result.addDetail(setupResultNgoac(value2, from1, to1, result2.getDetail()));
                        
                        result.setValue(UtilsCalc.changeValues(value2, from1, to1, value3));
                        result.setValueShow(value3);
                        result.setResultValue(value3);
                        return result;
                    }
                    
                }
            }
        }
        
        // The numerator is evaluated first. If it is zero, the fraction is 0 and the denominator
        // is never evaluated, so a zero denominator here still gives 0.
        Result result1 = calc2(n1, n1);
        ModelTypeNum num13 = convertModelTypeNum(result1.getValue());
        if (num13.getType() == 0 && num13.calculate().signum() == 0) {
            result.addDetail(mergeDetail(result1, getSourceVlOfN(n2), "≚", "≜"));
            
            Result result2 = resultCommon(result, value2, from1, to1, value1, from2, to2, "≚", "≜", num1, num2, ModelTypeNum.instanceZ(0), 0);
            return result2;
        }
        
        Result result2 = calc2(n2, n2);
        result.addDetail(mergeDetail(result1, result2, getSourceVlOfN(n2), "≚", "≜"));
        
        ModelTypeNum num23 = convertModelTypeNum(result2.getValue());

        Result rs = resultFractionReal(result, value2, from1, to1 ,value1, from2, to2, 
                num13, num23, isDetailKeepSymbol);
        return rs;
    }

    /**
     * calcFractionReal supplies both the resulting number and the detail code.
     */
    private Result resultFractionReal(Result re, String value, int from, int to,
            String showValue, int from2, int to2, ModelTypeNum num1, ModelTypeNum num2, boolean isDetailKeepSymbol) throws MyExceptionState, NumberException, MyException {
        CalcResult r = UtilsCalc.calcFractionReal(num1, num2, isDetailKeepSymbol);

        return resultCommon(re, value, from, to, showValue, from2, to2, "≚", "≜",
                num1, num2, r.getTypeNum(), r.getType());
    }
    
    private Result resultNotDetail(Result re, String value, int from, int to,
            String showValue, int from2, int to2, ModelTypeNum num) {
        return resultNotDetail(re, value, from, to, showValue, from2, to2, addMyNum(num));
    }
    
    /**
     * Writes num over the given range of both strings without adding a step.
     */
    private Result resultNotDetail(Result re, String value, int from, int to,
            String showValue, int from2, int to2, String num) {
        String livingValue = UtilsCalc.changeValues(value, from, to, num);
        String livingValueSh = UtilsCalc.changeValues(showValue, from2, to2, num);
        re.setValue(livingValue);
        re.setValueShow(livingValueSh);
        return re;
    }
    
    /**
     * The closing delimiter defaults to ")".
     */
    private Result resultCommon(Result re, String value, int from, int to,
            String showValue, int from2, int to2,
            String n1, ModelTypeNum num1, ModelTypeNum num2, int code) throws NumberException, MyExceptionState {
        return resultCommon(re, value, from, to, showValue, from2, to2, n1, ")", num1, num2, code);
    }
    
}
