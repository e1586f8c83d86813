/*
 * Solves an equation string in X and returns the values found plus a step-by-step text whose steps
 * are joined with "⩚". It parses by rewriting: bracketed groups, powers, fractions and products
 * are cut out, stored in listCalculations as ItemEquation or in listX as ModelX terms, and
 * replaced in the string by a marker key, so later stages see one token per sub-expression.
 * replaceNMV turns keys back into text, either for evaluation or for display. solveEquations calls
 * parserEquations(String), which reduces each side with tinhDetail; parserEquations(DetailSolve,
 * DetailSolve) then picks solveEquationFrac for fraction terms or parseDataLAndR, which merges
 * like powers and ends in a direct power solve or in solveEquationX and solveBac1. Both maps and
 * both counters are only added to, so keys from earlier calls on one instance stay resolvable and
 * an id is never reused.
 */
package com.calnera.kidscalculator.equation;

import com.calnera.kidscalculator.ModelTypeNumUtils;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.UtilsNew;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.Frac;
import com.calnera.kidscalculator.model.HeSo;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.string.BaseLanguage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class PaserEquation {

    /**
     * Maps keys made by addDetail ("⧫" or "⊔", then the id, then "⋼") to the stored
     * sub-expression; entries are never removed, so any key spliced into a string can be looked up
     * later by the replace methods.
     */
    private final HashMap<String, ItemEquation> listCalculations = new HashMap<>();
    /**
     * Maps keys made by addX ("⧥", then id2, then "⋼") to single X terms with coefficient and
     * exponent; parseDataLOrR and parseDataLAndR change some of these ModelX objects in place
     * through setA.
     */
    private final HashMap<String, ModelX> listX = new HashMap<>();
    /**
     * Counter for addDetail keys, incremented before use, so the first key built holds 1.
     */
    private int id;
    /**
     * Counter for addX keys, kept apart from id; the marker character, not the number, tells the
     * two key kinds apart.
     */
    private int id2;
    /**
     * Supplies the localized sentences inserted into the detail text.
     */
    private final BaseLanguage baseLanguage;

    public PaserEquation(BaseLanguage baseLanguage) {
        this.baseLanguage = baseLanguage;
    }

    /**
     * Numbers the terms from 0 so that only the first term is written without a leading operator.
     */
    private String getDisplay(List<ModelX> modelXs) throws NumberException, MyExceptionState {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (ModelX modelX : modelXs) {
            sb.append(getDisplayX(modelX, n));
            n++;
        }
        return sb.toString();
    }

    private String getDisplayX(ModelX modelX, int n) throws NumberException, MyExceptionState {
        StringBuilder sb = new StringBuilder();
        String badX;
        if (modelX.getMuCalc().equalsIgnoreCase("1")) {
            badX = "X";
        } else if (modelX.getMuCalc().equalsIgnoreCase("0")) {
            badX = "";
        } else {
            badX = "X\u2ab5" + modelX.getMuCalc() + "\u2ab6";
        }
        // The first term has no leading " + " or " - "; for later terms ModelX.getA supplies the
        // joining sign text.
        if (n == 0) {
            if (!badX.isEmpty()) {
                if (modelX.getACalc().equalsIgnoreCase("1")) {
                    sb.append(badX);
                } else if (modelX.getACalc().equalsIgnoreCase("-1")) {
                    sb.append("-").append(badX);
                } else {
                    sb.append(Utils.getAddNgoac(modelX.getACalc())).append(badX);
                }
            } else {
                // With exponent 0 badX is empty, so only the coefficient is written, with no
                // special case for 1 or -1.
                sb.append(modelX.getACalc()).append(badX);
            }
        } else {
            if (!badX.isEmpty()) {
                if (modelX.getACalc().equalsIgnoreCase("1")) {
                    sb.append(" + ").append(badX);
                } else if (modelX.getACalc().equalsIgnoreCase("-1")) {
                    sb.append(" - ").append(badX);
                } else {
                    sb.append(ModelX.getA(modelX.getACalc())).append(badX);
                }
            } else {
                sb.append(ModelX.getA(modelX.getACalc())).append(badX);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the coefficient when isA is true and the exponent otherwise. A typed ModelX uses its
     * stored ModelTypeNum when it is non-null; every other case evaluates the string form through
     * calcValue.
     */
    private ModelTypeNum calcModelX(ModelX modelX, boolean isA) throws MyException, NumberException, MyExceptionState {
        if (modelX.isTypeNum()) {
            if (isA) {
                ModelTypeNum typeNumA = modelX.getTypeNumA();
                if (typeNumA != null) {
                    return typeNumA;
                }
                return calcValue(modelX.getACalc());
            } else {
                ModelTypeNum typeNumMu = modelX.getTypeNumMu();
                if (typeNumMu != null) {
                    return typeNumMu;
                }
                return calcValue(modelX.getMuCalc());
            }
        } else {
            if (isA) {
                return calcValue(modelX.getACalc());
            }
            return calcValue(modelX.getMuCalc());
        }
    }

    /**
     * Expands every key in evaluation form, strips leftover signs and empty parentheses with
     * fixDauThua, and only then evaluates, because UtilsCalc.calcResult gets no access to the
     * maps.
     */
    private ModelTypeNum calcValue(String calc) throws MyException, NumberException, MyExceptionState {
        return UtilsCalc.calcResult(fixDauThua(replaceNMV(calc, true)));
    }

    /**
     * The key prefix depends on isHaveX: items with X get "⧫" and are expanded by replaceN, the
     * rest get "⊔" and are expanded by replaceM. For example, the third call with an X-free item
     * returns "⊔3⋼". A null item returns "", so a caller splicing the result in inserts nothing.
     */
    private String addDetail(ItemEquation itemEquation) {
        if (itemEquation != null) {
            id++;
            String key;
            if (itemEquation.isHaveX()) {
                key = "⧫" + id + "⋼";
            } else {
                key = "⊔" + id + "⋼";
            }
            listCalculations.put(key, itemEquation);
            return key;
        } else {
            return "";
        }
    }

    /**
     * Loops while any "⊔" remains, so keys that appear inside substituted values are expanded in
     * later passes. A key missing from the map throws IllegalStateException.
     */
    private String replaceM(String st) {
        while (st.contains("⊔")) {
            String n = UtilsCalc.getN(st, st.indexOf("⊔"));
            ItemEquation itemEquationN = listCalculations.get(n);
            if (itemEquationN == null) {
                throw new IllegalStateException("itemEquation in replaceM khong ton tai");
            }
            st = st.replaceAll(n, valueN(itemEquationN));
            // valueN wraps "(" items in parentheses, and if the text already had a pair around the
            // key the result is doubled; for example "(⊔1⋼)" whose item holds "a+b" becomes
            // "((a+b))" and is cut back to "(a+b)".
            if (st.contains("((" + itemEquationN.getValueInItem() + "))")) {
                st = st.replaceAll("\\(\\(" + Pattern.quote(itemEquationN.getValueInItem()) + "\\)\\)", "(" + itemEquationN.getValueInItem() + ")");
            }
        }
        return st;
    }

    /**
     * Same loop as replaceM but for "⧫" keys, with no missing-key check and no cleanup of doubled
     * parentheses.
     */
    private String replaceN(String st) {
        while (st.contains("⧫")) {
            String n = UtilsCalc.getN(st, st.indexOf("⧫"));
            ItemEquation itemEquationN = listCalculations.get(n);
            st = st.replaceAll(n, valueN(itemEquationN));
        }
        return st;
    }

    /**
     * Items of type "(" store their inner text without brackets (see calcNgoac), so the
     * parentheses are put back here; every other type already holds its full text.
     */
    private String valueN(ItemEquation itemEquationN) {
        if (itemEquationN.getType().equalsIgnoreCase("(")) {
            return "(" + itemEquationN.getValueInItem() + ")";
        } else {
            return itemEquationN.getValueInItem();
        }
    }

    /**
     * isCalc picks getValueCalc, the text used for evaluation, instead of getValueShow, the text
     * used in the detail.
     */
    private String replaceV(String st, boolean isCalc) throws NumberException, MyExceptionState {
        while (st.contains("⧥")) {
            String vl = UtilsCalc.getN(st, st.indexOf("⧥"));
            ModelX modelX = listX.get(vl);
            if (isCalc) {
                st = st.replaceAll(vl, modelX.getValueCalc());
            } else {
                st = st.replaceAll(vl, modelX.getValueShow());
            }
        }
        return st;
    }

    /**
     * Puts each "⧫" key's item type in place of its value, so parserEquations can match term kinds
     * by regex; a fraction item, for instance, adds just its type marker to the pattern.
     */
    private String replaceN2(String st) {
        while (st.contains("⧫")) {
            String n = UtilsCalc.getN(st, st.indexOf("⧫"));
            ItemEquation itemEquationN = listCalculations.get(n);
            st = st.replaceAll(n, itemEquationN.getType());
        }
        return st;
    }

    /**
     * Works like addDetail for ModelX terms; every key here starts with "⧥".
     */
    private String addX(ModelX modelX) {
        if (modelX != null) {
            id2++;
            String key = "⧥" + id2 + "⋼";
            listX.put(key, modelX);
            return key;
        } else {
            return "";
        }
    }

    public String[] solveEquations(String s) throws MyException, NumberException, MyExceptionState {
        NghiemTraVe nghiemTraVe = parserEquations(s);
        ModelTypeNum[] nghiems = nghiemTraVe.nghiems;
        if (nghiems.length == 1) {
            ModelTypeNum num1 = nghiems[0];
            if (num1.getType() == -1) {
                return new String[]{num1.getValue(), nghiemTraVe.detail};
            } else {
                return new String[]{"X\u22bd" + num1.getValue(), nghiemTraVe.detail};
            }
        }
        if (nghiems.length == 2) {
            return new String[]{"X1\u22bd" + nghiems[0].getValue() + "\u2a58X2\u22bd" + nghiems[1].getValue(),
                nghiemTraVe.detail};
        }
        if (nghiems.length == 3) {
            return new String[]{"X1\u22bd" + nghiems[0].getValue() + "\u2a58X2\u22bd" + nghiems[1].getValue()
                + "\u2a58X3\u22bd" + nghiems[2].getValue(), nghiemTraVe.detail};
        }
        if (nghiems.length == 4) {
            return new String[]{"X1\u22bd" + nghiems[0].getValue()
                + "\u2a58X2\u22bd" + nghiems[1].getValue()
                + "\u2a58X3\u22bd" + nghiems[2].getValue()
                + "\u2a58X4\u22bd" + nghiems[3].getValue(), nghiemTraVe.detail};
        }
        return new String[]{"no solution", nghiemTraVe.detail};
    }

    private String fixDauThua(String s) {
        return UtilsCalc.fixDauLap(s)
            .replaceAll("\u2244\\+X", "\u2244X")
            .replaceAll("\u2244-X", "\u2244X")
            .replaceAll(Pattern.quote("\u2244()"), "")
            .replaceAll(Pattern.quote("()\u2244"), "")
            .replaceAll(Pattern.quote("()"), "");
    }

    /**
     * Splits at the first "=". If s has no "=", indexOf returns -1 and substring(0, -1) throws
     * StringIndexOutOfBoundsException. A side that parserData turns into exactly "0" skips
     * tinhDetail and stays "0" with empty detail.
     */
    private NghiemTraVe parserEquations(String s) throws MyException, NumberException, MyExceptionState {

        int index = s.indexOf("=");
        String parse1 = s.substring(0, index);
        parse1 = Utils.parserData(parse1);

        String parser2 = s.substring(index + 1);
        parser2 = Utils.parserData(parser2);

        DetailSolve detailSolve1 = new DetailSolve("0", "");
        if (!parse1.equals("0")) {
            detailSolve1 = tinhDetail(parse1, false);
        }

        DetailSolve detailSolve2 = new DetailSolve("0", "");
        if (!parser2.equals("0")) {
            detailSolve2 = tinhDetail(parser2, false);
        }

        return parserEquations(detailSolve1, detailSolve2);
    }

    /**
     * Drops every value that compareTo finds equal to any entry of dkxd and adds one detail line
     * for each dropped value. If all are dropped, ketluan_dkxd_4 is added; if none are dropped,
     * ketluan_dkxd_5 is added for a single value and ketluan_dkxd_3 for several; a partial drop
     * adds only the per-value lines. An empty listRoot returns at once with empty detail.
     */
    private NghiemTraVe ketLuanDkxd(List<ModelTypeNum> dkxd, ModelTypeNum[] listRoot) throws NumberException, MyExceptionState {
        if (listRoot.length == 0) {
            return new NghiemTraVe(new ModelTypeNum[]{}, "");
        }
        List<ModelTypeNum> listResult = new ArrayList<>();
        StringBuilder detail = new StringBuilder();
        int count = 0;
        for (ModelTypeNum num : listRoot) {
            boolean find = false;
            for (ModelTypeNum num2 : dkxd) {
                if (num.compareTo(num2)) {
                    find = true;
                    break;
                }
            }
            if (find) {
                count++;
                detail.append("⩚X = ").append(Utils.math(num.getDisplayReal())).append(" ").append(baseLanguage.ketluan_dkxd_2());
            } else {
                listResult.add(num);
            }
        }
        if (listResult.size() == 0) {
            detail.append("⩚").append(baseLanguage.ketluan_dkxd_4());
        } else {
            if (count == 0) {
                if (listRoot.length == 1) {
                    detail.append("⩚").append(baseLanguage.ketluan_dkxd_5());
                } else {
                    detail.append("⩚").append(baseLanguage.ketluan_dkxd_3());
                }
            }
        }

        // Copies the kept values into an array in their original order.
        ModelTypeNum[] roots = new ModelTypeNum[listResult.size()];
        int i = 0;
        for (ModelTypeNum nn : listResult) {
            roots[i] = nn;
            i++;
        }
        return new NghiemTraVe(roots, detail.toString());
    }

    /**
     * Builds temp as a pattern of term kinds: in terms with "⧫", keys become their item types
     * through replaceN2; terms with X or "⧥" are kept as they are; plain number terms are left
     * out. The regex checks at 319 to 323 then choose the solving path.
     */
    public NghiemTraVe parserEquations(DetailSolve leftDetailSolve, DetailSolve rightDetailSolve) throws MyException, NumberException, MyExceptionState {

        List<String> listLeft = getListCongTru(leftDetailSolve.values);
        List<String> listRight = getListCongTru(rightDetailSolve.values);
        List<String> list = new ArrayList<>(listLeft);
        list.addAll(listRight);

        String partLeft = leftDetailSolve.values;
        String partRight = rightDetailSolve.values;
        // Display form of the whole equation, with keys expanded for showing; solveEquationFrac
        // puts it in its first detail line.
        String data = Utils.math(replaceNMV(partLeft, false)) + " = " + Utils.math(replaceNMV(partRight, false));
        String temp = "";
        for (String number : list) {
            if (number.contains("⧫")) {
                while (number.contains("⧫")) {
                    number = replaceN2(number);
                }
                temp = temp + number;
            } else if (number.contains("X") || number.contains("⧥")) {
                temp = temp + number;
            }
        }
        // These strings have "-" replaced by "+" and are passed on only to be compared with "0",
        // where the replacement makes no difference.
        String partLeftEx = partLeft.replaceAll("-", "+");
        String partRightEx = partRight.replaceAll("-", "+");
        // String.matches needs the whole of temp to match and the "+" quantifier needs at least
        // one character, so an empty temp goes to the last branch. Digits and signs only means no
        // X term remains, and no values are returned.
        if (check(temp, "[0-9+-]+")) {
            return new NghiemTraVe(new ModelTypeNum[]{}, "");
        } else if (check(temp, "[0-9⧥⋼+-]+")) {
            return parseDataLAndR(fixDauThua(leftDetailSolve.values), fixDauThua(rightDetailSolve.values));
        } else if (check(temp, "[0-9\u225a+-]+")) {
            return solveEquationFrac(data, leftDetailSolve, rightDetailSolve, partLeftEx, partRightEx);
        } else {
            // When a whole side is one key in listCalculations, its stored inner value is used
            // instead, so parseDataLAndR gets terms rather than a single opaque key.
            ItemEquation l = listCalculations.get(leftDetailSolve.values);
            String dataLeftCalc;
            if (l != null) {
                dataLeftCalc = l.getValueInItem();
            } else {
                dataLeftCalc = leftDetailSolve.values;
            }
            ItemEquation r = listCalculations.get(rightDetailSolve.values);
            String dataRightCalc;
            if (r != null) {
                dataRightCalc = r.getValueInItem();
            } else {
                dataRightCalc = rightDetailSolve.values;
            }
            NghiemTraVe ntv = parseDataLAndR(dataLeftCalc, dataRightCalc);
            // The sub-result detail has a leading "+" removed and its keys expanded in display
            // form before it is returned.
            String detailNTV = replaceNMV("⩚ " + removeCongDauDong(ntv.detail), false);
            return new NghiemTraVe(ntv.nghiems, detailNTV);
        }
    }

    /**
     * Moves every term to the left side, puts the fractions over a common denominator, and solves
     * the resulting numerator equation by recursion, then removes values that make a denominator
     * zero. An X-containing denominator factor is solved as "factor=0" to find those excluded
     * values.
     */
    private NghiemTraVe solveEquationFrac(String data, DetailSolve leftDetailSolve, DetailSolve rightDetailSolve,
        String leftEx, String rightEx) throws MyException, NumberException, MyExceptionState {
        List<String> listLCong = getListCongTru(leftDetailSolve.values);
        List<String> listRCong = getListCongTru(rightDetailSolve.values);
        StringBuilder partFrac = new StringBuilder();
        StringBuilder parNum = new StringBuilder();

        List<NumEquation> listNum = new ArrayList<>();
        List<FracEquation> listFrac = new ArrayList<>();

        // Left-side terms keep their sign; a term with no sign counts as "+".
        for (String itemL : listLCong) {
            String dau = "-";
            if (itemL.startsWith("+")) {
                itemL = itemL.substring(1);
                dau = "+";
            } else if (itemL.startsWith("-")) {
                itemL = itemL.substring(1);
                dau = "-";
            } else {
                dau = "+";
            }
            // A term with a "⧫" key is taken as a fraction, whose numerator and denominator
            // getFracInN reads from the stored item.
            if (itemL.contains("⧫")) {
                Frac frac = getFracInN(itemL);
                partFrac.append(dau).append(frac.getDisplay());
                FracEquation fracEquation = new FracEquation(dau, frac);
                listFrac.add(fracEquation);
            } else if (!itemL.equalsIgnoreCase("0")) {
                parNum.append(dau).append(itemL);
                NumEquation numEquation = new NumEquation(dau, itemL);
                listNum.add(numEquation);
            }
        }
        // Right-side terms change sign as they move to the left: "+a" or an unsigned "a" becomes
        // "-a", and "-a" becomes "+a".
        for (String itemR : listRCong) {
            String dau = "-";
            if (itemR.startsWith("+")) {
                itemR = itemR.substring(1);
                dau = "-";
            } else if (itemR.startsWith("-")) {
                itemR = itemR.substring(1);
                dau = "+";
            } else {
                dau = "-";
            }
            if (itemR.contains("⧫")) {
                Frac frac = getFracInN(itemR);
                partFrac.append(dau).append(frac.getDisplay());
                FracEquation fracEquation = new FracEquation(dau, frac);
                listFrac.add(fracEquation);
            } else if (!itemR.equalsIgnoreCase("0")) {
                parNum.append(dau).append(itemR);
                NumEquation numEquation = new NumEquation(dau, itemR);
                listNum.add(numEquation);
            }
        }
        // These sign-cleaned strings are used only for the "move terms" display step at 537.
        StringBuilder partFracEx = new StringBuilder(fixDauThua(partFrac.toString()));
        StringBuilder partNumEx = new StringBuilder(fixDauThua(parNum.toString()));

        // Keys and values are the same denominator factor, so each distinct factor enters the
        // common product once. lstTuSo keeps, for each fraction and in listFrac order, the list of
        // factors in its own denominator.
        HashMap<String, String> hashMap = new HashMap<>();
        List<List<String>> lstTuSo = new ArrayList<>();
        List<String> lstNumUncalc = new ArrayList<>();
        boolean allCalc = true;
        // allCalc stays true only while every denominator so far is free of X and evaluates to an
        // integer without an exception. After the first failure, no further denominators are checked.
        for (FracEquation frac : listFrac) {
            String x = frac.getFrac().getMauSo();
            if (allCalc) {
                //check all calc
                if (isHaveX(x) == false) {
                    try {
                        ModelTypeNum modelTypeNum = calcValue(x);
                        if (modelTypeNum.getType() == 0) {
                            lstNumUncalc.add(modelTypeNum.getA().toPlainString());
                        } else {
                            allCalc = false;
                        }
                    } catch (Exception e) {
                        allCalc = false;
                    }
                } else {
                    allCalc = false;
                }
            }
            // A denominator containing + or - is kept as one factor, the whole sum, expanded in
            // evaluation form.
            if (x.contains("+") || x.contains("-")) {
                x = fixDauThua(replaceNMV(x, true));
                List<String> chungs = new ArrayList<>();
                chungs.add(x);
                lstTuSo.add(chungs);
                if (!hashMap.containsKey(x)) {
                    hashMap.put(x, x);
                }
            } else {
                if (x.contains("\u2244")) {
                    String[] c = x.split("\u2244");
                    List<String> chungs = new ArrayList<>();
                    for (String ee : c) {
                        if (ee.contains("⧫")) {
                            String n1 = getN(ee).itemEquation.getValueInItem();
                            n1 = fixDauThua(n1);
                            chungs.add(n1);
                            if (!hashMap.containsKey(n1)) {
                                hashMap.put(n1, n1);
                            }
                        } else {
                            ee = fixDauThua(ee);
                            chungs.add(ee);
                            if (!hashMap.containsKey(ee)) {
                                hashMap.put(ee, ee);
                            }
                        }
                    }
                    lstTuSo.add(chungs);
                } else {
                    List<String> chungs = new ArrayList<>();
                    chungs.add(x);
                    lstTuSo.add(chungs);
                    if (!hashMap.containsKey(x)) {
                        hashMap.put(x, x);
                    }
                }
            }
        }
        StringBuilder mauSoChung = new StringBuilder();
        StringBuilder mauSoChungCalc = new StringBuilder();
        List<ModelTypeNum> listDkxd = new ArrayList<>();
        for (String key : hashMap.keySet()) {
            String value = hashMap.get(key);
            if (value != null) {
                mauSoChung.append("\u2244(").append(value).append(")");
                mauSoChungCalc.append("×(").append(value).append(")");
                // Values that make an X-containing factor zero go into listDkxd; ketLuanDkxd later
                // removes them from the result.
                if (isHaveX(value)) {
                    NghiemTraVe ntv = parserEquations(value + "=0");
                    ModelTypeNum[] roots = ntv.nghiems;
                    listDkxd.addAll(Arrays.asList(roots));
                }

            }
        }
        while (mauSoChung.toString().startsWith("\u2244")) {
            mauSoChung = new StringBuilder(mauSoChung.substring(1));
        }
        while (mauSoChung.toString().endsWith("\u2244")) {
            mauSoChung = new StringBuilder(mauSoChung.substring(0, mauSoChung.length() - 1));
        }
        while (mauSoChungCalc.toString().startsWith("×")) {
            mauSoChungCalc = new StringBuilder(mauSoChungCalc.substring(1));
        }
        while (mauSoChungCalc.toString().endsWith("×")) {
            mauSoChungCalc = new StringBuilder(mauSoChungCalc.substring(0, mauSoChung.length() - 1));
        }
        List<String> listMauTichTuSo = new ArrayList<>();
        // Reached only when every denominator was X-free and evaluated to type 0. max is the value
        // returned by UtilsCalc.calculateLCM; each fraction's multiplier is max / its denominator,
        // stored as "" when the quotient is 1. With max 6, a denominator of 2 gets the multiplier
        // "3".
        if (allCalc) {
            List<Long> lstLong = new ArrayList<>();
            for (String s : lstNumUncalc) {
                ModelTypeNum m = calcValue(s);
                lstLong.add(m.calculate().longValue());
            }
            long max = UtilsCalc.calculateLCM(lstLong);
            for (Long i : lstLong) {
                long ii = max / i;
                if (ii == 1) {
                    listMauTichTuSo.add("");
                } else {
                    listMauTichTuSo.add(ii + "");
                }
            }
            mauSoChung = new StringBuilder(max + "");
            mauSoChungCalc = new StringBuilder(max + "");
        } else {
            for (List<String> listSo : lstTuSo) {
                String mauSoChungEx = mauSoChung.toString();
                for (String so : listSo) {
                    if (mauSoChungEx.contains("\u2244(" + so + ")")) {
                        mauSoChungEx = mauSoChungEx.replaceAll(Pattern.quote("\u2244(" + so + ")"), "");
                    } else {
                        mauSoChungEx = mauSoChungEx.replaceAll(Pattern.quote("(" + so + ")"), "");
                    }
                }
                mauSoChungEx = fixDauThua(mauSoChungEx);
                while (mauSoChungEx.startsWith("\u2244")) {
                    mauSoChungEx = mauSoChungEx.substring(1);
                }
                while (mauSoChungEx.endsWith("\u2244")) {
                    mauSoChungEx = mauSoChungEx.substring(0, mauSoChungEx.length() - 1);
                }
                listMauTichTuSo.add(mauSoChungEx);
            }
        }
        // Text of the excluded values, or "" when no denominator factor contains X.
        String dk = dkxd(listDkxd);
        String detail = "fx = " + data;
        detail += "⩚" + dk;
        // The "move terms to one side" step is shown only when neither original side is exactly
        // "0".
        if (!rightEx.equalsIgnoreCase("0") && !leftEx.equalsIgnoreCase("0")) {
            String ct = replaceNMV(partFracEx.toString(), false) + "+" + replaceNMV(partNumEx.toString(), false);
            ct = fixDauThua(ct);
            detail += "⩚" + baseLanguage.chuyen_ve_phuong_trinh();
            detail += "⩚fx = " + Utils.math(ct) + " = 0";
        }
        // Adds the numeric terms, each with its sign, into one constant n; n stays null when there
        // are no numeric terms.
        int m = listNum.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m; i++) {
            NumEquation num = listNum.get(i);
            if (!num.getNum().isEmpty()) {
                sb.append(num.getDau()).append(Utils.getAddNgoac(Utils.getAddNgoac(num.getNum())));
            }
        }
        ModelTypeNum n = null;
        if (sb.length() > 0) {
            n = calcValue(sb.toString());
        }
        // The combining step is shown only when two or more numeric terms were actually added
        // together.
        if (m > 1 && n != null) {
            String ct = replaceNMV(partFracEx.toString(), false) + "+" + n.getDisplayReal();
            ct = fixDauThua(ct);
            detail += "⩚" + baseLanguage.thuc_hien_tinh_toan_khong_bien();
            detail += "⩚fx = " + Utils.math(ct) + " = 0";
        }
        String mauTichDk = mauSoChung.toString().replaceAll("\u2244", "×");
        detail += "⩚" + baseLanguage.solve_frac_b2();
        detail += "⩚" + baseLanguage.mausochungcuaphuongtrinh();
        detail += "⩚" + Utils.math(Utils.fixNgoacShow(mauTichDk));

        sb = new StringBuilder();
        StringBuilder sbDetailCalc = new StringBuilder();
        StringBuilder sbDetailUncalc = new StringBuilder();

        m = listFrac.size();
        // Builds three forms of each fraction: sb shows it over the common denominator,
        // sbDetailCalc shows only the scaled numerator, and sbDetailUncalc is the scaled numerator
        // in evaluation form that is solved below. An empty multiplier leaves the numerator
        // unscaled. The first fraction shows no sign when it is positive.
        for (int i = 0; i < m; i++) {
            FracEquation frac = listFrac.get(i);
            String mauSoD = listMauTichTuSo.get(i);
            String dau = " " + frac.getDau() + " ";
            String fracDau = frac.getDau();
            if (i == 0) {
                if (frac.getDau().endsWith("+")) {
                    dau = " ";
                }
            }
            if (mauSoD.isEmpty()) {
                sb.append(dau).append(Utils.math(Utils.frac(Utils.getAddNgoac(frac.getFrac().getTuSo()), frac.getFrac().getMauSo())));
                sbDetailCalc.append(dau).append(Utils.math(Utils.getAddNgoac(frac.getFrac().getTuSo())));
                sbDetailUncalc.append(fracDau).append(Utils.getAddNgoac(frac.getFrac().getTuSo()));
            } else {
                sb.append(dau).append(Utils.math(Utils.frac(Utils.getAddNgoac(frac.getFrac().getTuSo()) + " × " + Utils.getAddNgoac(mauSoD), mauSoChungCalc.toString())));
                sbDetailCalc.append(dau).append(Utils.math(Utils.getAddNgoac(frac.getFrac().getTuSo()) + " × " + Utils.getAddNgoac(mauSoD)));
                sbDetailUncalc.append(fracDau).append(Utils.getAddNgoac(frac.getFrac().getTuSo())).append("\u2244").append(Utils.getAddNgoac(mauSoD));
            }
        }

        // A nonzero constant enters the numerator equation multiplied by the whole common
        // denominator.
        if (n != null && n.signum() != 0) {
            sb.append(" + ").append(Utils.math(Utils.frac(n.getDisplayReal() + " × " + Utils.getAddNgoac(mauSoChungCalc.toString()), mauSoChungCalc.toString())));
            sbDetailCalc.append(" + ").append(Utils.math(n.getDisplayReal())).append(" × ").append(Utils.math(Utils.getAddNgoac(mauSoChungCalc.toString())));
            sbDetailUncalc.append("+").append(n.getDataCalc()).append("\u2244").append(Utils.getAddNgoac(mauSoChung.toString()));
        }

        StringBuilder sbUncalc = new StringBuilder(fixDauThua(sbDetailUncalc.toString()));
        String sb2 = replaceNMV(sb.toString(), false);
        String sb3 = replaceNMV(sbDetailCalc.toString(), false);

        detail += "⩚=> fx = " + Utils.fixNgoacShow(sb2) + " = 0";
        detail += "⩚ => " + Utils.fixNgoacShow(sb3) + " = 0";

        // Solves the numerator equation alone by a recursive call through the string entry point,
        // and then filters out the excluded values.
        NghiemTraVe ntv2 = parserEquations(sbUncalc + "=0");
        NghiemTraVe ntvFull = ketLuanDkxd(listDkxd, ntv2.nghiems);

        detail += "⩚" + ntv2.detail;
        detail += "⩚" + ntvFull.detail;

        return new NghiemTraVe(ntvFull.nghiems, detail);
    }

    private Frac getFracInN(String x) {
        GetN getN = getN(x);
        String data = getN.itemEquation.getValueInItem();
        data = data.substring(1, data.length() - 1);
        int indexTam = data.indexOf("_");
        String tu = data.substring(0, indexTam);
        String mau = data.substring(indexTam + 1);
        return new Frac(tu, mau);
    }

    /**
     * Removes only one leading "+", so a result starting with "-" keeps its sign.
     */
    private String removeCongDauDong(String detail) {
        if (detail.startsWith("+")) {
            return detail.substring(1);
        } else {
            return detail;
        }
    }

    /**
     * Takes the text up to and including the first "⋼" as the key and moves one leading sign into
     * dau. If x has no "⋼", the key becomes "" and itemEquation is null.
     */
    private GetN getN(String x) {
        int index = x.indexOf("⋼", 0);
        String N = x.substring(0, index + 1);
        String dau = "+";
        if (N.startsWith("+")) {
            N = N.substring(1);
        } else if (N.startsWith("-")) {
            dau = "-";
            N = N.substring(1);
        }
        ItemEquation itemEquation = listCalculations.get(N);
        return new GetN(dau, N, index, itemEquation);
    }

    /**
     * Holds what getN found; end is the index of "⋼" in the string passed in, counting any leading
     * sign.
     */
    private static class GetN {

        private final String dau;
        private final String vlN;
        private final int end;
        private final ItemEquation itemEquation;

        public GetN(String dau, String vlN, int end, ItemEquation itemEquation) {
            this.dau = dau;
            this.vlN = vlN;
            this.end = end;
            this.itemEquation = itemEquation;
        }
    }

    /**
     * String.matches tests the whole string against the regex, not a substring of it.
     */
    public boolean check(String data, String chuoiKiTu) {
        return data.matches(chuoiKiTu);
    }

    /**
     * Repeats all three expansions until no key of any kind remains, because a value put in by one
     * expansion can hold keys of the other kinds.
     */
    private String replaceNMV(String x, boolean isCalc) throws NumberException, MyExceptionState {
        while (x.contains("⧫") || x.contains("⊔") || x.contains("⧥")) {
            x = replaceM(x);
            x = replaceN(x);
            x = replaceV(x, isCalc);
        }
        return x;
    }

    /**
     * Lists each excluded value once, deduplicated by getValue, as " x ≠ a & x ≠ b", and wraps the
     * list in two localized lines; an empty list gives "".
     */
    private String dkxd(List<ModelTypeNum> lstDkxd) {
        StringBuilder sb = new StringBuilder();
        HashMap<String, ModelTypeNum> hashMap = new HashMap<>();
        for (ModelTypeNum num : lstDkxd) {
            ModelTypeNum n = hashMap.get(num.getValue());
            if (n == null) {
                hashMap.put(num.getValue(), num);
                if (sb.length() == 0) {
                    sb.append(" x ≠ ").append(Utils.math(num.getDisplayReal()));
                } else {
                    sb.append(" & x ≠ ").append(Utils.math(num.getDisplayReal()));
                }
            }
        }
        String re = "";
        if (sb.length() > 0) {
            re += baseLanguage.solve_frac_b1_2();
            re += "⩚" + baseLanguage.solve_frac_b1_3() + "( " + sb + " )";
        } else {
            re = sb.toString();
        }
        return re;
    }

    /**
     * Throws when any "⧫" key is left, since only ModelX keys, X and numbers can be turned into
     * terms here. Each side is split into terms and merged by exponent; constants are kept apart;
     * right-side X terms are subtracted from left-side ones of the same exponent. Terms whose
     * merged coefficient is zero are dropped.
     */
    private NghiemTraVe parseDataLAndR(String leftFinal, String rightFinal) throws MyException, NumberException, MyExceptionState {
        if ((leftFinal + rightFinal).contains("⧫")) {
            throw new IllegalStateException("Khong giai duoc");
        }
        String detail = "=> fx = " + Utils.fixNgoacShow(replaceNMV(Utils.math(leftFinal) + " = " + Utils.math(rightFinal), false));
        List<String> listLCong = new ArrayList<>();
        if (!leftFinal.equals("0")) {
            listLCong = getListCongTru(leftFinal);
        }
        List<String> listRCong = new ArrayList<>();
        if (!rightFinal.equals("0")) {
            listRCong = getListCongTru(rightFinal);
        }
        DetailSolve2 ds2L = parseDataLOrR(listLCong);
        DetailSolve2 ds2R = parseDataLOrR(listRCong);
        List<ModelX> listML = ds2L.modelXs;
        List<ModelX> listMR = ds2R.modelXs;
        boolean isCalc;
        // isCalc is true when either side had terms of equal exponent merged; it controls whether
        // the "compute without the variable" steps appear in the detail.
        if (ds2L.haveCalc || ds2R.haveCalc) {
            isCalc = true;
        } else {
            isCalc = false;
        }

        StringBuilder sbShowLR = new StringBuilder();
        StringBuilder sumL = new StringBuilder();
        StringBuilder sumR = new StringBuilder();

        List<ModelX> lstMu0 = new ArrayList<>();
        HashMap<String, ModelX> hashMap = new HashMap<>();
        int muLNum = 0;
        int mu0LNum = 0;
        // A left constant is shown with "-" in sumL and "+" in sumR: sumL is the constant side
        // when X terms stay on the left, and sumR holds the signs for the form equal to zero.
        for (ModelX m : listML) {
            if (m.getMuCalc().equalsIgnoreCase("0")) {
                mu0LNum++;
                sumL.append("-").append(m.getValueShow());
                sumR.append("+").append(m.getValueShow());
                lstMu0.add(m);
            } else {
                muLNum++;
                sbShowLR.append("+").append(m.getValueShow());
                ModelTypeNum num1 = calcModelX(m, false);
                if (num1 == null) {
                    throw new IllegalStateException("ItemNum1 khong ton tai");
                }
                String num1Value = num1.getValue();
                ModelX modelXNum1 = hashMap.get(num1Value);
                if (modelXNum1 == null) {
                    hashMap.put(num1Value, m);
                } else {
                    // A second left term with the same exponent adds its coefficient to the stored
                    // term's coefficient.
                    ModelTypeNum aEx = calcValue(m.getACalc() + "+" + modelXNum1.getACalc());
                    modelXNum1.setA(aEx);
                    hashMap.put(num1Value, modelXNum1);
                }
            }
        }
        List<ModelX> lstPhai = new ArrayList<>();
        int muRNum = 0;
        int mu0RNum = 0;
        for (ModelX m : listMR) {
            if (m.getMuCalc().equalsIgnoreCase("0")) {
                mu0RNum++;
                sumL.append("+").append(m.getValueShow());
                sumR.append("-").append(m.getValueShow());
                lstPhai.add(m);
            } else {
                sbShowLR.append("-").append(m.getValueShow());
                muRNum++;
                ModelTypeNum num1 = calcModelX(m, false);
                if (num1 == null) {
                    throw new IllegalStateException("ItemNum1 khong ton tai");
                }
                String num1Value = num1.getValue();
                ModelX modelXNum1 = hashMap.get(num1Value);
                if (modelXNum1 == null) {
                    // The first term seen for this exponent comes from the right side, so it is
                    // stored with a negated coefficient; a right-side 3X with no left X term
                    // becomes -3X.
                    m.setA(calcValue(UtilsCalc.fixDauLap("-" + Utils.getAddNgoac(m.getACalc()))));
                    hashMap.put(num1Value, m);
                } else {
                    // A left term with this exponent already exists, so the right coefficient is
                    // subtracted from it.
                    ModelTypeNum aEx = calcValue(modelXNum1.getACalc() + "-" + Utils.getAddNgoac(m.getACalc()));
                    modelXNum1.setA(aEx);
                    hashMap.put(num1Value, modelXNum1);
                }
            }
        }

        List<ModelX> listFullAX = new ArrayList<>();

        // Terms whose merged coefficient is zero are dropped. The map has no order, so the terms
        // are then sorted by exponent, highest first, as solveEquationX expects.
        for (String key : hashMap.keySet()) {
            ModelX x = hashMap.get(key);
            if (x != null) {
                ModelTypeNum num = calcModelX(x, true);
                if (num.signum() != 0) {
                    // Inserting at index 0 has no lasting effect on order, since the list is
                    // sorted right after.
                    listFullAX.add(0, x);
                }
            }
        }
        listFullAX.sort((x1, x2) -> {
            try {
                return calcModelX(x2, false).calculate().compareTo(calcModelX(x1, false).calculate());
            } catch (Exception e) {
                return 0;
            }
        });
        // Exactly one X term is left, so a·X^mu = constant is solved directly. The constant is
        // right constants minus left constants; sumNum stays null when there are none.
        if (listFullAX.size() == 1) {
            StringBuilder sb = new StringBuilder();
            if (lstPhai.size() > 0) {
                for (ModelX m : lstPhai) {
                    sb.append("+").append(m.getACalc());
                }
            }
            if (lstMu0.size() > 0) {
                for (ModelX m : lstMu0) {
                    sb.append("-").append(Utils.getAddNgoac(m.getACalc()));
                }
            }
            ModelTypeNum sumNum = null;
            if (sb.length() > 0) {
                sumNum = calcValue(sb.toString());
            }
            ModelX x = listFullAX.get(0);
            ModelTypeNum a = calcModelX(x, true);
            ModelTypeNum mu = calcModelX(x, false);
            x = new ModelX(a, mu);
            // The transposition step is shown only when X terms were on both sides or constants
            // were on both sides.
            if ((muLNum > 0 && muRNum > 0) || (mu0LNum > 0 && mu0RNum > 0)) {
                detail += "⩚" + baseLanguage.chuyen_ve_phuong_trinh();
                detail += "⩚" + Utils.math(sbShowLR.toString()) + " = " + Utils.math(sumL.toString());
            }

            // With coefficient 1 and exponent 1 the value is the constant itself.
            if (a.compareTo(ModelTypeNum.instanceNum(1)) && mu.compareTo(ModelTypeNum.instanceNum(1)) && sumNum != null) {
                String data;
                if (isCalc) {
                    data = "⩚=> X = " + Utils.math(sumNum.getDisplayReal());
                } else {
                    data = "";
                }
                detail += data;
                return new NghiemTraVe(new ModelTypeNum[]{sumNum}, detail);
            } else {
                if (isCalc && sumNum != null) {
                    detail += "⩚" + baseLanguage.thuc_hien_tinh_toan_khong_bien();
                    detail += "⩚=> fx = " + Utils.math(x.getValueShow()) + " = " + Utils.math(sumNum.getDisplayReal());
                }
                // A zero constant with one X term gives the single value 0.
                if (sumNum != null && sumNum.signum() == 0) {
                    detail += "⩚ => X = 0";
                    return new NghiemTraVe(new ModelTypeNum[]{ModelTypeNum.instanceNum(0)}, detail);
                }

                String can = mu.getDisplayReal();
                if (sumNum != null) {
                    String chia = Utils.frac(sumNum.getDisplayReal(), a.getDisplayReal());
                    // Exponent 1: divides the constant by a. For 2X = 6, sumNum is 6, a is 2, and
                    // the value is calcValue of Utils.frac on their calc data.
                    if (mu.compareTo(ModelTypeNum.instanceNum(1))) {
                        detail += "⩚" + baseLanguage.timnghiemphuongtrinhbac1(Utils.math(a.getDisplayReal()));
                        ModelTypeNum x2 = calcValue(Utils.frac(sumNum.getDataCalc(), a.getDataCalc()));
                        detail += "⩚=> X = " + Utils.math(chia) + " = " + Utils.math(x2.getDisplayReal());
                        return new NghiemTraVe(new ModelTypeNum[]{x2}, detail);
                    } else {
                        // Any other exponent: divides by a, then takes the root of order mu
                        // through Utils.can.
                        detail += "⩚" + baseLanguage.chia_ca_2_ve_phuong_trinh(Utils.math(a.getDisplayReal()));
                        detail += "⩚=> " + Utils.math(can) + " = " + Utils.math(chia);
                        detail += "⩚" + baseLanguage.khai_can_bac(can);
                        detail += "⩚X = " + Utils.math(Utils.can(can, chia));
                        ModelTypeNum x2 = calcValue(Utils.can(can, Utils.frac(sumNum.getDataCalc(), a.getDataCalc())));
                        detail += "⩚=> X = " + Utils.math(x2.getDisplayReal());
                        // An even exponent has the opposite root as well.
                        if (BigNumber.remainder(mu.calculate(), 2).signum() == 0 && x2.signum() > 0) {
                            detail += "⩚=> X = " + Utils.math(x2.negate().getDisplayReal());
                            return new NghiemTraVe(new ModelTypeNum[]{x2, x2.negate()}, detail);
                        }
                        return new NghiemTraVe(new ModelTypeNum[]{x2}, detail);
                    }
                } else {
                    // No constant and an exponent other than 1 gives X = 0; with exponent 1 and no
                    // constant, control falls through to the general path below.
                    if (!mu.compareTo(ModelTypeNum.instanceNum(1))) {
                        detail += "⩚" + baseLanguage.khai_can_bac(can);
                        detail += "⩚=> X = 0";
                        return new NghiemTraVe(new ModelTypeNum[]{ModelTypeNum.instanceNum(0)}, detail);
                    }
                }
            }
        }

        // General path: the constant is written on the left side, plus left constants and minus
        // right constants, and added as an exponent-0 term.
        StringBuilder sb = new StringBuilder();
        if (lstMu0.size() > 0) {
            for (ModelX m : lstMu0) {
                sb.append("+").append(m.getACalc());
            }
        }
        if (lstPhai.size() > 0) {
            for (ModelX m : lstPhai) {
                sb.append("-").append(Utils.getAddNgoac(m.getACalc()));
            }
        }
        ModelTypeNum sumNum = null;
        if (sb.length() > 0) {
            sumNum = calcValue(sb.toString());
        }
        List<ModelX> listFullAXNum = new ArrayList<>(listFullAX);
        String data;
        if (sumNum != null) {
            listFullAXNum.add(new ModelX(sumNum, ModelTypeNum.instanceNum(0)));
            // Display of the polynomial set equal to zero, using the sorted X terms and the
            // constant.
            data = Utils.math(fixDauThua(getDisplay(listFullAX) + "+" + sumNum.getDisplayReal())) + " = 0";
        } else {
            data = Utils.math(fixDauThua(getDisplay(listFullAX))) + " = 0";
        }

        String data2 = Utils.math(sbShowLR + "+" + sumR) + " = 0";

        // Both operands are plain comparisons, so the non-short-circuit & gives the same result as
        // &&.
        if (!leftFinal.equals("0") & !rightFinal.equals("0")) {
            if ((muLNum > 0 && muRNum > 0) || (mu0LNum > 0 && mu0RNum > 0)) {
                detail += "⩚" + baseLanguage.chuyen_ve_phuong_trinh();
                detail += "⩚ => " + data2;
            }
        }

        if (isCalc) {
            detail += "⩚" + baseLanguage.thuc_hien_tinh_toan_khong_bien();
            detail += "⩚=> fx = " + fixDauThua(replaceNMV(data, false));
        }

        // solveEquationX depends on listFullAXNum being in descending exponent order; the constant
        // term with exponent 0 is appended last.
        NghiemTraVe ntv2 = solveEquationX(listFullAXNum);
        detail += "⩚" + removeCongDauDong(ntv2.detail);
        return new NghiemTraVe(ntv2.nghiems, detail);
    }

    /**
     * Every exponent must evaluate to type 0 and fit intValueExact, otherwise an exception is
     * thrown. The list must be in descending exponent order, because the last entry is taken as
     * the smallest exponent.
     */
    private NghiemTraVe solveEquationX(List<ModelX> listX) throws MyException, NumberException, MyExceptionState {
        int size = listX.size();
        List<Integer> sorts = new ArrayList<>();
        int max = 0;
        for (int i = 0; i < size; i++) {
            if (calcModelX(listX.get(i), false).getType() != 0) {
                throw new IllegalStateException("Khong giai duoc");
            }
            int mu = calcModelX(listX.get(i), false).intValueExact();
            sorts.add(mu);
            if (mu > max) {
                max = mu;
            }
        }
        // With several terms whose smallest exponent is above zero, X^xmin is factored out: the
        // reduced polynomial is solved by recursion and 0 is put in front of its values. For X^3 -
        // 4X^2 the reduced form is X - 4, giving 0 followed by the value from solveBac1.
        if (sorts.size() > 1) {
            int xmin = sorts.get(sorts.size() - 1);
            if (xmin > 0) {
                List<ModelX> listXNext = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    int mu = sorts.get(i);
                    ModelX xx = listX.get(i);
                    int xnext = mu - xmin;
                    ModelX mx = new ModelX(xx.getACalc(), xnext + "");
                    listXNext.add(mx);
                }
                NghiemTraVe ntv = solveEquationX(listXNext);
                String data = getDisplay(listX);
                String dataNext = getDisplay(listXNext);
                String detail = baseLanguage.rut_x();
                if (xmin == 1) {
                    detail += "⩚ " + Utils.math(data) + "⩚ = X( " + Utils.math(dataNext) + " )";
                } else {
                    String xmin_ = Utils.mu("X", xmin + "");
                    detail += "⩚ " + Utils.math(data) + "⩚ = " + Utils.math(xmin_) + " × ( " + Utils.math(dataNext) + " )";
                }
                detail += "⩚ => X = 0";
                detail += "⩚" + baseLanguage.hoac() + " " + Utils.math(dataNext) + " = 0";
                detail += "⩚" + baseLanguage.chung_ta_tiep_tuc_giai_pt();
                detail += "⩚" + Utils.math(dataNext) + " = 0";
                detail += "⩚ => " + ntv.detail;
                ModelTypeNum[] n2 = new ModelTypeNum[ntv.nghiems.length + 1];
                n2[0] = ModelTypeNum.instanceNum(0);
                System.arraycopy(ntv.nghiems, 0, n2, 1, ntv.nghiems.length);
                return new NghiemTraVe(n2, detail);
            } else if (max == 1) {
                return solveBac1(listX);
            } else {
                throw new IllegalStateException("Khong giai duoc");
            }
        } else {
            // A single term can be solved only if its exponent is 1, as in 2X = 0; any other
            // exponent throws.
            if (max == 1) {
                return solveBac1(listX);
            } else {
                throw new IllegalStateException("Khong giai duoc");
            }
        }
    }

    /**
     * Takes the coefficient of exponent 1 as A and that of exponent 0 as B; a missing term leaves
     * "0", and a later duplicate exponent overwrites an earlier one. The detail and the values
     * come from the two overloads below.
     */
    private NghiemTraVe solveBac1(List<ModelX> listX) throws MyException, NumberException, MyExceptionState {
        String A = "0";
        String B = "0";
        for (ModelX x : listX) {
            int mu = calcModelX(x, false).intValueExact();
            if (mu == 1) {
                A = x.getACalc();
            } else if (mu == 0) {
                B = x.getACalc();
            }
        }
        ModelTypeNum a = calcValue(A);
        ModelTypeNum b = calcValue(B);
        String detail = solveEquationBac1(a, b);
        return new NghiemTraVe(solveBac1(a, b), detail);
    }

    /**
     * Non-negative values get " + " in front; any other value gets only a space before its display
     * text.
     */
    private static String addNum(ModelTypeNum num) {
        if (num.signum() >= 0) {
            return " + " + num.getDisplayReal();
        }
        return " " + num.getDisplayReal();
    }

    /**
     * Splits at + and - at the top level; each piece keeps its leading sign, so "2X-3+⧥1⋼" gives
     * "2X", "-3" and "+⧥1⋼". A string with neither sign is returned as a one-element list.
     */
    public List<String> getListCongTru(String s) {
        if (Utils4.countChar(s, '+') + Utils4.countChar(s, '-') > 0) {
            List<String> list = new ArrayList<>();
            int length = s.length();
            int beforeIndex = 0;
            for (int i = 0; i < length; i++) {
                char x = s.charAt(i);
                if (x == '+' || x == '-') {
                    // A sign at index 0 gives an empty piece, which is skipped, so a leading sign
                    // stays with the first term.
                    String s2 = s.substring(beforeIndex, i);
                    if (!s2.isEmpty()) {
                        list.add(s2);
                    }
                    beforeIndex = i;
                } else if (UtilsNew.isCharLeft(x)) {
                    // For characters accepted by UtilsNew.isCharLeft, i jumps to the end found by
                    // Utils4.getEndLToR, so signs inside that span are not split points.
                    i = i + 1;
                    i = Utils4.getEndLToR(s, i);
                } else if (UtilsNew.isCharNgoac(x)) {
                    i = i + 1;
                    i = Utils4.getValuesNgoacTronTien(i, s);
                    // If the bracket scan stops on a character other than ")", i is stepped back
                    // so that the loop's i++ lands on that character rather than skipping it.
                    if (i < s.length() && s.charAt(i) != ')') {
                        i = i - 1;
                    }
                }
                // The rest of the string is added as the last piece when i reaches the final
                // index.
                if (i == length - 1) {
                    String s2 = s.substring(beforeIndex);
                    if (!s2.isEmpty()) {
                        list.add(s2);
                    }
                }
            }
            return list;
        } else {
            List<String> list = new ArrayList<>();
            list.add(s);
            return list;
        }
    }

    /**
     * Resolves the operators reported by UtilsCalc.getTraiNhatCap1 with cap6, one at a time, until
     * it reports none; the detail of every step is kept in order.
     */
    DetailSolve tinhCap6(String s) throws MyException, NumberException, MyExceptionState {
        String phepCapI = UtilsCalc.getTraiNhatCap1(s, UtilsCalc.cap6);
        StringBuilder detail = new StringBuilder();
        while (!phepCapI.isEmpty()) {
            DetailSolve tinhToanCapI = tinhToanCap6(s, phepCapI);
            String detailValue = tinhToanCapI.values;
            detail.append(tinhToanCapI.detail);
            s = detailValue;

            phepCapI = UtilsCalc.getTraiNhatCap1(s, UtilsCalc.cap6);
        }
        return new DetailSolve(s, detail.toString());
    }

    /**
     * Only × and ÷ are handled; any other operator returns s unchanged.
     */
    private DetailSolve tinhToanCap6(String s, String phepCapI) throws MyException, NumberException, MyExceptionState {
        if (phepCapI.equals("×")) {
            return tinhNhan(s);
        } else if (phepCapI.equals("÷")) {
            return tinhChia2(s);
        } else {
            return new DetailSolve(s, "");
        }
    }

    private DetailSolve tinhNhan(String s0) throws NumberException, MyException, MyExceptionState {
        String s = Utils.addZ(s0);
        int index = s.indexOf("×");
        int left = Utils4.getTraiNhan(s, index);
        int right = Utils4.getPhaiNhan(s, index);
        String cong1 = s.substring(left, index);
        String cong2 = s.substring(index + 1, right);
        String value1 = Utils.removeZ(s);
        cong1 = Utils.removeZ(cong1);
        cong2 = Utils.removeZ(cong2);
        DetailSolve tinhDetail1 = tinhDetail(cong1, false);
        DetailSolve tinhDetail2 = tinhDetail(cong2, false);
        DetailSolve tinhDetail3 = tinhDetail(tinhDetail1.values, false);
        DetailSolve tinhDetail4 = tinhDetail(tinhDetail2.values, false);
        String num1 = tinhDetail3.values;
        String num2 = tinhDetail4.values;
        String detail = "";
        if (!tinhDetail1.detail.isEmpty()) {
            detail = Utils.math(tinhDetail1.detail) + "⩚";
        }
        if (!tinhDetail2.detail.isEmpty()) {
            detail += Utils.math(tinhDetail2.detail) + "⩚";
        }
        boolean haveX = false;
        // isHaveX counts "⧫" and "⧥" keys too, so an operand that is a key for an X term also
        // takes the multiplying-out path.
        if (isHaveX(num1) || isHaveX(num2)) {
            haveX = true;
        }
        if (haveX) {
            DetailSolve tinhDetail5 = nhan2PhanTu(num1, num2);
            String valueRT = parserComponentNhanChia(value1, left, right, tinhDetail5.values);
            String detailRT = parserComponentNhanChiaDetail(value1, left, right, tinhDetail5.values);
            detailRT = detail + Utils.math(detailRT);
            return new DetailSolve(valueRT, detailRT);
        } else {
            ItemEquation l = new ItemEquation("\u2244", num1 + "×" + num2, haveX);
            String keyID = addDetail(l);
            String valueRT = parserComponentNhanChia(value1, left, right, keyID);
            return new DetailSolve(valueRT, detail);
        }
    }

    /**
     * Works like tinhNhan for the first ÷ but with one tinhDetail pass per operand; division where
     * either operand has X throws IllegalStateException instead of being multiplied out.
     */
    private DetailSolve tinhChia2(String s0) throws NumberException, MyException, MyExceptionState {
        String s = Utils.addZ(s0);
        int index = s.indexOf("÷");
        int left = Utils4.getTraiNhan(s, index);
        int right = Utils4.getPhaiNhan(s, index);
        String cong1 = s.substring(left, index);
        String cong2 = s.substring(index + 1, right);
        String value1 = Utils.removeZ(s);
        cong1 = Utils.removeZ(cong1);
        cong2 = Utils.removeZ(cong2);
        DetailSolve tinhDetail1 = tinhDetail(cong1, false);
        DetailSolve tinhDetail2 = tinhDetail(cong2, false);
        String num1 = tinhDetail1.values;
        String num2 = tinhDetail2.values;
        String detail = "";
        if (!tinhDetail1.detail.isEmpty()) {
            detail = Utils.math(tinhDetail1.detail) + "⩚";
        }
        if (!tinhDetail2.detail.isEmpty()) {
            detail += Utils.math(tinhDetail2.detail) + "⩚";
        }
        boolean haveX = false;
        if (isHaveX(num1) || isHaveX(num2)) {
            haveX = true;
        }
        if (haveX) {
            throw new IllegalStateException("ItemNum1 khong ton tai");
        } else {
            ItemEquation l = new ItemEquation("÷", num1 + "÷" + num2, haveX);
            String keyID = addDetail(l);
            String valueRT = parserComponentNhanChia(value1, left, right, keyID);
            return new DetailSolve(valueRT, detail);
        }
    }

    /**
     * Multiplies every term of num1 by every term of num2 through nhan2Item. The two sign
     * characters are written next to each other, for example "+-", and fixDauLap is applied to the
     * joined result. Terms that are empty, before or after their sign is removed, are skipped.
     */
    private DetailSolve nhan2PhanTu(String num1, String num2) throws NumberException, MyExceptionState {
        List<String> listNum1 = getListCongTru(fixDauThua(num1));
        List<String> listNum2 = getListCongTru(fixDauThua(num2));
        StringBuilder sb = new StringBuilder();
        for (String nn1 : listNum1) {
            if (nn1.isEmpty()) {
                continue;
            }
            String dau1 = "-";
            if (nn1.startsWith("+")) {
                nn1 = nn1.substring(1);
                dau1 = "+";
            } else if (nn1.startsWith("-")) {
                nn1 = nn1.substring(1);
                dau1 = "-";
            } else {
                dau1 = "+";
            }
            if (nn1.isEmpty()) {
                continue;
            }
            for (String nn2 : listNum2) {
                if (nn2.isEmpty()) {
                    continue;
                }
                String dau2 = "-";
                if (nn2.startsWith("+")) {
                    nn2 = nn2.substring(1);
                    dau2 = "+";
                } else if (nn2.startsWith("-")) {
                    nn2 = nn2.substring(1);
                    dau2 = "-";
                } else {
                    dau2 = "+";
                }
                if (nn2.isEmpty()) {
                    continue;
                }
                DetailSolve tinhDetail = nhan2Item(nn1, nn2);
                sb.append(dau1).append(dau2).append(tinhDetail.values);
            }
        }
        return new DetailSolve(UtilsCalc.fixDauLap(sb.toString()), "");
    }

    private DetailSolve nhan2Item(String n1, String n2) throws NumberException, MyExceptionState {
        String num1 = n1;
        String num2 = n2;
        int dau1i = 1;
        if (n1.startsWith("-")) {
            num1 = n1.substring(1);
            dau1i = -1;
        } else if (n1.startsWith("+")) {
            num1 = n1.substring(1);
            dau1i = 1;
        } else {
            dau1i = 1;
        }
        int dau2i = 1;
        if (n2.startsWith("-")) {
            num2 = n2.substring(1);
            dau2i = -1;
        } else if (n2.startsWith("+")) {
            num2 = n2.substring(1);
            dau2i = 1;
        } else {
            dau2i = 1;
        }
        String dau = "+";
        if (dau1i * dau2i < 0) {
            dau = "-";
        }
        boolean haveX = isHaveX(num1) || isHaveX(num2);
        if (haveX) {
            //haveX = true = > dang x^n * so hoac M || x^n * x^n || M * M
            //haveX = false = > dang so hoac M * so hoac M
            int loai1 = 0;
            if (num1.contains("⧫")) {
                ItemEquation itemEquation = listCalculations.get(num1);
                if (itemEquation == null) {
                    throw new IllegalStateException("ItemNum1 khong ton tai");
                }
                if (itemEquation.getType().equals("(")) {
                    loai1 = 1;
                } else {
                    loai1 = 2;
                }
            }
            int loai2 = 0;
            if (num2.contains("⧫")) {
                ItemEquation itemEquation = listCalculations.get(num2);
                if (itemEquation == null) {
                    throw new IllegalStateException("ItemNum1 khong ton tai");
                }
                if (itemEquation.getType().equals("(")) {
                    loai2 = 1;
                } else {
                    loai2 = 2;
                }
            }
            try {
                if (loai1 == 0 && loai2 == 1) {
                    //X * (x^n + 1 - 2x) || x * (2*x^2 + 4x - 5)

                    ItemEquation itemEquation = listCalculations.get(num2);
                    if (itemEquation == null) {
                        throw new IllegalStateException("Loi parserDetail do");
                    }
                    String data = itemEquation.getValueInItem();
                    List<String> n = getListCongTru(data);
                    StringBuilder congTru = new StringBuilder();
                    // dau1i is put into num1 so every recursive product carries the first factor's
                    // sign.
                    if (dau1i < 0) {
                        num1 = "-" + num1;
                    }
                    String detail;
                    if (dau2i < 0) {
                        detail = num1 + "×" + "-(" + itemEquation.getValueInItem() + ")";
                    } else {
                        detail = num1 + "×" + "(" + itemEquation.getValueInItem() + ")";
                    }
                    for (String nn : n) {
                        //nn = x ^n + 1 || nn = -2x
                        DetailSolve tinhDetail = tinhDetail(nn, false);
                        // Each group term is first reduced by tinhDetail, then multiplied by num1
                        // through recursion.
                        congTru.append(nhan2Item(num1, tinhDetail.values).values);
                        if (!tinhDetail.detail.isEmpty()) {
                            detail += "⩚" + tinhDetail.detail;
                        }
                    }
                    detail += "⩚" + congTru;
                    return new DetailSolve(congTru.toString(), detail);
                } else if (loai1 == 0 && loai2 == 2) {
                    //x * M
                    ItemEquation l = new ItemEquation("\u2244", dau + num1 + "×" + num2, haveX);
                    String keyID = addDetail(l);
                    return new DetailSolve(keyID, "");
                } else if (loai1 == 1 && loai2 == 0) {
                    //(x ^n + 1 - 2x) * x
                    ItemEquation itemEquation = listCalculations.get(num1);
                    if (itemEquation == null) {
                        throw new IllegalStateException("Loi parserDetail do");
                    }
                    String data = itemEquation.getValueInItem();
                    List<String> n = getListCongTru(data);
                    StringBuilder congTru = new StringBuilder();
                    String detail;
                    if (dau2i < 0) {
                        num2 = "-" + num2;
                    }
                    if (dau1i < 0) {
                        detail = "-(" + itemEquation.getValueInItem() + ")" + "×" + num2;
                    } else {
                        detail = "(" + itemEquation.getValueInItem() + ")" + "×" + num2;
                    }
                    for (String nn : n) {
                        if (nn.isEmpty()) {
                            continue;
                        }
                        DetailSolve detailSolve = tinhDetail(nn, false);
                        // Each group term is multiplied by num2, which already carries the second
                        // factor's sign.
                        congTru.append(nhan2Item(detailSolve.values, num2).values);
                        if (!detailSolve.detail.isEmpty()) {
                            detail += "⩚" + detailSolve.detail;
                        }
                    }
                    detail += "⩚" + congTru;
                    return new DetailSolve(congTru.toString(), detail);
                } else if (loai1 == 1 && loai2 == 1) {
                    //(n1) * (n2)
                    ItemEquation itemEquation1 = listCalculations.get(num1);
                    ItemEquation itemEquation2 = listCalculations.get(num2);
                    if (itemEquation1 == null || itemEquation2 == null) {
                        throw new IllegalStateException("Loi parserDetail do");
                    }
                    String data1 = itemEquation1.getValueInItem();
                    String data2 = itemEquation2.getValueInItem();
                    List<String> n1List = getListCongTru(data1);
                    List<String> n2List = getListCongTru(data2);
                    StringBuilder congTru = new StringBuilder();
                    String detail, detail1, detail2;
                    detail1 = "(" + itemEquation1.getValueInItem() + ")";
                    if (dau1i < 0) {
                        detail1 = "-(" + itemEquation1.getValueInItem() + ")";
                    }
                    detail2 = "(" + itemEquation2.getValueInItem() + ")";
                    if (dau2i < 0) {
                        detail2 = "-(" + itemEquation2.getValueInItem() + ")";
                    }
                    detail = detail1 + "×" + detail2;
                    // Every term of the first group is multiplied by every term of the second,
                    // each reduced by tinhDetail first.
                    for (String nn1 : n1List) {
                        if (nn1.isEmpty()) {
                            continue;
                        }
                        DetailSolve detailSolve1 = tinhDetail(nn1, false);
                        for (String nn2 : n2List) {
                            if (nn2.isEmpty()) {
                                continue;
                            }
                            DetailSolve detailSolve2 = tinhDetail(nn2, false);
                            congTru.append(nhan2Item(detailSolve1.values, detailSolve2.values).values);
                        }
                    }
                    detail += "⩚" + Utils.math(congTru.toString());
                    return new DetailSolve(congTru.toString(), detail);
                } else if (loai1 == 1 && loai2 == 2) {
                    //(n1) * M
                    ItemEquation itemEquation1 = listCalculations.get(num1);
                    if (itemEquation1 == null) {
                        throw new IllegalStateException("Loi parserDetail do");
                    }
                    String data1 = itemEquation1.getValueInItem();
                    List<String> n1List = getListCongTru(data1);
                    StringBuilder congTru = new StringBuilder();
                    String detail = "(" + itemEquation1.getValueInItem() + ")" + "×" + num2;
                    for (String nn1 : n1List) {
                        if (nn1.isEmpty()) {
                            continue;
                        }
                        DetailSolve detailSolve1 = tinhDetail(nn1, false);
                        congTru.append(nhan2Item(detailSolve1.values, num2).values);
                        if (!detailSolve1.detail.isEmpty()) {
                            detail += "⩚" + detailSolve1.detail;
                        }
                    }

                    detail += "⩚" + congTru;
                    return new DetailSolve(congTru.toString(), detail);
                } else if (loai1 == 2 && loai2 == 0) {
                    //M * x
                    ItemEquation l = new ItemEquation("\u2244", dau + num1 + "×" + num2, haveX);
                    String keyID = addDetail(l);
                    return new DetailSolve(keyID, "");
                } else if (loai1 == 2 && loai2 == 1) {
                    //M * (n1)
                    ItemEquation itemEquation2 = listCalculations.get(num2);
                    if (itemEquation2 == null) {
                        throw new IllegalStateException("Loi parserDetail do");
                    }
                    String data2 = itemEquation2.getValueInItem();
                    List<String> n2List = getListCongTru(data2);
                    StringBuilder congTru = new StringBuilder();
                    String detail = num1 + "×" + "(" + itemEquation2.getValueInItem() + ")";
                    for (String nn2 : n2List) {
                        if (nn2.isEmpty()) {
                            continue;
                        }
                        DetailSolve detailSolve2 = tinhDetail(nn2, false);
                        congTru.append(nhan2Item(num1, detailSolve2.values).values);
                        if (!detailSolve2.detail.isEmpty()) {
                            detail += "⩚" + detailSolve2.detail;
                        }
                    }

                    detail += "⩚" + congTru;
                    return new DetailSolve(congTru.toString(), detail);
                } else if (loai1 == 2 && loai2 == 2) {
                    //M * M
                    ItemEquation l = new ItemEquation("\u2244", dau + num1 + "×" + num2, haveX);
                    String keyID = addDetail(l);
                    return new DetailSolve(keyID, "");
                }
            } catch (Exception e) {
                // Any exception inside the branch dispatch is rethrown as IllegalStateException
                // with a fixed message, and the original exception is not attached.
                throw new IllegalStateException("Loi parserDetail do");
            }
        }
        // Reached when neither factor has X, or when both are loai 0, such as a number, X or a "⧥"
        // key. Both become ModelX terms and their product is stored under a new "⧥" key with dau
        // in front.
        ModelX x1, x2;
        // A bare "X" is coefficient 1, exponent 1; text that is neither X nor a "⧥" key is a
        // constant with exponent 0.
        if (num1.equals("X")) {
            x1 = new ModelX("1", "1");
        } else if (num1.contains("⧥")) {
            x1 = listX.get(num1);
            if (x1 == null) {
                throw new IllegalStateException("ModelX x = listX.get(num1) x == null");
            }
        } else {
            x1 = new ModelX(num1, "0");
        }
        if (num2.equals("X")) {
            x2 = new ModelX("1", "1");
        } else if (num2.contains("⧥")) {
            x2 = listX.get(num2);
            if (x2 == null) {
                throw new IllegalStateException("Loi parserDetail do");
            }
        } else {
            x2 = new ModelX(num2, "0");
            x2.setA(num2);
        }
        return new DetailSolve(dau + addX(nhan2X(x1, x2)), "");
    }

    /**
     * If one coefficient is "1" the other is used as it is; otherwise the product is written as
     * "(a1)×(a2)" through getAddNgoac. Exponents add as text, "1" and "1" giving "1+1", and are
     * evaluated later; an exponent of "0" on one side takes the other unchanged. X^2 times 3 gives
     * coefficient "3" and exponent "2".
     */
    private ModelX nhan2X(ModelX x1, ModelX x2) throws NumberException, MyExceptionState {
        String a;
        if (x1.getACalc().equals("1")) {
            a = x2.getACalc();
        } else if (x2.getACalc().equals("1")) {
            a = x1.getACalc();
        } else {
            a = Utils.getAddNgoac(x1.getACalc()) + "×" + Utils.getAddNgoac(x2.getACalc());
        }
        String mu;
        String mu1 = x1.getMuCalc();
        String mu2 = x2.getMuCalc();
        if (mu1.equals("0")) {
            mu = mu2;
        } else if (mu2.equals("0")) {
            mu = mu1;
        } else {
            mu = mu1 + "+" + mu2;
        }
        return new ModelX(a, mu);
    }

    /**
     * Carries the values found and the detail text through the recursive solving calls.
     */
    private static class NghiemTraVe {

        private final ModelTypeNum[] nghiems;
        private final String detail;

        public NghiemTraVe(ModelTypeNum[] nghiems, String detail) {
            this.nghiems = nghiems;
            this.detail = detail;
        }
    }

    /**
     * "⊔" keys are not counted, because addDetail gives that marker only to items without X.
     */
    private boolean isHaveX(String num) {
        return num.contains("X") || num.contains("⧫") || num.contains("⧥");
    }

    /**
     * Replaces data[start, end) with keyID, with end clamped to the length. If a × follows, the
     * key is first wrapped in a new "(" item so that the next multiplication sees a single
     * operand. A start above 0 puts "+" between the prefix and the key.
     */
    private String parserComponentNhanChia(String data, int start, int end, String keyID) {
        if (end > data.length()) {
            end = data.length();
        }
        String value = data.substring(end);
        if (value.startsWith("×")) {
            ItemEquation l1 = new ItemEquation("(", keyID);
            String keyIDLeft = addDetail(l1);
            if (start == 0) {
                return keyIDLeft + data.substring(end);
            }
            return data.substring(0, start) + "+" + keyIDLeft + data.substring(end);
        } else {
            if (start == 0) {
                return keyID + data.substring(end);
            }
            return data.substring(0, start) + "+" + keyID + data.substring(end);
        }
    }

    /**
     * Same splice as parserComponentNhanChia but with " + " for the detail text; when a × follows,
     * it registers a second "(" item of its own, so tinhNhan advances id twice.
     */
    private String parserComponentNhanChiaDetail(String data, int start, int end, String keyID) {
        if (end > data.length()) {
            end = data.length();
        }
        String value = data.substring(end);
        if (value.startsWith("×")) {
            ItemEquation l1 = new ItemEquation("(", keyID);
            String keyIDLeft = addDetail(l1);
            if (start == 0) {
                return keyIDLeft + data.substring(end);
            }
            return data.substring(0, start) + " + " + keyIDLeft + data.substring(end);
        } else {
            if (start == 0) {
                return keyID + data.substring(end);
            }
            return data.substring(0, start) + " + " + keyID + data.substring(end);
        }
    }

    String tinhCap3(String s) {
        while (s.contains("\u225a")) {
            s = calcCommon(s, "\u225a");
        }
        return s;
    }

    String tinhCap2(String s) throws MyException, NumberException, MyExceptionState {
        String phepCapI = UtilsCalc.getTraiNhatCap1(s, UtilsCalc.cap2);
        while (!phepCapI.isEmpty()) {
            s = tinhToanCap2(s, phepCapI);
            phepCapI = UtilsCalc.getTraiNhatCap1(s, UtilsCalc.cap2);
        }
        return s;
    }

    private String tinhToanCap2(String s, String phepCapI) throws MyException, NumberException, MyExceptionState {
        if (phepCapI.equals("\u2ab5")) {
            return tinhMu(s);
        } else {
            return calcCommon(s, phepCapI);
        }
    }

    String tinhMu(String s) throws MyException, NumberException, MyExceptionState {
        int indexStart = s.indexOf("\u2ab5");
        HeSo h = Utils4.getMu(s, indexStart);
        int indexEnd = indexStart + h.getHeso2().length() + 2;
        String a1 = h.getHeso1();
        String a2 = h.getHeso2();

        int left = indexStart - a1.length();
        if (a1.equals("X")) {
            return UtilsCalc.changeNhanChia2(s, left, indexEnd, addX(new ModelX("1", a2)));
        }
        // isCao is true here, so tinhNew skips tinhCap6 for the base and the exponent.
        DetailSolve ds1 = tinhDetail(a1, true);
        DetailSolve ds2 = tinhDetail(a2, true);
        String num1 = ds1.values;
        String num2 = ds2.values;
        if (num1.startsWith("⧥")) {
            ModelX x = listX.get(num1);
            if (x != null) {
                String mu1 = x.getMuCalc();
                mu1 += "\u2244" + num2;
                ModelX xChuanHoa = new ModelX(x.getACalc(), mu1);
                return UtilsCalc.changeNhanChia2(s, left, indexEnd, addX(xChuanHoa));
            }
        }
        return parserComponent(s, "\u2ab5", a1 + "\u2a58" + a2, left, indexEnd);
    }

    /**
     * getValueInItem returns the span with both brackets, so indexEnd covers the opener through
     * the closer and the stored value keeps the brackets. No opener in s returns s unchanged.
     */
    private String calcCommon(String s, String ngoac) {
        int indexStart = s.indexOf(ngoac);
        if (indexStart < 0) {
            return s;
        }
        String calc = getValueInItem(s, ngoac, indexStart + 1);
        int indexEnd = indexStart + calc.length();
        return parserComponent(s, ngoac, calc, indexStart, indexEnd);
    }

    /**
     * Utils.getSin returns only the inner text, so 2 is added to cover both parentheses; the "("
     * item stores the inner text without them, which valueN puts back.
     */
    private String calcNgoac(String s) {
        int indexStart = s.indexOf("(");
        if (indexStart < 0) {
            return s;
        }
        String calc = Utils.getSin(s, indexStart + 1);
        int indexEnd = indexStart + 2 + calc.length();
        return parserComponent(s, "(", calc, indexStart, indexEnd);
    }

    /**
     * Same loop as tinhCap2 for cap1 operators; "(" is sent to calcNgoac and every other kind to
     * calcCommon.
     */
    String tinhCap1(String s) throws MyException, NumberException, MyExceptionState {
        String phepCapI = UtilsCalc.getTraiNhatCap1(s, UtilsCalc.cap1);
        while (!phepCapI.isEmpty()) {
            s = tinhToanCap1(s, phepCapI);
            phepCapI = UtilsCalc.getTraiNhatCap1(s, UtilsCalc.cap1);
        }
        return s;
    }

    private String tinhToanCap1(String s, String phepCapI) throws MyException, NumberException, MyExceptionState {
        if (phepCapI.equals("(")) {
            return calcNgoac(s);
        } else {
            return calcCommon(s, phepCapI);
        }
    }

    /**
     * A ")" closer is found through Utils.getSin; other pairs are scanned by Utils4.getDataInChar
     * with the opener and closer characters. Both results are wrapped in the opener and closer
     * again.
     */
    private String getValueInItem(String s, String ngoac, int indexKyTuKhoaStart) {
        char charEnd = getRightCh(ngoac);
        if (charEnd == ')') {
            String keyNgoacDongMo = Utils.getSin(s, indexKyTuKhoaStart);
            return ngoac + keyNgoacDongMo + charEnd;
        }
        String keyNgoacDong = Utils4.getDataInChar(s, indexKyTuKhoaStart, ngoac.charAt(0), charEnd);
        return ngoac + keyNgoacDong + charEnd;
    }

    /**
     * Any opener not listed here is paired with ")".
     */
    private char getRightCh(String key) {
        if (key.equals("⤣")) {
            return '⤤';
        } else if (key.equals("\u2ab5")) {
            return '\u2ab6';
        } else if (key.equals("⪱")) {
            return '⪲';
        } else if (key.equals("\u225a")) {
            return '\u225c';
        }
        return ')';
    }

    /**
     * Clamps indexEnd to the length of s, stores the span as a new item and puts its key in place
     * of the span.
     */
    private String parserComponent(String s, String ngoac, String keyNgoac, int indexStart, int indexEnd) {
        return UtilsCalc.changeNhanChia2(s, indexStart, indexEnd > s.length() ? s.length() : indexEnd, addDetail(new ItemEquation(ngoac, keyNgoac)));
    }

    /**
     * Writes the steps for a·x + b = 0, with the layout chosen by the sign of b. A zero b goes
     * straight to x = 0. Otherwise the value comes from ModelTypeNumUtils.chia2Num(-b, a, true);
     * for a=2, b=-6 the text shows "2x = 6" and the fraction 6 over 2. When lineDisplay() is 2,
     * both the real and the inline display are shown.
     */
    private String solveEquationBac1(ModelTypeNum a, ModelTypeNum b) throws MyExceptionState, NumberException, MyException {
        StringBuilder sb = new StringBuilder();
        String aShow = a.getDisplayReal();
        String bShow = b.getDisplayReal();
        int sign = b.signum();
        if (sign == 0) {
            String data = Utils.math(aShow + "x") + "  =  0";
            sb.append(data);
            sb.append("⩚x = 0");
        } else if (sign > 0) {
            String data = Utils.math(aShow + "x") + " + " + Utils.math(bShow) + " =  0";
            sb.append(data);
            sb.append("⩚=> ").append(Utils.math(aShow + "x")).append(" = - ").append(Utils.math(bShow));
            String fracShow = Utils.math("\u225a-" + bShow + "_" + aShow + "\u225c");
            sb.append("⩚=> x = ").append(fracShow);
            ModelTypeNum binh1 = b.negate();
            ModelTypeNum nghiem = ModelTypeNumUtils.chia2Num(binh1, a, true);
            if (nghiem.lineDisplay() == 2) {
                sb.append("⩚=> x = ").append(Utils.math(nghiem.getDisplayReal())).append("  =   ").append(nghiem.getDisplayInline());
            } else {
                sb.append("⩚=> x = ").append(nghiem.getDisplayInline());
            }
        } else {
            ModelTypeNum binh1 = b.negate();
            String minusBShow = binh1.getDisplayReal();
            String data = Utils.math(aShow + "x") + " " + Utils.math(bShow) + " =  0";
            sb.append(data);
            sb.append("⩚=> ").append(Utils.math(aShow + "x")).append(" = ").append(Utils.math(minusBShow));
            String fracShow = Utils.math("\u225a" + minusBShow + "_" + aShow + "\u225c");
            sb.append("⩚=> x = ").append(fracShow);
            ModelTypeNum nghiem = ModelTypeNumUtils.chia2Num(binh1, a, true);
            if (nghiem.lineDisplay() == 2) {
                sb.append("⩚=> x =   ").append(Utils.math(nghiem.getDisplayReal())).append("  =   ").append(nghiem.getDisplayInline());
            } else {
                sb.append("⩚=> x =   ").append(nghiem.getDisplayInline());
            }
        }
        return sb.toString();
    }

    /**
     * The only value is -b divided by a through ModelTypeNumUtils.chia2Num.
     */
    private ModelTypeNum[] solveBac1(ModelTypeNum a, ModelTypeNum b) throws NumberException, MyExceptionState, MyException {
        ModelTypeNum binh1 = b.negate();
        ModelTypeNum nghiem = ModelTypeNumUtils.chia2Num(binh1, a, true);
        return new ModelTypeNum[]{nghiem};
    }

    /**
     * Result of merging one side: the nonzero terms in descending exponent order, their display
     * text, and whether any terms were combined.
     */
    private static class DetailSolve2 {

        private final List<ModelX> modelXs;
        private final String detail;
        private final boolean haveCalc;

        public DetailSolve2(List<ModelX> modelXs, String detail, boolean haveCalc) {
            this.modelXs = modelXs;
            this.detail = detail;
            this.haveCalc = haveCalc;
        }
    }

    /**
     * Turns signed terms into ModelX terms. A "⧥" key reuses the stored ModelX and, for a "-"
     * sign, negates its coefficient in place; "X" becomes ±1 times X to the first power; anything
     * else is a constant with exponent 0 whose coefficient keeps the sign.
     */
    private DetailSolve2 parseDataLOrR(List<String> listItem) throws MyException, NumberException, MyExceptionState {
        List<ModelX> list = new ArrayList<>();
        for (String item : listItem) {
            int dauInt = 1;
            String s = item;
            // "-" is checked before "+", so "-+a" is read as negative while "+-a" keeps the "-" in
            // s.
            if (s.startsWith("-")) {
                s = s.substring(1);
                dauInt = -1;
            }
            if (s.startsWith("+")) {
                s = s.substring(1);
            }
            if (s.isEmpty()) {
                continue;
            }
            ModelX x = listX.get(s);
            if (x != null) {
                if (dauInt < 0) {
                    if (x.isTypeNum()) {
                        ModelTypeNum negateA = calcModelX(x, true).negate();
                        x.setA(negateA);
                    } else {
                        x.setA("-" + x.getACalc());
                    }
                }
                list.add(x);
            } else {
                if (s.equals("X")) {
                    ModelX xPlus = new ModelX(dauInt > 0 ? "1" : "-1", "1");
                    list.add(xPlus);
                } else {
                    if (dauInt < 0) {
                        s = "-" + s;
                    }
                    list.add(new ModelX(s, "0"));
                }
            }
        }
        return gopAndSort(list);
    }

    /**
     * Groups terms by the getValue of their evaluated exponent; merging writes the coefficients as
     * "a+b" for later evaluation and sets haveCalc. Terms whose coefficient evaluates to zero are
     * dropped, and the rest are sorted by exponent, highest first. A comparator exception counts
     * the pair as equal.
     */
    private DetailSolve2 gopAndSort(List<ModelX> list) throws MyException, NumberException, MyExceptionState {
        HashMap<String, ModelX> hashMap = new HashMap<>();
        boolean haveCalc = false;
        for (ModelX x : list) {
            ModelTypeNum num = calcModelX(x, false);
            if (num == null) {
                throw new IllegalStateException("ItemNum1 khong ton tai");
            }
            String value = num.getValue();
            ModelX modelXNum = hashMap.get(value);
            if (modelXNum == null) {
                hashMap.put(value, x);
            } else {
                String aPlus = x.getACalc() + "+" + modelXNum.getACalc();
                modelXNum.setA(aPlus);
                hashMap.put(value, modelXNum);
                haveCalc = true;
            }
        }
        StringBuilder sb = new StringBuilder();
        Collection<ModelX> collection = hashMap.values();
        List<ModelX> list2 = new ArrayList<>();
        for (ModelX x : collection) {
            // The display text is built before zero-coefficient terms are removed and in HashMap
            // order.
            sb.append(Utils.math(x.getValueShow())).append(" ");
            ModelTypeNum a = calcModelX(x, true);
            ModelTypeNum mu = calcModelX(x, false);
            if (a.signum() != 0) {
                list2.add(new ModelX(a, mu));
            }
        }
        Collections.sort(list2, (x1, x2) -> {
            try {
                ModelTypeNum num1 = calcModelX(x2, false);
                ModelTypeNum num2 = calcModelX(x1, false);
                return num1.calculate().subtract(num2.calculate()).signum();
            } catch (Exception e) {
                return 0;
            }
        });
        return new DetailSolve2(list2, sb.toString(), haveCalc);
    }

    /**
     * Empty input gives empty values; a bare "X" becomes a new ModelX key; text with X or a "⧫" or
     * "⧥" key is reduced by tinhNew; anything else, including text with only "⊔" keys, is returned
     * unchanged.
     */
    private DetailSolve tinhDetail(String data, boolean isCao) throws MyException, NumberException, MyExceptionState {
        if (!UtilsNew.isEmpty(data)) {
            if (data.equals("X")) {
                ModelX x = new ModelX("1", "1");
                String n = addX(x);
                return new DetailSolve(n, "");
            } else if (data.contains("X") || data.contains("⧫") || data.contains("⧥")) {
                return tinhNew(data, isCao);
            } else {
                return new DetailSolve(data, "");
            }
        } else {
            return new DetailSolve("", "");
        }
    }

    private DetailSolve tinhNew(String s, boolean isCao)
            throws MyException, NumberException, MyExceptionState {
        s = UtilsCalc.fixDauLap(Utils.removeZ(s));
        s = tinhCap1(s);
        s = tinhCap2(s);
        s = tinhCap3(s);

        if (s.contains("\u29ba")) {
            s = s.replaceAll("\u29ba", "-");
        }

        s = UtilsCalc.fixDauLap(s);
        s = s.replaceAll("\u2244", "×");
        DetailSolve dt;
        if (isCao) {
            dt = new DetailSolve(s, "");
        } else {
            dt = tinhCap6(s);
        }
        DetailSolve rt = tinhCap7(dt.values);
        rt = new DetailSolve(rt.values, dt.detail + " " + rt.detail);
        return rt;
    }

    /**
     * Splits at + and - from index 1, so a leading sign stays with the first term. Terms with X
     * are expanded through parserCongTruChuaX; the other terms are added up by calcValue into one
     * constant, placed after the X part with a "+" in front. For "⧥1⋼+2-5", values is "+⧥1⋼+"
     * followed by the calc data of -3.
     */
    private DetailSolve tinhCap7(String s) throws MyException, NumberException, MyExceptionState {
        s = UtilsCalc.fixDauLap(s);
        int length = s.length();
        StringBuilder sbXandN = new StringBuilder();
        StringBuilder sbNNum = new StringBuilder();
        int indexStartN = 0;
        for (int i = 1; i < length; i++) {
            char ch = s.charAt(i);
            if (ch == '+' || ch == '-') {
                String n = s.substring(indexStartN, i);
                if (isHaveX(n)) {
                    sbXandN.append(parserCongTruChuaX(n));
                } else {
                    if (n.startsWith("+") || n.startsWith("-")) {
                        sbNNum.append(n);
                    } else {
                        sbNNum.append("+").append(n);
                    }
                }
                indexStartN = i;
            } else if (i == length - 1) {
                String n = s.substring(indexStartN);
                if (isHaveX(n)) {
                    sbXandN.append(parserCongTruChuaX(n));
                } else {
                    if (n.startsWith("+") || n.startsWith("-")) {
                        sbNNum.append(n);
                    } else {
                        sbNNum.append("+").append(n);
                    }
                }
            }
        }
        // With no numeric terms, only the X part is returned, with no detail.
        if (sbNNum.length() == 0) {
            return new DetailSolve(sbXandN.toString(), "");
        } else {
            ModelTypeNum sumNum = calcValue(sbNNum.toString());
            String detail = s + " = ";
            detail += Utils.math(sbXandN.toString()) + " + " + Utils.math(sumNum.getDisplayReal()) + " ";
            return new DetailSolve(sbXandN + "+" + sumNum.getDataCalc(), detail);
        }
    }

    /**
     * A term whose key is a "(" group is opened up: each inner term is reduced by tinhDetail, and
     * a "-" outside flips each inner sign, so "-(a-b)" gives "-a+b". Any other term is kept as it
     * is with its sign.
     */
    private String parserCongTruChuaX(String s) throws MyException, NumberException, MyExceptionState {
        StringBuilder sb = new StringBuilder();
        String dau = "+";
        if (s.startsWith("+")) {
            s = s.substring(1);
            dau = "+";
        } else if (s.startsWith("-")) {
            s = s.substring(1);
            dau = "-";
        } else {
            dau = "+";
        }
        ItemEquation l = listCalculations.get(s);
        if (l != null) {
            if (l.getType().equalsIgnoreCase("(")) {
                List<String> list = getListCongTru(l.getValueInItem());
                for (String item : list) {
                    String dau1 = "+";
                    if (item.startsWith("+")) {
                        item = item.substring(1);
                        dau1 = "+";
                    } else if (item.startsWith("-")) {
                        item = item.substring(1);
                        dau1 = "-";
                    } else {
                        dau1 = "+";
                    }
                    DetailSolve ds = tinhDetail(item, false);
                    if (dau.equalsIgnoreCase("+")) {
                        sb.append(dau1).append(ds.values);
                    } else {
                        if (dau1.equalsIgnoreCase("+")) {
                            sb.append("-").append(ds.values);
                        } else if (dau1.equalsIgnoreCase("-")) {
                            sb.append("+").append(ds.values);
                        } else {
                            sb.append("-").append(ds.values);
                        }
                    }
                }
            } else {
                sb.append(dau).append(s);
            }
        } else {
            sb.append(dau).append(s);
        }
        return UtilsCalc.fixDauLap(sb.toString());
    }

    /**
     * values is the expression text that still holds keys; detail is the step text built alongside
     * it.
     */
    private static class DetailSolve {

        private final String values;
        private final String detail;

        public DetailSolve(String values, String detail) {
            this.values = values;
            this.detail = detail;
        }

    }

}
