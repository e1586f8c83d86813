package com.calnera.kidscalculator.detail;

import com.calnera.kidscalculator.ParserModelDetail;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.UtilsNew;
import com.calnera.kidscalculator.UtilsPolynomials;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.DetailModel;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.model.Result;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the step-by-step detail for an expression. Sub-results are stored as tokens in two
 * per-instance maps: listMath for ModelDetail2 tokens and listMyNum for ModelTypeNum tokens. Each
 * token is a start marker, a counter and an end marker. Because this state lives in fields, one
 * getDetail call per instance should run at a time.
 */
public class UtilsCalcDetailTest {

    /**
     * Counters behind the token keys. getDetail resets both. id is later overwritten from
     * ParserModelDetail.getId(), so tokens made by addDetail continue after the ones the parser
     * created.
     */
    private int id = 0, id2 = 0;


    /**
     * Not final, because getDetailAll replaces it with the parser's map after each parse.
     */
    private HashMap<String, ModelDetail2> listMath = new HashMap<>();
    private final HashMap<String, ModelTypeNum> listMyNum = new HashMap<>();

    /**
     * Replaces the x..y span of strSum with targetResult and returns the same Result, mutated. y
     * is clamped to the string length first. A detail step is added only when typeDetail is not
     * -1. Its result flag is forced to false for type 0.
     */
    private Result setupReturn(Result result, String strSum, int x, int y, String source, int x2, int y2, String targetResult, String targetResult2,
                               String sourceDetail, boolean showResultDetail,
                               int typeDetail, String dataDetail, String detailDetail) {

        List<DetailModel> listDetail = result.getDetail();
        int length = strSum.length();
        if (y > length) {
            y = length;
        }
        String strSum1 = UtilsCalc.changeValues(strSum, x, y, targetResult);
        if (typeDetail != -1) {
            String sourceDetail1 = UtilsCalc.changeValues(source, x2, y2, targetResult2);
            DetailModel detailModel = new DetailModel(typeDetail, sourceDetail1, sourceDetail, showResultDetail
                    && typeDetail != 0, dataDetail, detailDetail);
            listDetail.add(detailModel);
        }
        result.setValue(strSum1);
        result.setValueShow(strSum1);
        result.setResultValue(targetResult);
        return result;
    }

    /**
     * Unlike the overload above, this always adds a detail step and sets the result value to
     * resultDetail rather than targetResult.
     */
    private Result setupReturn(Result result, String strSum, int x, int y, String source, int x2, int y2, String targetResult, String targetResult2,
                               String sourceDetail, boolean showResultDetail,
                               int typeDetail, String dataDetail, String detailDetail, String resultDetail) {

        List<DetailModel> listDetail = result.getDetail();
        int length = strSum.length();
        if (y > length) {
            y = length;
        }
        String strSum1 = UtilsCalc.changeValues(strSum, x, y, targetResult);

        String sourceDetail1 = UtilsCalc.changeValues(source, x2, y2, targetResult2);
        DetailModel detailModel = new DetailModel(typeDetail, sourceDetail1, sourceDetail, showResultDetail
                && typeDetail != 0, dataDetail, detailDetail);
        listDetail.add(detailModel);

        result.setValue(strSum1);
        result.setValueShow(strSum1);
        result.setResultValue(resultDetail);
        return result;
    }

    /**
     * Default: detail type 0, hidden result, and empty data and detail text.
     */
    private Result setupReturn(Result result, String strSum, int x, int y, String source, int x2, int y2, String targetResult, String targetResult2,
                               String sourceDetail) {

        return setupReturn(result, strSum, x, y, source, x2, y2, targetResult, targetResult2, sourceDetail,
                false, 0, "", "");

    }

    private Result setupReturn(Result result, String strSum, int x, int y, String source, int x2, int y2, String targetResult, String targetResult2,
                               String sourceDetail, String resultDetail) {

        return setupReturn(result, strSum, x, y, source, x2, y2, targetResult, targetResult2, sourceDetail,
                false, 0, "", "", resultDetail);

    }

