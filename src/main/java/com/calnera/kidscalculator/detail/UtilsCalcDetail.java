/*
 * Works an expression out step by step into a Result that holds a final value and a list of
 * DetailModel steps. getDetail normalises the text and getDetailAll has ParserModelDetail turn it
 * into node keys backed by ModelDetail2 nodes. calc2 then keeps sending the first node key to
 * calcN, which dispatches on the node's type. Handlers work their operands out through nested
 * calc2 calls, store values as ModelTypeNum under fresh number keys, splice those keys into the
 * working strings and record steps rebuilt around the enclosing text. getDetail clears both key
 * maps and their counters, so one instance serves one expression at a time.
 */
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
import com.calnera.kidscalculator.model.CalcResult;
import com.calnera.kidscalculator.model.HeSo;
import com.calnera.kidscalculator.model.Frac2;
import com.calnera.kidscalculator.ModelTypeNumUtils;
import com.calnera.kidscalculator.model.Can;
import com.calnera.kidscalculator.model.CanN;


/**
 * Node keys and number keys made here only resolve through this instance's two maps, which the
 * handlers below read and write while an expression is worked out.
 */
public class UtilsCalcDetail {

    /**
     * id numbers the node keys that addDetail puts in listMath, and id2 numbers the number keys
     * that addMyNum puts in listMyNum. Each is incremented before use, so the first key after a
     * reset carries 1. getDetail sets both to 0. getDetailAll sets id to the parser's count, so
     * new node keys are numbered on from the parser's id.
     */
    private int id = 0, id2 = 0;


    /**
     * Maps node keys to ModelDetail2 nodes. It is not final because getDetailAll replaces the
     * whole map with the parser's map each time it parses, which drops the nodes of earlier
     * rounds. A key that carries a leading '-' from addDetail is its own map entry.
     */
    private HashMap<String, ModelDetail2> listMath = new HashMap<>();
    /**
     * Maps number keys to computed ModelTypeNum values. Unlike listMath it is cleared only by
     * getDetail, so number keys spliced into the text in one round of getDetailAll still resolve
     * in later rounds.
     */
    private final HashMap<String, ModelTypeNum> listMyNum = new HashMap<>();

    /**
     * Splices targetResult over [x, y) of strSum and writes the outcome to both value and
     * valueShow of result, so the source string only shapes the step text. When typeDetail is not
     * -1, a DetailModel is appended whose text is source with [x2, y2) replaced by targetResult2;
     * it is shown only if showResultDetail is true and typeDetail is not 0. resultValue becomes
     * targetResult.
     */
    private Result setupReturn(Result result, String strSum, int x, int y, String source, int x2, int y2, String targetResult, String targetResult2,
                               String sourceDetail, boolean showResultDetail,
                               int typeDetail, String dataDetail, String detailDetail) {

        List<DetailModel> listDetail = result.getDetail();
        int length = strSum.length();
        // An end index past strSum is cut back to its length before the splice, so a range found
        // on a longer string still ends at this string's end.
        if (y > length) {
            y = length;
        }
        String strSum1 = UtilsCalc.changeValues(strSum, x, y, targetResult);
        // -1 is the no-step code: value and show are still updated, but nothing is added to the
        // step list.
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
     * Same splice as the form above, with two differences: a step is added whatever typeDetail is,
     * -1 included, and resultValue is set to resultDetail rather than to the spliced key. This
     * lets a caller keep a result value text that differs from the key put into the string.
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
     * Records a hidden step: typeDetail 0 makes the show flag false, and the data and detail
     * fields are empty.
     */
    private Result setupReturn(Result result, String strSum, int x, int y, String source, int x2, int y2, String targetResult, String targetResult2,
                               String sourceDetail) {

        return setupReturn(result, strSum, x, y, source, x2, y2, targetResult, targetResult2, sourceDetail,
                false, 0, "", "");

    }

    /**
     * Hidden step with code 0, as above, but resultValue is taken from resultDetail through the
     * form that always adds the step.
     */
    private Result setupReturn(Result result, String strSum, int x, int y, String source, int x2, int y2, String targetResult, String targetResult2,
                               String sourceDetail, String resultDetail) {

        return setupReturn(result, strSum, x, y, source, x2, y2, targetResult, targetResult2, sourceDetail,
                false, 0, "", "", resultDetail);

    }

    /**
     * Reads both step lists and both final values from the two Results; each value is the fallback
     * text for steps of that operand whose own text is empty.
     */
    private List<DetailModel> mergeDetail(Result resultGoc, Result resultN, String phepCong, String s1, String s2) throws NumberException, MyExceptionState {
        return mergeDetail(resultGoc.getDetail(), resultN.getDetail(), phepCong, s1, s2, resultGoc.getValue(), resultN.getValue());
    }

    /**
     * One-operand shortcut for when the second operand is not worked out at all, as for a zero
     * numerator in tinhPhanSo.
     */
    private List<DetailModel> mergeDetail(Result resultGoc, String phepCong, String s1, String s2) throws NumberException, MyExceptionState {
        return mergeDetail(resultGoc.getDetail(), phepCong, s1, s2, resultGoc.getValue());
    }


    /**
     * Rewrites the steps of two operands so that each step shows the whole construct. A
     * first-operand step becomes s1 + step + "_" + phepCong + s2, where phepCong is the second
     * operand still in source form. A second-operand step becomes s1 + first value + "_" + step +
     * s2, because by then the first operand is done. With s1 "≚" and s2 "≜", a numerator step
     * reading 5 over a denominator written 4 becomes ≚5_4≜. The DetailModel objects are changed in
     * place and returned in a new list, first operand's steps first.
     */
    private List<DetailModel> mergeDetail(List<DetailModel> listDetailGoc, List<DetailModel> listDetailAddN,
                                          String phepCong, String s1, String s2, String valueGoc, String valueN) throws NumberException, MyExceptionState {


        List<DetailModel> listDetail2 = new ArrayList<>();

        int size = listDetailGoc.size();
        for (int i = 0; i < size; i++) {
            DetailModel detailModel = listDetailGoc.get(i);
            String sourceDetail = detailModel.getDetailValues();
            // A step with empty text stands for the operand's final value.
            if (sourceDetail.isEmpty()) {
                sourceDetail = valueGoc;
            }
            // A leading '+' is dropped so the operand text does not open with a sign right after
            // the wrapper.
            if (sourceDetail.startsWith("+")) {
                sourceDetail = sourceDetail.substring(1);
            }
            // Number keys are replaced by their display text here; an unknown number key throws
            // MyExceptionState.
            sourceDetail = replaceM(sourceDetail);
            sourceDetail = s1 + sourceDetail + "_" + phepCong + s2;
            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }
        // The first operand's value is resolved once, before the loop, and used in every
        // second-operand step.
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
            // getSourceVlOfN turns a step text that is itself a node or number key into that key's
            // source or display text; any other text has its node keys expanded.
            sourceDetail = replaceM(getSourceVlOfN(sourceDetail));
            sourceDetail = s1 + valueGoc2 + "_" + sourceDetail + s2;
            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }
        return listDetail2;

    }

    /**
     * One-operand form of the merge: every step of the first operand gets the same s1 + step + "_"
     * + phepCong + s2 shape, and no second list is read.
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

    /**
     * Unpacks two Results for the infix merge. phepCong is the second operand's source text and
     * s1x the operator sign, as tinhCong does when it passes "+".
     */
    private List<DetailModel> mergeDetail2(Result resultGoc, Result resultN, String phepCong, String s1x) throws NumberException, MyExceptionState {
        return mergeDetail2(resultGoc.getDetail(), resultN.getDetail(), phepCong, s1x, resultGoc.getValue(), resultN.getValue());
    }

    private List<DetailModel> mergeDetail2(Result resultGoc, String phepCong, String s1) throws NumberException, MyExceptionState {
        return mergeDetail2(resultGoc.getDetail(), phepCong, s1, resultGoc.getValue());
    }

    /**
     * Infix form of the merge. A first-operand step becomes step + s1x + phepCong, and a
     * second-operand step becomes first value + s1x + step; each is passed through
     * UtilsCalc.fixDauLap. For 2×3 + 4, a first-operand step reading 6 becomes 6+4. Steps are
     * changed in place and returned first operand first.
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

            // The operator follows the step, then the second operand in its source form, since
            // that operand is not worked out yet while these steps are listed.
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
            // The first operand is done by the time the second is worked out, so its final value,
            // not its source, leads these steps.
            sourceDetail = valueGoc2 + s1x + sourceDetail;
            sourceDetail = UtilsCalc.fixDauLap(sourceDetail);

            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }
        return listDetail2;

    }

    /**
     * Infix merge of a single operand's steps, used when only the first operand is worked out, as
     * for a zero first factor in tinhNhan, where each step is followed by "×" and the second
     * factor's source text.
     */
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
     * Three-operand form: each step is placed as s3 + A + "_" + B + "_" + C + phepCong2 and passed
     * through fixDauLap. Operands already worked out appear by final value and later ones by their
     * text, so phepCong stands for the second operand and s1 for the third while the first is
     * worked out. Steps are changed in place and returned in operand order.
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

        // Third-operand steps fall back to valueM when empty, and the second operand's value has
        // its number keys replaced for the text.
        String valueGoc3 = valueM;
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


    /**
     * Unpacks base and exponent Results. msPow is the base's source text, shown while the
     * exponent's steps are listed.
     */
    private List<DetailModel> mergeDetailPow(Result resultGoc, Result resultN, String msPow) throws NumberException, MyExceptionState {
        return mergeDetailPow(resultGoc.getDetail(), resultN.getDetail(), msPow, resultGoc.getValue(), resultN.getValue());
    }

