package com.calnera.kidscalculator.detail;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.DetailModel;
import com.calnera.kidscalculator.model.HeSo;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.model.Result;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UtilsCalcDetailTest {
    

    /**
     * Rewrites one root whose radicand is a power into a simpler form and records the steps in
     * finalDetail2. The index comes from modelTypeNum and the base and exponent from the
     * coefficients stored under finalDetail's value. Returns null when the base is not real and
     * the exponent differs from the index. It also returns null when both are positive, coprime
     * and the exponent is below the index.
     */
    private Result resultRootNAfterMu(
            Result finalDetail2,
            String value,
            int startIndex,
            int endIndex,
            String showValue,
            int startIndexShow,
            int endIndexShow,
            ModelTypeNum modelTypeNum,
            Result finalDetail
    ) throws MyExceptionState, NumberException, MyException {

        HeSo heso = Utils.stringToHeSo(getModelDetailFromString(finalDetail.getValue()).getValue());

        String heso1 = heso.getHeso1();
        String heso2 = heso.getHeso2();
        
        // Each coefficient is evaluated first, so nested expressions under the root become plain
        // numbers before their types and values are compared.
        Result result1 = calc2(heso1, heso1);
        Result result2 = calc2(heso2, heso2);

        ModelTypeNum m1 = convertModelTypeNum(result1.getValue());
        ModelTypeNum m2 = convertModelTypeNum(result2.getValue());
        
        int t1 = modelTypeNum.getType();
        int t2 = m2.getType();

        // ub: root index, un: exponent
        BigDecimal ub = modelTypeNum.calculate();
        BigDecimal un = m2.calculate();
        
        String s;
        
        if (un.compareTo(ub) == 0) {
            List<DetailModel> list = mergeDetailPow(result1, result2, getSourceVlOfN(heso1));

            String s1 = m1.getDisplayReal();
            String s2 = m2.getDisplayReal();
            String sk = Utils.mu(s1, s2);
            //-----------
            finalDetail2.addDetail(setupResultNgoac(showValue, startIndexShow, endIndexShow, list, "\u2ab1", "\u2ab2"));
            
            if (m1.isReal()) {
                s2 = "\u2758" + s1 + "\u2758";
                String showDetail = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, s2);
                s1 = "\u2ab3" + modelTypeNum.getDisplayReal() + "_" + sk + "\u2ab4";
                s = s1 + " = " + s2;
                finalDetail2.addDetail(new DetailModel(709000, showDetail, s, true,
                        convertToValueDetail(m1, m2),
                        s2));
                s1 = m1.getDataCalc();
                int mode1 = getMode(s1);
                ModelDetail2 detail2 = new ModelDetail2('\u2923', s1, mode1, s2);
                String newKey = addDetail(detail2);

                // The wrapped node is evaluated at once, and its own steps are appended after this
                // one.
                Result finalDetail3 = calc2(newKey, newKey);

                value = UtilsCalc.changeValues(value, startIndex, endIndex, finalDetail3.getValue());
                showValue = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, finalDetail3.getValueShow());
                finalDetail2.setValue(value);
                finalDetail2.setValueShow(showValue);
                finalDetail2.addDetail(finalDetail3.getDetail());
                return finalDetail2;
            } else {
                s = "\u2ab3" + modelTypeNum.getDisplayReal() + "_" + sk + "\u2ab4";
                s += " = " + s1;
                String displayRealN = addMyNum(m1);
                value = UtilsCalc.changeValues(value, startIndex, endIndex, displayRealN);
                showValue = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, s1);
                finalDetail2.setValue(value);
                finalDetail2.setValueShow(showValue);
                finalDetail2.addDetail(
                        new DetailModel(
                                0, showValue, s, false,
                                convertToValueDetail(m1, m2),
                                displayRealN));
                return finalDetail2;
            }
        }
        
        if (m1.isReal()){
            if (t2 != 0 || t1 != 0){
                String s1 = m1.getDisplayInNgoac();
                String s3 = m2.getDisplayReal();
                String sk = s1 + "\u2ab5" + s3 + "\u2ab6";

                String s0 = s1 + "\u2ab5" + "\u225a" + s3 + "_" + modelTypeNum.getDisplayReal() + "\u225c" + "\u2ab6";
                //-----------
                String npk = addDetail(new ModelDetail2('\u225a', Utils.heSoToString(addMyNum(m2), addMyNum(modelTypeNum)), "\u225a" + s3 + "_" + modelTypeNum.getDisplayReal() + "\u225c"));
                String newKey2 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(result1.getValue(), npk), s0));

                String showDetail = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, s0);

                s = "\u2ab3" + modelTypeNum.getDisplayReal() + "_" + sk + "\u2ab4";
                s += " = " + s0;
                finalDetail2.addDetail(new DetailModel(
                        709003,
                        showDetail,
                        s, true,
                        convertToValueDetail(modelTypeNum, m1, m2),
                        s0));

                value = UtilsCalc.changeValues(value, startIndex, endIndex, newKey2);
                finalDetail2.setValue(value);
                finalDetail2.setValueShow(value);
                return finalDetail2;
            }

            // Signs are taken before the gcd step. The later checks use these signs, not the
            // reduced values.
            int nk = un.signum();
            int muk = ub.signum();
            
            BigDecimal un_ = un.abs();
            BigDecimal ub_ = ub.abs();
            
            BigDecimal gcd = UtilsCalc.gcd(un_, ub_);
            
            // Index and exponent share a factor, so both are divided by it. Example: exponent 4
            // and index 6 give gcd 2, so the exponent becomes 2 and the index 3.
            if (gcd.compareTo(BigDecimal.ONE) != 0){
                //co
                un_ = BigNumber.chia(un, gcd);
                ub_ = BigNumber.chia(ub, gcd);
                // A negative reduced index is made positive, and its sign moves onto the exponent.
                if (ub_.signum() < 0){
                    ub_ = ub_.abs();
                    un_ = un_.negate();
                }
                
                // The reduced index is 1, so the root disappears and only a power is left.
                // Example: exponent 6 and index 3 reduce to exponent 2 and index 1.
                if (ub_.abs().compareTo(BigDecimal.ONE) == 0){
                    List<DetailModel> list = mergeDetailPow(result1, result2, getSourceVlOfN(heso1));

                    String s1 = m1.getDisplayInNgoac();
                    String s1_ = m1.getDisplayReal();
                    String s2 = m2.getDisplayReal();
                    String sk = s1 + "\u2ab5" + s2 + "\u2ab6";
                    finalDetail2.addDetail(setupResultNgoac(showValue, startIndexShow, endIndexShow, list, "\u2ab1", "\u2ab2"));
                    s2 = BigNumber.toPlainString(un_);
                    String sRoot = "\u2758" + s1 + "\u2ab5" + s2 + "\u2ab6\u2758";

                    String showDetail = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, sRoot);

                    s = "\u2ab3" + modelTypeNum.getDisplayReal() + "_" + sk + "\u2ab4";
                    s += " = " + sRoot;

                    finalDetail2.addDetail(new DetailModel(
                            709002,
                            showDetail,
                            s, true,
                            convertToValueDetail(modelTypeNum, m1, m2),
                            sRoot));

                    // The power node is built from the real display of the base, while its shown
                    // text uses the bracketed display.
                    String newKey = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(s1_, s2), getMode(s1_, s2), s1 + "\u2ab5" + s2 + "\u2ab6"));

                    int mode3 = getMode(newKey);
                    
                    ModelDetail2 detail2 = new ModelDetail2('\u2923', newKey, mode3, sRoot);
                    String newKey2 = addDetail(detail2);

                    Result finalDetail3 = calc2(newKey2, newKey2);
                    value = UtilsCalc.changeValues(value, startIndex, endIndex, finalDetail3.getValue());
                    showValue = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, finalDetail3.getValueShow());
                    finalDetail2.setValue(value);
                    finalDetail2.setValueShow(showValue);
                    finalDetail2.addDetail(finalDetail3.getDetail());
                    return finalDetail2;
                } else {
                    // The reduced index is above 1, so a new root is built from the reduced index
                    // and exponent. Example: a 6th root with exponent 4 becomes a 3rd root with
                    // exponent 2.
                    List<DetailModel> list = mergeDetailPow(result1, result2, getSourceVlOfN(heso1));

                    String s1 = m1.getDisplayInNgoac();
                    String s2 = m2.getDisplayReal();
                    String sk = s1 + "\u2ab5" + s2 + "\u2ab6";
                    //-----------
                    
                    finalDetail2.addDetail(setupResultNgoac(showValue, startIndexShow, endIndexShow, list, "\u2ab3" + modelTypeNum.getDisplayReal() + "_", "\u2ab4"));
                    
                    s2 = Utils.updateShow(un_);
                    s1 += "\u2ab5" + s2 + "\u2ab6";

                    String newkey = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(result1.getValue(), BigNumber.toPlainString(un_)), s1));

                    s1 = "\u2ab3" + Utils.updateShow(ub_) + "_" + s1 + "\u2ab4";

                    // The outer root node takes the key of the inner power node as its second
                    // coefficient, so the inner node has to be stored first.
                    newkey = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(ub_)), newkey), s1));

                    value = UtilsCalc.changeValues(value, startIndex, endIndex, newkey);

                    showValue = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, s1);

                    s = "\u2ab3" + modelTypeNum.getDisplayReal() + "_" + sk + "\u2ab4";
                    s += " = " + s1;
                    finalDetail2.addDetail(new DetailModel(
                            709002,
                            showValue,
                            s, true,
                            convertToValueDetail(modelTypeNum, m1, m2),
                            s1));

                    finalDetail2.setValue(value);
                    finalDetail2.setValueShow(value);
                    return finalDetail2;
                }
            }

            // From here on the index and exponent are coprime. This branch handles a zero or
            // negative index or exponent.
            if (nk <= 0 || muk <= 0) {
                //nk<=0 || muk<=0
                List<DetailModel> list = mergeDetailPow(result1, result2, getSourceVlOfN(heso1));

                String s1 = m1.getDisplayInNgoac();
                String s3 = m2.getDisplayReal();
                String sk = s1 + "\u2ab5" + s3 + "\u2ab6";

                finalDetail2.addDetail(setupResultNgoac(showValue, startIndexShow, endIndexShow, list, "\u2ab1", "\u2ab2"));

                String s0;

                if (muk > 0 && nk < 0){
                    // The nodes are stored inside out: the power first, then the root holding it,
                    // then the outer node holding the root.
                    s0 = "\u225a1" + "_\u2ab3" + Utils.updateShow(ub) + "_" + s1 + "\u2ab5" + un_ + "\u2ab6\u2ab4" + "\u225c";
                    String b1 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(result1.getValue(), addMyNum(ModelTypeNum.instanceZ(un_))), s1 + "\u2ab5" + BigNumber.toPlainString(un_) + "\u2ab6"));
                    String b2 = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(ub.abs())), b1), "\u2ab3" + modelTypeNum.getDisplayReal() + "_" + s1 + "\u2ab5" + BigNumber.toPlainString(un_) + "\u2ab6\u2ab4"));
                    String b3 = addDetail(new ModelDetail2('\u225a', Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(1)), b2), s0));

                    value = UtilsCalc.changeValues(value, startIndex, endIndex, b3);

                    showValue = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, s0);

                    s = "\u2ab3" + modelTypeNum.getDisplayReal() + "_" + sk + "\u2ab4";
                    s += " = " + s0;
                    finalDetail2.addDetail(new DetailModel(
                            709006,
                            showValue,
                            s, true,
                            convertToValueDetail(modelTypeNum, m1, m2),
                            s0));

                    finalDetail2.setValue(value);
                    finalDetail2.setValueShow(value);
                } else {
                    s0 = s1 + "\u2ab5" + "\u225a" + s3 + "_" + modelTypeNum.getDisplayReal() + "\u225c" + "\u2ab6";
                    String npk = addDetail(new ModelDetail2('\u225a', Utils.heSoToString(addMyNum(m2), addMyNum(modelTypeNum)), "\u225a" + s3 + "_" + modelTypeNum.getDisplayReal() + "\u225c"));
                    String newKey2 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(result1.getValue(), npk), s0));

                    showValue = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, s0);

                    s = "\u2ab3" + modelTypeNum.getDisplayReal() + "_" + sk + "\u2ab4";
                    s += " = " + s0;
                    finalDetail2.addDetail(new DetailModel(
                            709003,
                            showValue,
                            s, true,
                            convertToValueDetail(modelTypeNum, m1, m2),
                            s0));

                    value = UtilsCalc.changeValues(value, startIndex, endIndex, newKey2);

                    finalDetail2.setValue(value);
                    finalDetail2.setValueShow(value);
                }
                return finalDetail2;
            }

            //dương
            if (un.compareTo(ub) > 0) {
                // Example: exponent 7 and index 3 give quotient 2 and remainder 1, that is base
                // squared times the cube root of the base. Exponent 5 and index 3 give quotient 1
                // and remainder 2.
                int thuong = BigNumber.chia(un_, ub_).intValue();
                int du = BigNumber.subtract(un_, BigNumber.nhan(ub_, thuong)).intValue();
                
                List<DetailModel> list = mergeDetailPow(result1, result2, getSourceVlOfN(heso1));
                
                String s1 = m1.getDisplayInNgoac();
                String s2 = m1.getDisplayReal();
                String s3 = m2.getDisplayReal();
                String sk = s1 + "\u2ab5" + s3 + "\u2ab6";
                //-----------
                finalDetail2.addDetail(setupResultNgoac(showValue, startIndexShow, endIndexShow, list, "\u2ab3" + modelTypeNum.getDisplayReal() + "_", "\u2ab4"));
                
                String goc1Moi;
                String sk2;
                // A quotient of 1 leaves the base itself outside the root, so no extra power node
                // is stored for it.
                if (thuong == 1){
                    goc1Moi = result1.getValue();
                    // A remainder of 1 puts the bare base under the root, without a power node.
                    if (du == 1){
                        s3 = s1 + "\u00d7\u2ab3" + Utils.updateShow(ub) + "_" + s2 + "\u2ab4";
                        sk2 = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(ub), result1.getValue()), "\u2ab3" + Utils.updateShow(ub) + "_" + s2 + "\u2ab4"));
                    } else {
                        s3 = s1 + "\u00d7\u2ab3" + Utils.updateShow(ub) + "_" + s1 + "\u2ab5" + du + "\u2ab6\u2ab4";
                        String npk = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(result1.getValue(), du + ""), s2 + "\u2ab5" + du + "\u2ab6"));
                        sk2 = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(ub), npk), "\u2ab3" + Utils.updateShow(ub) + "_" + s1 + "\u2ab5" + du + "\u2ab6\u2ab4"));
                    }
                } else {
                    String goc1 = s1 + "\u2ab5" + thuong + "\u2ab6";
                    goc1Moi = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(result1.getValue(), thuong + ""), s2 + "\u2ab5" + thuong + "\u2ab6"));
                    if (du == 1){
                        s3 = goc1 + "\u00d7\u2ab3" + Utils.updateShow(ub) + "_" + s2 + "\u2ab4";
                        sk2 = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(ub), result1.getValue()), "\u2ab3" + Utils.updateShow(ub) + "_" + s1 + "\u2ab4"));
                    } else {
                        s3 = goc1 + "\u00d7\u2ab3" + Utils.updateShow(ub) + "_" + s1 + "\u2ab5" + du + "\u2ab6\u2ab4";
                        String npk = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(result1.getValue(), du + ""), s2 + "\u2ab5" + du + "\u2ab6"));
                        sk2 = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(ub), npk), "\u2ab3" + Utils.updateShow(ub) + "_" + s1 + "\u2ab5" + du + "\u2ab6\u2ab4"));
                    }
                }
                
                // The product node is stored last because it needs the keys of both factors.
                sk2 = addDetail(new ModelDetail2('\u00d7', Utils.heSoToString(goc1Moi, sk2), s3));
                showValue = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, s3);

                s = "\u2ab3" + modelTypeNum.getDisplayReal() + "_" + sk + "\u2ab4";
                s += " = " + s3;
                finalDetail2.addDetail(new DetailModel(
                        709004,
                        showValue,
                        s, true,
                        convertToValueDetail(modelTypeNum, m1, m2),
                        s3));
                value = UtilsCalc.changeValues(value, startIndex, endIndex, sk2);

                finalDetail2.setValue(value);
                finalDetail2.setValueShow(value);
                return finalDetail2;
            }
        }
        return null;
    }
    
    /**
     * Joins every element except the last, in list order. An empty or one-element list gives "".
     * Example: [a, b, c] gives "ab".
     */
    private String getBefor(List<String> list){
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        if (size > 1){
            for (int i = 0; i < size - 1; i++){
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }
    
    /**
     * Joins every element except the last, in reverse order. An empty or one-element list gives
     * "". Example: [a, b, c] gives "ba".
     */
    private String getAfter(List<String> list){
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        if (size > 1){
            for (int i = size - 2; i >= 0; i--){
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * Handles a root node whose coefficients are an index and a radicand. The index's opening and
     * closing text is pushed onto listOpen and listClose before the radicand is handled.
     */
    private Result resultCanN(
            Result finalDetail,
            ModelDetail2 detail,
            List<String> listOpen,
            List<String> listClose
    ) throws MyExceptionState, NumberException, MyException {
        HeSo heso = Utils.stringToHeSo(detail.getValue());
        
        String heso1 = heso.getHeso1();
        String heso2 = heso.getHeso2();
        
        Result r2 = calc2(heso1, heso1);

        ModelTypeNum m1 = convertModelTypeNum(r2.getValue());
        
        ModelDetail2 modelDetail2 = getModelDetailFromString(heso2);
        
        String s1 = m1.getDisplayReal();
        
        listOpen.add("\u2ab3" + s1 + "_");
        listClose.add("\u2ab4");
        
        // Snapshots are taken before the recursive call, which adds to the same lists.
        // resultWhenRoot2 gets the lists as they stood at this depth, plus the size they reached
        // after the recursion.
        List<String> copyOpen = new ArrayList<>(listOpen);
        List<String> copyClose = new ArrayList<>(listClose);
        
        if (modelDetail2 != null && ((modelDetail2.getType() == '\u2ab1') || (modelDetail2.getType() == '\u2ab3'))) {
            Result detailResultOfRoot = resultCan(modelDetail2,
                    listOpen,
                    listClose
            );
            
            return resultWhenRoot2(
                    finalDetail,
                    detailResultOfRoot,
                    heso1,
                    m1,
                    copyOpen,
                    copyClose,
                    listOpen.size()
            );

            
        } else if (modelDetail2 != null && modelDetail2.getType() == '\u2ab5') { //la mu

            Result detailResultOfRoot = resultMuRoot(
                    finalDetail,
                    modelDetail2,
                    listOpen,
                    listClose
            );
            
            return resultWhenRoot2(
                    finalDetail,
                    detailResultOfRoot,
                    heso1,
                    m1,
                    copyOpen,
                    copyClose,
                    listOpen.size()
            );
        }

        // For any other radicand, including one with no stored node, the detail is stored
        // unchanged and its key becomes both the value and the shown value.
        String newKey = addDetail(detail);
        finalDetail.setValue(newKey);
        finalDetail.setValueShow(newKey);

        return finalDetail;
    }

    private Result resultCan(
            ModelDetail2 detailChild,
            List<String> listOpen,
            List<String> listClose
    ) throws MyExceptionState, NumberException, MyException {
        char canType = detailChild.getType();
        Result finalDetail = new Result("", "", new ArrayList(), "");

        if (canType == '\u2ab1') {
            return resultCan2(finalDetail, detailChild, listOpen, listClose);
        } else {
            return resultCanN(finalDetail, detailChild, listOpen, listClose);
        }
    }
    

    /**
     * Entry point for a power at the top level of a root chain. It starts resultMuRoot with a
     * fresh, empty Result.
     */
    private Result resultMuFirstRoot(
            ModelDetail2 detailChild,
            List<String> listOpen,
            List<String> listClose) 
            throws MyExceptionState, NumberException, MyException {
        Result finalDetail = new Result("", "", new ArrayList(), "");
        return resultMuRoot(finalDetail, detailChild, listOpen, listClose);
    }

}