    private List<DetailModel> mergeDetail(Result resultGoc, Result resultN, String phepCong, String s1, String s2) throws NumberException, MyExceptionState {
        return mergeDetail(resultGoc.getDetail(), resultN.getDetail(), phepCong, s1, s2, resultGoc.getValue(), resultN.getValue());
    }

    private List<DetailModel> mergeDetail(Result resultGoc, String phepCong, String s1, String s2) throws NumberException, MyExceptionState {
        return mergeDetail(resultGoc.getDetail(), phepCong, s1, s2, resultGoc.getValue());
    }


    /**
     * Puts each operand's sub-steps inside the whole expression. The first operand's steps come
     * first and keep phepCong on the right. The second operand's steps follow with the first
     * operand already at its final value. This matches the order in which they are reduced. The
     * DetailModel objects from both input lists are changed in place and reused, not copied.
     */
    private List<DetailModel> mergeDetail(List<DetailModel> listDetailGoc, List<DetailModel> listDetailAddN,
                                          String phepCong, String s1, String s2, String valueGoc, String valueN) throws NumberException, MyExceptionState {


        List<DetailModel> listDetail2 = new ArrayList<>();

        int size = listDetailGoc.size();
        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailGoc.get(i);
            String sourceDetail = detailModel.getDetailValues();
            // A step with no detail text shows the operand's own value instead.
            if (sourceDetail.isEmpty()) {
                sourceDetail = valueGoc;
            }
            // A leading "+" is dropped before the step is embedded after s1 or "_".
            if (sourceDetail.startsWith("+")) {
                sourceDetail = sourceDetail.substring(1);
            }
            // Number tokens must be expanded before display. replaceM throws if a token is not
            // registered.
            sourceDetail = replaceM(sourceDetail);
            sourceDetail = s1 + sourceDetail + "_" + phepCong + s2;
            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }
        String valueGoc2 = replaceM(valueGoc);
        size = listDetailAddN.size();
        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailAddN.get(i);
            String sourceDetail = detailModel.getDetailValues();
            if (sourceDetail.isEmpty()) {
                sourceDetail = valueN;
            }
            if (sourceDetail.startsWith("+")) {
                sourceDetail = sourceDetail.substring(1);
            }
            sourceDetail = replaceM(getSourceVlOfN(sourceDetail));
            sourceDetail = s1 + valueGoc2 + "_" + sourceDetail + s2;
            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }
        return listDetail2;

    }

    /**
     * Single-operand form of the first loop above. Each step becomes s1 + step + "_" + phepCong +
     * s2.
     */
    private List<DetailModel> mergeDetail(List<DetailModel> listDetailGoc,
                                          String phepCong, String s1, String s2, String valueGoc) throws NumberException, MyExceptionState {


        List<DetailModel> listDetail2 = new ArrayList<>();

        int size = listDetailGoc.size();

        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailGoc.get(i);
            String sourceDetail = detailModel.getDetailValues();
            if (sourceDetail.isEmpty()) {
                sourceDetail = valueGoc;
            }
            if (sourceDetail.startsWith("+")) {
                sourceDetail = sourceDetail.substring(1);
            }
            sourceDetail = replaceM(sourceDetail);
            sourceDetail = s1 + sourceDetail + "_" + phepCong + s2;
            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }

        return listDetail2;

    }

    private List<DetailModel> mergeDetail2(Result resultGoc, Result resultN, String phepCong, String s1x) throws NumberException, MyExceptionState {
        return mergeDetail2(resultGoc.getDetail(), resultN.getDetail(), phepCong, s1x, resultGoc.getValue(), resultN.getValue());
    }

    private List<DetailModel> mergeDetail2(Result resultGoc, String phepCong, String s1) throws NumberException, MyExceptionState {
        return mergeDetail2(resultGoc.getDetail(), phepCong, s1, resultGoc.getValue());
    }

    /**
     * Same ordering as mergeDetail, but the parts are concatenated with s1x and no "_". Each
     * joined string then goes through UtilsCalc.fixDauLap.
     */
    private List<DetailModel> mergeDetail2(List<DetailModel> listDetailGoc, List<DetailModel> listDetailAddN,
                                           String phepCong, String s1x, String valueGoc, String valueN) throws NumberException, MyExceptionState {


        List<DetailModel> listDetail2 = new ArrayList<>();

        int size = listDetailGoc.size();
        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailGoc.get(i);
            String sourceDetail = detailModel.getDetailValues();
            if (sourceDetail.isEmpty()) {
                sourceDetail = valueGoc;
            }
            if (sourceDetail.startsWith("+")) {
                sourceDetail = sourceDetail.substring(1);
            }
            sourceDetail = replaceM(sourceDetail);

            sourceDetail = sourceDetail + s1x + phepCong;
            sourceDetail = UtilsCalc.fixDauLap(sourceDetail);

            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }
        String valueGoc2 = replaceM(valueGoc);
        size = listDetailAddN.size();
        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailAddN.get(i);
            String sourceDetail = detailModel.getDetailValues();
            if (sourceDetail.isEmpty()) {
                sourceDetail = valueN;
            }
            if (sourceDetail.startsWith("+")) {
                sourceDetail = sourceDetail.substring(1);
            }

            sourceDetail = getSourceVlOfN(sourceDetail);
            sourceDetail = replaceM(sourceDetail);
            sourceDetail = valueGoc2 + s1x + sourceDetail;
            sourceDetail = UtilsCalc.fixDauLap(sourceDetail);

            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }
        return listDetail2;

    }

    private List<DetailModel> mergeDetail2(List<DetailModel> listDetailGoc, String phepCong, String s1x, String valueGoc) throws NumberException, MyExceptionState {

        List<DetailModel> listDetail2 = new ArrayList<>();

        int size = listDetailGoc.size();
        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailGoc.get(i);
            String sourceDetail = detailModel.getDetailValues();
            if (sourceDetail.isEmpty()) {
                sourceDetail = valueGoc;
            }
            if (sourceDetail.startsWith("+")) {
                sourceDetail = sourceDetail.substring(1);
            }
            sourceDetail = replaceM(sourceDetail);

            sourceDetail = sourceDetail + s1x + phepCong;
            sourceDetail = UtilsCalc.fixDauLap(sourceDetail);

            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }
        return listDetail2;

    }


    /**
     * Three operands in sequence. The first operand's steps come first. Then the second operand's
     * steps, shown with the first at its final value. Then the third operand's steps, shown with
     * the first two at their final values. Every line is wrapped as s3 ... s1 + phepCong2.
     */
    private List<DetailModel> mergeDetail(List<DetailModel> listDetailGoc, List<DetailModel> listDetailAddN, List<DetailModel> listDetailAddM,
                                          String phepCong, String s1, String s3, String phepCong2, String valueGoc, String valueN, String valueM) throws NumberException, MyExceptionState {


        List<DetailModel> listDetail2 = new ArrayList<>();

        int size = listDetailGoc.size();

        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailGoc.get(i);
            String sourceDetail = detailModel.getDetailValues();
            if (sourceDetail.isEmpty()) {
                sourceDetail = valueGoc;
            }
            if (sourceDetail.startsWith("+")) {
                sourceDetail = sourceDetail.substring(1);
            }
            sourceDetail = replaceM(sourceDetail);
            sourceDetail = s3 + sourceDetail + "_" + phepCong + "_" + s1 + phepCong2;
            sourceDetail = UtilsCalc.fixDauLap(sourceDetail);
            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }
        String valueGoc2 = replaceM(valueGoc);

        size = listDetailAddN.size();
        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailAddN.get(i);
            String sourceDetail1 = detailModel.getDetailValues();
            if (sourceDetail1.isEmpty()) {
                sourceDetail1 = valueN;
            }
            if (sourceDetail1.startsWith("+")) {
                sourceDetail1 = sourceDetail1.substring(1);
            }
            sourceDetail1 = replaceM(getSourceVlOfN(sourceDetail1));
            sourceDetail1 = s3 + valueGoc2 + "_" + sourceDetail1 + "_" + s1 + phepCong2;
            sourceDetail1 = UtilsCalc.fixDauLap(sourceDetail1);
            detailModel.setDetailValues(sourceDetail1);
            listDetail2.add(detailModel);
        }

        String valueGoc3 = valueN;
        valueN = replaceM(valueN);
        size = listDetailAddM.size();
        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailAddM.get(i);
            String sourceDetail2 = detailModel.getDetailValues();
            if (sourceDetail2.isEmpty()) {
                sourceDetail2 = valueGoc3;
            }
            if (sourceDetail2.startsWith("+")) {
                sourceDetail2 = sourceDetail2.substring(1);
            }
            sourceDetail2 = replaceM(getSourceVlOfN(sourceDetail2));
            sourceDetail2 = s3 + valueGoc2 + "_" + valueN + "_" + sourceDetail2 + phepCong2;
            sourceDetail2 = UtilsCalc.fixDauLap(sourceDetail2);
            detailModel.setDetailValues(sourceDetail2);
            listDetail2.add(detailModel);
        }
        return listDetail2;

    }


    private List<DetailModel> mergeDetailPow(Result resultGoc, Result resultN, String msPow) throws NumberException, MyExceptionState {
        return mergeDetailPow(resultGoc.getDetail(), resultN.getDetail(), msPow, resultGoc.getValue(), resultN.getValue());
    }

    /**
     * The order is reversed here. The exponent's steps come first, then the base's steps with the
     * exponent already at its final value.
     */
    private List<DetailModel> mergeDetailPow(List<DetailModel> listDetailGoc, List<DetailModel> listDetailAddN,
                                             String msPow, String valueGoc, String valueN) throws NumberException, MyExceptionState {


        List<DetailModel> listDetail2 = new ArrayList<>();

        int size = listDetailAddN.size();
        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailAddN.get(i);
            String sourceDetail = detailModel.getDetailValues();
            if (sourceDetail.isEmpty()) {
                sourceDetail = valueN;
            }
            if (sourceDetail.startsWith("+")) {
                sourceDetail = sourceDetail.substring(1);
            }
            sourceDetail = replaceM(getSourceVlOfN(sourceDetail));
            // Exponent steps are shown through Utils.mu with msPow.
            sourceDetail = Utils.mu(msPow, sourceDetail);
            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }

        valueN = replaceM(valueN);
        size = listDetailGoc.size();
        for (int i = 0; i < size; i++) {

            DetailModel detailModel = listDetailGoc.get(i);
            String sourceDetail1 = detailModel.getDetailValues();
            if (sourceDetail1.isEmpty()) {
                sourceDetail1 = valueGoc;
            }
            if (sourceDetail1.startsWith("+")) {
                sourceDetail1 = sourceDetail1.substring(1);
            }
            sourceDetail1 = replaceM(sourceDetail1);
            // The base goes through Utils.getAddNgoacMu, and the final exponent is enclosed
            // between the two marker characters.
            sourceDetail1 = Utils.getAddNgoacMu(sourceDetail1) +
                    "\u2ab5" + valueN + "\u2ab6";
            detailModel.setDetailValues(sourceDetail1);
            listDetail2.add(detailModel);

        }

        return listDetail2;

    }

    private List<DetailModel> mergeDetailPhay(Result resultGoc, Result resultN, String phepCong, String s1, String s2, String s3x) throws NumberException, MyExceptionState {
        return mergeDetailPhay(resultGoc.getDetail(), resultN.getDetail(), phepCong, s1, s2, resultGoc.getValue(), resultN.getValue(), s3x);
    }

    /**
     * Same as mergeDetail, with s3x as the separator in place of "_".
     */
    private List<DetailModel> mergeDetailPhay(List<DetailModel> listDetailTong, List<DetailModel> listDetailTimN,
                                              String phepCong, String s1, String s2, String valueGoc,
                                              String valueN, String s3x) throws NumberException, MyExceptionState {
        List<DetailModel> listDetail2 = new ArrayList<>();

        int size = listDetailTong.size();
        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailTong.get(i);
            String sourceDetail = detailModel.getDetailValues();
            if (sourceDetail.isEmpty()) {
                sourceDetail = valueGoc;
            }
            if (sourceDetail.startsWith("+")) {
                sourceDetail = sourceDetail.substring(1);
            }
            sourceDetail = replaceM(sourceDetail);

            sourceDetail = s1 + sourceDetail + s3x + phepCong + s2;
            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }

        valueGoc = replaceM(valueGoc);
        size = listDetailTimN.size();
        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailTimN.get(i);
            String sourceDetail = detailModel.getDetailValues();
            if (sourceDetail.isEmpty()) {
                sourceDetail = valueN;
            }
            if (sourceDetail.startsWith("+")) {
                sourceDetail = sourceDetail.substring(1);
            }
            sourceDetail = replaceM(getSourceVlOfN(sourceDetail));
            sourceDetail = s1 + valueGoc + s3x + sourceDetail + s2;
            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }

        return listDetail2;

    }

    /**
     * Registers the model under a fresh token and returns the token. For null it returns "" and
     * uses no id. A negative model gets "-" in front of the token, and its flag is cleared so the
     * sign is not shown twice. The caller's object is changed.
     */
    private String addDetail(ModelDetail2 modelDetail2) {
        if (modelDetail2 != null) {
            id++;
            String n = "\u29eb" + id + "\u22fc";
            boolean isAm = modelDetail2.isAm();
            if (isAm) {
                n = "-" + n;
                modelDetail2.setAm(false);
            }
            listMath.put(n, modelDetail2);
            return n;
        }

        return "";
    }

    /**
     * Registers the number under a fresh token. For null it returns "" and uses no id.
     */
    private String addMyNum(ModelTypeNum val) {
        if (val != null) {
            id2++;
            String n = "\u2294" + id2 + "\u22fc";
            listMyNum.put(n, val);
            return n;
        }

        return "";
    }

    /**
     * Expands every number token to its display text. String.replace swaps all copies of the same
     * token at once. An unknown token throws instead of looping forever on the same index.
     */
    private String replaceM(String str) throws NumberException, MyExceptionState {
        int index = str.indexOf("\u2294");
        while (index != -1) {
            String n = UtilsCalc.getN(str, index);
            ModelTypeNum myNum = listMyNum.get(n);

            if (myNum == null) {
                throw new MyExceptionState();
            }

            String valueShow = myNum.getDisplayReal();
            str = str.replace(n, valueShow);

            index = str.indexOf("\u2294");
        }


        return str;
    }

    /**
     * Detail tokens are expanded first, because their source text can still hold number tokens.
     * Those are expanded last.
     */
    private String replaceN(String str) throws NumberException, MyExceptionState {
        int index = str.indexOf("\u29eb");
        while (index != -1) {
            String n = UtilsCalc.getN(str, index);
            ModelDetail2 modelDetail2 = listMath.get(n);

            if (modelDetail2 == null) {
                throw new MyExceptionState();
            }

            String valueShow = modelDetail2.getSourceVl();
            str = str.replace(n, valueShow);

            index = str.indexOf("\u29eb");
        }

        str = replaceM(str);
        return str;
    }

    /**
     * The values are joined with the same separator that getDetailAll splits on.
     */
    private String convertToValueDetail(ModelTypeNum myNum1, ModelTypeNum myNum2) {
        return myNum1.getValue() + "\u2a58" + myNum2.getValue();
    }

    private String convertToValueDetail(ModelDetail2 modelDetail2_1, ModelDetail2 modelDetail2_2) {
        return modelDetail2_1.getSourceVl() + "\u2a58" + modelDetail2_2.getSourceVl();
    }

    private String convertToValueDetail(String val1, String val2) {
        return val1 + "\u2a58" + val2;
    }

    private String convertToValueDetail(String val1, String val2, String val3) {
        return val1 + "\u2a58" + val2 + "\u2a58" + val3;
    }

    private String convertToValueDetail(ModelTypeNum myNum1, ModelTypeNum myNum2, ModelTypeNum myNum3) {
        return myNum1.getValue() + "\u2a58" + myNum2.getValue() + "\u2a58" + myNum3.getValue();
    }

    private String convertToValueDetail(ModelTypeNum myNum1, ModelTypeNum myNum2, ModelTypeNum myNum3, ModelTypeNum myNum4) {
        return myNum1.getValue() + "\u2a58" + myNum2.getValue() + "\u2a58" + myNum3.getValue() + "\u2a58"
                + myNum4.getValue();
    }

    private String convertToValueDetail(String val1, String val2, String val3, String val4) {
        return val1 + "\u2a58" + val2 + "\u2a58" + val3 + "\u2a58"
                + val4;
    }

    /**
     * Entry point. Resets both counters and maps for each call. Any exception gives an "Error"
     * result with no steps.
     */
    public Result getDetail(String valueStr) {
        valueStr = Utils.parserData(valueStr);

        try {
            Result ketQua;
            id = 0;
            listMath.clear();

            id2 = 0;
            listMyNum.clear();
            valueStr = setupValueBefore(valueStr);
            ketQua = getDetailAll(valueStr);
            try {
                ModelTypeNum modelTypeNum = convertModelTypeNum(ketQua.getValue());
                // Type 3: a over b, divided by their gcd when the gcd is not 1. Example: 6/8 has
                // gcd 2, which gives 3/4. The reduced number replaces the value and adds a step of
                // type 34050.
                if (modelTypeNum.getType() == 3) {
                    // fraction: reduce numerator and denominator by their gcd
                    BigDecimal gcd = UtilsCalc.gcd(modelTypeNum.getA(), BigNumber.getBigDec(modelTypeNum.getB()));
                    if (gcd.compareTo(BigDecimal.ONE) != 0) {
                        ModelTypeNum modelTypeNum2 = ModelTypeNum.instanceFrac(BigNumber.chia(modelTypeNum.getA(), gcd), BigNumber.chia(BigNumber.getBigDec(modelTypeNum.getB()), gcd));
                        String key = addMyNum(modelTypeNum2);
                        String valueShow = modelTypeNum2.getDisplayReal();
                        String sourceDataDetail = modelTypeNum.getDisplayReal() +
                                "   =   " + valueShow;
                        ketQua.addDetail(new DetailModel(34050,
                                valueShow, sourceDataDetail, true, modelTypeNum.getValue(), modelTypeNum2.getValue()));
                        ketQua.setValue(key);
                        ketQua.setValueShow(key);
                        ketQua.setResultValue(modelTypeNum2.getValue());

                    }
                } else if (modelTypeNum.getType() == 4) {
                    // root: reduce the coefficients and the denominator by their gcd
                    BigDecimal a = modelTypeNum.getA();
                    long b = modelTypeNum.getB();
                    long ms = modelTypeNum.getMs();
                    long gcd;
                    // When a is 0, the gcd is taken over b and ms only.
                    if (a.signum() == 0) {
                        gcd = UtilsCalc.gcd(b, ms);
                    } else {
                        gcd = UtilsCalc.gcd(a, BigNumber.getBigDec(UtilsCalc.gcd(b, ms))).longValue();
                    }

                    if (gcd != 1) {
                        ModelTypeNum modelTypeNum2 = ModelTypeNum.instanceRoot(BigNumber.chia(a, gcd), b / gcd,
                                modelTypeNum.getC(), modelTypeNum.getN(), ms / gcd);
                        String key = addMyNum(modelTypeNum2);
                        String valueShow = modelTypeNum2.getDisplayReal();
                        String sourceDataDetail = modelTypeNum.getDisplayReal() +
                                "   =   " + valueShow;
                        ketQua.addDetail(new DetailModel(34060,
                                valueShow, sourceDataDetail, true, modelTypeNum.getValue(), modelTypeNum2.getValue()));
                        ketQua.setValue(key);
                        ketQua.setValueShow(key);
                        ketQua.setResultValue(modelTypeNum2.getValue());
                    }

                }
            } catch (Exception e) {
            }

            return ketQua;
        } catch (Exception e) {
            return getResult("Error", "Error", new ArrayList<>(), "");
        }
    }

    /**
     * xoaCach is repeated until no space is left. The string then passes through fixDauLap,
     * fixValues, fixValues2 and parseSymbol, in that order.
     */
    private String setupValueBefore(String valueStr) {
        while (valueStr.contains(" ")) {
            valueStr = Utils.xoaCach(valueStr);
        }
        String strT = UtilsCalc.fixDauLap(valueStr);
        strT = Utils.fixValues(strT);
        strT = Utils.fixValues2(strT);
        valueStr = Utils.parseSymbol(strT);
        return valueStr;
    }

    /**
     * Reduces the expression one part at a time. GetValueCalc returns the next part, optionally
     * followed by the separator and a count. A count of 0 means the part is the whole rest, so it
     * is calculated and the method returns. A negative count ends the loop.
     */
    private Result getDetailAll(String valueStr) throws MyExceptionState, NumberException, MyException {

        String strCalc = valueStr;
        String strNeedCalc = GetValueCalc.getValueNeedCalc(valueStr);

        if (strNeedCalc.indexOf("\u2a58") != -1) {
            String[] arrStrCalc = strNeedCalc.split("\u2a58");
            strNeedCalc = arrStrCalc[0];
            // A count that is not a number throws NumberFormatException, which getDetail turns
            // into the "Error" result.
            int nho = Integer.parseInt(arrStrCalc[1]);
            int index = valueStr.indexOf(strNeedCalc);
            if (index > 0) {
                char cTemp = valueStr.charAt(index - 1);
                // A "-" or the other sign marker just before the part is pulled into it, so the
                // sign is calculated with the part.
                if (cTemp == '-' || cTemp == '\u29ba') {
                    index--;
                    strNeedCalc = "-" + strNeedCalc;

                }
            }

            List<DetailModel> listDetail = new ArrayList<>();

            do {
                if (nho == 0) {
                    // the part to calculate is the whole rest: calculate it and finish
                    String[] arrData = UtilsPolynomials.parserData(dataCalcOfResult(strNeedCalc));
                    String strNeedCalcN = arrData[0];
                    // A rewrite step is recorded only when parserData flags it with "1".
                    if (arrData[1].equals("1")) {
                        listDetail.add(new DetailModel(strNeedCalcN, dataShowOfResult(strNeedCalc) + "\u2a5a= " + strNeedCalcN));
                    }
                    ParserModelDetail parserModelDetail = new ParserModelDetail();
                    String strN = parserModelDetail.parserDetailModel(strNeedCalcN);
                    // Adopts the parser's tokens and counter, so calc2 and later addDetail calls
                    // see the same map.
                    listMath = parserModelDetail.getListMath();
                    id = parserModelDetail.getId();
                    Result resultTemp = calc2(strN, strN);
                    String value = resultTemp.getValue();
                    listDetail.addAll(resultTemp.getDetail());
                    return new Result(value, value, listDetail, value);
                }

                String str1 = strCalc.substring(0, index);
                String str2 = strCalc.substring(index + strNeedCalc.length());
                String strShow1 = dataShowOfResult(str1);
                String strShow2 = dataShowOfResult(str2);

                String[] arrData = UtilsPolynomials.parserData(dataCalcOfResult(strNeedCalc));
                String strNeedCalcN = arrData[0];
                if (arrData[1].equals("1")) {
                    listDetail.add(new DetailModel(strShow1 + strNeedCalcN + strShow2, dataShowOfResult(strNeedCalc) + "\u2a5a= " + strNeedCalcN));
                }
                ParserModelDetail parserModelDetail = new ParserModelDetail();
                String strN = parserModelDetail.parserDetailModel(strNeedCalcN);
                listMath = parserModelDetail.getListMath();
                id = parserModelDetail.getId();

                Result resultTemp = calc2(strN, strN);
                // When the part sat in its own brackets, the brackets are dropped as the result is
                // put back.
                if (str1.endsWith("(") && str2.startsWith(")")) {
                    String strL = str1.substring(0, str1.length() - 1);
                    String strR = str2.substring(1);
                    if (strL.length() > 0) {
                        char cTemp = strL.charAt(strL.length() - 1);
                        // A digit, "." or "," before "(" means multiplication, so "×" is inserted.
                        // Example: 2(3+4) becomes 2×7.
                        if (UtilsNew.isNumber(cTemp) || cTemp == '.' || cTemp == ',') {
                            strCalc = strL + "×" + resultTemp.getValue() + strR;
                        } else if (cTemp == '-') {
                            ModelTypeNum modelTypeNum = convertModelTypeNum(resultTemp.getValue());
                            // After "-", a type-4 number with ms 1 is negated into a new token,
                            // and the "-" becomes "+". Other results keep the "-".
                            if (modelTypeNum.getType() == 4 && modelTypeNum.getMs() == 1) {
                                String key = addMyNum(modelTypeNum.negate());
                                strCalc = strL.substring(0, strL.length() - 1) + "+" + key + strR;
                            } else {
                                strCalc = strL + resultTemp.getValue() + strR;
                            }
                        } else {
                            strCalc = strL + resultTemp.getValue() + strR;
                        }
                    } else {
                        // Nothing stood left of "(", so only the result and the right side remain.
                        strCalc = resultTemp.getValue() + strR;
                    }
                } else {
                    strCalc = str1 + resultTemp.getValue() + str2;
                }

                // The part's steps are shown between the unchanged text on its left and right.
                listDetail.addAll(mergeDetail2(resultTemp.getDetail(), strShow1, strShow2));

                arrStrCalc = GetValueCalc.getValueNeedCalc(strCalc).split("\u2a58");
                strNeedCalc = arrStrCalc[0];
                nho = Integer.parseInt(arrStrCalc[1]);
                index = strCalc.indexOf(strNeedCalc);
                if (index > 0) {
                    char cTemp = strCalc.charAt(index - 1);
                    if (cTemp == '-' || cTemp == '\u29ba') {
                        index--;
                        strNeedCalc = "-" + strNeedCalc;

                    }
                }
            } while (nho >= 0);

            return new Result(strCalc, strCalc, listDetail, strCalc);


        } else {
            ParserModelDetail parserModelDetail = new ParserModelDetail();
            String str1 = parserModelDetail.parserDetailModel(valueStr);
            listMath = parserModelDetail.getListMath();
            id = parserModelDetail.getId();
            Result result = calc2(str1, str1);
            return result;
        }
    }

    /**
     * Replaces number tokens with their calculation data. Unlike replaceM, an unknown token stops
     * the loop and returns the text as expanded so far.
     */
    private String dataCalcOfResult(String resultShowCalc) throws NumberException, MyExceptionState {
        int index = resultShowCalc.indexOf("\u2294");
        while (index != -1) {
            String n = UtilsCalc.getN(resultShowCalc, index);
            ModelTypeNum myNum = listMyNum.get(n);

            if (myNum == null) {
                return resultShowCalc;
            }

            String dataCalc = myNum.getDataCalc();
            resultShowCalc = resultShowCalc.replace(n, dataCalc);

            index = resultShowCalc.indexOf("\u2294");
        }
        return resultShowCalc;
    }

}
