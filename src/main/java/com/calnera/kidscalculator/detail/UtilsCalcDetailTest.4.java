package com.calnera.kidscalculator.detail;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.DetailModel;
import com.calnera.kidscalculator.model.Frac2;
import com.calnera.kidscalculator.model.HeSo;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.model.Result;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UtilsCalcDetailTest {

    //tính (biểu thức)^mũ khi biểu thức bên trong là căn hoặc lũy thừa
    private Result resultMuRoot(Result result, ModelDetail2 modelDetail, List<String> lstBefor, List<String> lstAfter) throws MyExceptionState, NumberException, MyException {
        HeSo heSo = Utils.stringToHeSo(modelDetail.getValue());
        String sInMu = heSo.getHeso1();
        String sMu = heSo.getHeso2();
        // The snapshots are taken before any nested call, because the nested calls append root
        // markers to lstBefor and lstAfter. The size difference later counts how many markers they
        // pushed.
        List<String> lstBefor2 = new ArrayList<>(lstBefor);
        List<String> lstAfter2 =  new ArrayList<>(lstAfter);
        // The exponent is evaluated once up front so every branch below can use its numeric value
        // and type.
        String sB = calc2(sMu, sMu).getValue();
        ModelTypeNum mu = convertModelTypeNum(sB);

        //tìm index1
        ModelDetail2 can = getModelDetailFromString(sInMu);
        if(can != null){
            char type = can.getType();

            // Only a square root, an n-th root or a nested power base is simplified. Any other
            // base goes straight to the unchanged fallback at the end.
            if(type == '\u2ab1' || type == '\u2ab3' || type == '\u2ab5'){
                Result result1;
                if (type == '\u2ab1') {
                    result1 = resultCan2(result, can, lstBefor, lstAfter);
                } else if (type == '\u2ab3') {
                    result1 = resultCanN(result, can, lstBefor, lstAfter);
                } else {
                    // A nested power recurses into this method with the same marker lists.
                    result1 = resultMuRoot(result, can, lstBefor, lstAfter);
                }

                String p = "";//p là bậc của căn
                String s = ""; //s là biểu thức dưới căn
                // m is dereferenced without a null check, so the nested result value must parse
                // back into a known expression.
                ModelDetail2 m = getModelDetailFromString(result1.getValue());
                if (m.getType() == '\u2ab1') {
                    s = m.getValue();
                    p = "2";
                } else if (m.getType() == '\u2ab3') {
                    HeSo hs = Utils.stringToHeSo(m.getValue());
                    p = BigNumber.toPlainString(convertModelTypeNum(calc2(hs.getHeso1(), hs.getHeso1()).getValue()).calculate());
                    s = hs.getHeso2();
                } else {//kết quả là lũy thừa: nhân hai số mũ
                    HeSo hs = Utils.stringToHeSo(m.getValue());
                    String hsTu = hs.getHeso1();
                    String hsMau = hs.getHeso2();
                    ModelTypeNum p2 = convertModelTypeNum(calc2(hsMau, hsMau).getValue());
                    BigDecimal numS = BigNumber.nhan(mu.calculate(), p2.calculate());
                    String result2 = getSourceVlOfN(hsTu) + "\u2ab5" + BigNumber.toPlainString(numS) + "\u2ab6";
                    String advCalculate = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(hsTu, addDetail(ModelDetail2.instanceNum(numS))), result2));
                    String show = "(" + getSourceVlOfN(sInMu) + ")\u2ab5" + getSourceVlOfN(sMu) + "\u2ab6 = " + result2;

                    List<DetailModel> listDetail = result1.getDetail();
                    String value = result2;
                    // Surrounding context is wrapped around the step only when there is more than
                    // one marker. The same before and after text is applied to the nested steps
                    // from the index onward.
                    if (lstBefor2.size() > 1) {
                        String before = getBefor(lstBefor2);
                        String after = getAfter(lstAfter2);
                        value = before + value + after;
                        // This counts the markers pushed by nested calls since the snapshot. It is
                        // used as the first detail entry to rewrap.
                        int index = lstBefor.size() - lstBefor2.size();
                        int size = listDetail.size();
                        for (int i = index; i < size; i++) {
                            DetailModel mdetail = listDetail.get(i);
                            mdetail.setDetailValues(before + mdetail.getDetailValues() + after);
                        }
                    }
                    // The detail input pairs the original power with the evaluated exponent as
                    // plain text.
                    DetailModel detailModel = new DetailModel(1222, value, show, true, Utils.heSoToString(modelDetail.getValue(), BigNumber.toPlainString(mu.calculate())), result2);
                    result.addDetail(listDetail);
                    result.addDetail(detailModel);
                    result.setValue(advCalculate);
                    result.setValueShow(advCalculate);
                    return result;
                }

                // For type 0, the value is the root rebuilt from p and s. The exponent appears
                // only in the recorded detail.
                int typeMu = mu.getType();
                if (typeMu == 0) {
                    String result3;
                    String sMuInMu;
                    // A degree of "2" is written as the square root form, and any other degree
                    // uses the n-th root form with "_" between degree and radicand.
                    if (p.equals("2")) {
                        result3 = "\u2ab1" + getSourceVlOfN(s) + "\u2ab2";
                        sMuInMu = addDetail(new ModelDetail2('\u2ab1', s, getMode(s), result3));
                    } else {
                        result3 = "\u2ab3" + p + "_" + getSourceVlOfN(s) + "\u2ab4";
                        sMuInMu = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(p, s), getMode(p, s), result3));
                    }
                    String show = "(" + getSourceVlOfN(sInMu) + ")\u2ab5" + getSourceVlOfN(sMu) + "\u2ab6 = " + result3;

                    List<DetailModel> listDetail = result1.getDetail();
                    String value = result3;
                    if (lstBefor2.size() > 1) {
                        String before = getBefor(lstBefor2);
                        String after = getAfter(lstAfter2);
                        value = before + value + after;
                        int index = lstBefor.size() - lstBefor2.size();
                        int size = listDetail.size();
                        for (int i = index; i < size; i++) {
                            DetailModel mdetail = listDetail.get(i);
                            mdetail.setDetailValues(before + mdetail.getDetailValues() + after);
                        }
                    }
                    DetailModel detailModel = new DetailModel(1222, value, show, true, Utils.heSoToString(modelDetail.getValue(), BigNumber.toPlainString(mu.calculate())), result3);
                    result.addDetail(listDetail);
                    result.addDetail(detailModel);
                    result.setValue(sMuInMu);
                    result.setValueShow(sMuInMu);
                    return result;
                }
                // For a fractional exponent, (p-th root of s)^(a/b) becomes the (p·b)-th root of
                // s^a. For example, p = 2 and exponent 3/4 give sB1 = 8 and s^3 under the 8th
                // root.
                if (typeMu == 1 || typeMu == 3) {
                    //mũ dạng phân số: tử số lên mũ, mẫu số nhân vào bậc căn
                    String sTu;
                    long mauSo;
                    // Type 1 is first converted from its decimal value to a fraction, while type 3
                    // already carries its numerator and denominator.
                    if (typeMu == 1) {
                        Frac2 frac2 = UtilsCalc.getFrac2(mu.calculate());
                        sTu = "" + frac2.getTuSo();
                        mauSo = frac2.getMauSo();
                    } else {
                        sTu = BigNumber.toPlainString(mu.getA());
                        mauSo = mu.getB();
                    }
                    // The new root degree is the old degree times the exponent denominator.
                    String sB1 = BigNumber.toPlainString(BigNumber.nhan(BigNumber.getBigDec(p), mauSo));
                    // Brackets are added around s when needed, so s^a applies to the whole
                    // radicand.
                    String sInMu1 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(s, sTu), getMode(s, sTu),
                            Utils.getAddNgoacMu(s) + "\u2ab5" + sTu + "\u2ab6"));
                    String sMuInMu = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(sB1, sInMu1), getMode(sB1, sInMu1),
                            "\u2ab3" + sB1 + "_" + sInMu1 + "\u2ab4"));
                    result.setValue(sMuInMu);
                    result.setValueShow(sMuInMu);
                    return result;
                }
            }
        }
        // Fallback: the power is registered unchanged, with no detail steps added.
        String sMuInMu = addDetail(modelDetail);
        result.setValue(sMuInMu);
        result.setValueShow(sMuInMu);
        return result;
    }

    /**
     * This is the entry point for a top-level power. It starts from an empty Result and then
     * follows the same rules as the power-of-root case.
     */
    private Result resultMuFirstPow(ModelDetail2 modelDetail, List<String> lstBefor, List<String> lstAfter) throws MyExceptionState, NumberException, MyException {
        Result result = new Result("", "", new ArrayList(), "");
        return resultMuPow(result, modelDetail, lstBefor, lstAfter);
    }

    /**
     * This applies the same rewriting rules as resultMuRoot: a root or power base is simplified,
     * and the exponent is then folded in.
     */
    private Result resultMuPow(Result result, ModelDetail2 modelDetail, List<String> lstBefor, List<String> lstAfter) throws MyExceptionState, NumberException, MyException {
        HeSo heSo = Utils.stringToHeSo(modelDetail.getValue());
        String sInMu = heSo.getHeso1();
        String sMu = heSo.getHeso2();
        // The snapshots come before nested calls so their size difference counts the markers those
        // calls pushed.
        List<String> lstBefor2 = new ArrayList<>(lstBefor);
        List<String> lstAfter2 =  new ArrayList<>(lstAfter);
        String sB = calc2(sMu, sMu).getValue();
        ModelTypeNum mu = convertModelTypeNum(sB);

        //tìm index1
        ModelDetail2 can = getModelDetailFromString(sInMu);
        if(can != null){
            char type = can.getType();
            if(type == '\u2ab1' || type == '\u2ab3' || type == '\u2ab5'){
                Result result1;
                if (type == '\u2ab1') {
                    result1 = resultCan2(result, can, lstBefor, lstAfter);
                } else if (type == '\u2ab3') {
                    result1 = resultCanN(result, can, lstBefor, lstAfter);
                } else {
                    result1 = resultMuRoot(result, can, lstBefor, lstAfter);
                }

                String p = "";//p là bậc của căn
                String s = ""; //s là biểu thức dưới căn
                // m must not be null, because the nested result value has to parse into a known
                // expression.
                ModelDetail2 m = getModelDetailFromString(result1.getValue());

                if (m.getType() == '\u2ab1') {
                    s = m.getValue();
                    p = "2";
                } else if (m.getType() == '\u2ab3') {
                    HeSo hs = Utils.stringToHeSo(m.getValue());
                    p = BigNumber.toPlainString(convertModelTypeNum(calc2(hs.getHeso1(), hs.getHeso1()).getValue()).calculate());
                    s = hs.getHeso2();
                } else {//kết quả là lũy thừa: nhân hai số mũ
                    HeSo hs = Utils.stringToHeSo(m.getValue());
                    String hsTu = hs.getHeso1();
                    String hsMau = hs.getHeso2();
                    ModelTypeNum p2 = convertModelTypeNum(calc2(hsMau, hsMau).getValue());
                    BigDecimal numS = BigNumber.nhan(mu.calculate(), p2.calculate());
                    String result2 = getSourceVlOfN(hsTu) + "\u2ab5" + BigNumber.toPlainString(numS) + "\u2ab6";
                    String advCalculate = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(hsTu, addDetail(ModelDetail2.instanceNum(numS))), result2));
                    String show = "(" + getSourceVlOfN(sInMu) + ")\u2ab5" + getSourceVlOfN(sMu) + "\u2ab6 = " + result2;

                    List<DetailModel> listDetail = result1.getDetail();
                    String value = result2;
                    if (lstBefor2.size() > 1) {
                        String before = getBefor(lstBefor2);
                        String after = getAfter(lstAfter2);
                        value = before + value + after;
                        // This is the number of markers added by nested calls. Detail entries from
                        // here on get the surrounding context.
                        int index = lstBefor.size() - lstBefor2.size();
                        int size = listDetail.size();
                        for (int i = index; i < size; i++) {
                            DetailModel mdetail = listDetail.get(i);
                            mdetail.setDetailValues(before + mdetail.getDetailValues() + after);
                        }
                    }
                    DetailModel detailModel = new DetailModel(1222, value, show, true, Utils.heSoToString(modelDetail.getValue(), BigNumber.toPlainString(mu.calculate())), result2);
                    result.addDetail(listDetail);
                    result.addDetail(detailModel);
                    result.setValue(advCalculate);
                    result.setValueShow(advCalculate);
                    return result;
                }

                int typeMu = mu.getType();
                if (typeMu == 0) {
                    String result3;
                    String sMuInMu;
                    if (p.equals("2")) {
                        result3 = "\u2ab1" + getSourceVlOfN(s) + "\u2ab2";
                        sMuInMu = addDetail(new ModelDetail2('\u2ab1', s, getMode(s), result3));
                    } else {
                        result3 = "\u2ab3" + p + "_" + getSourceVlOfN(s) + "\u2ab4";
                        sMuInMu = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(p, s), getMode(p, s), result3));
                    }
                    String show = "(" + getSourceVlOfN(sInMu) + ")\u2ab5" + getSourceVlOfN(sMu) + "\u2ab6 = " + result3;

                    List<DetailModel> listDetail = result1.getDetail();
                    String value = result3;
                    if (lstBefor2.size() > 1) {
                        String before = getBefor(lstBefor2);
                        String after = getAfter(lstAfter2);
                        value = before + value + after;
                        int index = lstBefor.size() - lstBefor2.size();
                        int size = listDetail.size();
                        for (int i = index; i < size; i++) {
                            DetailModel mdetail = listDetail.get(i);
                            mdetail.setDetailValues(before + mdetail.getDetailValues() + after);
                        }
                    }
                    DetailModel detailModel = new DetailModel(1222, value, show, true, Utils.heSoToString(modelDetail.getValue(), BigNumber.toPlainString(mu.calculate())), result3);
                    result.addDetail(listDetail);
                    result.addDetail(detailModel);
                    result.setValue(sMuInMu);
                    result.setValueShow(sMuInMu);
                    return result;
                }
                // A fractional exponent a/b moves a onto the radicand and multiplies b into the
                // degree. For example, a square root to the power 3/4 becomes an 8th root of s^3.
                if (typeMu == 1 || typeMu == 3) {
                    //mũ dạng phân số: tử số lên mũ, mẫu số nhân vào bậc căn
                    String sTu;
                    long mauSo;
                    if (typeMu == 1) {
                        Frac2 frac2 = UtilsCalc.getFrac2(mu.calculate());
                        sTu = "" + frac2.getTuSo();
                        mauSo = frac2.getMauSo();
                    } else {
                        sTu = BigNumber.toPlainString(mu.getA());
                        mauSo = mu.getB();
                    }
                    String sB1 = BigNumber.toPlainString(BigNumber.nhan(BigNumber.getBigDec(p), mauSo));
                    String sInMu1 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(s, sTu), getMode(s, sTu),
                            Utils.getAddNgoacMu(s) + "\u2ab5" + sTu + "\u2ab6"));
                    String sMuInMu = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(sB1, sInMu1), getMode(sB1, sInMu1),
                            "\u2ab3" + sB1 + "_" + sInMu1 + "\u2ab4"));
                    result.setValue(sMuInMu);
                    result.setValueShow(sMuInMu);
                    return result;
                }
            }
        }
        // Anything not simplified above is kept as the original power.
        String sMuInMu = addDetail(modelDetail);
        result.setValue(sMuInMu);
        result.setValueShow(sMuInMu);
        return result;
    }

    //tính căn bậc 2 của giá trị trong modelDetail
    private Result resultCan2(Result result, ModelDetail2 modelDetail, List<String> lstBefor, List<String> lstAfter) throws MyExceptionState, NumberException, MyException {
        // The square root markers are appended to the caller's lists and are never removed here.
        // That means outer calls still see them after this returns.
        lstBefor.add("\u2ab1");
        lstAfter.add("\u2ab2");
        // The snapshot already holds this root's markers. Nested calls push further markers onto
        // lstBefor only.
        List<String> lstBefor2 = new ArrayList<>(lstBefor);
        List<String> lstAfter2 =  new ArrayList<>(lstAfter);
        String source = modelDetail.getValue();
        ModelDetail2 can = getModelDetailFromString(source);
        if(can != null){
            char type = can.getType();
            if(type == '\u2ab1' || type == '\u2ab3'){
                Result result1 = resultCan(can, lstBefor, lstAfter);
                // The size passed here is taken after the nested call, so it includes the markers
                // that call added.
                return resultWhenRoot2(result, result1, "2", ModelTypeNum.instanceZ(2), lstBefor2, lstAfter2, lstBefor.size());
            }
            if(type == '\u2ab5'){
                Result result1 = resultMuRoot(result, can, lstBefor, lstAfter);
                return resultWhenRoot2(result, result1, "2", ModelTypeNum.instanceZ(2), lstBefor2, lstAfter2, lstBefor.size());
            }
            // A plain number is evaluated only when its square root is an integer, for example √16
            // gives 4. Otherwise it falls through and stays as a symbolic root.
            if(type == ' '){
                BigDecimal bigN = BigNumber.sqrt(BigNumber.getBigDec(can.getValue()));
                if(BigNumber.isIntValue(bigN)){
                    String sN = BigNumber.toPlainString(bigN);
                    String sNShow = Utils.updateShow(sN);
                    String advCalculate = addDetail(ModelDetail2.instanceNum(bigN));
                    String before = getBefor(lstBefor2);
                    String after = getAfter(lstAfter2);
                    List<DetailModel> listDetail = new ArrayList<>();
                    String show = "\u2ab1" + can.getValue() + "\u2ab2 = " + sNShow;
                    listDetail.add(new DetailModel(6000, sNShow, show, true, can.getValue(), sN));
                    // No nested call ran since the snapshot, so index is 0 and the single step is
                    // wrapped in its context.
                    int index = lstBefor.size() - lstBefor2.size();
                    int size = listDetail.size();
                    for(int i = index; i < size; i++){
                        DetailModel m = listDetail.get(i);
                        m.setDetailValues(before + m.getDetailValues() + after);
                    }
                    result.addDetail(listDetail);
                    result.setValue(advCalculate);
                    result.setValueShow(advCalculate);
                    return result;
                }
            }
        }
        // Fallback: the radicand is kept inside a square root unchanged.
        String dadd = "\u2ab1" + source + "\u2ab2";
        String advCalculate = addDetail(
                new ModelDetail2('\u2ab1', source, getMode(source), dadd));
        result.setValue(advCalculate);
        result.setValueShow(advCalculate);
        return result;
    }

}
