package com.calnera.kidscalculator.detail;

import com.calnera.kidscalculator.ModelTypeNumUtils;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.Can;
import com.calnera.kidscalculator.model.DetailModel;
import com.calnera.kidscalculator.model.Frac2;
import com.calnera.kidscalculator.model.HeSo;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.model.Result;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UtilsCalcDetailTest {

    private Result resultWhenRoot2(Result resultBefor, Result resultRoot,
            String value,
            ModelTypeNum mA,
            List<String> listStringBefor, List<String> listStringAfter,
            int beforChange) throws NumberException, MyExceptionState, MyException {
        ModelDetail2 modelDetail2 = getModelDetailFromString(resultRoot.getValue());
        char type2 = modelDetail2.getType();
        String valueBefor = getBefor(listStringBefor);
        String valueAfter = getAfter(listStringAfter);
        List<DetailModel> listDetailRoot = resultRoot.getDetail();
        int size = listDetailRoot.size();
        // Every inner step from this index on is rewritten in place so it carries the surrounding
        // expression text and reads as part of the whole expression. The start index beforChange -
        // listStringBefor.size() must not be negative. The DetailModel objects of resultRoot are
        // changed, not copied, before they are appended to resultBefor.
        for(int i = beforChange - listStringBefor.size(); i < size; i ++) {
            DetailModel d0 = listDetailRoot.get(i);
            d0.setDetailValues(valueBefor + d0.getDetailValues() + valueAfter);
        }
        resultBefor.addDetail(listDetailRoot);
        if(type2 == '\u2ab1') {
            String vl = modelDetail2.getValue();
            String vlShow = getSourceVlOfN(vl);
            String stringResult, detailRoot, title;
            int mode;

            // root of a square root: the root indices multiply
            if(value.equals("2")) {
                detailRoot = "\u2ab34_" + vlShow + "\u2ab4";
                stringResult = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString("4", vl), getMode("4", vl), detailRoot));
                title = "\u2ab1\u2ab1" + vlShow + "\u2ab2\u2ab2 = " + detailRoot;
                mode = 606000;

            } else {
                ModelTypeNum nNhan3 = ModelTypeNumUtils.nhanVoiZ(mA, 
                        BigNumber.getBigDec(2), true);                 
                String vlMail = addMyNum(nNhan3);
                detailRoot = "\u2ab3" + nNhan3.getDisplayReal() + "_" + vlShow + "\u2ab4";
                
                stringResult = addDetail(new ModelDetail2('\u2ab3', 
                        Utils.heSoToString(vlMail, vl),
                        getMode(vlMail, vl), detailRoot));
                title = "\u2ab3" + getSourceVlOfN(value) + "_\u2ab1" + vlShow + "\u2ab2\u2ab4 = " + detailRoot;
                vlShow = convertToValueDetail(nNhan3.getDisplayReal(), vlShow);
                mode = 706000;
            }
            
            String key2;
            // The before and after text go into the key only when listStringBefor has more than
            // one entry. Otherwise the key is the bare root.
            if(listStringBefor.size() > 1) {
                key2 = valueBefor + detailRoot + valueAfter;
            } else {
                key2 = detailRoot;
            }            
            resultBefor.addDetail(new DetailModel(mode, key2, title, true, vlShow, detailRoot));
            resultBefor.setValue(stringResult);
            resultBefor.setValueShow(detailRoot);
            return resultBefor;
        } else 
        if(type2 == '\u2ab3') { 
            HeSo heso = Utils.stringToHeSo(modelDetail2.getValue());
            String heso1 = heso.getHeso1();
            String heso2 = heso.getHeso2();
            String vlShow2 = getSourceVlOfN(heso2);            
            
            Result resutlA = calc2(heso1, heso1);
            ModelTypeNum mA1 = convertModelTypeNum(resutlA.getValue());           
            
            String vlKeyDetail, title;
            int mode;
            
            if(value.equals("2")) {
                vlKeyDetail = convertToValueDetail(getSourceVlOfN(heso1), getSourceVlOfN(heso2));              
                title = "\u2ab1\u2ab3" + getSourceVlOfN(heso1) + "_" + getSourceVlOfN(heso2) + "\u2ab4\u2ab2";
                mode = 607000;
            } else {      
                vlKeyDetail = convertToValueDetail(getSourceVlOfN(value), 
                        getSourceVlOfN(heso1), getSourceVlOfN(heso2));

                title = "\u2ab3" + getSourceVlOfN(value) + "_\u2ab3" + getSourceVlOfN(heso1)
                    + "_" + getSourceVlOfN(heso2) + "\u2ab4\u2ab4";
                mode = 707000;
            }            
            // The outer index times the inner index gives one combined index. For example, 2 and 3
            // give 6.
            ModelTypeNum mA2 = ModelTypeNumUtils.nhan2So(mA, mA1, true);
            int type = mA2.getType();
            String resultShow;
            String resultValue;
            if(type == 0) {
                resultShow = "\u2ab3" + mA2.getDisplayReal() + "_" + vlShow2 + "\u2ab4";
                resultValue = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(addMyNum(mA2), heso2), resultShow));
            } else if(type != 1 && type != 3) {
                ModelTypeNum r = convertModelTypeNum(calc2(resultRoot.getValue()).getValue());            
                BigDecimal result;
                
                if(value.equals("2")) {
                    result = BigNumber.sqrt(r.calculate());
                } else {
                    result = UtilsCalc.calculCan(mA.calculate(), r.calculate());
                } 

                resultShow = Utils.updateShow(result);
                resultValue = addMyNum(ModelTypeNum.instanceNum(result));
            } else {
                BigDecimal aRoot;
                long bRoot;                            
                if(type == 1) {
                    Frac2 f2 = UtilsCalc.getFrac2(mA2.calculate());
                    aRoot = BigNumber.getBigDec(f2.getTuSo());
                    bRoot = f2.getMauSo();
                } else {
                    aRoot = mA2.getA();
                    bRoot = mA2.getB();
                }
                ModelDetail2 m1 = getModelDetailFromString(heso2);
                if(m1.getType() == '\u2ab5') {
                    HeSo heso3 = Utils.stringToHeSo(m1.getValue());
                    String heso31 = heso3.getHeso1();
                    String vl22 = getSourceVlOfN(heso31);                        
                    ModelTypeNum mA3 = ModelTypeNumUtils.nhanVoiZ(convertModelTypeNum(calc2(heso3.getHeso2()).getValue()),
                            BigNumber.getBigDec(bRoot), true);
                    String vlMail3 = mA3.getDisplayReal(); 
                    resultShow = "\u2ab3" + Utils.updateShow(aRoot) + "_" + 
                            Utils.getAddNgoacMu(vl22) + "\u2ab5" + vlMail3 + "\u2ab6\u2ab4";
                    
                    String resultRoot3 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(heso31, addMyNum(mA3)),
                            Utils.getAddNgoacMu(vl22) + "\u2ab5" + vlMail3 + "\u2ab6"));
                    resultValue = addDetail(new ModelDetail2('\u2ab3',
                            Utils.heSoToString(BigNumber.toPlainString(aRoot), resultRoot3), resultShow));
                } else {
                    resultShow = "\u2ab3" + Utils.updateShow(aRoot) + "_" + 
                            Utils.getAddNgoacMu(vlShow2) + "\u2ab5" + Utils.updateShow(String.valueOf(bRoot)) +  
                            "\u2ab6\u2ab4";
                    String resultRoot3 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(heso2, "" + bRoot),
                            Utils.getAddNgoacMu(vlShow2) + "\u2ab5" + bRoot + "\u2ab6"));
                    resultValue = addDetail(new ModelDetail2('\u2ab3',
                            Utils.heSoToString(BigNumber.toPlainString(aRoot), resultRoot3), resultShow));
                }
            }
            
            title += " = " + resultShow;
            
            String key2;
            if(listStringBefor.size() > 1) {
                key2 = valueBefor + resultShow + valueAfter;
            } else {
                key2 = resultShow;
            }
            resultBefor.addDetail(new DetailModel(mode, key2, title, 
                        true, vlKeyDetail, resultShow));
            resultBefor.setValue(resultValue);
            resultBefor.setValueShow(resultValue);
            return resultBefor;
        } else 
        if(type2 == '\u2ab5') {
            HeSo heso = Utils.stringToHeSo(modelDetail2.getValue());
            String heso1 = heso.getHeso1();
            String heso2 = heso.getHeso2();
            ModelTypeNum mA1 = convertModelTypeNum(calc2(heso2, heso2).getValue());            
            
            String title;           
            
            // The title form is chosen by comparing mA numerically with 2, while the other
            // branches compare the string value with "2".
            if(mA.calculate().compareTo(BigNumber.getBigDec(2)) == 0) {
                title = "\u2ab1" + Utils.getAddNgoacMu(getSourceVlOfN(heso1))
                    + "\u2ab5" + getSourceVlOfN(heso2) + "\u2ab6\u2ab2";
            } else {
                title = "\u2ab3" + getSourceVlOfN(value) + "_" + Utils.getAddNgoacMu(getSourceVlOfN(heso1))
                    + "\u2ab5" + getSourceVlOfN(heso2) + "\u2ab6\u2ab4";
            }
            
            int count = 0;
            // count becomes 1 only when both are whole numbers with gcd 1, as with 3 and 2.
            // Nothing cancels in that case, so no step is recorded below and only the value
            // changes.
            if(mA1.getType() == 0 && mA.getType() == 0
                    && UtilsCalc.gcd(mA1.getA(), mA.getA()).compareTo(BigDecimal.ONE) == 0) {
                count = 1;
            }
            
            ModelTypeNum mm = ModelTypeNumUtils.chia2Num(mA1, mA, true);
            int typeMm = mm.getType();
            String addNgoacMu = Utils.getAddNgoacMu(getSourceVlOfN(heso1));
            
            String vlShow;
            String vlShow3;            
            if(typeMm == 1) {
                Frac2 frac = UtilsCalc.getFrac2(mm.calculate());
                long tuSo = frac.getTuSo();
                long maSo = frac.getMauSo();
                String vlShowMu = addNgoacMu + "\u2ab5" + tuSo + "\u2ab6";                
                String vlMail = addDetail(new ModelDetail2('\u2ab5',
                        Utils.heSoToString(heso1, addMyNum(ModelTypeNum.instanceZ(tuSo))), vlShowMu));
                if(maSo == 2L) {    
                    vlShow3 = "\u2ab1" + vlShowMu + "\u2ab2";
                    vlShow = addDetail(new ModelDetail2('\u2ab1', vlMail, vlShow3));
                } else {
                    vlShow3 = "\u2ab3" + maSo + "_" + vlShowMu + "\u2ab4";
                    vlShow = addDetail(new ModelDetail2('\u2ab3', 
                            Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(maSo)), vlMail), 
                            vlShow3));
                }
            } else if(typeMm == 3) {
                BigDecimal tuSo = mm.getA();
                long maSo = mm.getB();
                String vlShowMu = addNgoacMu + "\u2ab5" + tuSo + "\u2ab6";                
                String vlMail = addDetail(new ModelDetail2('\u2ab5',
                        Utils.heSoToString(heso1, addMyNum(ModelTypeNum.instanceZ(tuSo))), vlShowMu));
                if(maSo == 2L) {        
                    vlShow3 = "\u2ab1" + vlShowMu + "\u2ab2";
                    vlShow = addDetail(new ModelDetail2('\u2ab1', vlMail, vlShow3));
                } else {
                    vlShow3 = "\u2ab3" + maSo + "_" + vlShowMu + "\u2ab4";
                    vlShow = addDetail(new ModelDetail2('\u2ab3', 
                            Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(maSo)), vlMail), 
                            vlShow3));
                }
            } else {                
                vlShow3 = addNgoacMu + "\u2ab5" + mm.getDisplayReal() + "\u2ab6";
                vlShow = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(heso1, 
                                addMyNum(mm)), vlShow3));
            }
            
            title += " = " + vlShow3;
            
            String key;
            if(listStringBefor.size() > 1) {
                key = valueBefor +  vlShow3 + valueAfter;
            } else {
                key = vlShow3;
            }
          
            if(count == 0) {
                resultBefor.addDetail(new DetailModel(709007, 
                        key, title, true, convertToValueDetail(mA1.getValue(), mA.getValue(), addNgoacMu), 
                        vlShow3));
            }
            resultBefor.setValue(vlShow);
            resultBefor.setValueShow(vlShow);
            return resultBefor;
            
        } else {
            String vlShow5;
            if(value.equals("2")) {
                vlShow5= "\u2ab1" + resultRoot.getValue() + "\u2ab2";
                vlShow5 = addDetail(new ModelDetail2('\u2ab1', resultRoot.getValue(), vlShow5));
            } else {
                vlShow5= "\u2ab3" + value + "_" + resultRoot.getValue() + "\u2ab4";
                vlShow5 = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(value, resultRoot.getValue()), vlShow5));
            }
            resultBefor.setValue(vlShow5);
            resultBefor.setValueShow(vlShow5);
            return resultBefor;
        }
    }  
    
    /**
     * Square root of mA, kept exact where the type allows and evaluated numerically otherwise.
     */
    private Result resultRoot(Result resultTong, String value, 
            int indexValueStart, int indexValueEnd,  
            String valueShow, int indexValueStartShow, int indexValueEndShow,            
            ModelTypeNum mA) throws NumberException, MyException, MyExceptionState {       
        
        // Negative radicands are rejected with a RuntimeException, and zero passes.
        if(mA.calculate().signum() < 0) throw new RuntimeException("(\u221aa) a must > 0");
       
        int type = mA.getType();
        ModelTypeNum resultModelTypeNum;
        
        if(type == 0) {            
            Can can = UtilsCalc.rutGonCan(mA.getA());
            BigDecimal a1Bg = can.a();
                        
            resultModelTypeNum = ModelTypeNum.instanceRoot(BigDecimal.ZERO, a1Bg, can.b(), 2L, BigDecimal.ONE);            
            
            // When can.a() is 1, the result goes through resultNotDetail instead of resultCommon.
            if(a1Bg.compareTo(BigDecimal.ONE) == 0) {               
                return resultNotDetail(resultTong, value, indexValueStart, 
                indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, resultModelTypeNum);
            } else {
                // The mode passed on depends only on whether can.b() is 1.
                int putMaxInDatabase = can.b().longValue() == 1L ? 6000 : 6010;
                return resultCommon(resultTong, value, indexValueStart, indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, 
                       "\u2ab1", "\u2ab2", mA, resultModelTypeNum, putMaxInDatabase); 
            }
        } else if(type == 1) {
            resultModelTypeNum = ModelTypeNum.instanceNum(UtilsCalc.calculCan(mA.calculate(), 2));           
            int type2 = resultModelTypeNum.getType();
            // A numeric root of type 0 or 1 is used directly, and any other type falls through to
            // the exact form below.
            if(type2 == 0 || type2 == 1) {
                return resultCommon(resultTong, value, indexValueStart, indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, 
                   "\u2ab1", "\u2ab2", mA, resultModelTypeNum, 6001);
            } else {                
                // The fraction p/q is rationalized as the root of p × q with q passed as the
                // denominator. For example, 2/3 gives the root of 6 with denominator 3.
                Frac2 frac = UtilsCalc.getFrac2(mA.getA());
                Can can = UtilsCalc.rutGonCan(frac.getTuSo() * frac.getMauSo());
                resultModelTypeNum = ModelTypeNum.instanceRoot2(BigDecimal.ZERO, can.a(), 
                        can.b().longValue(), 2L, frac.getMauSo());
                
                return resultCommon(resultTong, value, indexValueStart, indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, 
                   "\u2ab1", "\u2ab2", mA, resultModelTypeNum, 6011);
            }    
        } else if(type == 3) {
            // This uses the same rationalization with mA.getA() × mA.getB(), keeping mA.getB() as
            // the denominator.
            Can can = UtilsCalc.rutGonCan(BigNumber.nhan(mA.getA(), mA.getB()));
            resultModelTypeNum = ModelTypeNum.instanceRoot2(
                    BigDecimal.ZERO, can.a(), can.b(), 2L, mA.getB());          
            
            return resultCommon(resultTong, value, indexValueStart, indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, 
                    "\u2ab1", "\u2ab2", mA, resultModelTypeNum, 6003);
        } else {
            // Remaining types are evaluated numerically only and use mode 0.
            resultModelTypeNum = ModelTypeNum.instanceNum(UtilsCalc.calculCan(mA.calculate(), 2));
            return resultCommon(resultTong, value, indexValueStart, indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, 
                    "\u2ab1", "\u2ab2", mA, resultModelTypeNum, 0);
        }
    }
    
    /**
     * Root node with index heso1 and radicand heso2. Nested roots and powers in the radicand are
     * merged first, and otherwise both parts are evaluated.
     */
    private Result resultRootN(Result resultTong, ModelDetail2 detail, 
            String valueShow) throws MyException, NumberException, MyExceptionState {
        String resultValueShow = resultTong.getValueShow();
        String resultValue = resultTong.getValue();
        // Both positions come from searching for valueShow, once in the show string and once in
        // the value string. Only the first match is used, and a missing match gives a start of -1.
        int indexValueStartShow = resultValueShow.indexOf(valueShow), 
                indexValueEndShow = indexValueStartShow + valueShow.length(),
                indexValueStart = resultValue.indexOf(valueShow), 
                indexValueEnd = indexValueStart + valueShow.length();        
        
        HeSo heso = Utils.stringToHeSo(detail.getValue());
        String heso1 = heso.getHeso1();
        String heso2 = heso.getHeso2();
        ModelDetail2 m0 = getModelDetailFromString(heso1);
        ModelDetail2 m1 = getModelDetailFromString(heso2);                        
        
        // The index is evaluated before the shortcuts because every shortcut below needs mA.
        Result resultA = calc2(heso1, heso1);
        ModelTypeNum mA = convertModelTypeNum(resultA.getValue());
        
        // The shortcut runs only when both parts parse as nodes and the radicand node is not
        // negative. A null from any attempt falls through to the general evaluation below.
        if(m0 != null && m1 != null) {
            char type = m1.getType();
            if(!m1.isAm()) {
                if(type == '\u2ab1' || type == '\u2ab3') {
                    Result out = resultCan(m1, new ArrayList<>(), new ArrayList<>());
                    Result result2 = resultRootNAfterCan(resultTong, resultValue, indexValueStart, indexValueEnd, resultValueShow, indexValueStartShow, indexValueEndShow, 
                            mA, out);
                    if(result2 != null) {
                        return result2;
                    }
                } else if(type == '\u2ab5') {                        
                    Result out = resultMuFirstRoot(m1, new ArrayList<>(), new ArrayList<>());                    
                    ModelDetail2 m2 = getModelDetailFromString(out.getValue());

                    // These steps stay in resultTong even when the later attempt returns null and
                    // the general path runs.
                    List<DetailModel> list2 = setupResultNgoac(
                            resultValueShow, indexValueStartShow, indexValueEndShow, 
                            out.getDetail(), "\u2ab1", "\u2ab2");
                    resultTong.addDetail(list2);
                        
                    type = m2.getType();
                    if(!m2.isAm()) {
                        if(type == '\u2ab1' || type == '\u2ab3') {
                            Result result2 = resultRootNAfterCan(resultTong, resultValue, indexValueStart, 
                                indexValueEnd, resultValueShow, indexValueStartShow, indexValueEndShow, 
                                mA, out);
                             if(result2 != null) {
                                return result2;
                            }
                        } else if(type == '\u2ab5') {
                            Result result2 = resultRootNAfterMu(resultTong, resultValue, indexValueStart, 
                                indexValueEnd, resultValueShow, indexValueStartShow, indexValueEndShow, 
                                mA, out);
                             if(result2 != null) {
                                return result2;
                            }
                        }
                    }
                }
            }
        }        
        
        Result resultB = calc2(heso2, heso2);
        List<DetailModel> list = mergeDetail(resultA, resultB, getSourceVlOfN(heso.getHeso2()), "\u2ab3", "\u2ab4");
        resultTong.addDetail(list);      
        ModelTypeNum mB = convertModelTypeNum(resultB.getValue());               
        
        // The flag is true only when both the index and the radicand produced steps.
        return resultRootN(resultTong, resultValue, indexValueStart, indexValueEnd, 
                resultValueShow, indexValueStartShow, indexValueEndShow, mA, mB, 
                resultA.getDetail().size() != 0 && resultB.getDetail().size() != 0);        
    }
}