    /**
     * Builds steps for a power whose base and exponent were both worked out. The exponent's steps
     * come first, each written by Utils.mu with the base in source form. The base's steps follow,
     * each put through Utils.getAddNgoacMu and followed by the exponent's final value between the
     * power markers. Because the exponent is listed first, the base still appears as written in
     * those steps. Steps are changed in place.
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
            // Utils.mu writes the base's source text raised to the step text.
            sourceDetail = Utils.mu(msPow, sourceDetail);
            detailModel.setDetailValues(sourceDetail);
            listDetail2.add(detailModel);
        }

        // The exponent's final value has its number keys replaced once, for all base steps.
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
            // The base step goes through Utils.getAddNgoacMu before the exponent markers are
            // appended, so the same power layout as resultPow's step texts is kept.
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
     * Like mergeDetail but with a separator of choice. A first-operand step becomes s1 + step +
     * s3x + phepCong + s2, and a second-operand step becomes s1 + first value + s3x + step + s2.
     * Steps are changed in place, first operand first.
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

        // valueGoc is overwritten with its resolved text and used for every second-operand step.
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
     * Replaces every number key in str by its value's display text, starting each time from the
     * first key found. String.replace swaps all copies of that key at once. A key missing from
     * listMyNum throws MyExceptionState, unlike dataCalcOfResult, which stops and returns the
     * text.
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
     * Expands node keys into their nodes' source text, repeating because a source text can hold
     * further node keys. The outcome then goes to replaceM for the number keys it contains. An
     * unknown node key throws MyExceptionState.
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
     * Public entry point that returns the worked-out Result for the raw input. If anything after
     * Utils.parserData throws, including the unchecked exception resultRoot raises for a negative
     * radicand, it returns a Result with value and show "Error" and no steps. A final fraction or
     * root is then reduced by a greatest common divisor, adding one step; any failure in that last
     * part is swallowed and leaves the unreduced result.
     */
    public Result getDetail(String valueStr) {
        valueStr = Utils.parserData(valueStr);

        try {
            Result ketQua;
            // Both maps and both counters are reset before parsing, so keys left over from an
            // earlier call cannot resolve against this input.
            id = 0;
            listMath.clear();

            id2 = 0;
            listMyNum.clear();
            valueStr = setupValueBefore(valueStr);
            ketQua = getDetailAll(valueStr);
            try {
                // The final value is turned back into a ModelTypeNum. When it is reduced, the new
                // value replaces it under a fresh number key, and the step records the old and new
                // display texts with code 34050 for fractions and 34060 for roots.
                ModelTypeNum modelTypeNum = convertModelTypeNum(ketQua.getValue());
                if (modelTypeNum.getType() == 3) {
                    // fraction: reduce numerator and denominator by their gcd
                    BigDecimal gcd = UtilsCalc.gcd(modelTypeNum.getA(), BigNumber.getBigDec(modelTypeNum.getB()));
                    // With A 6 and B 8 the gcd is 2, and the stored value becomes the fraction
                    // built from 3 and 4. A gcd of 1 leaves the result as it is.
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
                    // For a root the divisor is the gcd of b and ms, also taking a into account
                    // unless a is zero, and the outcome is narrowed with longValue. With a 0, b 4
                    // and ms 6 the gcd is 2, giving b 2 and ms 3, while c and n stay as they were.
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
     * Spaces are removed by calling Utils.xoaCach until none is left. The text then passes through
     * UtilsCalc.fixDauLap, Utils.fixValues, Utils.fixValues2 and Utils.parseSymbol, in that order.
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

    private Result getDetailAll(String valueStr) throws MyExceptionState, NumberException, MyException {

        String strCalc = valueStr;
        String strNeedCalc = GetValueCalc.getValueNeedCalc(valueStr);

        if (strNeedCalc.indexOf("\u2a58") != -1) {
            // The second piece must be integer text; Integer.parseInt throws otherwise, and
            // getDetail then returns the error result.
            String[] arrStrCalc = strNeedCalc.split("\u2a58");
            strNeedCalc = arrStrCalc[0];
            int nho = Integer.parseInt(arrStrCalc[1]);
            int index = valueStr.indexOf(strNeedCalc);
            if (index > 0) {
                char cTemp = valueStr.charAt(index - 1);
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
                    if (arrData[1].equals("1")) {
                        listDetail.add(new DetailModel(strNeedCalcN, dataShowOfResult(strNeedCalc) + "\u2a5a= " + strNeedCalcN));
                    }
                    ParserModelDetail parserModelDetail = new ParserModelDetail();
                    String strN = parserModelDetail.parserDetailModel(strNeedCalcN);
                    // The parser's map replaces listMath and its id count is taken over. Nodes
                    // from earlier rounds are dropped, but values spliced in by earlier rounds are
                    // number keys in listMyNum, which is kept, so they still resolve.
                    listMath = parserModelDetail.getListMath();
                    id = parserModelDetail.getId();
                    // calc2 gets the parsed key text as both value and show; its steps are
                    // appended after any conversion step.
                    Result resultTemp = calc2(strN, strN);
                    String value = resultTemp.getValue();
                    listDetail.addAll(resultTemp.getDetail());
                    return new Result(value, value, listDetail, value);
                }

                // str1 and str2 are the text around the part; their display forms later wrap this
                // round's steps so that each step shows the whole expression.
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
                // When the part sat directly inside brackets, the brackets are dropped around its
                // value. A digit, '.' or ',' just before the opening bracket gets an explicit "×",
                // so a number written before a bracket multiplies its value. After a '-', a type-4
                // value with ms 1 is stored negated and written after a '+' instead, which moves
                // the sign into the stored value.
                if (str1.endsWith("(") && str2.startsWith(")")) {
                    String strL = str1.substring(0, str1.length() - 1);
                    String strR = str2.substring(1);
                    if (strL.length() > 0) {
                        char cTemp = strL.charAt(strL.length() - 1);
                        if (UtilsNew.isNumber(cTemp) || cTemp == '.' || cTemp == ',') {
                            // For 2(3+1), once 3+1 is worked out, the text reads 2×K, where K is
                            // the number key of the sum.
                            strCalc = strL + "×" + resultTemp.getValue() + strR;
                        } else if (cTemp == '-') {
                            ModelTypeNum modelTypeNum = convertModelTypeNum(resultTemp.getValue());
                            if (modelTypeNum.getType() == 4 && modelTypeNum.getMs() == 1) {
                                // Any other value after a '-' is spliced in as it is, keeping the
                                // minus in the text.
                                String key = addMyNum(modelTypeNum.negate());
                                strCalc = strL.substring(0, strL.length() - 1) + "+" + key + strR;
                            } else {
                                strCalc = strL + resultTemp.getValue() + strR;
                            }
                        } else {
                            strCalc = strL + resultTemp.getValue() + strR;
                        }
                    } else {
                        strCalc = resultTemp.getValue() + strR;
                    }
                } else {
                    strCalc = str1 + resultTemp.getValue() + str2;
                }

                // The same DetailModel objects from resultTemp get the surrounding display text
                // added before they are appended.
                listDetail.addAll(mergeDetail2(resultTemp.getDetail(), strShow1, strShow2));

                // The next part is requested on the updated text, with the same '-' handling as
                // before the loop; the loop goes on while the number is not negative.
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

            // After the last round the updated text serves as value, show and result value alike.
            return new Result(strCalc, strCalc, listDetail, strCalc);


        } else {
            // Without a separator the whole normalised input is parsed at once and worked out by a
            // single calc2 call.
            ParserModelDetail parserModelDetail = new ParserModelDetail();
            String str1 = parserModelDetail.parserDetailModel(valueStr);
            listMath = parserModelDetail.getListMath();
            id = parserModelDetail.getId();
            return calc2(str1, str1);
        }
    }

    /**
     * Replaces number keys by their values' calculation text (getDataCalc) so the text can be
     * parsed again. An unknown key stops the replacement and returns the text as it stands, unlike
     * replaceM, which throws.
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



    /**
     * Replaces number keys by display text for step texts. Values of type 6 are wrapped by
     * Utils.getAddNgoac unless the character before passes UtilsNew.isCharNgoac and ')' comes
     * right after. An unknown key stops the work and returns the text as it stands.
     */
    private String dataShowOfResult(String vl) throws NumberException, MyExceptionState {
        
        int indexof = vl.indexOf("\u2294");
        while(indexof != -1){
            String strN = UtilsCalc.getN(vl, indexof); //  ' '12345' '
            ModelTypeNum typenum = listMyNum.get(strN);
            if(typenum == null) {
                return vl;
            }
            
            if(typenum.getType() == 6){ //  nếu ngoặc -> đem thay vào ngoặc khác
                int vlOfIndex = indexof + strN.length();
                // A key at position 0, or whose end is at or past the last character, is always
                // wrapped, so for K+1 with K a type-6 key the value is wrapped.
                if(indexof <= 0 || vlOfIndex >= (vl.length() - 1)) {
                    vl = vl.replace(strN, Utils.getAddNgoac(typenum.getDisplayReal()));
                }
                else {
                    char before = vl.charAt(indexof - 1);
                    char next = vl.charAt(vlOfIndex);
                    if(!UtilsNew.isCharNgoac(before) || next != ')') {
                        vl = vl.replace(strN, Utils.getAddNgoac(typenum.getDisplayReal()));
                    }
                    else {
                        vl = vl.replace(strN, typenum.getDisplayReal());
                    }
                }
                
            }
            else {
                // Any other value type is put in as its display text; String.replace swaps every
                // copy of the key the same way.
                vl = vl.replace(strN, typenum.getDisplayReal());
            }
            indexof = vl.indexOf("\u2294");
        }
        
        return vl;
    }
    
        /**
         * Plain lookup that returns null for any text that is not exactly a stored number key,
         * including a key with a sign in front.
         */
        private ModelTypeNum getTypeNum(String strN){
            return listMyNum.get(strN);
        }
    
        // thêm chuỗi đằng trước và đằng sau
        private List<DetailModel> mergeDetail2(List<DetailModel> listDt, String startWith, String endWith){
                // A new list holding the same DetailModel objects, each with startWith and endWith
                // around its text and the whole passed through UtilsCalc.fixDauLap; number keys
                // are not resolved here.
                List<DetailModel> listReturn = new ArrayList<>();
                int size = listDt.size();
                for(int i = 0; i < size; i++){
                        DetailModel detail = listDt.get(i);
                        String sourceVl = detail.getDetailValues();
                        detail.setDetailValues(UtilsCalc.fixDauLap(startWith + sourceVl + endWith));
                        listReturn.add(detail);
                }
                return listReturn;
        }
    
            
	/**
	 * Mode for a node built from two operand texts. Only the first node key in each text is looked
	 * at, and it counts when its node has a nonzero mode. Neither counting gives 2, only the first
	 * gives 4, only the second gives 3, and both give 5.
	 */
	int getMode(String vlpMath, String vlkMath){
		int mode = 2;
		
		if(vlpMath.contains("\u29eb")){
			String nd = UtilsCalc.getN(vlpMath, vlpMath.indexOf("\u29eb"));
			ModelDetail2 math = listMath.get(nd);
			if(math != null && math.getMode() != 0){
				mode = 4;
			}
		}
		
		if(vlkMath.contains("\u29eb")){
			String nd = UtilsCalc.getN(vlkMath, vlkMath.indexOf("\u29eb"));
			ModelDetail2 math = listMath.get(nd);
			if(math != null && math.getMode() != 0){
				if(mode == 2){
					mode = 3;
				}
				else {
					mode = 5;
				}
			}
		}
		
		return mode;
	}
	
	/**
	 * Mode of the first node in vl, or 0 when vl holds no node key or that key is not in listMath;
	 * number keys and plain text give 0.
	 */
	private int getMode(String vl){
		if(vl.contains("\u29eb")){
			String nd = UtilsCalc.getN(vl, vl.indexOf("\u29eb"));
			ModelDetail2 math = listMath.get(nd);
			if(math != null){
				return math.getMode();
			}
		}
		return 0;
	}
        
        private ModelDetail2 getDetail2(String nd){
            return Utils.getDetail2(listMath, nd);
        }
        
        private Result getResult(String value, String valueShow, List<DetailModel> listDetail, ModelTypeNum typenum) throws NumberException, MyExceptionState{
            return new Result(value, valueShow, listDetail, typenum);
        }
        
        private Result getResult(String value, String valueShow, List<DetailModel> listDetail, String resultValue){
            return new Result(value, valueShow, listDetail, resultValue);
            
        }
        
        /**
         * Show text is the value formatted by Utils.myFormat; the step list starts empty.
         */
        private Result getResult(String value, String resultValue){
            String valueShow = Utils.myFormat(value);
            return new Result(value, valueShow, new ArrayList<>(), resultValue);
        }
        
        void setupResultNgoac(String sourceVl, int indexStart, int indexEnd, Result detailResult, char type) throws NumberException, MyExceptionState {
            setupResultNgoac(sourceVl, indexStart, indexEnd, detailResult, String.valueOf(type));            
        }
        
        /**
         * Rewrites each step of detailResult in place as the whole of sourceVl, with [indexStart,
         * indexEnd) replaced by type + step + ")". Number keys in the step are replaced first, and
         * the closing text is always ")" whatever the opening. resultNgoacNew passes "(", so each
         * inner step shows the whole expression with that bracket filled in.
         */
        void setupResultNgoac(String sourceVl, int indexStart, int indexEnd, Result detailResult, String type) throws NumberException, MyExceptionState {
            List<DetailModel> listDetail = detailResult.getDetail();
            int size = listDetail.size();
            for(int i = 0; i < size; i++){
                DetailModel model = listDetail.get(i);
                String sourceVlDetail = model.getDetailValues();
                String str = replaceM(sourceVlDetail);
                sourceVlDetail = UtilsCalc.changeValues(sourceVl, indexStart, indexEnd, type + str + ")");
                model.setDetailValues(sourceVlDetail);
            }
        }
        
            /**
             * Same in-place rewrite with a chosen opening and closing text; the same list is
             * returned so callers can add it straight to a Result.
             */
            private List<DetailModel> setupResultNgoac(String sourceVl, int indexStart, int indexEnd, List<DetailModel> listDetail, String startWith, String endWith) throws NumberException, MyExceptionState{
                int size = listDetail.size();
                for(int i = 0; i < size; i++){
                    DetailModel model = listDetail.get(i);
                    String sourceVlDetail = model.getDetailValues();
                    String str = replaceM(sourceVlDetail);
                    sourceVlDetail = UtilsCalc.changeValues(sourceVl, indexStart, indexEnd, startWith + str + endWith);
                    model.setDetailValues(sourceVlDetail);
                }
                
                return listDetail;
            }
            
            /**
             * Puts each step in brackets followed by type, which resultPow fills with the outer
             * exponent, so steps of an inner power read as the bracketed step raised to the outer
             * exponent within the whole text.
             */
            private List<DetailModel> setupResultNgoacPower(String sourceVl, int indexStart, int indexEnd, List<DetailModel> listDetail, String type) throws NumberException, MyExceptionState  {
            int size = listDetail.size();
            for(int i = 0; i < size; i++){
                DetailModel model = listDetail.get(i);
                String sourceVlDetail = model.getDetailValues();
                String str = replaceM(sourceVlDetail);
                sourceVlDetail = UtilsCalc.changeValues(sourceVl, indexStart, indexEnd, "(" + str + ")" + type);
                model.setDetailValues(sourceVlDetail);
            }
            return listDetail;
        }
        
            /**
             * Puts each step, with number keys replaced, straight into the range with no wrapper;
             * used where the step texts already contain the whole construct.
             */
            private List<DetailModel> setupResultNgoac(String sourceVl, int indexStart, int indexEnd, List<DetailModel> listDetail) throws NumberException, MyExceptionState  {
                int size = listDetail.size();
                for(int i = 0; i < size; i++){
                    DetailModel model = listDetail.get(i);
                    String sourceVlDetail = model.getDetailValues();

                    String str = replaceM(sourceVlDetail);
                    sourceVlDetail = UtilsCalc.changeValues(sourceVl, indexStart, indexEnd, str);
                    model.setDetailValues(sourceVlDetail);
                }
                return listDetail;
        }
            
        /**
         * Display text for a decimal: plain string form, then UtilsCalc.fixResult, then
         * Utils.myFormat.
         */
        private String setupResultShow(BigDecimal bigResult){
            String sResult = BigNumber.toPlainString(bigResult);
            sResult = UtilsCalc.fixResult(sResult);
            return Utils.myFormat(sResult);
        }
        
        private String setupResultShow(String sResult){
            return Utils.myFormat(sResult);
        }
        
        /**
         * Resolves text for showing. A node key gives its node's source text with the keys inside
         * expanded, a number key gives its value's display text, and any other text has its node
         * and number keys expanded. Lookups are exact, so a node key with a leading '-' from
         * addDetail is found as its own entry.
         */
        private String getSourceVlOfN(String nd) throws NumberException, MyExceptionState {
            ModelDetail2 m = listMath.get(nd);
            if(m != null){
                return replaceN(m.getSourceVl());
            }
            else {
                ModelTypeNum typeNum = listMyNum.get(nd);
                if(typeNum != null){
                    return typeNum.getDisplayReal();
                }
            }
            return replaceN(nd);
            
        }
        
        /**
         * Works vl out with the root and power check on; the value also serves as show text.
         */
        private Result calc2(String vl) throws MyException, NumberException, MyExceptionState {
            return calc2(vl, vl, true);
        }
        
        private Result calc2(String vl, String valueShow) throws MyExceptionState, NumberException, MyException {
            return calc2(vl, valueShow, true);
        }
        
        /**
         * While vl holds a node key, the first one is resolved and handed to calcN, and vl, show
         * and result value are read back from what the handler returned. result and listDetail
         * share one list, so steps that handlers add to result end up in the returned Result. A
         * node key missing from listMath throws MyExceptionState. isCheckRootMu is passed on to
         * the fraction and division handlers.
         */
        private Result calc2(String vl, String valueShow, boolean isCheckRootMu) throws MyException, NumberException, MyExceptionState {
                List<DetailModel> listDetail = new ArrayList<>();
                Result result = new Result(vl, valueShow, listDetail, vl);
                String resultMath = vl;
                // Each handler has to take its key out of the text, otherwise the next pass would
                // find the same key first again.
                while(vl.contains("\u29eb")){
                        String nd = UtilsCalc.getN(vl, vl.indexOf("\u29eb"));
                        ModelDetail2 detail2 = listMath.get(nd);
                        if(detail2 == null){
                                throw new MyExceptionState();
                        }
                        Result resultN = calcN(result, detail2, nd, isCheckRootMu);
                        vl = resultN.getValue();
                        valueShow = resultN.getValueShow();
                        resultMath = resultN.getResultValue();
                }
                     
                return getResult(vl, valueShow, listDetail, resultMath);
        }
        
        private Result calcN(Result resultInit, ModelDetail2 detail2, String strN, boolean isCheckRootMu) throws MyException, NumberException, MyExceptionState{
            Result result = null;
            char type = detail2.getType();
            if(type == '\u2294'){
                String value = detail2.getValue();
                result = getResult(value, setupResultShow(value), new ArrayList<>(), value);
                
            }
            else if(type == ' '){
                ModelTypeNum num = ModelTypeNum.instanceNum(BigNumber.getBigDec(detail2.getValue()));
                String numStr = addMyNum(num);
                result = getResult(numStr, setupResultShow(detail2.getValue()), new ArrayList<>(), num);
            }
            else if(type == '\u2923'){
                result = resultAbs(resultInit, detail2, strN);
            }
            else if(type == '('){
                result = resultNgoacNew(resultInit, detail2, strN);
            }
                else if(type == '\u2ab5'){
                        result = resultPow(resultInit, detail2, strN);
                }
                else if(type == '\u2ab1'){
                        result = resultRoot(resultInit, detail2, strN);
                }
                else if(type == '\u2ab3'){
                        result = resultRootN(resultInit, detail2, strN);
                }
                else if(type == '%'){
                        result = resultPhanTram(resultInit, detail2, strN);
                }
                else if(type == '\u225a'){
                        result = tinhPhanSo(resultInit, detail2, strN, isCheckRootMu);
                }
                else if(type == '\u00d7'){
                        result = tinhNhan(resultInit, detail2, strN);
                }
                else if(type == '\u00f7'){
                        result = tinhChia(resultInit, detail2, strN, isCheckRootMu);
                }
                else if(type == '+'){
                        result = tinhCong(resultInit, detail2, strN);
                }
                else if(type == '-'){
                        result = tinhTru(resultInit, detail2, strN);
                }
            else {
                result = getResult(detail2.getValue(), detail2.getValue());
            }
            
            return result;
        }
    
        private Result resultAbs(Result result, ModelDetail2 detail2, String stringN) throws MyException, NumberException, MyExceptionState{
        String sourceVlShow = result.getValueShow();
        String sourceVl = result.getValue();
        int indexStartOfShow = sourceVlShow.indexOf(stringN);
        int indexEndtOfShow = indexStartOfShow + stringN.length();
        int indexStartSourceVl = sourceVl.indexOf(stringN);
        int indexEndSourceVl = indexStartSourceVl + stringN.length();
        ModelTypeNum typenum = parserDetailToMoDelNum1(result, detail2, sourceVlShow, indexStartOfShow, indexEndtOfShow, "\u2758", "\u2758");
        return resultAbsReal(result, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, typenum);
    }
        
        /**
         * A value whose calculated sign is negative is replaced by ModelTypeNum.abs(). The step,
         * code 30000, shows the bars around the inner value equal to the outcome, and it is
         * recorded even when the value was already non-negative.
         */
        private Result resultAbsReal(Result result, String sourceVl, int indexStartSourceVl, int indexEndSourceVl, String sourceVlShow, int indexStartOfShow, int indexEndtOfShow,
                ModelTypeNum typenum) throws MyExceptionState, NumberException, MyException {
        ModelTypeNum typeNumRet = typenum;
        if(typenum.calculate().signum() < 0){
            typeNumRet = typenum.abs();
        }
        return resultCommon(result, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow,
                "\u2758", "\u2758", typenum, typeNumRet, 30000);
    }
        
        
	/**
	 * Bracket node. A plain number inside (space type) is put in place of the key as it is, with
	 * no step. Otherwise the inner text is worked out; if that produced steps, each is shown
	 * inside "(" and ")" in the whole expression and appended once the key is replaced by the
	 * inner value, and without steps only the key is replaced.
	 */
	private Result resultNgoacNew(Result resultInit, ModelDetail2 detail2, String stringN) throws MyException, NumberException, MyExceptionState{
        String sourceVlShow = resultInit.getValueShow();
        String sourceVl = resultInit.getValue();
        int indexStartOfShow = sourceVlShow.indexOf(stringN);
        int indexEndtOfShow = indexStartOfShow + stringN.length();
        int indexStartSourceVl = sourceVl.indexOf(stringN);
        int indexEndSourceVl = indexStartSourceVl + stringN.length();

                String value = detail2.getValue();
                ModelDetail2 m = getModelDetailFromString(value);
                if(m.getType() == ' '){
                    sourceVl = UtilsCalc.changeValues(sourceVl, indexStartSourceVl, indexEndSourceVl, value);
                    sourceVlShow = UtilsCalc.changeValues(sourceVlShow, indexStartOfShow, indexEndtOfShow, value);
                    resultInit.setValue(sourceVl);
                    resultInit.setValueShow(sourceVlShow);
                }
                else {
                    Result resultDetail = calc2(value, value);
                      int indexAdd = resultDetail.getDetail().size();
           if(indexAdd > 0){
               // setupResultNgoac rewrites the inner steps before they are added, so they are
               // recorded already in their outer form.
               setupResultNgoac(sourceVl, indexStartSourceVl, indexEndSourceVl, resultDetail, "(");
               value = resultDetail.getValue();
               sourceVl = UtilsCalc.changeValues(sourceVl, indexStartSourceVl, indexEndSourceVl, value);
                sourceVlShow = UtilsCalc.changeValues(sourceVlShow, indexStartOfShow, indexEndtOfShow, value);
               resultInit.setValue(sourceVl);
                    resultInit.setValueShow(sourceVlShow);
               resultInit.addDetail(resultDetail.getDetail());
            }
           else {
               sourceVl = UtilsCalc.changeValues(sourceVl, indexStartSourceVl, indexEndSourceVl, value);
                sourceVlShow = UtilsCalc.changeValues(sourceVlShow, indexStartOfShow, indexEndtOfShow, value);
               resultInit.setValue(sourceVl);
                    resultInit.setValueShow(sourceVlShow);
           }
                }
      
        return resultInit;
    }
        
    /**
     * Power node. A base that is itself a non-negative power takes the (a^b)^c path below and
     * returns early. Otherwise base and exponent are worked out and their steps merged by
     * mergeDetailPow; a fraction exponent then becomes a root of a power, and any other exponent
     * goes to resultPowerReal.
     */
    private Result resultPow(Result resultInit, ModelDetail2 detail2, String stringN) throws MyException, NumberException, MyExceptionState{
        String sourceVlShow = resultInit.getValueShow();
        String sourceVl = resultInit.getValue();
        int indexStartOfShow = sourceVlShow.indexOf(stringN);
        int indexEndtOfShow = indexStartOfShow + stringN.length();
        int indexStartSourceVl = sourceVl.indexOf(stringN);
        int indexEndSourceVl = indexStartSourceVl + stringN.length();
        
        // Utils.stringToHeSo splits the node's value into the base text (getHeso1) and the
        // exponent text (getHeso2).
        HeSo heSo = Utils.stringToHeSo(detail2.getValue());
        String base = heSo.getHeso1();
        String expo = heSo.getHeso2();

        ModelDetail2 detailBase = getModelDetailFromString(base);
        ModelDetail2 modelExpo = getModelDetailFromString(expo);
        
        // kiểm tra xem cơ số có phải là 1 lũy thừa không: (a^b)^c
        if(detailBase.getType() == '\u2ab5' && !detailBase.isAm()) {
                HeSo heSoMu = Utils.stringToHeSo(detailBase.getValue());
                String baseFirstPow = heSoMu.getHeso1();
                heSoMu.getHeso2();
                ModelTypeNum firstBaseNum = convertModelTypeNum(calc2(baseFirstPow, baseFirstPow).getValue());
                firstBaseNum.calculate();
                // tính mũ 1 -> ra mũ 1
                Result powFirst = resultMuFirstPow(detailBase, new ArrayList<>(), new ArrayList<>());
                // Steps from simplifying the inner power are shown in brackets followed by the
                // outer exponent's source text, in place of the whole power in the show string.
                resultInit.addDetail(setupResultNgoacPower(sourceVlShow, indexStartOfShow, indexEndtOfShow, powFirst.getDetail(), "\u2ab5" + getSourceVlOfN(expo) + "\u2ab6"));
                
                // powFirst's value is the key of the simplified inner power; its base and exponent
                // are read back from that node.
                HeSo heSoExpoAfterCalc = Utils.stringToHeSo(getModelDetailFromString(powFirst.getValue()).getValue());
                String base2 = getSourceVlOfN(heSoExpoAfterCalc.getHeso2());
                String base1 = getSourceVlOfN(heSoExpoAfterCalc.getHeso1());
                String base3 = "(" + base1 + "\u2ab5" + getSourceVlOfN(heSoExpoAfterCalc.getHeso2()) + "\u2ab6)";
                // For (2^3)^4 this text reads 2 raised to 3×4, with the outer exponent put through
                // Utils.getAddNgoac. The '×' node of the two exponents (mode 7) becomes the new
                // exponent, so working out the new power multiplies them first.
                String resultDetail = base1 + "\u2ab5" + base2 + "\u00d7" + Utils.getAddNgoac(modelExpo.getSourceVl()) + "\u2ab6";
                String detailNhan = addDetail(new ModelDetail2('\u00d7', Utils.heSoToString(heSoExpoAfterCalc.getHeso2(), expo), 7, resultDetail));
                String vlDataShow1 = Utils.getAddNgoacMu(getSourceVlOfN(heSoExpoAfterCalc.getHeso1())) + "\u2ab5" + detailNhan + "\u2ab6";
                String vlDataShow2 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(heSoExpoAfterCalc.getHeso1(), detailNhan), vlDataShow1));
                String valueDetail = Utils.getAddNgoacMu(base3) + "\u2ab5" + modelExpo.getSourceVl() + "\u2ab6 = " + resultDetail;
                // The step, code 90900, shows the power of a power equal to the product form. The
                // working string gets the key of the new power node, and through the setupReturn
                // form that always adds a step, the result value is its text vlDataShow1.
                return setupReturn(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, 
                         vlDataShow2, resultDetail, valueDetail, true, 90900, convertToValueDetail(detailBase, modelExpo), resultDetail, vlDataShow1);
        } 
        
        modelExpo.getType();
        Result resultBase = calc2(heSo.getHeso1(), heSo.getHeso1());
        // The exponent is worked out with isCheckRootMu false, which the fraction and division
        // handlers inside it receive as their flag.
        Result resultExpo = calc2(heSo.getHeso2(), heSo.getHeso2(), false);
        // Steps of base and exponent are merged with the base in source form, exponent steps
        // first, and added before the power's own step.
        List<DetailModel> listDetail = mergeDetailPow(resultBase, resultExpo, getSourceVlOfN(heSo.getHeso1()));
        resultInit.addDetail(listDetail);
        ModelTypeNum modelBase = convertModelTypeNum(resultBase.getValue()); //base
        ModelTypeNum modelExpo2 = convertModelTypeNum(resultExpo.getValue()); // expo
        char type = 0;
        if(modelExpo2.getType() == 3){ // mũ là phân số a/b -> căn bậc b của cơ số mũ a
            BigDecimal expoA = modelExpo2.getA();
            long expoB = modelExpo2.getB();
            // A negative denominator moves its sign to the numerator so the root index stays
            // positive; an exponent of 2 over -3 becomes -2 over 3.
            if(expoB < 0){
                expoA = expoA.negate();
                expoB = Math.abs(expoB);
            }
            // For base 5 and exponent 2/3 the new text is the third root of 5^2: a power node of
            // the base's value and the numerator, wrapped in an n-th root node whose index is the
            // denominator.
            String mu = Utils.mu(modelBase.getDataCalc(), expoA.toPlainString());
            String root = Utils.can(expoB, mu);
            String modelMuStr = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(addMyNum(modelBase), addMyNum(ModelTypeNum.instanceZ(expoA))), mu));
            String modelRootStr = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(expoB)), modelMuStr), root));
            String vlDataShow2 = Utils.can(expoB, Utils.mu(modelBase.getDisplayReal(), Utils.updateShow(expoA)));
            String valueDetail = Utils.getAddNgoacMu(modelBase.getDisplayReal()) + "\u2ab5" + modelExpo2.getDisplayReal() + "\u2ab6 = " + vlDataShow2;
            // type is 0 here, so the step is recorded through the always-adding setupReturn form
            // but not shown. The root node's key replaces the power, and vlDataShow2 becomes the
            // result value.
            return setupReturn(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, 
                    modelRootStr, vlDataShow2, valueDetail, true, type, convertToValueDetail(detailBase, modelExpo), root, vlDataShow2);
        } 
        else{
            
            return resultPowerReal(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, modelBase, modelExpo2);
            
        }
        
    }
    
    /**
     * Works out m's inner text, rewrites its steps in place as the whole show string with m's type
     * character, the step and ")" in the given range, adds them to result, and returns the inner
     * value.
     */
    private ModelTypeNum parserDetailToMoDelNum1(Result result, ModelDetail2 m, String sourceVlShow, int indexStartOfShow, int indexEndtOfShow)
            throws MyExceptionState, NumberException, MyException{
        String value = m.getValue();
        
        
        Result resultDetail = calc2(value, value);
        setupResultNgoac(sourceVlShow, indexStartOfShow, indexEndtOfShow, resultDetail, m.getType());
        result.getDetail().addAll(resultDetail.getDetail());
        return convertModelTypeNum(resultDetail.getValue());
    }
    
        /**
         * Works out m's inner text and adds its steps as they are, with no surrounding text.
         * resultPhanTram uses this form, so the steps of a percent operand show only the operand.
         */
        private ModelTypeNum parserDetailToMoDelNum1(Result result, ModelDetail2 m) throws MyExceptionState, NumberException, MyException{
        String value = m.getValue(); 
        
        Result resultDetail = calc2(value, value);
        result.addDetail(resultDetail.getDetail());
        return convertModelTypeNum(resultDetail.getValue());
    }
        
    /**
     * Same as the first form but with chosen opening and closing texts, as the bar and root
     * handlers pass.
     */
    private ModelTypeNum parserDetailToMoDelNum1(Result result, ModelDetail2 m, String sourceVlShow, int indexStartOfShow, int indexEndtOfShow, String typeStart, String typeEnd)
            throws MyExceptionState, NumberException, MyException{
        String value = m.getValue();
        Result resultDetail = calc2(value, value);
        List<DetailModel> listModel = setupResultNgoac(sourceVlShow, indexStartOfShow, indexEndtOfShow, resultDetail.getDetail(), typeStart, typeEnd);
        result.addDetail(listModel);
        return convertModelTypeNum(resultDetail.getValue());
    }
    
    // tính cả hai hệ số, gộp chi tiết theo kiểu mũ hoặc kiểu phẩy
    private ModelTypeNum[] parserDetailToMoDelNum2(Result result, HeSo heSo, String type, String typeStart, String typeEnd)
            throws MyExceptionState, NumberException, MyException{
        String heSo1 = heSo.getHeso1();
        String heSo2 = heSo.getHeso2();
        Result resultFirst = calc2(heSo1, heSo1);
        Result resultSecond = calc2(heSo2, heSo2);
        // The power separator takes the pow merge, exponent steps first. Any other separator goes
        // to mergeDetailPhay with the second operand's source text, then the separator and the two
        // wrapper texts in that order.
        result.addDetail(type.equals("\u2ab5") ? mergeDetailPow(resultFirst, resultSecond, getSourceVlOfN(heSo.getHeso1()))
                : mergeDetailPhay(resultFirst, resultSecond, getSourceVlOfN(heSo.getHeso2()), type, typeStart, typeEnd));
        // Values come back in operand order, first then second.
        return new ModelTypeNum[]{convertModelTypeNum(resultFirst.getValue()), convertModelTypeNum(resultSecond.getValue())};
    }
    
    /**
     * UtilsCalc.calcPowerReal gives the value and a step code. If it throws, the decimal power
     * from BigNumber.pow is used with code 0, so the step is recorded but hidden.
     */
    private Result resultPowerReal(Result result, String sourceVl, int indexStartSourceVl, int indexEndSourceVl, String sourceVlShow, int indexStartOfShow, int indexEndtOfShow,
            ModelTypeNum modelBase, ModelTypeNum modelExpo) throws NumberException, MyExceptionState, MyException{
        CalcResult calcResult;
        try {
            calcResult = UtilsCalc.calcPowerReal(modelBase, modelExpo);
        }
        catch(Exception e){
            BigDecimal pow = BigNumber.pow(modelBase.calculate(), modelExpo.calculate());
            calcResult = new CalcResult(ModelTypeNum.instanceNum(pow), 0);
        }
        ModelTypeNum typeNum = calcResult.getTypeNum();
        int type = calcResult.getType();
        return resultMuRoot(result, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, modelBase, modelExpo, typeNum, type);
    }
    
    
    /**
     * Stores the power's value under a number key in place of the power and records a step in
     * which the base, through getDisplayInNgoac, raised to the exponent equals the result, with
     * the given code. The result value is the stored value's getValue text.
     */
    private Result resultMuRoot(Result result, String sourceVl, int indexStartSourceVl, int indexEndSourceVl, String sourceVlShow, int indexStartOfShow, int indexEndtOfShow,
            ModelTypeNum modelBase, ModelTypeNum modelExpo, ModelTypeNum typeNum, int type) throws NumberException, MyExceptionState{
        String vlDataShow2 = addMyNum(typeNum);
        String resultDetail = typeNum.getDisplayReal();
        String valueDetail = modelBase.getDisplayInNgoac() + "\u2ab5" + modelExpo.getDisplayReal() + "\u2ab6   =   " + resultDetail;
        
        return setupReturn(result, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, 
                    vlDataShow2, resultDetail, valueDetail, true, type, convertToValueDetail(modelBase, modelExpo), typeNum.getValue());
    }
    
    
    /**
     * Square root node. A non-negative root under it is simplified by resultCan and merged into
     * one root. A power under it is first simplified by resultMuFirstRoot, with its steps put
     * inside the root markers; a root result is then merged, and a power result goes to
     * resultRootAfterMu. Anything else, including a null from resultRootAfterMu, takes the general
     * path: the radicand is worked out with its steps inside the root markers, and resultRoot
     * simplifies the value.
     */
    private Result resultRoot(Result resultInit, ModelDetail2 detail2, String stringN) throws MyException, NumberException, MyExceptionState{
        String sourceVlShow = resultInit.getValueShow();
        String sourceVl = resultInit.getValue();
        int indexStartOfShow = sourceVlShow.indexOf(stringN);
        int indexEndtOfShow = indexStartOfShow + stringN.length();
        int indexStartSourceVl = sourceVl.indexOf(stringN);
        int indexEndSourceVl = indexStartSourceVl + stringN.length();
        ModelDetail2 valueDetail2 = getModelDetailFromString(detail2.getValue());
        // A radicand node flagged negative skips both merge paths.
        if(valueDetail2 != null && !valueDetail2.isAm()){
            if(valueDetail2.getType() == '\u2ab1' || valueDetail2.getType() == '\u2ab3'){
                Result resultTmp = resultCan(valueDetail2, new ArrayList<>(), new ArrayList<>());
                return resultRootAfterCan(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, valueDetail2, resultTmp)  ;
            }
            else if(valueDetail2.getType() == '\u2ab5'){

                Result resultTmp = resultMuFirstRoot(valueDetail2, new ArrayList<>(), new ArrayList<>());
                ModelDetail2 valueDetail3 = getModelDetailFromString(resultTmp.getValue());
                // These steps are added here, so rootAfterCan finds the first of them in
                // resultInit and does not add them a second time.
                resultInit.addDetail(setupResultNgoac(sourceVlShow, indexStartOfShow, indexEndtOfShow, resultTmp.getDetail(), "\u2ab1", "\u2ab2"));
                char typeAfterMu = valueDetail3.getType();
                if(!valueDetail3.isAm()){
                    if(typeAfterMu == '\u2ab1' || typeAfterMu == '\u2ab3') {
                        return resultRootAfterCan(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, valueDetail2, resultTmp);
                    }
                    else if(typeAfterMu == '\u2ab5') {
                        Result resultTmp2 = resultRootAfterMu(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, resultTmp);
                        // null means no power rule applied, and control falls through to the
                        // general path.
                        if(resultTmp2!= null){
                            return resultTmp2;
                        }
                        
                    }
                }
            }
        }
        
        ModelTypeNum modelRoot = parserDetailToMoDelNum1(resultInit, detail2, sourceVlShow, indexStartOfShow, indexEndtOfShow, "\u2ab1", "\u2ab2");
        return resultRoot(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, modelRoot)  ;
    }
    
    /**
     * Square root of a root chain that resultCan (or resultMuFirstRoot) already simplified into
     * rootResult: both roots become one, as resultWhenRoot2 does inside a chain.
     */
    private Result resultRootAfterCan(Result resultInit, String value, int startIndex, int endIndex,
            String showValue, int startIndexShow, int endIndexShow,
            ModelDetail2 detail2, Result rootResult) throws MyExceptionState, NumberException, MyException {
        // Index text "2" is what resultWhenRoot2 compares against to choose the square-root titles
        // and the codes 606000 and 607000.
        return rootAfterCan(resultInit, value, startIndex, endIndex, showValue, startIndexShow, endIndexShow,
                "2", ModelTypeNum.instanceZ(2), "\u2ab1", "\u2ab2", rootResult);
    }

    /**
     * Square root of a power: the n-th root rules with index 2.
     */
    private Result resultRootAfterMu(Result resultInit, String value, int startIndex, int endIndex,
            String showValue, int startIndexShow, int endIndexShow,
            Result powResult) throws MyExceptionState, NumberException, MyException {
        // resultRootNAfterMu returns null when no rule fits, so this method can too, and
        // resultRoot then takes its general path.
        return resultRootNAfterMu(resultInit, value, startIndex, endIndex, showValue, startIndexShow, endIndexShow,
                ModelTypeNum.instanceZ(2), powResult);
    }

    /**
     * Root of index mA of a simplified root chain. Only a whole index is merged; null lets the
     * caller take the general path.
     */
    private Result resultRootNAfterCan(Result resultInit, String value, int startIndex, int endIndex,
            String showValue, int startIndexShow, int endIndexShow,
            ModelTypeNum mA, Result rootResult) throws MyExceptionState, NumberException, MyException {
        if (mA.getType() != 0) {
            return null;
        }
        // The index is passed as its number key, so getSourceVlOfN(value) in resultWhenRoot2 shows
        // its display text; the opening text carries that text before the "_" separator.
        return rootAfterCan(resultInit, value, startIndex, endIndex, showValue, startIndexShow, endIndexShow,
                addMyNum(mA), mA, "\u2ab3" + mA.getDisplayReal() + "_", "\u2ab4", rootResult);
    }

    /**
     * The steps of rootResult are put inside the outer root and the whole expression, unless the
     * caller has added them already; the merged root's key replaces the root in value.
     */
    private Result rootAfterCan(Result resultInit, String value, int startIndex, int endIndex,
            String showValue, int startIndexShow, int endIndexShow,
            String index, ModelTypeNum mA, String open, String close, Result rootResult) throws MyExceptionState, NumberException, MyException {
        List<DetailModel> steps = rootResult.getDetail();
        // The check looks for rootResult's first step object in resultInit's list, so steps a
        // caller already added, as resultRoot's power branch does, are not added twice.
        if (!steps.isEmpty() && !resultInit.getDetail().contains(steps.get(0))) {
            resultInit.addDetail(setupResultNgoac(showValue, startIndexShow, endIndexShow, new ArrayList<>(steps), open, close));
        }
        // size counts rootResult's steps before the merge; resultWhenRoot2's own step lands right
        // after them.
        int size = steps.size();
        List<String> listOpen = new ArrayList<>();
        List<String> listClose = new ArrayList<>();
        listOpen.add(open);
        listClose.add(close);
        // A start past the chain's steps leaves them as they are; the merge step after them is
        // put into the expression here.
        Result merged = resultWhenRoot2(new Result("", "", new ArrayList<>(), ""), rootResult, index, mA,
                listOpen, listClose, 1 + size);
        // merged holds rootResult's steps followed by the merge's own step, so the sublist from
        // size on is only the new step, which is then put into the whole show string. For an inner
        // result type with no rule the sublist is empty.
        List<DetailModel> mergedSteps = merged.getDetail();
        resultInit.addDetail(setupResultNgoac(showValue, startIndexShow, endIndexShow,
                new ArrayList<>(mergedSteps.subList(size, mergedSteps.size()))));
        // Both value and show get the merged root's node key; readable text is produced later from
        // the key.
        value = UtilsCalc.changeValues(value, startIndex, endIndex, merged.getValue());
        resultInit.setValue(value);
        resultInit.setValueShow(value);
        return resultInit;
    }


    /**
     * n-th root of a power x^u with index ub (modelTypeNum), read from finalDetail's node. When u
     * equals ub the root cancels. Otherwise, for a real base: a non-whole index or exponent
     * becomes x^(u/ub), a shared divisor is cancelled, a non-positive exponent or index becomes a
     * fraction form, and u above ub splits off a whole power. null means no rule applied.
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

        // The power node's value is split into base and exponent texts, which are then worked out
        // separately.
        HeSo heso = Utils.stringToHeSo(getModelDetailFromString(finalDetail.getValue()).getValue());

        String heso1 = heso.getHeso1();
        String heso2 = heso.getHeso2();
        
        // Base and exponent are worked out on their own; their steps reach finalDetail only
        // through mergeDetailPow in the branches that use it.
        Result result1 = calc2(heso1, heso1);
        Result result2 = calc2(heso2, heso2);

        ModelTypeNum m1 = convertModelTypeNum(result1.getValue());
        ModelTypeNum m2 = convertModelTypeNum(result2.getValue());
        
        // t1 is the index's type and t2 the exponent's; both must be 0 for the divisor and split
        // rules below.
        int t1 = modelTypeNum.getType();
        int t2 = m2.getType();

        // ub: root index, un: exponent
        BigDecimal ub = modelTypeNum.calculate();
        BigDecimal un = m2.calculate();
        // Only a root of even index takes the absolute value: the cube root of (-2)^3 is -2.
        boolean evenIndex = BigNumber.remainder(ub, 2).signum() == 0;
        
        String s;
        
        // Equal exponent and index. For a real base and an even index the answer is the absolute
        // value of the base, so the square root of x^2 is |x|. Otherwise the answer is the base
        // itself, so the cube root of (-2)^3 is -2, recorded as a hidden step with code 0.
        if (un.compareTo(ub) == 0) {
            List<DetailModel> list = mergeDetailPow(result1, result2, getSourceVlOfN(heso1));

            String s1 = m1.getDisplayReal();
            String s2 = m2.getDisplayReal();
            String sk = Utils.mu(s1, s2);
            //-----------
            finalDetail2.addDetail(setupResultNgoac(showValue, startIndexShow, endIndexShow, list, "\u2ab1", "\u2ab2"));
            
            // The absolute-value step (code 709000) is followed by a bar node over the base's
            // calculation text, which calc2 works out so that the bar handler's own step is
            // recorded too.
            if (m1.isReal() && evenIndex) {
                s2 = "\u2758" + s1 + "\u2758";
                String showDetail = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, s2);
                s1 = "\u2ab3" + modelTypeNum.getDisplayReal() + "_" + sk + "\u2ab4";
                s = s1 + " = " + s2;
                finalDetail2.addDetail(new DetailModel(709000, showDetail, s, true,
                        convertToValueDetail(m1, m2),
                        s2));
                // The bar node takes the mode of the first node found in the base's calculation
                // text.
                s1 = m1.getDataCalc();
                int mode1 = getMode(s1);
                ModelDetail2 detail2 = new ModelDetail2('\u2923', s1, mode1, s2);
                String newKey = addDetail(detail2);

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
                // The base is stored under a number key that replaces the root, while show gets
                // the base's display text.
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
        
        // Beyond this point only a real base is handled; a base that is not real, with u unlike
        // ub, gets null at the end.
        if (m1.isReal()){
            // A non-whole index or exponent is written as the base raised to the fraction u over
            // ub, code 709003: a fraction node of the two numbers becomes the exponent of a new
            // power node whose key replaces the root. The square root of x^1.5 becomes x to the
            // power 1.5 over 2.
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

            // The signs of exponent and index, then their absolute values, feed the divisor test
            // and later the split.
            int nk = un.signum();
            int muk = ub.signum();
            
            BigDecimal un_ = un.abs();
            BigDecimal ub_ = ub.abs();
            
            // A shared divisor is cancelled: u and ub are divided by it, and a negative index's
            // sign is moved to the exponent.
            BigDecimal gcd = UtilsCalc.gcd(un_, ub_);
            
            if (gcd.compareTo(BigDecimal.ONE) != 0){
                //co
                un_ = BigNumber.chia(un, gcd);
                ub_ = BigNumber.chia(ub, gcd);
                if (ub_.signum() < 0){
                    ub_ = ub_.abs();
                    un_ = un_.negate();
                }
                
                // An index of 1 after cancelling removes the root. With an even original index the
                // result is in bars, so the square root of x^4 becomes |x^2|; with an odd one, as
                // for the cube root of x^6, it is x^2. The power node is built from display texts,
                // and for an even index a bar node over it is worked out by calc2.
                if (ub_.abs().compareTo(BigDecimal.ONE) == 0){
                    List<DetailModel> list = mergeDetailPow(result1, result2, getSourceVlOfN(heso1));

                    String s1 = m1.getDisplayInNgoac();
                    String s1_ = m1.getDisplayReal();
                    String s2 = m2.getDisplayReal();
                    String sk = s1 + "\u2ab5" + s2 + "\u2ab6";
                    finalDetail2.addDetail(setupResultNgoac(showValue, startIndexShow, endIndexShow, list, "\u2ab1", "\u2ab2"));
                    s2 = BigNumber.toPlainString(un_);
                    String sRoot = evenIndex ? "\u2758" + s1 + "\u2ab5" + s2 + "\u2ab6\u2758" : s1 + "\u2ab5" + s2 + "\u2ab6";

                    String showDetail = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, sRoot);

                    s = "\u2ab3" + modelTypeNum.getDisplayReal() + "_" + sk + "\u2ab4";
                    s += " = " + sRoot;

                    finalDetail2.addDetail(new DetailModel(
                            709002,
                            showDetail,
                            s, true,
                            convertToValueDetail(modelTypeNum, m1, m2),
                            sRoot));

                    // getMode(s1_, s2) gives the new power node's mode from its two display texts.
                    String newKey = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(s1_, s2), getMode(s1_, s2), s1 + "\u2ab5" + s2 + "\u2ab6"));

                    int mode3 = getMode(newKey);
                    
                    ModelDetail2 detail2 = new ModelDetail2('\u2923', newKey, mode3, sRoot);
                    String newKey2 = evenIndex ? addDetail(detail2) : newKey;

                    Result finalDetail3 = calc2(newKey2, newKey2);
                    value = UtilsCalc.changeValues(value, startIndex, endIndex, finalDetail3.getValue());
                    showValue = UtilsCalc.changeValues(showValue, startIndexShow, endIndexShow, finalDetail3.getValueShow());
                    finalDetail2.setValue(value);
                    finalDetail2.setValueShow(showValue);
                    finalDetail2.addDetail(finalDetail3.getDetail());
                    return finalDetail2;
                } else {
                    // An index still above 1 after cancelling. The 4th root of x^6 becomes the
                    // square root of x^3 (code 709002), built as a power node inside an n-th root
                    // node whose key replaces the root.
                    List<DetailModel> list = mergeDetailPow(result1, result2, getSourceVlOfN(heso1));

                    String s1 = m1.getDisplayInNgoac();
                    String s2 = m2.getDisplayReal();
                    String sk = s1 + "\u2ab5" + s2 + "\u2ab6";
                    //-----------
                    
                    finalDetail2.addDetail(setupResultNgoac(showValue, startIndexShow, endIndexShow, list, "\u2ab3" + modelTypeNum.getDisplayReal() + "_", "\u2ab4"));
                    
                    s2 = Utils.updateShow(un_);
                    // An even power of a negative base is the power of its absolute value, so the
                    // reduced root stays real: the 4th root of (-2)^2 is the square root of 2.
                    boolean absBase = BigNumber.remainder(un, 2).signum() == 0 && m1.signum() < 0;
                    s1 = (absBase ? m1.abs().getDisplayInNgoac() : s1) + "\u2ab5" + s2 + "\u2ab6";

                    String newkey = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(absBase ? addMyNum(m1.abs()) : result1.getValue(), BigNumber.toPlainString(un_)), s1));

                    s1 = "\u2ab3" + Utils.updateShow(ub_) + "_" + s1 + "\u2ab4";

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

            // Non-positive exponent or index. A positive index with a negative exponent becomes 1
            // over the root of x^|u| (code 709006), so the cube root of x^-2 is 1 over the cube
            // root of x^2. The other cases, such as a zero exponent or a negative index, become x
            // to the fraction u over ub (code 709003).
            if (nk <= 0 || muk <= 0) {
                //nk<=0 || muk<=0
                List<DetailModel> list = mergeDetailPow(result1, result2, getSourceVlOfN(heso1));

                String s1 = m1.getDisplayInNgoac();
                String s3 = m2.getDisplayReal();
                String sk = s1 + "\u2ab5" + s3 + "\u2ab6";

                finalDetail2.addDetail(setupResultNgoac(showValue, startIndexShow, endIndexShow, list, "\u2ab1", "\u2ab2"));

                String s0;

                if (muk > 0 && nk < 0){
                    s0 = "\u225a1" + "_\u2ab3" + Utils.updateShow(ub) + "_" + s1 + "\u2ab5" + un_ + "\u2ab6\u2ab4" + "\u225c";
                    // b1 is the power node with |u|, b2 the root of it with index |ub|, and b3 the
                    // fraction node of 1 over b2, whose key replaces the root.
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
                // Exponent above index, both positive and sharing no divisor: u = q·ub + r splits
                // the root into x^q times the root of x^r (code 709004). For the cube root of x^7,
                // q is 2 and r is 1, giving x^2 times the cube root of x. Quotient and remainder
                // are narrowed to int.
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
                // A quotient of 1 uses the base's key itself instead of a power of 1, and a
                // remainder of 1 puts the base itself under the root.
                if (thuong == 1){
                    goc1Moi = result1.getValue();
                    if (du == 1){
                        s3 = s1 + "\u00d7\u2ab3" + Utils.updateShow(ub) + "_" + s2 + "\u2ab4";
                        sk2 = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(ub), result1.getValue()), "\u2ab3" + Utils.updateShow(ub) + "_" + s2 + "\u2ab4"));
                    } else {
                        s3 = s1 + "\u00d7\u2ab3" + Utils.updateShow(ub) + "_" + s1 + "\u2ab5" + du + "\u2ab6\u2ab4";
                        // A remainder above 1 puts a power node of the base to that remainder
                        // under the root.
                        String npk = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(result1.getValue(), du + ""), s2 + "\u2ab5" + du + "\u2ab6"));
                        sk2 = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(ub), npk), "\u2ab3" + Utils.updateShow(ub) + "_" + s1 + "\u2ab5" + du + "\u2ab6\u2ab4"));
                    }
                } else {
                    String goc1 = s1 + "\u2ab5" + thuong + "\u2ab6";
                    // A quotient above 1 becomes a power node of the base to that quotient, shown
                    // with the bracketed base.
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
                
                // The '×' node of the whole-power part and the root part replaces the original
                // root in value, and show gets its text s3.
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
        // Reached when the base is not real and u differs from ub, and when the base is real with
        // a positive u below ub sharing no divisor with it, such as the cube root of x^2.
        return null;
    }
    
    /**
     * Concatenates every entry but the last, in order: ["A", "B", "C"] gives "AB", and one entry
     * or none gives the empty string. The last entry belongs to the root whose step text stands in
     * its place.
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
     * Concatenates every entry but the last in reverse order, so closings match the openings from
     * getBefor: ["a", "b", "c"] gives "ba", and before + x + after nests as A B x b a.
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
     * n-th root inside a chain of roots. The index is worked out and its wrapper pushed onto
     * listOpen and listClose, and copies are taken with that wrapper in. A radicand that is a root
     * or power is then simplified first, with the nested call pushing its own wrappers, and merged
     * by resultWhenRoot2 with the index text and value. listOpen's size after the nested call
     * tells resultWhenRoot2 where to start rewriting.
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
        
        // The opening wrapper carries the index's display text followed by "_", matching the n-th
        // root markup used in the step texts.
        listOpen.add("\u2ab3" + s1 + "_");
        listClose.add("\u2ab4");
        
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

        // A radicand that is neither a root nor a power keeps the whole n-th root node, stored
        // again under a new key.
        String newKey = addDetail(detail);
        finalDetail.setValue(newKey);
        finalDetail.setValueShow(newKey);

        return finalDetail;
    }

    /**
     * Starts a fresh Result for one level of a root chain; square roots go to resultCan2 and any
     * other type to resultCanN.
     */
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
     * Fresh Result for a power met inside a root; the shared wrapper lists are passed on.
     */
    private Result resultMuFirstRoot(
            ModelDetail2 detailChild,
            List<String> listOpen,
            List<String> listClose) 
            throws MyExceptionState, NumberException, MyException {
        Result finalDetail = new Result("", "", new ArrayList(), "");
        return resultMuRoot(finalDetail, detailChild, listOpen, listClose);
    }


    //tính (biểu thức)^mũ khi biểu thức bên trong là căn hoặc lũy thừa
    private Result resultMuRoot(Result result, ModelDetail2 modelDetail, List<String> lstBefor, List<String> lstAfter) throws MyExceptionState, NumberException, MyException {
        // Power whose base may be a root or power. The exponent is worked out first, and a root or
        // power base is simplified recursively. A power result multiplies the exponents, (x^a)^b =
        // x^(a·b). A root result with index p and radicand s becomes a root of s raised to a whole
        // exponent, or, for a fractional exponent, the numerator raises s and the denominator
        // multiplies p. Other bases or exponent types leave the node stored under a new key.
        HeSo heSo = Utils.stringToHeSo(modelDetail.getValue());
        String sInMu = heSo.getHeso1();
        String sMu = heSo.getHeso2();
        // Copies of the wrapper lists are taken before the recursive call, which may push more
        // wrappers onto the originals.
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
                ModelDetail2 m = getModelDetailFromString(result1.getValue());
                if (m.getType() == '\u2ab1') {
                    s = m.getValue();
                    p = "2";
                } else if (m.getType() == '\u2ab3') {
                    HeSo hs = Utils.stringToHeSo(m.getValue());
                    // An n-th root's index is worked out to a plain decimal string for p.
                    p = BigNumber.toPlainString(convertModelTypeNum(calc2(hs.getHeso1(), hs.getHeso1()).getValue()).calculate());
                    s = hs.getHeso2();
                } else {//kết quả là lũy thừa: nhân hai số mũ
                    // Utils.powerToHeSo splits the power result into its base and exponent texts.
                    HeSo hs = Utils.powerToHeSo(m);
                    String hsTu = hs.getHeso1();
                    String hsMau = hs.getHeso2();
                    ModelTypeNum p2 = convertModelTypeNum(calc2(hsMau, hsMau).getValue());
                    // The two exponents are multiplied as decimals, so (x^2)^3 gives x^6; the
                    // product is stored through a number node made by ModelDetail2.instanceNum.
                    BigDecimal numS = BigNumber.nhan(mu.calculate(), p2.calculate());
                    String result2 = getSourceVlOfN(hsTu) + "\u2ab5" + BigNumber.toPlainString(numS) + "\u2ab6";
                    String advCalculate = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(hsTu, addDetail(ModelDetail2.instanceNum(numS))), result2));
                    String show = "(" + getSourceVlOfN(sInMu) + ")\u2ab5" + getSourceVlOfN(sMu) + "\u2ab6 = " + result2;

                    List<DetailModel> listDetail = result1.getDetail();
                    String value = result2;
                    // With outer wrappers present, the result text and the steps from index onward
                    // are wrapped, where index is how many wrappers the recursive call pushed.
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
                    // The step, code 1222, shows the bracketed base raised to the exponent equal
                    // to the new text; its data field joins the node's value and the exponent.
                    DetailModel detailModel = new DetailModel(1222, value, show, true, Utils.heSoToString(modelDetail.getValue(), BigNumber.toPlainString(mu.calculate())), result2);
                    result.addDetail(listDetail);
                    result.addDetail(detailModel);
                    result.setValue(advCalculate);
                    result.setValueShow(advCalculate);
                    return result;
                }

                // For type 0, the value is the root rebuilt from p and s, with s raised to the
                // exponent.
                int typeMu = mu.getType();
                if (typeMu == 0) {
                    String result3;
                    String sMuInMu;
                    String muS = BigNumber.toPlainString(mu.calculate());
                    // s becomes the key of a power node of the radicand and the whole exponent, so
                    // (√5)^3 becomes the square root of 5^3; getMode gives the new node's mode
                    // from its operands.
                    s = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(s, muS), getMode(s, muS), getSourceVlOfN(s) + "\u2ab5" + muS + "\u2ab6"));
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
                // A type-1 exponent such as 0.5 is split by UtilsCalc.getFrac2 into 1 and 2, and a
                // type-3 exponent gives its parts directly. The cube root of 2 raised to 1/2
                // becomes the root of index 6 of 2^1. No step is recorded for this rewrite.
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
                    // Value and show take the new root's key; the recursive call's steps are not
                    // added in this branch.
                    result.setValue(sMuInMu);
                    result.setValueShow(sMuInMu);
                    return result;
                }
            }
        }
        // No rule applied: the power node itself is stored again under a new key.
        String sMuInMu = addDetail(modelDetail);
        result.setValue(sMuInMu);
        result.setValueShow(sMuInMu);
        return result;
    }

    /**
     * Fresh Result for simplifying a power that is the base of another power, as resultPow does
     * for (a^b)^c.
     */
    private Result resultMuFirstPow(ModelDetail2 modelDetail, List<String> lstBefor, List<String> lstAfter) throws MyExceptionState, NumberException, MyException {
        Result result = new Result("", "", new ArrayList(), "");
        return resultMuPow(result, modelDetail, lstBefor, lstAfter);
    }

    /**
     * Same structure as resultMuRoot, with one difference in the whole-exponent case: the root is
     * rebuilt from p and s without raising s to the exponent. An inner power base is still handled
     * by resultMuRoot.
     */
    private Result resultMuPow(Result result, ModelDetail2 modelDetail, List<String> lstBefor, List<String> lstAfter) throws MyExceptionState, NumberException, MyException {
        HeSo heSo = Utils.stringToHeSo(modelDetail.getValue());
        String sInMu = heSo.getHeso1();
        String sMu = heSo.getHeso2();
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
                ModelDetail2 m = getModelDetailFromString(result1.getValue());

                if (m.getType() == '\u2ab1') {
                    s = m.getValue();
                    p = "2";
                } else if (m.getType() == '\u2ab3') {
                    HeSo hs = Utils.stringToHeSo(m.getValue());
                    p = BigNumber.toPlainString(convertModelTypeNum(calc2(hs.getHeso1(), hs.getHeso1()).getValue()).calculate());
                    s = hs.getHeso2();
                } else {//kết quả là lũy thừa: nhân hai số mũ
                    HeSo hs = Utils.powerToHeSo(m);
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
                // Whole exponent: the root is rebuilt from p and the radicand key s as it is, and
                // a step with code 1222 records the rewrite.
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
                    // The denominator multiplies the root index and the numerator becomes the
                    // radicand's exponent, as in resultMuRoot.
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
        String sMuInMu = addDetail(modelDetail);
        result.setValue(sMuInMu);
        result.setValueShow(sMuInMu);
        return result;
    }

    //tính căn bậc 2 của giá trị trong modelDetail
    private Result resultCan2(Result result, ModelDetail2 modelDetail, List<String> lstBefor, List<String> lstAfter) throws MyExceptionState, NumberException, MyException {
        // The square root's own markers are pushed before the copies are taken; nested roots and
        // powers push further markers onto the originals only.
        lstBefor.add("\u2ab1");
        lstAfter.add("\u2ab2");
        List<String> lstBefor2 = new ArrayList<>(lstBefor);
        List<String> lstAfter2 =  new ArrayList<>(lstAfter);
        String source = modelDetail.getValue();
        ModelDetail2 can = getModelDetailFromString(source);
        if(can != null){
            char type = can.getType();
            // A nested root or power is simplified first, then merged with index "2" and value 2,
            // starting the rewrite at as many steps as the nested call pushed wrappers.
            if(type == '\u2ab1' || type == '\u2ab3'){
                Result result1 = resultCan(can, lstBefor, lstAfter);
                return resultWhenRoot2(result, result1, "2", ModelTypeNum.instanceZ(2), lstBefor2, lstAfter2, lstBefor.size());
            }
            if(type == '\u2ab5'){
                Result result1 = resultMuRoot(result, can, lstBefor, lstAfter);
                return resultWhenRoot2(result, result1, "2", ModelTypeNum.instanceZ(2), lstBefor2, lstAfter2, lstBefor.size());
            }
            // A literal number with a whole square root is replaced: 49 gives 7 under a number
            // node, with step code 6000 wrapped in the outer markers. A number without one, such
            // as 50, falls through.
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
                    // index is 0 here, since nothing was pushed after the copy, so the single step
                    // is always wrapped.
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
        // Fallback: the root is stored as a new square-root node over the same source, with its
        // mode taken from the radicand.
        String dadd = "\u2ab1" + source + "\u2ab2";
        String advCalculate = addDetail(
                new ModelDetail2('\u2ab1', source, getMode(source), dadd));
        result.setValue(advCalculate);
        result.setValueShow(advCalculate);
        return result;
    }


    /**
     * Merges a root of index value (numeric mA) with the simplified result of the root or power
     * under it. Inner steps from beforChange minus the wrapper count onward get the outer
     * wrappers, and all inner steps are added. A square root inside then gives one root of doubled
     * index, an n-th root gives one root of the product of indexes, a power becomes its base to
     * the exponent over the index, and anything else is wrapped in the outer root.
     */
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
        // rootAfterCan passes 1 + size with one wrapper, so the loop starts past the last step and
        // no step is rewritten.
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
                // √√3 becomes the 4th root of 3, code 606000.
                detailRoot = "\u2ab34_" + vlShow + "\u2ab4";
                stringResult = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString("4", vl), getMode("4", vl), detailRoot));
                title = "\u2ab1\u2ab1" + vlShow + "\u2ab2\u2ab2 = " + detailRoot;
                mode = 606000;

            } else {
                // For another index the doubled index is stored: the cube root of √3 becomes the
                // 6th root of 3, code 706000, and the data field joins the new index with the
                // radicand text.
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
            // With more than one wrapper, the step's text carries the outer wrappers around the
            // merged root.
            if(listStringBefor.size() > 1) {
                key2 = valueBefor + detailRoot + valueAfter;
            } else {
                key2 = detailRoot;
            }            
            // Value gets the new node key, while show gets the merged root's readable text.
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
            
            // The inner index is worked out so nhan2So can multiply it with mA.
            Result resutlA = calc2(heso1, heso1);
            ModelTypeNum mA1 = convertModelTypeNum(resutlA.getValue());           
            
            String vlKeyDetail, title;
            int mode;
            
            // A square root outside gives code 607000 and any other outer index 707000; the square
            // root of the cube root of 2 becomes the 6th root of 2.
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
            // ModelTypeNumUtils.nhan2So multiplies the outer and inner indexes; the product's type
            // picks the branch below.
            ModelTypeNum mA2 = ModelTypeNumUtils.nhan2So(mA, mA1, true);
            int type = mA2.getType();
            String resultShow;
            String resultValue;
            // A type-0 product index gives a single root over the inner radicand.
            if(type == 0) {
                resultShow = "\u2ab3" + mA2.getDisplayReal() + "_" + vlShow2 + "\u2ab4";
                resultValue = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(addMyNum(mA2), heso2), resultShow));
            } else if(type != 1 && type != 3) {
                ModelTypeNum r = convertModelTypeNum(calc2(resultRoot.getValue()).getValue());            
                BigDecimal result;
                
                if(value.equals("2")) {
                    result = BigNumber.sqrt(r.calculate());
                } else {
                    result = UtilsCalc.calculCan(r.calculate(), mA.calculate());
                } 

                resultShow = Utils.updateShow(result);
                resultValue = addMyNum(ModelTypeNum.instanceNum(result));
            } else {
                // A fractional product a/b moves the b-th power under a root of index a, since the
                // root of index a/b of x equals the a-th root of x^b. Index 3/2 over 5 gives the
                // cube root of 5^2.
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
                // A radicand that is already a power has its exponent multiplied by b rather than
                // getting a second power.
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
            // A power x^k inside the root becomes x to k over the index.
            HeSo heso = Utils.stringToHeSo(modelDetail2.getValue());
            String heso1 = heso.getHeso1();
            String heso2 = heso.getHeso2();
            ModelTypeNum mA1 = convertModelTypeNum(calc2(heso2, heso2).getValue());            
            
            String title;           
            
            // The title uses the square-root form when mA equals 2 by value, and the n-th root
            // form with the index text otherwise.
            if(mA.calculate().compareTo(BigNumber.getBigDec(2)) == 0) {
                title = "\u2ab1" + Utils.getAddNgoacMu(getSourceVlOfN(heso1))
                    + "\u2ab5" + getSourceVlOfN(heso2) + "\u2ab6\u2ab2";
            } else {
                title = "\u2ab3" + getSourceVlOfN(value) + "_" + Utils.getAddNgoacMu(getSourceVlOfN(heso1))
                    + "\u2ab5" + getSourceVlOfN(heso2) + "\u2ab6\u2ab4";
            }
            
            // count marks a whole exponent and whole index with gcd 1. There the rewrite gives
            // back the same expression, so no step is recorded.
            int count = 0;
            if(mA1.getType() == 0 && mA.getType() == 0
                    && UtilsCalc.gcd(mA1.getA(), mA.getA()).compareTo(BigDecimal.ONE) == 0) {
                count = 1;
            }
            
            // mm is ModelTypeNumUtils.chia2Num of the exponent and the index. A fraction result
            // (type 1 through getFrac2, or type 3) becomes a root, with its denominator as index,
            // over x to its numerator; a denominator of 2 gives a square root. Any other result
            // gives a plain power, as the square root of x^6 gives x^3.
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
          
            // The 709007 step is added only when the rewrite changed the expression.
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
            // No merge rule for this result type: the inner value is put under a root of the outer
            // index as it is, with no step.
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
     * Simplifies the square root of the computed value mA and stores the outcome in place of the
     * root. A negative value throws an unchecked RuntimeException, which getDetail turns into the
     * error result. Type-0 values are reduced by UtilsCalc.rutGonCan, decimals and fractions are
     * rationalised, and other types fall back to a decimal with a hidden step.
     */
    private Result resultRoot(Result resultTong, String value, 
            int indexValueStart, int indexValueEnd,  
            String valueShow, int indexValueStartShow, int indexValueEndShow,            
            ModelTypeNum mA) throws NumberException, MyException, MyExceptionState {       
        
        if(mA.calculate().signum() < 0) throw new RuntimeException("(\u221aa) a must > 0");
       
        int type = mA.getType();
        ModelTypeNum resultModelTypeNum;
        
        if(type == 0) {            
            Can can = UtilsCalc.rutGonCan(mA.getA());
            BigDecimal a1Bg = can.a();
                        
            resultModelTypeNum = ModelTypeNum.instanceRoot(BigDecimal.ZERO, a1Bg, can.b(), 2L, BigDecimal.ONE);            
            
            // When can.a() is 1 the root is stored with no step; otherwise the step gets code 6000
            // when can.b() is 1 and 6010 when it is not.
            if(a1Bg.compareTo(BigDecimal.ONE) == 0) {               
                return resultNotDetail(resultTong, value, indexValueStart, 
                indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, resultModelTypeNum);
            } else {
                int mode = can.b().longValue() == 1L ? 6000 : 6010;
                return resultCommon(resultTong, value, indexValueStart, indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, 
                       "\u2ab1", "\u2ab2", mA, resultModelTypeNum, mode); 
            }
        } else if(type == 1) {
            // A type-1 value is rooted numerically, and a type 0 or 1 result gets code 6001.
            // Otherwise the decimal becomes a fraction t/m and the root is written as the root of
            // t·m over m, which equals the root of t/m. For 0.5, t is 1 and m is 2, giving the
            // root of 2 over 2 with code 6011.
            resultModelTypeNum = ModelTypeNum.instanceNum(UtilsCalc.calculCan(mA.calculate(), 2));           
            int type2 = resultModelTypeNum.getType();
            if(type2 == 0 || type2 == 1) {
                return resultCommon(resultTong, value, indexValueStart, indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, 
                   "\u2ab1", "\u2ab2", mA, resultModelTypeNum, 6001);
            } else {                
                // getFrac2 is applied to the value's getA() here, and rutGonCan to the product of
                // numerator and denominator.
                Frac2 frac = UtilsCalc.getFrac2(mA.getA());
                Can can = UtilsCalc.rutGonCan(frac.getTuSo() * frac.getMauSo());
                resultModelTypeNum = ModelTypeNum.instanceRoot2(BigDecimal.ZERO, can.a(), 
                        can.b().longValue(), 2L, frac.getMauSo());
                
                return resultCommon(resultTong, value, indexValueStart, indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, 
                   "\u2ab1", "\u2ab2", mA, resultModelTypeNum, 6011);
            }    
        } else if(type == 3) {
            // A fraction a/b (type 3) uses the same identity, the root of a·b over b, with code
            // 6003.
            Can can = UtilsCalc.rutGonCan(BigNumber.nhan(mA.getA(), mA.getB()));
            resultModelTypeNum = ModelTypeNum.instanceRoot2(
                    BigDecimal.ZERO, can.a(), can.b(), 2L, mA.getB());          
            
            return resultCommon(resultTong, value, indexValueStart, indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, 
                    "\u2ab1", "\u2ab2", mA, resultModelTypeNum, 6003);
        } else {
            // Any other type gives a decimal square root with code 0, a step that is recorded but
            // hidden.
            resultModelTypeNum = ModelTypeNum.instanceNum(UtilsCalc.calculCan(mA.calculate(), 2));
            return resultCommon(resultTong, value, indexValueStart, indexValueEnd, valueShow, indexValueStartShow, indexValueEndShow, 
                    "\u2ab1", "\u2ab2", mA, resultModelTypeNum, 0);
        }
    }
    
    /**
     * n-th root node with index heso1 and radicand heso2. The index is worked out first. When both
     * are nodes and the radicand is a non-negative root or power, the merge paths run first and
     * return if they give a result. Otherwise the radicand is worked out, both step lists are
     * merged inside the root markers, and the other resultRootN simplifies the numbers.
     */
    private Result resultRootN(Result resultTong, ModelDetail2 detail, 
            String valueShow) throws MyException, NumberException, MyExceptionState {
        String resultValueShow = resultTong.getValueShow();
        String resultValue = resultTong.getValue();
        int indexValueStartShow = resultValueShow.indexOf(valueShow), 
                indexValueEndShow = indexValueStartShow + valueShow.length(),
                indexValueStart = resultValue.indexOf(valueShow), 
                indexValueEnd = indexValueStart + valueShow.length();        
        
        HeSo heso = Utils.stringToHeSo(detail.getValue());
        String heso1 = heso.getHeso1();
        String heso2 = heso.getHeso2();
        ModelDetail2 m0 = getModelDetailFromString(heso1);
        ModelDetail2 m1 = getModelDetailFromString(heso2);                        
        
        Result resultA = calc2(heso1, heso1);
        ModelTypeNum mA = convertModelTypeNum(resultA.getValue());
        
        // Both operand texts must resolve to nodes for the merge paths; otherwise control goes
        // straight to the general path.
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

                    // The power's simplification steps are put into the whole show string and
                    // added before the merge is tried.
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
        // Index steps read as the root of the step over the radicand's source, and radicand steps
        // use the index's final value.
        List<DetailModel> list = mergeDetail(resultA, resultB, getSourceVlOfN(heso.getHeso2()), "\u2ab3", "\u2ab4");
        resultTong.addDetail(list);      
        ModelTypeNum mB = convertModelTypeNum(resultB.getValue());               
        
        // The step of the simplification is shown only if both index and radicand produced steps,
        // unless a later rule sets the flag itself.
        return resultRootN(resultTong, resultValue, indexValueStart, indexValueEnd, 
                resultValueShow, indexValueStartShow, indexValueEndShow, mA, mB, 
                resultA.getDetail().size() != 0 && resultB.getDetail().size() != 0);        
    }
    /**
     * Simplifies the root of index num1 over radicand num2 and stores it. A negative index becomes
     * 1 over the root with |num1|, code 35070. A type-0 index first tries an exact numeric root,
     * or roots a fraction's numerator and denominator apart. Indexes of type 0, 1 or 3 then
     * rebuild an exact root by radicand type with a code from both types, and any other index
     * gives a decimal root with code 0.
     */
    private Result resultRootN(Result result, String value, int from, int to,
            String showValue, int from2, int to2
            , ModelTypeNum num1, ModelTypeNum num2, boolean isDetail) throws MyException, NumberException, MyExceptionState {
        ModelTypeNum num = num2;
        if (num1.signum() < 0) {
            // For index -2 and radicand 9 the text is 1 over the root of index 2 of 9. The root
            // node uses the index's absolute value and mode 7, and the fraction node of 1 over it
            // replaces the root.
            String biet = Utils.can(num1.abs().getDisplayReal(), num2.getDisplayReal());
            String result2 = Utils.frac("1", biet);
            String part1 = addDetail(new ModelDetail2('⪳', Utils.heSoToString(addMyNum(num1.abs()), addMyNum(num2)), 7, biet));
            return setupReturn(result, value, from, to, showValue, from2, to2, addDetail(new ModelDetail2('≚', Utils.heSoToString("1", part1), 7, result2)),
                    result2, Utils.can(num1.getDisplayReal(), num2.getDisplayReal()) + "   =   " + result2, true, 35070,
                    convertToValueDetail(num1, num2), result2, result2);
        }
        int type1 = num1.getType();
        int type2 = num2.getType();
        if (type1 == 0) {
            BigDecimal base = num2.calculate();
            // For a radicand that is a long value or of type 1, the numeric root is kept only if
            // it comes out as type 0 or 1, as when the cube root of 8 gives 2 with code 7000;
            // otherwise the later rules run.
            if (BigNumber.isLongValue(base) || type2 == 1) {
                ModelTypeNum modelNumNew = ModelTypeNum.instanceNum(
                        UtilsCalc.calculCan(base, num1.calculate()).stripTrailingZeros());
                int type3 = modelNumNew.getType();
                if (type3 == 0 || type3 == 1) {
                    return resultCanN(result, value, from, to, showValue, from2, to2,
                            num1, num2, modelNumNew, type2 == 0 ? 7000 : 7001, true);
                }
            } else {
                // Fraction radicand t/m under a type-0 index k: numerator and denominator are
                // rooted apart. If both are exact, the result is a fraction (700300). If only the
                // numerator is exact, its root goes over the root of m, written with m^(k-1)
                // inside and m below (700302), so the cube root of 8/3 becomes 2 times the cube
                // root of 9, over 3. If only the denominator is exact, the result is the root of t
                // over that root (700320).
                if (type2 == 3) {
                    BigDecimal tuSo = num2.getA();
                    long mauSo = num2.getB();
                    BigDecimal rootIndex = num1.calculate();
                    BigDecimal can = UtilsCalc.calculCan(tuSo, rootIndex);
                    BigDecimal ss = UtilsCalc.calculCan(BigNumber.getBigDec(mauSo), rootIndex);
                    ModelTypeNum type_can = ModelTypeNum.instanceNum(can);
                    ModelTypeNum root_ss = ModelTypeNum.instanceNum(ss);
                    int type_can_value = type_can.getType();
                    int type_ss_value = root_ss.getType();
                    if (type_can_value == 0) {
                        if (type_ss_value == 0) {
                            return resultCanN(result, value, from, to, showValue, from2, to2, num1, num2,
                                    ModelTypeNum.instanceFrac(can, ss), 700300, true);
                        } else {
                            ModelTypeNum n_2 = ModelTypeNum.instanceRoot(
                                    BigDecimal.ZERO,
                                    can, BigNumber.pow(BigNumber.getBigDec(mauSo), BigNumber.subtract(rootIndex, 1)),
                                    rootIndex.longValue(),
                                    BigNumber.getBigDec(mauSo));
                            return resultCanN(result, value, from, to, showValue, from2, to2, num1, num2,
                                    n_2, 700302, true);
                        }
                    } else {
                        if (type_ss_value == 0) {
                            ModelTypeNum m_ms = ModelTypeNum.instanceRoot(
                                    BigDecimal.ZERO, 1L,
                                    tuSo, rootIndex.longValue(),
                                    ss);
                            return resultCanN(result, value, from, to, showValue, from2, to2, num1, num2,
                                    m_ms, 700320, true);
                        }
                    }
                }
            }
        }
        if (type1 == 0 || type1 == 1 || type1 == 3) {
            BigDecimal base = null;
            // A type-1 index becomes a fraction a/b through getFrac2, and a type-3 index gives a
            // and b directly. The radicand is raised to b by working out a new power node and a
            // becomes the index, since the root of index a/b of x is the a-th root of x^b. The
            // detail flag is then set.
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
            // Type-0 radicand: a root is built from the long index and radicand by instanceRoot3,
            // with a step only if that changed b, ms or n. Values that do not fit a long give a
            // root built by instanceRoot.
            if (type_root == 0) {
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
                    modelTemp = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE, numRoot, base, BigDecimal.ONE);
                }
            } else if (type_root == 1) {
                // Decimal radicand. When the number of decimal digits divides evenly by the index
                // n, scaling by 10^digits moves them out, so the cube root of 0.008 becomes the
                // cube root of 8 over 10. Otherwise the decimal becomes a fraction t/m written as
                // the root of m^(n-1)·t over m, so the square root of 0.5 becomes the square root
                // of 2 over 2.
                if (BigNumber.isLongValue(base)) {
                    String numRootText = BigNumber.toPlainString(numRoot);
                    int so_chu_so_thap_phan = Utils.getDecimal(numRootText);
                    long n = base.longValue();
                    if (so_chu_so_thap_phan % n == 0) {
                        BigDecimal ms = BigNumber.nhan(numRoot, BigNumber.pow(10L, so_chu_so_thap_phan));
                        BigDecimal b = UtilsCalc.calcPow(10L, so_chu_so_thap_phan / n);
                        if (BigNumber.isLongValue(ms) && BigNumber.isLongValue(b)) {
                            modelTemp = ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1L,
                                    ms.longValue(), n,
                                    b.longValue());
                        } else {
                            modelTemp = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE,
                                    ms, n, b);
                        }
                    } else {
                        Frac2 frac = UtilsCalc.getFrac2(num.calculate());
                        long tuSo = frac.getTuSo();
                        BigDecimal mauSo = BigNumber.getBigDec(frac.getMauSo());
                        BigDecimal ms = BigNumber.nhan(
                                BigNumber.pow(mauSo, BigNumber.subtract(base, BigDecimal.ONE)),
                                tuSo);
                        if (BigNumber.isLongValue(ms) && BigNumber.isLongValue(mauSo)) {
                            modelTemp = ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1L,
                                    ms.longValue(), n,
                                    mauSo.longValue());
                        } else {
                            modelTemp = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE,
                                    ms, n, mauSo);
                        }
                    }
                } else {
                    Frac2 frac = UtilsCalc.getFrac2(num.calculate());
                    long tuSo = frac.getTuSo();
                    BigDecimal mauSo = BigNumber.getBigDec(frac.getMauSo());
                    BigDecimal ms = BigNumber.nhan(
                            BigNumber.pow(mauSo, BigNumber.subtract(base, BigDecimal.ONE)),
                            tuSo);
                    modelTemp = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE, ms, base, mauSo);
                }
                isDetail = true;
            } else if (type_root == 3) {
                // Fraction radicand t/m: both parts go through UtilsCalc.rutGonCan with the index,
                // narrowed to long and int. If both give b() of 1, the result is a fraction;
                // otherwise it is the root of m^(n-1)·t over m.
                BigDecimal ms = num.getA();
                long mauSo = num.getB();
                CanN can = UtilsCalc.rutGonCan(ms.longValue(), base.intValue());
                CanN can1 = UtilsCalc.rutGonCan(mauSo, base.intValue());
                if (can.b() == 1 && can1.b() == 1) {
                    modelTemp = ModelTypeNum.instanceFrac(can.a(), can1.a());
                } else {
                    BigDecimal ms2 = BigNumber.nhan(
                            BigNumber.pow(BigNumber.getBigDec(mauSo), BigNumber.subtract(base, BigDecimal.ONE)),
                            ms);
                    if (BigNumber.isLongValue(ms2) && BigNumber.isLongValue(base)) {
                        modelTemp = ModelTypeNum.instanceRoot3(BigDecimal.ZERO, 1L,
                                ms2.longValue(), base.longValue(),
                                mauSo);
                    } else {
                        modelTemp = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE,
                                ms2, base, BigNumber.getBigDec(mauSo));
                    }
                }
                isDetail = true;
            } else {
                // Other radicand types get a decimal root.
                modelTemp = ModelTypeNum.instanceNum(UtilsCalc.calculCan(num.calculate(), base));
            }
            // Detail code from the types of the index and the radicand
            int code = 0;
            // The code's tens digit follows the index type and its units digit the radicand type;
            // any other pair leaves 0.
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
            return resultCanN(result, value, from, to, showValue, from2, to2, num1, num2,
                    modelTemp, code, isDetail);
        }
        // An index of another type gives a decimal root, code 0, with the flag as received.
        return resultCanN(result, value, from, to, showValue, from2, to2, num1, num2,
                ModelTypeNum.instanceNum(UtilsCalc.calculCan(num2.calculate(), num1.calculate())), 0, isDetail);
    }

    /**
     * When isDetail is set, records the step root(num1, num2) = num3, shown unless num3 is type 2.
     * A root result (type 4) whose index fits an int then gets a factor taken out: if
     * UtilsCalc.rutGonCan on c gives a() other than 1, the code is 7000 when b() is 1 and 34071
     * otherwise, with the same root built either way. Failing that, UtilsCalc.rutGonCanN2 may
     * lower the index (code 34072). The final root is stored with no further step.
     */
    private Result resultCanN(Result result, String value, int from, int to,
            String showValue, int from2, int to2,
            ModelTypeNum num1, ModelTypeNum num2, ModelTypeNum num3, int code, boolean isDetail) throws NumberException, MyExceptionState, MyException {
        ModelTypeNum rootNew = num3;
        if (isDetail) {
            String result1 = num3.getDisplayReal();
            String detail = "\u2ab3" + num1.getDisplayReal() + "_" + num2.getDisplayReal() + "\u2ab4 = " + result1;
            String resultSq = UtilsCalc.changeValues(showValue, from2, to2, result1);
            DetailModel de2 = new DetailModel(code, resultSq, detail, num3.getType() != 2,
                    convertToValueDetail(num1, num2), num3.getValue());
            result.addDetail(de2);
        }
        if (num3.getType() == 4) {
            int n = (int) num3.getN();
            // The int cast is used only when it keeps the value of n.
            if (n == num3.getN()) {
                CanN ch1 = UtilsCalc.rutGonCan(num3.getC(), n);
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
     * Percent node: the inner value is worked out with its steps added as they are, then divided
     * by 100. A fraction (type 3) keeps exact form with its denominator times 100, so 1/3 %
     * becomes 1/300; any other type multiplies getA() by 0.01, so 25 % becomes 0.25. from and to
     * are both the position just past the key, so the range given to setupReturn is empty there.
     */
    private Result resultPhanTram(Result re, ModelDetail2 modelDetail, String heso) throws MyException, NumberException, MyExceptionState {
        String valueShow = re.getValueShow();
        String value = re.getValue();
        int from2 = valueShow.indexOf(heso) + heso.length();
        int from = value.indexOf(heso) + heso.length();
        ModelTypeNum phanTram = parserDetailToMoDelNum1(re, modelDetail);
        int type = phanTram.getType();
        ModelTypeNum sq;
        if (type == 3) {
            sq = ModelTypeNum.instanceFrac2(phanTram.getA(), phanTram.getB() * 100L);
        } else {
            sq = ModelTypeNum.instanceNum(BigNumber.nhan(phanTram.getA(), BigNumber.getBigDec("0.01")));
        }
        return resultPercent(re, value, from, from, valueShow, from2, from2, phanTram, sq, 25000);
    }

    /**
     * Stores the percent value under a number key and records the step x%   =   y with the given
     * code; the data field is the operand's calculation text and the result value is the value's
     * getValue text.
     */
    private Result resultPercent(Result result, String value, int from, int to,
            String showValue, int from2, int to2,
            ModelTypeNum num1, ModelTypeNum num2, int code) throws NumberException, MyExceptionState {
        final String inNgoac = addMyNum(num2);
        String resul = num2.getDisplayReal();
        return setupReturn(result, value, from, to, showValue, from2, to2, inNgoac, resul, num1.getDisplayReal() + "%   =   " + resul, true, code,
                num1.getDataCalc(), num2.getValue());
    }
    
    /**
     * Fraction node with numerator n1 and denominator n2. A negative operand node has its sign
     * taken out and written as '-' before the key of a new fraction over the positive parts, with
     * a hidden step. Two powers with equal bases give 1 when their exponents are equal too, or
     * otherwise the base to the difference of the exponents. A zero numerator gives 0 without
     * working out the denominator; other cases work both out and divide through
     * resultFractionReal.
     */
    private Result tinhPhanSo(Result result, ModelDetail2 modelDetail, String sign, boolean isDetailKeepSymbol) throws MyException, NumberException, MyExceptionState {
        String value1 = result.getValueShow();
        String value2 = result.getValue();
        int from2 = value1.indexOf(sign);
        int to2 = from2 + sign.length();
        int from1 = value2.indexOf(sign);
        int to1 = from1 + sign.length();
        
        List<String> operands = Utils.stringToArray(modelDetail.getValue(), 2);
        String n1 = operands.get(0);
        String n2 = operands.get(1);
        ModelDetail2 num1 = getModelDetailFromString(n1);
        ModelDetail2 num2 = getModelDetailFromString(n2);
        
        if (num1 != null && num2 != null) {
            if (num1.isAm()) {
                String signedSource = num1.getSourceVl();
                // Clearing the flag changes num1 itself, so addDetail(num1) stores it under a key
                // without a sign, and its source text reads as positive in the texts built below.
                num1.setAm(false);
                
                // -3 over 4 reads as minus the fraction of 3 and 4; the show text sets the signed
                // source against it.
                String detailResult = "-≚" + num1.getSourceVl() + "_" + num2.getSourceVl() + "≜";
                String detailValue = "-" + addDetail(new ModelDetail2('≚', Utils.heSoToString(addDetail(num1), n2), detailResult));
                String detailShow = "≚" + signedSource + "_" + num2.getSourceVl() + "≜ = " + detailResult;
                
                String livingValue = UtilsCalc.changeValues(value2, from1, to1, detailValue);
                String livingValueSh = UtilsCalc.changeValues(value1, from2, to2, detailResult);
                result.setValue(livingValue);
                result.setValueShow(livingValue);
                result.addDetail(new DetailModel(0, livingValueSh, detailShow,
                        false, convertToValueDetail(num1, num2), detailValue));
                return result;
            } else if (num2.isAm()) {
                String signedSource = num2.getSourceVl();
                num2.setAm(false);
                
                String unsignedSource = num2.getSourceVl();
                
                String detailResult = "-≚" + num1.getSourceVl() + "_" + unsignedSource + "≜";
                String detailValue = "-" + addDetail(new ModelDetail2('≚', Utils.heSoToString(n1, addDetail(num2)), detailResult));
                String detailShow = "≚" + num1.getSourceVl() + "_" + signedSource + "≜ = " + detailResult;
                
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
                // The int types are compared with the power node character, so both operands must
                // be powers for this branch.
                if (type1 == '\u2ab5' && type2 == '\u2ab5') {
                    HeSo hs1 = Utils.stringToHeSo(num1.getValue());
                    String m1 = hs1.getHeso1();
                    String e1 = hs1.getHeso2();
                    HeSo hs2 = Utils.stringToHeSo(num2.getValue());
                    String m2 = hs2.getHeso1();
                    String e2 = hs2.getHeso2();

                    Result rm1 = calc2(m1, m1);
                    Result re1 = calc2(e1, e1);
                    Result rm2 = calc2(m2, m2);
                    Result re2 = calc2(e2, e2);

                    ModelTypeNum tm1 = convertModelTypeNum(rm1.getValue());
                    ModelTypeNum te1 = convertModelTypeNum(re1.getValue());
                    ModelTypeNum tm2 = convertModelTypeNum(rm2.getValue());
                    ModelTypeNum te2 = convertModelTypeNum(re2.getValue());
                    // Bases are compared by ModelTypeNumUtils.compare2Num on their worked-out
                    // values, and exponents the same way below.
                    if (ModelTypeNumUtils.compare2Num(tm1, tm2)) {
                        if (ModelTypeNumUtils.compare2Num(te1, te2)) {
                            // Equal bases and equal exponents: the fraction is 1, stored under a
                            // number key with a shown step and no operand steps.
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
                        
                        List<DetailModel> listDetail1 = mergeDetailPow(rm1, re1, getSourceVlOfN(m1));
                        List<DetailModel> listDetail2 = mergeDetailPow(rm2, re2, getSourceVlOfN(m2));
                        
                        String sm1 = tm1.getDisplayInNgoac();
                        String sm2 = tm2.getDisplayInNgoac();
                        String se1 = sm1 + "\u2ab5" +  getSourceVlOfN(e1) + "\u2ab6";
                        String se2 = sm2 + "\u2ab5" +  getSourceVlOfN(e2) + "\u2ab6";
                        // Numerator power steps read ≚step_se2≜ and denominator steps ≚se1_step≜,
                        // where se1 and se2 are the two powers written with their worked-out
                        // bases.
                        result.addDetail(mergeDetail(listDetail1, listDetail2, se2, "≚", "≜", se1, se2));
                        
                        // Same base: a^x / a^y = a^(x - y)
                        String n1value = getSourceVlOfN(e1);
                        String n2value = getSourceVlOfN(e2);
                        String rs1 = n1value + " - " + n2value;
                        String m1Show = tm1.getDisplayInNgoac();
                        String rs = m1Show + "\u2ab5" + rs1 + "\u2ab6";

                        // 2^5 over 2^3 shows as 2^5 ÷ 2^3 = 2^(5 - 3), code 5090901.
                        String rs1SQ = m1Show + "\u2ab5" + n1value + "\u2ab6 ÷ " + m1Show + "\u2ab5" + n2value + "\u2ab6 = " + rs;
                        String livingValue = UtilsCalc.changeValues(value1, from2, to2, rs);

                        result.addDetail(new DetailModel(5090901, livingValue, rs1SQ,
                                true, convertToValueDetail(tm1.getDisplayReal(), n1value, n2value), rs));
                        
                        // The exponent difference is a '-' node, so working out the new power
                        // through calc2 first subtracts the exponents with their own steps;
                        // setupResultNgoac puts those into the whole value before value and show
                        // take the stored result key.
                        String exp = addDetail(new ModelDetail2('-', Utils.heSoToString(e1, e2), rs1));
                        String powValue = Utils.heSoToString(rm1.getValue(), exp);
                        ModelDetail2 md = new ModelDetail2('\u2ab5', powValue, rs);
                        
                        Result result2 = calc2(addDetail(md));
                        String value3 = addMyNum(convertModelTypeNum(result2.getValue()));
                        result.addDetail(setupResultNgoac(value2, from1, to1, result2.getDetail()));
                        
                        result.setValue(UtilsCalc.changeValues(value2, from1, to1, value3));
                        result.setValueShow(UtilsCalc.changeValues(value1, from2, to2, value3));
                        result.setResultValue(value3);
                        return result;
                    }
                    
                }
            }
        }
        
        Result result1 = calc2(n1, n1);
        ModelTypeNum num13 = convertModelTypeNum(result1.getValue());
        // A zero numerator (type 0) gives 0 at once: only the numerator's steps are merged, with
        // the denominator in source form, and the step has code 0.
        if (num13.getType() == 0 && num13.calculate().signum() == 0) {
            result.addDetail(mergeDetail(result1, getSourceVlOfN(n2), "≚", "≜"));
            
            return resultCommon(result, value2, from1, to1, value1, from2, to2, "≚", "≜", num1, num2, ModelTypeNum.instanceZ(0), 0);
        }
        
        Result result2 = calc2(n2, n2);
        // Numerator steps come first with the denominator in source form, then denominator steps
        // with the numerator's value.
        result.addDetail(mergeDetail(result1, result2, getSourceVlOfN(n2), "≚", "≜"));
        
        ModelTypeNum num23 = convertModelTypeNum(result2.getValue());

        return resultFractionReal(result, value2, from1, to1 ,value1, from2, to2, 
                num13, num23, isDetailKeepSymbol);
    }

    /**
     * UtilsCalc.calcFractionReal divides and returns the step code; isDetailKeepSymbol is calc2's
     * isCheckRootMu flag. The step shows the fraction of the two values equal to the result,
     * unless those texts match.
     */
    private Result resultFractionReal(Result re, String value, int from, int to,
            String showValue, int from2, int to2, ModelTypeNum num1, ModelTypeNum num2, boolean isDetailKeepSymbol) throws MyExceptionState, NumberException, MyException {
        CalcResult r = UtilsCalc.calcFractionReal(num1, num2, isDetailKeepSymbol);

        return resultCommon(re, value, from, to, showValue, from2, to2, "≚", "≜",
                num1, num2, r.getTypeNum(), r.getType());
    }
    
    /**
     * Stores num under a number key and splices the key into both value and show with no step.
     */
    private Result resultNotDetail(Result re, String value, int from, int to,
            String showValue, int from2, int to2, ModelTypeNum num) {
        return resultNotDetail(re, value, from, to, showValue, from2, to2, addMyNum(num));
    }
    
    /**
     * Splice without a step; show gets the key text too, not its display.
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
     * One-operand step, with ")" as the default closing text.
     */
    private Result resultCommon(Result re, String value, int from, int to,
            String showValue, int from2, int to2,
            String n1, ModelTypeNum num1, ModelTypeNum num2, int code) throws NumberException, MyExceptionState {
        return resultCommon(re, value, from, to, showValue, from2, to2, n1, ")", num1, num2, code);
    }
    
    
    
    /**
     * Stores m2 and writes the step text1 m1 text2 = m2 with the given code; the data fields are
     * the two getValue texts. Through setupReturn, value and show both get the spliced value
     * string.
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
    
    /**
     * Two-operand step text1 m1_m2 text2 = m3. When that text already equals m3's display, nothing
     * changed, so the key is spliced into both value and show with no step.
     */
    private Result resultCommon(Result result, 
            String value, int startValue, int endValue, 
            String valueShow, int startValueShow, int endValueShow,
            String text1, String text2, 
            ModelTypeNum m1, ModelTypeNum m2, ModelTypeNum m3, int type) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m3);
        String resultValueShow = m3.getDisplayReal();
        String dauBang = text1 + m1.getDisplayReal() + "_" + m2.getDisplayReal() + text2;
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
    
    /**
     * As above, but the operand texts come from the nodes' source texts expanded by replaceN, for
     * paths such as the zero shortcuts that do not work out every operand.
     */
    private Result resultCommon(Result result, 
            String value, int startValue, int endValue, 
            String valueShow, int startValueShow, int endValueShow,
            String text1, String text2, 
            ModelDetail2 d1, ModelDetail2 d2, ModelTypeNum m, int type) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m);
        String resultValueShow = m.getDisplayReal();
        String dauBang = text1 + replaceN(d1.getSourceVl()) + "_" +
                replaceN(d2.getSourceVl()) + text2;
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
    
    /**
     * Delegates to Utils.getModelDetailFromString over listMath; callers compare the result with
     * null before reading it on their merge paths.
     */
    private ModelDetail2 getModelDetailFromString(String string) {
        return Utils.getModelDetailFromString(listMath, string);
    }
    
    // tinh nhan   
    private Result tinhNhan(Result result, ModelDetail2 detail, String operator) throws NumberException, MyException, MyExceptionState {
        
        // Multiplication node. When both factors are non-negative powers, equal bases add the
        // exponents (code 3090902), equal exponents multiply the bases (code 3090903), and
        // otherwise both powers are worked out and multiplied as a plain '×' node. Otherwise a
        // zero first factor gives 0 without working out the second, and any other case works out
        // both factors and multiplies through tinhNhanReal.
        String valueShow = result.getValueShow();
        String value = result.getValue();
        
        int indexValueShow = valueShow.indexOf(operator);
        int endValueShow = indexValueShow + operator.length();
        int indexValue = value.indexOf( operator);
        int endValue = indexValue + operator.length();
        List<String> operands = Utils.stringToArray(detail.getValue(), 2);
        
        String d1 = operands.get(0);
        String d2 = operands.get(1);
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
            
            // Base and exponent steps of each power come from mergeDetailPow. The first power's
            // steps are then shown times the second factor's source text, and the second power's
            // steps after powA and a '×'.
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
                // The exponents are summed through a '+' node, so working out the new power first
                // adds them with their own steps: 2^3 × 2^4 becomes 2^(3 + 4), then 2^7.
                String exp = addDetail(new ModelDetail2('+', Utils.heSoToString(rb1.getValue(), rb2.getValue()),
                        sumExp));
                Result r = calc2(addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(ra1.getValue(), exp),
                        dauBang)));
                String resultValue = addMyNum(convertModelTypeNum(r.getValue()));
                result.addDetail(setupResultNgoac(value, indexValue, endValue, r.getDetail()));
                result.setValue(UtilsCalc.changeValues(value, indexValue, endValue, resultValue));
                // Show gets the result key alone, not a splice into the old show text.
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
                // 2^3 × 5^3 becomes (2×5)^3: a '×' node of the two bases is raised to the common
                // exponent and worked out.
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
            // base and exponent and worked out, and the two values are multiplied as a plain '×'
            // node. A '×' of the two powers would come back here again.
            String termA = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(ma1.getDataCalc(), mb1.getDataCalc()),
                    powA));
            String termB = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(ma2.getDataCalc(), mb2.getDataCalc()),
                    powB));
            // The steps of working out each power are merged around '×' with powB for the second
            // factor, then the product's steps follow, and all are put into the whole value.
            Result rA = calc2(termA);
            Result rB = calc2(termB);
            Result r = calc2(addDetail(new ModelDetail2('×', Utils.heSoToString(rA.getValue(), rB.getValue()), powA + "×" + powB)));
            String resultValue = addMyNum(convertModelTypeNum(r.getValue()));
            result.addDetail(setupResultNgoac(value, indexValue, endValue, mergeDetail2(rA, rB, powB, "×")));
            result.addDetail(setupResultNgoac(value, indexValue, endValue, r.getDetail()));
            result.setValue(UtilsCalc.changeValues(value, indexValue, endValue, resultValue));
            result.setValueShow(resultValue);
            result.setResultValue(resultValue);
            return result;
        }
        
        // mode 1
        
        Result resultD1 = calc2(d1, d1);
        ModelTypeNum m1 = convertModelTypeNum(resultD1.getValue());
        
        // Zero first factor: only its steps are kept, written times the second factor's source,
        // and the result 0 is stored with a hidden step; the second factor is not worked out.
        if(m1.getType() == 0 && m1.calculate().signum() == 0) {
            result.addDetail(mergeDetail2(resultD1, getSourceVlOfN(d2), "×"));
            
            return resultCommon(result, value, 
                    indexValue, endValue, 
                    valueShow, indexValueShow, endValueShow, 
                    "≚", "≜", 
                    detail1, detail2, ModelTypeNum.instanceZ(0), 0);
        }
        
        // First-factor steps read step × second source, and second-factor steps read first value ×
        // step.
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
        
        // ModelTypeNumUtils.nhan2Num2 gives the product and its step code.
        CalcResult calcResult = ModelTypeNumUtils.nhan2Num2(m1, m2, true);
        
        ModelTypeNum m3 = calcResult.getTypeNum();
        
        return tinhNhan2(result, 
                value, startValue, endValue, 
                valueShow, startValueShow, endValueShow, 
                m1, m2, m3, calcResult.getType());
        
    }
    
    /**
     * Replaces the node key with the product's number key, putting a '+' before it when there is
     * text before it and the key has no leading '-'. Unless the code is -1 a step is recorded: its
     * text is the show string with the product's display text in place, after fixDauLap on '+' and
     * that text, with number keys replaced. The step is hidden for code 0.
     */
    private Result tinhNhan2(Result result, 
            String value, int startValue, int endValue, 
            String valueShow, int startValueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2,
            ModelTypeNum m3, int typeResult) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m3);
        String resultValueShow = m3.getDisplayReal();
        
        String newValue = "";
        String newValueShow = "";
        
        String cac_phia_truoc = value.substring(0, startValue);
        String cac_phia_sau = value.substring(endValue);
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
        
        // The step's detail text shows the first display, '×', the second through getAddNgoac, and
        // the result.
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
    
    /**
     * Division node. Two non-negative powers with the same nonzero base subtract the exponents
     * (code 4090902) through a '-' node that calc2 works out; exponents are shown in source form,
     * since only the bases are worked out before that test. All other cases work out both
     * operands, merge their steps around '÷' and divide through ModelTypeNumUtils.chia2Num2.
     */
    private Result tinhChia(Result result, ModelDetail2 detail, String operator, boolean isCheckRootMu) throws NumberException, MyException, MyExceptionState {
        
        String valueShow = result.getValueShow();
        String value = result.getValue();
        
        int indexValueShow = valueShow.indexOf(operator);
        int endValueShow = indexValueShow + operator.length();
        int indexValue = value.indexOf( operator);
        int endValue = indexValue + operator.length();
        List<String> operands = Utils.stringToArray(detail.getValue(), 2);
        
        String d1 = operands.get(0);
        String d2 = operands.get(1);
        
        ModelDetail2 detail1 = getModelDetailFromString(d1);
        ModelDetail2 detail2 = getModelDetailFromString(d2);
        
        // mode 2: both operands are powers
        boolean canMode2 = detail1 != null && detail2 != null 
                && !detail1.isAm() && !detail2.isAm() && 
                detail1.getType() == '\u2ab5' && detail2.getType() == '\u2ab5';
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
            
            // same base: subtract the exponents; a zero base is left to the division by zero
            if(ma1.calculate().compareTo(ma2.calculate()) == 0 && ma1.calculate().signum() != 0) {
            
            String expA = getSourceVlOfN(b1);
            String expB = getSourceVlOfN(b2);
            String dauBang = expA + " - " + expB;
            String base = ma1.getDisplayInNgoac();
            String dauBang1 = base + "\u2ab5" + dauBang + "\u2ab6";
            
            String details = base + "\u2ab5" + expA + "\u2ab6 \u00f7 " + 
                    base + "\u2ab5" + expB + "\u2ab6 = " + dauBang1;
            
            String newValueShow = UtilsCalc.changeValues(valueShow, indexValueShow, endValueShow, dauBang1);
            
            DetailModel detailModel = new DetailModel(4090902, newValueShow, details, true, 
                    convertToValueDetail(ma1.getDisplayReal(), expA, expB), dauBang1);
            result.addDetail(detailModel);
            
            // 8^5 ÷ 8^2 becomes 8^(5 - 2): the '-' node is the new exponent, and working out the
            // power subtracts first, recording those steps too.
            String exp = addDetail(new ModelDetail2('-', Utils.heSoToString(b1, b2), dauBang));
            
            Result resultPow = calc2(addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(ra1.getValue(), exp),
                    dauBang1)));
            
            String resultValue = addMyNum(convertModelTypeNum(resultPow.getValue()));
            result.addDetail(setupResultNgoac(value, indexValue, endValue, resultPow.getDetail()));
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
        
        // chia2Num2 gives the quotient and its step code.
        CalcResult calcResult = ModelTypeNumUtils.chia2Num2(m1, m2, true);
        
        ModelTypeNum m3 = calcResult.getTypeNum();
        
        return tinhChia2(result, 
                value, startValue, endValue, 
                valueShow, startValueShow, endValueShow, 
                m1, m2, m3, calcResult.getType());
        
    }
    
    /**
     * Splices the quotient's number key in place of the node key in both strings and always
     * records a step, hidden for code 0, whose text is the new show string with number keys
     * replaced.
     */
    private Result tinhChia2(Result result, 
            String value, int startValue, int endValue, 
            String valueShow, int startValueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2,
            ModelTypeNum m3, int typeResult) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m3);
        String resultValueShow = m3.getDisplayReal();
        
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
        
        // This is the position just past the node key; tinhCong2 keeps only the text from here on
        // and puts the sum's key in front of it.
        int indexValueShow = valueShow.indexOf(operator) + operator.length();
        int indexValue = value.indexOf( operator) + operator.length();
        List<String> operands = Utils.stringToArray(detail.getValue(), 2);
        
        String d1 = operands.get(0);
        String d2 = operands.get(1);
        
        Result resultD1 = calc2(d1, d1);
        Result resultD2 = calc2(d2, d2);
        
        // First-operand steps read step + second source, and second-operand steps first value +
        // step.
        List<DetailModel> detailmodels = mergeDetail2(resultD1, resultD2, getSourceVlOfN(d2), "+");
        
        ModelTypeNum m1 = convertModelTypeNum(resultD1.getValue());
        ModelTypeNum m2 = convertModelTypeNum(resultD2.getValue());
        
        result.addDetail(detailmodels);
        
        // The flag passed on is true only when both operands produced steps.
        return tinhCongReal(result, value, 
                indexValue, 
                valueShow, indexValueShow, m1, m2, resultD1.getDetail().size() != 0 && resultD2.getDetail().size() != 0);
        
    }
    
    private Result tinhCongReal(Result result, 
            String value, int endValue, 
            String valueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2, boolean isTru) throws NumberException, MyExceptionState, MyException {
        
        // ModelTypeNumUtils.add2Num2 gives the sum and its step code; isTru is passed to it as
        // received.
        CalcResult calcResult = ModelTypeNumUtils.add2Num2(m1, m2, isTru, true);
        
        return tinhCong2(result, 
                value, endValue, 
                valueShow, endValueShow, m1, m2, calcResult.getTypeNum(), calcResult.getType());
    }
    
    public ModelTypeNum convertModelTypeNum(String value) throws MyExceptionState, NumberException {
        value = UtilsCalc.fixDauLap(value);
        // keys of stored numbers contain this marker
        if(value.contains("⊔")) {
            boolean amMarker = value.startsWith("\u29ba");
            boolean am = value.startsWith("-");
            boolean duong = value.startsWith("+");
            value = (amMarker) ? value.substring(1) : ((am) ? value.substring(1) : ((duong) ? value.substring(1) : value));
            
            return (amMarker||am) ? listMyNum.get(value).negate(): listMyNum.get(value);
            
        }
        
        try {
            return ModelTypeNum.instanceNum(BigNumber.parseBigDecimal(value));
        } 
        catch (Exception ex) {
            throw new MyExceptionState();
        }
    }
    
    /**
     * Builds the new text as the sum's key followed by the text after the node. Unless the code is
     * -1, a step is recorded whose text is the sum's display followed by that rest, with number
     * keys replaced; it is hidden for code 0.
     */
    private Result tinhCong2(Result result, 
            String value, int endValue, 
            String valueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2, ModelTypeNum m3, int typeResult) throws NumberException, MyExceptionState {
        
        String resultValue = addMyNum(m3);
        String resultValueShow = m3.getDisplayReal();
            
        String newValue = resultValue + value.substring(endValue);
        String newValueShow = resultValue + valueShow.substring(endValueShow);
        
        // Utils.addZ is applied to both texts after the splice.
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
        
        int indexValueShow = valueShow.indexOf(operator) + operator.length();
        int indexValue = value.indexOf( operator) + operator.length();
        List<String> operands = Utils.stringToArray(detail.getValue(), 2);
        
        String d1 = operands.get(0);
        String d2 = operands.get(1);
        // unary minus: negate the second operand
        if(d1.isEmpty()) {
            // Unary minus: each step of the operand becomes '-' before its text put through
            // Utils.getAddNgoac, then fixDauLap. The negated value is stored and put before the
            // rest of the text, with no step of its own.
            Result resultD2 = calc2(d2, d2);
            List<DetailModel> detailmodels = new ArrayList<>();
            List<DetailModel> ds = resultD2.getDetail();
            for (DetailModel d : ds) {
                d.setDetailValues( UtilsCalc.fixDauLap("-" + Utils.getAddNgoac(replaceM(d.getDetailValues()))));
                detailmodels.add(d);
            }
            
            result.addDetail(detailmodels);
            
            ModelTypeNum m2 = convertModelTypeNum(resultD2.getValue());
            // m2.negate() gives the negated value, which is stored under a new number key.
            String m3neg = addMyNum(m2.negate());
            
            String newValue = m3neg + value.substring(indexValue);
            String newValueShow = m3neg + valueShow.substring(indexValueShow);
            
            newValue = Utils.addZ(newValue);
            newValueShow = Utils.addZ(newValueShow);

            result.setValue(newValue);
            result.setValueShow(newValueShow);
            result.setResultValue(m3neg);
            return result;
        }
        
        // Binary subtraction: both operands are worked out, their steps are merged around '-', and
        // the flag passed on is true only when both produced steps.
        Result resultD1 = calc2(d1, d1);
        Result resultD2 = calc2(d2, d2);
        
        List<DetailModel> detailmodels = mergeDetail2(resultD1, resultD2, getSourceVlOfN(d2), "-");
        
        ModelTypeNum m1 = convertModelTypeNum(resultD1.getValue());
        ModelTypeNum m2 = convertModelTypeNum(resultD2.getValue());
        
        result.addDetail(detailmodels);
        
        return tinhTruReal(result, value, 
                indexValue, 
                valueShow, indexValueShow, m1, m2, resultD1.getDetail().size() != 0 && resultD2.getDetail().size() != 0);
        
    }
    
    private Result tinhTruReal(Result result, 
            String value, int endValue, 
            String valueShow, int endValueShow,
            ModelTypeNum m1, ModelTypeNum m2, boolean isAm) throws NumberException, MyExceptionState, MyException {
        
        // sub2Num2 gives the difference and its step code; isAm is passed on as received.
        CalcResult calcResult = ModelTypeNumUtils.sub2Num2(m1, m2, isAm, true);
        
        return tinhTru2(result, 
                value, endValue, 
                valueShow, endValueShow, m1, m2, calcResult.getTypeNum(), calcResult.getType());
        
    }
    
    /**
     * Same layout as tinhCong2: the difference's key comes before the rest of the text through
     * Utils.addZ, and a step is recorded unless the code is -1, hidden for code 0. Its text is the
     * new show string with keys replaced, and it shows the first value minus the second through
     * Utils.getAddNgoac.
     */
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
        result.getDetail().addAll(detailModels);
        result.setResultValue(resultValue);
        return result;
        
    }
}
