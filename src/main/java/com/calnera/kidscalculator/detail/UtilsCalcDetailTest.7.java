package com.calnera.kidscalculator.detail;

import com.calnera.kidscalculator.ModelTypeNumUtils;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.CalcResult;
import com.calnera.kidscalculator.model.DetailModel;
import com.calnera.kidscalculator.model.HeSo;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.model.Result;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Evaluates ×, ÷, + and - nodes (ModelDetail2) against two parallel strings kept in Result, value
 * and valueShow. Each operation finds its operator in both, splices the result into both, and
 * appends the steps as DetailModel entries.
 */
public class UtilsCalcDetailTest {
    
    /**
     * listMath holds the nodes that getModelDetailFromString looks up. listMyNum holds the numbers
     * that convertModelTypeNum resolves from keys containing "⊔".
     */
    private HashMap<String, ModelDetail2> listMath = new HashMap<>();
    private final HashMap<String, ModelTypeNum> listMyNum = new HashMap<>();
    
    /**
     * Two-operand form: a step is always added. Its left side is m1's display wrapped in text1 and
     * text2.
     */
    private Result resultCommon(Result result, 
            String value, int startValue, int endValue, 
            String valueShow, int startValueShow, int endValueShow,
            String text1, String text2, 
            ModelTypeNum m1, ModelTypeNum m2, int type) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m2);
        String resultValueShow = m2.getDisplayReal();
        String dauBang = text1 + m1.getDisplayReal() + text2;
        String detail = dauBang + " = " + resultValueShow;
        
        return setupReturn(result, value, startValue, endValue, 
                valueShow, startValueShow, endValueShow, 
                resultValue, resultValueShow, detail, true, type, 
                m1.getValue(), m2.getValue());
        
    }
    
    private Result resultCommon(Result result, 
            String value, int startValue, int endValue, 
            String valueShow, int startValueShow, int endValueShow,
            String text1, String text2, 
            ModelTypeNum m1, ModelTypeNum m2, ModelTypeNum m3, int type) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m3);
        String resultValueShow = m3.getDisplayReal();
        String dauBang = text1 + m1.getDisplayReal() + "_" + m2.getDisplayReal() + text2;
        // If the equation text equals the displayed result, no step is added. Both value and
        // valueShow are then set from value spliced at startValue/endValue, so valueShow's own
        // offsets are unused on this path.
        if(dauBang.equals(resultValueShow)) {
            String newValue = UtilsCalc.changeValues(value, startValue, endValue, resultValue);
            result.setValue( newValue);
            result.setValueShow( newValue);
            result.setResultValue(resultValue);
            
            return result;
        }
        String detail = dauBang + " = " + resultValueShow;
        
        return setupReturn(result, value, startValue, endValue, 
                valueShow, startValueShow, endValueShow, 
                resultValue, resultValueShow, detail, true, type, 
                convertToValueDetail(m1, m2), m3.getValue());
        
    }
    
    private Result resultCommon(Result result, 
            String value, int startValue, int endValue, 
            String valueShow, int startValueShow, int endValueShow,
            String text1, String text2, 
            ModelDetail2 d1, ModelDetail2 d2, ModelTypeNum m, int type) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m);
        String resultValueShow = m.getDisplayReal();
        // The left side is built from the source text of both nodes joined with "_".
        String dauBang = text1 + replaceN(d1.getSourceVl()) + "_" +
                replaceN(d2.getSourceVl()) + text2;
        // Same shortcut as the overload above: a matching equation adds no step, and valueShow is
        // rebuilt from value.
        if(dauBang.equals(resultValueShow)) {
            String newValue = UtilsCalc.changeValues(value, startValue, endValue, resultValue);
            result.setValue( newValue);
            result.setValueShow( newValue);
            result.setResultValue(resultValue);
            
            return result;
        }
        String detail = dauBang + " = " + resultValueShow;
        
        return setupReturn(result, value, startValue, endValue, 
                valueShow, startValueShow, endValueShow, 
                resultValue, resultValueShow, detail, true, type, 
                convertToValueDetail(d1, d2), m.getValue());
        
    }
    
    private ModelDetail2 getModelDetailFromString(String string) {
        return Utils.getModelDetailFromString(listMath, string);
    }
    
    // tinh nhan   
    private Result tinhNhan(Result result, ModelDetail2 detail, String operator) throws NumberException, MyException, MyExceptionState {
        
        String valueShow = result.getValueShow();
        String value = result.getValue();
        
        // indexOf finds the first occurrence, so only the leftmost match is replaced. Positions
        // are found separately in value and valueShow and may differ.
        int indexValueShow = valueShow.indexOf(operator);
        int endValueShow = indexValueShow + operator.length();
        int indexValue = value.indexOf( operator);
        int endValue = indexValue + operator.length();
        List<String> a = Utils.stringToArray(detail.getValue(), 2);
        
        String d1 = a.get(0);
        String d2 = a.get(1);
        ModelDetail2 detail1 = getModelDetailFromString(d1);
        ModelDetail2 detail2 = getModelDetailFromString(d2);
        
        boolean mode2 = detail1 != null && detail2 != null 
                && !detail1.isAm() && !detail2.isAm() && 
                detail1.getType() == '\u2ab5' && detail2.getType() == '\u2ab5';
        
        // mode 2: both factors are powers
        if(mode2) {
            HeSo heSo = Utils.stringToHeSo(detail1.getValue());
            String a1 = heSo.getHeso1();
            String b1 = heSo.getHeso2();
            HeSo heSo2 = Utils.stringToHeSo(detail2.getValue());
            String a2 = heSo2.getHeso1();
            String b2 = heSo2.getHeso2();
            
            Result ra1 = calc2(a1, a1);
            Result rb1 = calc2(b1, b1);
            Result ra2 = calc2(a2, a2);
            Result rb2 = calc2(b2, b2);
            
            ModelTypeNum ma1 = convertModelTypeNum(ra1.getValue());
            ModelTypeNum mb1 = convertModelTypeNum(rb1.getValue());
            ModelTypeNum ma2 = convertModelTypeNum(ra2.getValue());
            ModelTypeNum mb2 = convertModelTypeNum(rb2.getValue());
            
            String powA = ma1.getDisplayInNgoac() + "\u2ab5" + mb1.getDisplayReal() + "\u2ab6";
            String powB = ma2.getDisplayInNgoac() + "\u2ab5" + mb2.getDisplayReal() + "\u2ab6";
            
            // Steps from evaluating both bases and exponents are added before the rule step, so
            // they come first in the detail list.
            result.addDetail(mergeDetail2(mergeDetailPow(ra1, rb1, getSourceVlOfN(a1)),
                    mergeDetailPow(ra2, rb2, getSourceVlOfN(a2)), getSourceVlOfN(d2), "×", powA, powB));
            
            // same base: add the exponents
            if(ma1.calculate().compareTo(ma2.calculate()) == 0) {
                String expA = mb1.getDisplayReal();
                String expB = mb2.getDisplayReal();
                String sumExp = expA + " + " + expB;
                String base = ma1.getDisplayInNgoac();
                String dauBang = base + "\u2ab5" + sumExp + "\u2ab6";
                String details = base + "\u2ab5" + expA + "\u2ab6 × " + base + "\u2ab5"
                        + expB + "\u2ab6 = " + dauBang;
                String newValueShow = UtilsCalc.changeValues(valueShow, indexValueShow, endValueShow, dauBang);
                result.addDetail(new DetailModel(3090902, newValueShow, details, true,
                        convertToValueDetail(ma1, mb1, mb2), dauBang));
                // The exponent sum becomes a '+' node over the evaluated exponents, and its key is
                // the exponent of a new power node. The steps calc2 returns for that power are
                // added through setupResultNgoac. Example: 2^3 × 2^4 gives exponent 3 + 4 and 2^7
                // = 128.
                String exp = addDetail(new ModelDetail2('+', Utils.heSoToString(rb1.getValue(), rb2.getValue()),
                        sumExp));
                Result r = calc2(addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(ra1.getValue(), exp),
                        dauBang)));
                String resultValue = addMyNum(convertModelTypeNum(r.getValue()));
                result.addDetail(setupResultNgoac(value, indexValue, endValue, r.getDetail()));
                result.setValue(UtilsCalc.changeValues(value, indexValue, endValue, resultValue));
                result.setValueShow(resultValue);
                result.setResultValue(resultValue);
                return result;
            }
            
            // same exponent: multiply the bases
            if(mb1.calculate().compareTo(mb2.calculate()) == 0) {
                String baseA = ma1.getDisplayReal();
                String baseB = ma2.getDisplayReal();
                String exp = mb1.getDisplayReal();
                String product = baseA + "×" + baseB;
                String dauBang = "(" + product + ")\u2ab5" + exp + "\u2ab6";
                String details = Utils.getAddNgoacMu(baseA) + "\u2ab5" + exp + "\u2ab6×"
                        + Utils.getAddNgoacMu(baseB) + "\u2ab5" + exp + "\u2ab6 = " + dauBang;
                String newValueShow = UtilsCalc.changeValues(valueShow, indexValueShow, endValueShow, dauBang);
                result.addDetail(new DetailModel(3090903, newValueShow, details, true,
                        convertToValueDetail(ma1, ma2, mb1), dauBang));
                String base = addDetail(new ModelDetail2('×',
                        Utils.heSoToString(ra1.getValue(), ra2.getValue()), product));
                Result r = calc2(addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(base, rb2.getValue()),
                        dauBang)));
                String resultValue = addMyNum(convertModelTypeNum(r.getValue()));
                result.addDetail(setupResultNgoac(value, indexValue, endValue, r.getDetail()));
                result.setValue(UtilsCalc.changeValues(value, indexValue, endValue, resultValue));
                result.setValueShow(resultValue);
                result.setResultValue(resultValue);
                return result;
            }
            
            // With neither base nor exponent equal, each power is rebuilt from the data of its
            // base and exponent, and the two powers are multiplied as a plain '×' node.
            String termA = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(ma1.getDataCalc(), mb1.getDataCalc()),
                    powA));
            String termB = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(ma2.getDataCalc(), mb2.getDataCalc()),
                    powB));
            Result r = calc2(addDetail(new ModelDetail2('×', Utils.heSoToString(termA, termB), powA + "×" + powB)));
            String resultValue = addMyNum(convertModelTypeNum(r.getValue()));
            result.addDetail(setupResultNgoac(value, indexValue, endValue, r.getDetail()));
            result.setValue(UtilsCalc.changeValues(value, indexValue, endValue, resultValue));
            result.setValueShow(resultValue);
            result.setResultValue(resultValue);
            return result;
        }
        
        // mode 1
        
        Result resultD1 = calc2(d1, d1);
        ModelTypeNum m1 = convertModelTypeNum(resultD1.getValue());
        
        // Only a left factor that is a plain zero (type 0) short-circuits. d2 is never evaluated,
        // only its source text goes into the detail, and the product is zero. A zero on the right
        // goes through nhan2Num2.
        if(m1.getType() == 0 && m1.calculate().signum() == 0) {
            result.addDetail(mergeDetail2(resultD1, getSourceVlOfN(d2), "×"));
            
            return resultCommon(result, value, 
                    indexValue, endValue, 
                    valueShow, indexValueShow, endValueShow, 
                    "≚", "≜", 
                    detail1, detail2, ModelTypeNum.instanceZ(0), 0);
        }
        
        Result resultD2 = calc2(d2, d2);
        List<DetailModel> detailmodels = mergeDetail2(resultD1, resultD2, getSourceVlOfN(d2), "×");
        
        ModelTypeNum m2 = convertModelTypeNum(resultD2.getValue());
        
        result.addDetail(detailmodels);
        
        return tinhNhanReal(result, value, 
                indexValue, endValue, 
                valueShow, indexValueShow, endValueShow, m1, m2);
        
    }
    
    private Result tinhNhanReal(Result result, 
            String value, int startValue, int endValue, 
            String valueShow, int startValueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2) throws NumberException, MyExceptionState, MyException {
        
        // nhan2Num2 returns the product and a step type, which tinhNhan2 receives as typeResult.
        CalcResult calcResult = ModelTypeNumUtils.nhan2Num2(m1, m2, true);
        
        ModelTypeNum m3 = calcResult.getTypeNum();
        
        return tinhNhan2(result, 
                value, startValue, endValue, 
                valueShow, startValueShow, endValueShow, 
                m1, m2, m3, calcResult.getType());
        
    }
    
    private Result tinhNhan2(Result result, 
            String value, int startValue, int endValue, 
            String valueShow, int startValueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2,
            ModelTypeNum m3, int typeResult) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m3);
        String resultValueShow = m3.getDisplayReal();
        
        String newValue = "";
        String newValueShow = "";
        
        // A non-negative result is joined to a non-empty prefix with "+", and a negative one
        // brings its own sign. With prefix "4" the new value reads "4+6…" for result 6 and "4-6…"
        // for result -6. With an empty prefix, no "+" is added.
        String cac_phia_truoc = value.substring(0, startValue);
        String cac_phia_sau = value.substring(endValue);
        // Both strings receive resultValue from addMyNum, not the display text resultValueShow.
        // The display text appears only in the detail strings.
        if(resultValue.startsWith("-")) newValue = cac_phia_truoc + resultValue + cac_phia_sau;
                else {
                    if(cac_phia_truoc.isEmpty()) newValue = resultValue + cac_phia_sau;
                    else newValue = cac_phia_truoc + "+" + resultValue + cac_phia_sau;}
        
        String cac_phia_truoc1 = valueShow.substring(0, startValueShow);
        String cac_phia_sau1 = valueShow.substring(endValueShow);
        if(resultValue.startsWith("-"))
            newValueShow = cac_phia_truoc1 + resultValue + cac_phia_sau1;
                else
                {
                    if(cac_phia_truoc1.isEmpty()) newValueShow = resultValue + cac_phia_sau1;
                    else
            newValueShow = cac_phia_truoc1 + "+" + resultValue + cac_phia_sau1;}
        
        // typeResult -1 adds no step. 0 adds a step with the flag argument false, and any other
        // value sets it true.
        if(typeResult != -1) {
            String dauBangNhan = replaceM(cac_phia_truoc1 + UtilsCalc.fixDauLap("+" + resultValueShow) + cac_phia_sau1);
            String detail =  m1.getDisplayReal() + "×" + Utils.getAddNgoac(m2.getDisplayInNgoac2())+ "  = " + resultValueShow;
            DetailModel detailModel;
            if(typeResult == 0) detailModel = new DetailModel(typeResult,
                                                        dauBangNhan, detail, false, 
                                                        convertToValueDetail(m1, m2), m3.getValue());
            else detailModel = new DetailModel(typeResult,
                                                        dauBangNhan, detail, true, 
                                                        convertToValueDetail(m1, m2), m3.getValue());

            result.addDetail(detailModel);
        }
        
        result.setValue(newValue);
        result.setValueShow(newValueShow);
        result.setResultValue(resultValue);
        return result;
        
    }
    
    private Result tinhChia(Result result, ModelDetail2 detail, String operator, boolean flag) throws NumberException, MyException, MyExceptionState {
        
        String valueShow = result.getValueShow();
        String value = result.getValue();
        
        int indexValueShow = valueShow.indexOf(operator);
        int endValueShow = indexValueShow + operator.length();
        int indexValue = value.indexOf( operator);
        int endValue = indexValue + operator.length();
        List<String> a = Utils.stringToArray(detail.getValue(), 2);
        
        String d1 = a.get(0);
        String d2 = a.get(1);
        
        ModelDetail2 detail1 = getModelDetailFromString(d1);
        ModelDetail2 detail2 = getModelDetailFromString(d2);
        
        // mode 2: both operands are powers
        boolean canMode2 = detail1 != null && detail2 != null 
                && !detail1.isAm() && !detail2.isAm() && 
                detail1.getType() == '\u2ab5' && detail2.getType() == '\u2ab5';
        // Division handles only the same-base case here. When the bases differ, this block ends
        // without returning and mode 1 evaluates d1 and d2 in full, with a2 and a1 already
        // evaluated once.
        if(canMode2) {
            HeSo heSo = Utils.stringToHeSo(detail1.getValue());
            String a1 = heSo.getHeso1()  ;
            String b1 = heSo.getHeso2() ;
            HeSo heSo2 = Utils.stringToHeSo(detail2.getValue());
            String a2 = heSo2.getHeso1();
            String b2 = heSo2.getHeso2();
            
            Result ra1 = calc2(a1, a1);
            Result ra2 = calc2(a2, a2);
            
            ModelTypeNum ma1 = convertModelTypeNum(ra1.getValue());
            ModelTypeNum ma2 = convertModelTypeNum(ra2.getValue());
            
            // same base: subtract the exponents
            if(ma1.calculate().compareTo(ma2.calculate()) == 0) {
            
            String expA = getSourceVlOfN(b1);
            String expB = getSourceVlOfN(b2);
            String dauBang = expA + " - " + expB;
            String base = ma1.getDisplayInNgoac();
            String dauBang1 = base + "\u2ab5" + dauBang + "\u2ab6";
            
            String detail00 = base + "\u2ab5" + expA + "\u2ab6 - " + 
                    base + "\u2ab5" + expB + "\u2ab6 = " + dauBang1;
            
            String newValueShow = UtilsCalc.changeValues(valueShow, indexValueShow, endValueShow, dauBang1);
            
            DetailModel detailModel = new DetailModel(4090902, newValueShow, detail00, true, 
                    convertToValueDetail(ma1.getDisplayReal(), expA, expB), dauBang1);
            result.addDetail(detailModel);
            
            String newValue1 = addDetail(new ModelDetail2('-', Utils.heSoToString(b1, b2), dauBang));
            
            Result m4com = calc2(addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(ra1.getValue(), newValue1),
                    dauBang1)));
            
            String resultValue = addMyNum(convertModelTypeNum(m4com.getValue()));
            result.addDetail(setupResultNgoac(value, indexValue, endValue, m4com.getDetail()));
            result.setValue(UtilsCalc.changeValues(value, indexValue, endValue, resultValue));
            result.setValueShow(resultValue);
            result.setResultValue(resultValue);
            return result;
            }
        }
        
        // mode1 
        
        Result resultD1 = calc2(d1, d1);
        Result resultD2 = calc2(d2, d2);
        
        List<DetailModel> detailmodels = mergeDetail2(resultD1, resultD2, getSourceVlOfN(d2), "÷");
        
        ModelTypeNum m1 = convertModelTypeNum(resultD1.getValue());
        ModelTypeNum m2 = convertModelTypeNum(resultD2.getValue());
        
        result.addDetail(detailmodels);
        
        return tinhChiaReal(result, value, 
                indexValue, endValue, 
                valueShow, indexValueShow, endValueShow, m1, m2);
        
    }
    
    private Result tinhChiaReal(Result result, 
            String value, int startValue, int endValue, 
            String valueShow, int startValueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2) throws NumberException, MyExceptionState, MyException {
        
        // chia2Num2 returns the quotient and a step type, which tinhChia2 receives as typeResult.
        CalcResult calcResult = ModelTypeNumUtils.chia2Num2(m1, m2, true);
        
        ModelTypeNum m3 = calcResult.getTypeNum();
        
        return tinhChia2(result, 
                value, startValue, endValue, 
                valueShow, startValueShow, endValueShow, 
                m1, m2, m3, calcResult.getType());
        
    }
    
    private Result tinhChia2(Result result, 
            String value, int startValue, int endValue, 
            String valueShow, int startValueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2,
            ModelTypeNum m3, int typeResult) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m3);
        String resultValueShow = m3.getDisplayReal();
        
        // Unlike tinhNhan2, no "+" is inserted before a non-negative result, and a step is always
        // added, including when typeResult is -1.
        String newValue = value.substring(0, startValue) + resultValue + value.substring(endValue);
        String newValueShow = valueShow.substring(0, startValueShow) + resultValue + valueShow.substring(endValueShow);
        
        String detail =  m1.getDisplayReal() + "÷" + Utils.getAddNgoac(m2.getDisplayInNgoac2())+ "  = " + resultValueShow;
        
        DetailModel detailModel;
        if(typeResult == 0) detailModel = new DetailModel(typeResult,
                                                        replaceM(newValueShow), detail, false, 
                                                        convertToValueDetail(m1, m2), m3.getValue());
        else detailModel = new DetailModel(typeResult,
                                                        replaceM(newValueShow), detail, true, 
                                                        convertToValueDetail(m1, m2), m3.getValue());

        result.addDetail(detailModel);
        
        result.setValue(newValue);
        result.setValueShow(newValueShow);
        result.setResultValue(resultValue);
        return result;
        
    }
    
    // tinh cong
    private Result tinhCong(Result result, ModelDetail2 detail, String operator) throws NumberException, MyException, MyExceptionState {
        
        String valueShow = result.getValueShow();
        String value = result.getValue();
        
        // The index kept is the end of the operator, because tinhCong2 drops the whole prefix.
        int indexValueShow = valueShow.indexOf(operator) + operator.length();
        int indexValue = value.indexOf( operator) + operator.length();
        List<String> a = Utils.stringToArray(detail.getValue(), 2);
        
        String d1 = a.get(0);
        String d2 = a.get(1);
        
        Result resultD1 = calc2(d1, d1);
        Result resultD2 = calc2(d2, d2);
        
        List<DetailModel> detailmodels = mergeDetail2(resultD1, resultD2, getSourceVlOfN(d2), "+");
        
        ModelTypeNum m1 = convertModelTypeNum(resultD1.getValue());
        ModelTypeNum m2 = convertModelTypeNum(resultD2.getValue());
        
        result.addDetail(detailmodels);
        
        // The flag passed as isTru is true only when both operands produced at least one step of
        // their own.
        return tinhCongReal(result, value, 
                indexValue, 
                valueShow, indexValueShow, m1, m2, resultD1.getDetail().size() != 0 && resultD2.getDetail().size() != 0);
        
    }
    
    private Result tinhCongReal(Result result, 
            String value, int endValue, 
            String valueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2, boolean isTru) throws NumberException, MyExceptionState, MyException {
        
        CalcResult calcResult = ModelTypeNumUtils.add2Num2(m1, m2, isTru, true);
        
        return tinhCong2(result, 
                value, endValue, 
                valueShow, endValueShow, m1, m2, calcResult.getTypeNum(), calcResult.getType());
    }
    
    public ModelTypeNum convertModelTypeNum(String a) throws MyExceptionState, NumberException {
        // fixDauLap runs first, so the sign tests below see its output.
        a = UtilsCalc.fixDauLap(a);
        // keys of stored numbers contain this marker
        if(a.contains("⊔")) {
            boolean amamam = a.startsWith("\u29ba");
            boolean am = a.startsWith("-");
            boolean duong = a.startsWith("+");
            a = (amamam) ? a.substring(1) : ((am) ? a.substring(1) : ((duong) ? a.substring(1) : a));
            
            return (amamam||am) ? listMyNum.get(a).negate(): listMyNum.get(a);
            
        }
        
        // Anything without the marker is parsed as a decimal. Any failure, of any type, is
        // rethrown as MyExceptionState without its cause.
        try {
            return ModelTypeNum.instanceNum(BigNumber.parseBigDecimal(a));
        } 
        catch (Exception ex) {
            throw new MyExceptionState();
        }
    }
    
    private Result tinhCong2(Result result, 
            String value, int endValue, 
            String valueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2, ModelTypeNum m3, int typeResult) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m3);
        String resultValueShow = m3.getDisplayReal();
            
        // Everything up to and including the operator is replaced, not just the operator span, so
        // the sum must be the leading term of value and valueShow. If the operator ends at index 5
        // of a 9-character value, the new value is the result followed by the last 4 characters.
        String newValue = resultValue + value.substring(endValue);
        String newValueShow = resultValue + valueShow.substring(endValueShow);
        
        newValue = Utils.addZ(newValue);
        newValueShow = Utils.addZ(newValueShow);
        
        if(typeResult != -1) {
            String detail =  m1.getDisplayInNgoac2() + " + " + Utils.getAddNgoac(m2.getDisplayInNgoac2())
                    + "  = " + resultValueShow;
            DetailModel detailModel;
            String dauBang = replaceM(resultValueShow + valueShow.substring(endValueShow));
            if(typeResult == 0) detailModel = new DetailModel(typeResult, 
                    dauBang, detail, false, convertToValueDetail(m1, m2), m3.getValue()
                    );
            else detailModel = new DetailModel(typeResult, 
                    dauBang
                    , detail, true, convertToValueDetail(m1, m2), m3.getValue());
            
            result.addDetail(detailModel);
        }
        
        result.setValue(newValue);
        result.setValueShow(newValueShow);
        result.setResultValue(resultValue);
        
        return result;
        
    }
    
    // tinh tru
    private Result tinhTru(Result result, ModelDetail2 detail, String operator) throws NumberException, MyException, MyExceptionState {
        String valueShow = result.getValueShow();
        String value = result.getValue();
        
        // Same as addition: the end index is kept and tinhTru2 drops everything before it.
        int indexValueShow = valueShow.indexOf(operator) + operator.length();
        int indexValue = value.indexOf( operator) + operator.length();
        List<String> a = Utils.stringToArray(detail.getValue(), 2);
        
        String d1 = a.get(0);
        String d2 = a.get(1);
        // unary minus: negate the second operand
        if(d1.isEmpty()) {
            Result resultD2 = calc2(d2, d2);
            List<DetailModel> detailmodels = new ArrayList<>();
            List<DetailModel> ds = resultD2.getDetail();
            for (DetailModel d : ds) {
                // Each step of d2 is rewritten in place as "-" before its bracketed expression.
                // These are the same DetailModel objects resultD2 returned.
                d.setDetailValues( UtilsCalc.fixDauLap("-" + Utils.getAddNgoac(replaceM(d.getDetailValues()))));
                detailmodels.add(d);
            }
            
            result.addDetail(detailmodels);
            
            ModelTypeNum m2 = convertModelTypeNum(resultD2.getValue());
            String m3neg = addMyNum(m2.negate());
            
            // The negated value replaces everything up to the end of the operator, as in a binary
            // subtraction.
            String newValue = m3neg + value.substring(indexValue);
            String newValueShow = m3neg + valueShow.substring(indexValueShow);
            
            newValue = Utils.addZ(newValue);
            newValueShow = Utils.addZ(newValueShow);

            result.setValue(newValue);
            result.setValueShow(newValueShow);
            result.setResultValue(m3neg);
            return result;
        }
        
        Result resultD1 = calc2(d1, d1);
        Result resultD2 = calc2(d2, d2);
        
        List<DetailModel> detailmodels = mergeDetail2(resultD1, resultD2, getSourceVlOfN(d2), "-");
        
        ModelTypeNum m1 = convertModelTypeNum(resultD1.getValue());
        ModelTypeNum m2 = convertModelTypeNum(resultD2.getValue());
        
        result.addDetail(detailmodels);
        
        // The flag passed as isAm is true only when both operands produced at least one step of
        // their own.
        return tinhTruReal(result, value, 
                indexValue, 
                valueShow, indexValueShow, m1, m2, resultD1.getDetail().size() != 0 && resultD2.getDetail().size() != 0);
        
    }
    
    private Result tinhTruReal(Result result, 
            String value, int endValue, 
            String valueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2, boolean isAm) throws NumberException, MyExceptionState, MyException {
        
        CalcResult calcResult = ModelTypeNumUtils.sub2Num2(m1, m2, isAm, true);
        
        return tinhTru2(result, 
                value, endValue, 
                valueShow, endValueShow, m1, m2, calcResult.getTypeNum(), calcResult.getType());
        
    }
    
    private Result tinhTru2(Result result, 
            String value, int endValue, 
            String valueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2, ModelTypeNum m3, int typeResult) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m3);
        String resultValueShow = m3.getDisplayReal();
        
        String newValue = resultValue + value.substring(endValue);
        String newValueShow = resultValue + valueShow.substring(endValueShow);
        
        newValue = Utils.addZ(newValue);
        newValueShow = Utils.addZ(newValueShow);
        
        List<DetailModel> detailModels = new ArrayList<>();
        if(typeResult != -1) {
            String detail =  m1.getDisplayReal() + "-" + Utils.getAddNgoac(m2.getDisplayReal())+ "  = " + resultValueShow;
            DetailModel detailModel;
            if(typeResult == 0) detailModel = new DetailModel(typeResult,
                                                            replaceM(newValueShow), detail, false, 
                                                            convertToValueDetail(m1, m2), m3.getValue());
            else detailModel = new DetailModel(typeResult,
                                                            replaceM(newValueShow), detail, true, 
                                                            convertToValueDetail(m1, m2), m3.getValue());

            detailModels.add(detailModel); 
        }

        result.setValue(newValue);
        result.setValueShow(newValueShow);
        // Steps are collected in a local list and appended to the detail list Result returns. At
        // most one step is added, and none when typeResult is -1.
        result.getDetail().addAll(detailModels);
        result.setResultValue(resultValue);
        return result;
        
    }
}
