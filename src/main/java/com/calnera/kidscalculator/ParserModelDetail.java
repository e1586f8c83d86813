/*
 * Rewrites a calculator expression string into a set of step records of type ModelDetail2. Each
 * evaluated sub-expression is stored in listMath under a placeholder key, N + id + END, and the
 * key is spliced back in place of that text, so later passes treat it as one operand. tinhNew runs
 * the passes in a fixed order: brackets (cap1), powers and roots (cap2), fractions (cap3), then
 * multiply and divide (cap6), then add and subtract (cap7). Each pass repeatedly takes the
 * leftmost operator of its level from getTraiNhatCap1. Operands go back through tinhDetail
 * recursively. Because id and listMath are instance state and never reset, keys and details
 * accumulate across calls on one instance.
 */
package com.calnera.kidscalculator;

import static com.calnera.kidscalculator.Constant.AM;
import static com.calnera.kidscalculator.Constant.CACH;
import static com.calnera.kidscalculator.Constant.CAN2_L;
import static com.calnera.kidscalculator.Constant.CAN2_L_CH;
import static com.calnera.kidscalculator.Constant.CAN2_R;
import static com.calnera.kidscalculator.Constant.CANN_L;
import static com.calnera.kidscalculator.Constant.CANN_L_CH;
import static com.calnera.kidscalculator.Constant.CANN_R;
import static com.calnera.kidscalculator.Constant.END;
import static com.calnera.kidscalculator.Constant.FRAC_L;
import static com.calnera.kidscalculator.Constant.FRAC_L_CH;
import static com.calnera.kidscalculator.Constant.FRAC_R;
import static com.calnera.kidscalculator.Constant.MU_L;
import static com.calnera.kidscalculator.Constant.MU_L_CH;
import static com.calnera.kidscalculator.Constant.MU_R;
import static com.calnera.kidscalculator.Constant.N;
import static com.calnera.kidscalculator.Constant.NHAN_2;
import static com.calnera.kidscalculator.UtilsCalc.cap1;
import static com.calnera.kidscalculator.UtilsCalc.cap2;
import static com.calnera.kidscalculator.UtilsCalc.cap6;
import static com.calnera.kidscalculator.UtilsCalc.cap7;
import static com.calnera.kidscalculator.UtilsCalc.getN;
import static com.calnera.kidscalculator.UtilsCalc.getTraiNhatCap1;

import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.detail.ModelDetail2;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.HeSo;

import java.math.BigDecimal;
import java.util.HashMap;

public class ParserModelDetail {
    /**
     * Incremented before each key is built, so the first stored detail gets key N + "1" + END.
     */
    private int id = 0;
    /**
     * Maps each placeholder key to the detail it stands for, and getSourceVl, getMode and
     * getModelDetailFromString all read the keys back from here.
     */
    private final HashMap<String, ModelDetail2> listMath = new HashMap<>();

    // Stores the detail and returns its placeholder key (N + id + END)
    private String addDetail(ModelDetail2 detail){
        if(detail != null){
            id++;
            String key = N + id + END;
            listMath.put(key, detail);
            return key;
        }

        // A null detail stores nothing, and the empty string means no key is spliced into the
        // caller's text.
        return "";
    }

    public HashMap<String, ModelDetail2> getListMath() {
        return listMath;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the rewritten expression, and the details its keys refer to are read through
     * getListMath.
     */
    public String parserDetailModel(String s) throws MyExceptionState, NumberException, MyException {
        return tinhDetail(s);
    }

    private String tinhDetail(String s) throws MyException, NumberException, MyExceptionState {
        if(!UtilsNew.isEmpty(s)){
            try{
                // A string that parses as one number becomes a leaf detail straight away. A zero
                // value such as "0.00" is stored as "0", and anything that fails to parse is
                // silently handed to the full pass sequence.
                BigDecimal bigDecimal = BigNumber.parseBigDecimal(s);
                if(bigDecimal.signum() == 0){
                    return addDetail(ModelDetail2.instanceNum("0"));
                }
                return addDetail(ModelDetail2.instanceNum(s));
            }catch (Exception ignore){
            }

            return tinhNew(s);
        }

        return "";
    }

    private String tinhNew(String s) throws MyException, NumberException, MyExceptionState {
        s = UtilsCalc.fixDauLap(Utils.removeZ(s));
        s = tinhCap1(s);
        s = tinhCap2(s);
        s = tinhCap3(s);

        // AM is turned into "-" only after brackets, powers and fractions are resolved, before
        // fixDauLap and the multiply and divide pass.
        if(s.contains(AM)){
            s = s.replaceAll(AM, "-");
        }
        s = UtilsCalc.fixDauLap(s);

        // Normalizes the second multiplication symbol so that tinhToanCap6 only has to recognize ×
        // and ÷.
        s = s.replaceAll(NHAN_2, "\u00d7");

        s = tinhCap6(s);
        s = tinhCap7(s);

        return s;
    }

    String tinhCap6(String s) throws MyException, NumberException, MyExceptionState {
        String ch = getTraiNhatCap1(s, cap6);

        // The loop ends only because each rewrite removes the operator it found, so a branch that
        // returns s unchanged would be hit again on the next pass.
        while(!ch.isEmpty()) {
            s = tinhToanCap6(s, ch);
            ch = getTraiNhatCap1(s, cap6);
        }
        return s;
    }

    private String tinhToanCap6(String s, String ch) throws MyException, NumberException, MyExceptionState {
        if(ch.equals("\u00d7")){
            return tinhNhan(s);
        }

        if(ch.equals("\u00f7")){
            return tinhChia2(s);
        }

            return s;
    }

    String tinhCap3(String s) throws MyException, NumberException, MyExceptionState {
        // Each call rewrites the first FRAC_L block, so nested or repeated fractions go away one
        // at a time.
        while (s.contains(FRAC_L)){
            s = tinhPhanSo(s);
        }
        return s;
    }

    String tinhCap2(String s) throws MyException, NumberException, MyExceptionState {
        String ch = getTraiNhatCap1(s, cap2);

        while(!ch.isEmpty()) {
            s = tinhToanCap2(s, ch);
            ch = getTraiNhatCap1(s, cap2);
        }
        return s;
    }

    private String tinhToanCap2(String s, String ch) throws MyException, NumberException, MyExceptionState {
        if(ch.equals(MU_L)){
            return tinhMu(s);
        }

        if(ch.equals(CAN2_L)){
            return tinhCan2(s);
        }

        if(ch.equals(CANN_L)){
            return resultRootN(s);
        }

        return s;
    }

    String tinhCap1(String s) throws MyException, NumberException, MyExceptionState {
        String ch = getTraiNhatCap1(s, cap1);

        while(!ch.isEmpty()) {
            s = tinhToanCap1(s, ch);
            ch = getTraiNhatCap1(s, cap1);
        }
        return s;
    }

    private String tinhToanCap1(String s, String ch) throws MyException, NumberException, MyExceptionState {
        if(ch.equals("(")){
            return tinhNgoacNew(s);
        }

        return s;
    }
    String tinhCap7(String s) throws NumberException, MyExceptionState, MyException {
        // Trailing signs are stripped, so "5+-" becomes "5" before the add and subtract pass.
        while (s.endsWith("+") || s.endsWith("-")){
            s = s.substring(0, s.length() - 1);
        }

        while(s.contains("|")){
            s = Utils.xoaNhay(s);
        }
        s = Utils.addZ(UtilsCalc.fixDauLap(s));
        String ch = getTraiNhatCap1(s, cap7);

        while(!ch.isEmpty()) {
            s = tinhToanCap7(s, ch);
            ch = getTraiNhatCap1(s, cap7);
        }


        // Any AM still left after addition and subtraction is shown as a plain minus.
        s = s.replaceAll(AM, "-");


        return Utils.removeZ(s);
    }

    private String tinhToanCap7(String s, String ch) throws NumberException, MyExceptionState, MyException {
        if(ch.equals("+")){
            return tinhCong(s);
        }

        if(ch.equals("-")){
            return tinhTru(s);
        }

        return s;
    }

    String tinhCong(String s) throws MyExceptionState, NumberException, MyException {

        int indx = s.indexOf("+");
        // A leading "+" is a unary plus and is simply dropped.
        if(indx == 0){
            return s.substring(1);
        }
        int end = Utils.getEndCong(s, indx);
        String trai = s.substring(0, indx);
        String phai = s.substring(indx + 1, end);
        trai = Utils.removeZ(trai);
        phai = Utils.removeZ(phai);
        trai = trai.replaceAll(AM, "-");
        phai = phai.replaceAll(AM, "-");

        // The source text is captured before tinhDetail replaces the operands with keys, and
        // getSourceVl expands any keys they already contain.
        String srcVl = getSourceVl(trai + "+" + phai);

        trai = tinhDetail(trai);
        phai = tinhDetail(phai);

        ModelDetail2 model = new ModelDetail2('+', Utils.heSoToString(trai, phai), getMode(trai, phai), srcVl);
        String k = addDetail(model);

        return Utils.addZ(k + s.substring(end));
    }

    String tinhTru(String s) throws NumberException, MyExceptionState, MyException {
        int indx = s.indexOf("-");
        int end = 0;
        String k;
        // A leading "-" is a unary minus, so the left operand stays empty and the detail records
        // only the right side.
        if(indx == 0){
            end = Utils.getEndCong(s, indx);
            String phai;
            phai = s.substring(indx + 1, end);
            phai = Utils.removeZ(phai);
            phai = phai.replaceAll(AM, "-");
            String srcVl = getSourceVl("-" + phai);
            phai = tinhDetail(phai);
            String trai = "";
            ModelDetail2 model = new ModelDetail2('-', Utils.heSoToString(trai, phai), getMode(trai, phai), srcVl);
            k = addDetail(model);
            return Utils.addZ(k + s.substring(end));
        }

        end = Utils.getEndCong(s, indx);
        String trai = s.substring(0, indx);
        String phai = s.substring(indx + 1, end);
        trai = Utils.removeZ(trai);
        phai = Utils.removeZ(phai);
        trai = trai.replaceAll(AM, "-");
        phai = phai.replaceAll(AM, "-");

        String srcVl = getSourceVl(trai + "-" + phai);

        trai = tinhDetail(trai);
        phai = tinhDetail(phai);

        ModelDetail2 model = new ModelDetail2('-', Utils.heSoToString(trai, phai), getMode(trai, phai), srcVl);
        k = addDetail(model);

        return Utils.addZ(k + s.substring(end));
    }

    String tinhPhanSo(String s) throws MyException, NumberException, MyExceptionState {
        int i1 = s.indexOf(FRAC_L);
        String [] arr = Utils4.getFrac(s, i1 + 1);
        String h1 = arr [0];
        String h2 = arr [1];
        // end skips three characters besides the two parts. With FRAC_L at i1 = 2, h1 "1" and h2
        // "3", end is 1 + 2 + 1 + 3 = 7, so the block spans indices 2..6.
        int end = h1.length() + i1 + h2.length() + 3;
        return parserComponent(s, FRAC_L_CH, i1, end, new HeSo(arr[0], arr[1]), FRAC_L, FRAC_R);

    }

    String tinhCan2(String s) throws MyException, NumberException, MyExceptionState {
        int i1 = s.indexOf(CAN2_L);
        String h1 = Utils4.getCan2(s, i1 + 1);
        String hg = CAN2_L + h1 + CAN2_R;
        // Covers the opening marker, the radicand and the closing marker, and it is clamped when
        // the closing marker is absent at the end of the string.
        int end =  h1.length() + i1 + 2;
        if(end > s.length()){
            end = s.length();
        }
        h1 = tinhDetail(h1);
        return parserComponent(s, CAN2_L_CH, h1,i1 , end, getMode(h1), hg);
    }

    String resultRootN(String s) throws MyException, NumberException, MyExceptionState {
        int i1 = s.indexOf(CANN_L);
        HeSo arr = Utils4.getCanN(s, i1 + 1);
        // Uses the same three-extra-character span as fractions, for the two parts of the n-th
        // root.
        int end = arr.getHeso1().length() + i1 + arr.getHeso2().length() + 3;
        return parserComponent(s, CANN_L_CH, i1, end, arr, CANN_L, CANN_R);
    }
    private String tinhNhan(String s) throws NumberException, MyException, MyExceptionState {

        s = Utils.addZ(s);

        int indx = s.indexOf("\u00d7");
        int traiNhan = Utils4.getTraiNhan(s, indx);
        int phaiNhan = Utils4.getPhaiNhan(s, indx);

        // traiNhan and phaiNhan bound the operands on either side of the operator, and both are
        // found in the addZ form of the string.
        String trai = s.substring(traiNhan, indx);
        String phai = s.substring(indx + 1, phaiNhan);

        String srcVl = getSourceVl(trai + "\u00d7" + phai);

        s = Utils.removeZ(s);

        trai = Utils.removeZ(trai);
        phai = Utils.removeZ(phai);

        trai = tinhDetail(trai);
        phai = tinhDetail(phai);

        return parserComponentNhanChia(s, '\u00d7', Utils.heSoToString(trai, phai), traiNhan, phaiNhan, getMode(trai, phai), srcVl);
    }

    private String tinhChia2(String s) throws NumberException, MyException, MyExceptionState {

        s = Utils.addZ(s);

        int indx = s.indexOf("\u00f7");
        int traiNhan = Utils4.getTraiNhan(s, indx);
        int phaiNhan = Utils4.getPhaiNhan(s, indx);

        String trai = s.substring(traiNhan, indx);
        String phai = s.substring(indx + 1, phaiNhan);

        String srcVl = getSourceVl(trai + "\u00f7" + phai);

        s = Utils.removeZ(s);

        trai = Utils.removeZ(trai);
        phai = Utils.removeZ(phai);

        trai = tinhDetail(trai);
        phai = tinhDetail(phai);


        return parserComponentNhanChia(s, '\u00f7', Utils.heSoToString(trai, phai), traiNhan, phaiNhan, getMode(trai, phai), srcVl);
    }

    /**
     * When the product starts at index 0 the key replaces the prefix, and otherwise the preceding
     * text is kept and joined to the key with a "+".
     */
    private String parserComponentNhanChia(String kq, char type, String heSo, int indx, int end, int mode, String srcVl){
        if(end > kq.length()){
            end = kq.length();
        }

        if(indx == 0){
            ModelDetail2 model = new ModelDetail2(type, heSo, mode, srcVl);
            return addDetail(model) + kq.substring(end);
        }else {
            ModelDetail2 model = new ModelDetail2(type, heSo, mode, srcVl);
            return kq.substring(0, indx) + "+" + addDetail(model) + kq.substring(end);
        }

    }
    String tinhMu(String s) throws MyException, NumberException, MyExceptionState {

        int indx = s.indexOf(MU_L);
        HeSo arr = Utils4.getMu(s, indx);
        // The base sits before MU_L, so the replaced span starts h1.length() earlier and ends
        // after MU_R. For "2⪵3⪶", indx 1 moves to 0 and end is 1 + 1 + 2 = 4, the whole string.
        int end = arr.getHeso2().length() + indx + 2;
        String h1 = arr.getHeso1();
        String h2 = arr.getHeso2();
        String kq = h1 + MU_L + h2 + MU_R;
        indx = indx - h1.length();

        h1 = tinhDetail(h1);
        h2 = tinhDetail(h2);

        return parserComponent(s, MU_L_CH, Utils.heSoToString(h1, h2), indx, end, getMode(h1, h2), kq);
    }

    private String calcCommon(String s, String hg, char chIn) throws MyExceptionState, NumberException, MyException {
        int indx = s.indexOf(hg);
        // Reads the argument after hg with Utils.getSin, records the source as hg + argument +
        // ")", and replaces through Utils.getEnd with the stored detail.
        String arr = Utils.getSin(s, indx + 1);
        String kq = hg + arr + ")";
        int end = Utils.getEnd(s, indx + arr.length());

        arr = tinhDetail(arr);

        return parserComponent(s, chIn,  arr, indx, end, getMode(arr), kq);
    }

    private String tinhNgoacNew(String s) throws MyException, NumberException, MyExceptionState {

        int indx = s.indexOf("(");
        // The inner text runs from just after "(" up to the index that getValuesNgoacTronTien
        // returns for it.
        String ngoac = s.substring(indx + 1, Utils4.getValuesNgoacTronTien(indx + 1, s));
        String kq = "(" + ngoac + ")";
        int end = Utils.getEnd(s, indx + ngoac.length());

        ngoac = tinhDetail(ngoac);
        ModelDetail2 model = getModelDetailFromString(ngoac);
        // The brackets are kept as a '(' detail only when the inner result is an operation other
        // than a power. A plain value (type ' ') or a power is spliced in without them.
        if(model.getType() != ' ' && model.getType() != MU_L_CH){
            return parserComponent(s, '(', ngoac, indx, end, getMode(ngoac), kq);
        }
        return UtilsCalc.changeNhanChia2(s, indx, end, ngoac);
    }

    // Replaces every placeholder key with the source text of its detail
    private String getSourceVl(String s){
        // Each pass substitutes every occurrence of one key with its stored source text and
        // repeats while any N is left.
        while (s.contains(N)){
            int i = s.indexOf(N);
            String n = getN(s, i);
            ModelDetail2 model = listMath.get(n);
            s = s.replaceAll(n, model.getSourceVl());
        }
        return s;
    }

    private String parserComponent(String kq, char chIn, int indx, int end, HeSo item, String ch1, String ch2) throws MyExceptionState, NumberException, MyException {
        if(end > kq.length()){
            end = kq.length();
        }
        String h1 = item.getHeso1();
        String h2 = item.getHeso2();

        // Both parts are evaluated for the detail's operands, while the source text is rebuilt
        // from the raw parts joined by CACH inside ch1 and ch2.
        String h11 = tinhDetail(h1);
        String h22 = tinhDetail(h2);

        String srcVl = ch1 + h1 + CACH + h2 + ch2;

        return parserComponent(kq, chIn, Utils.heSoToString(h11, h22), indx, end, getMode(h11, h22), srcVl);
    }

    String parserComponent(String kq, char type, String heSo, int indx, int end, int mode, String srcVl){
        if(end > kq.length()){
            end = kq.length();
        }

        // Keys are expanded before storing, so the source text kept in a detail is readable.
        srcVl = getSourceVl(srcVl);

        ModelDetail2 model = new ModelDetail2(type, heSo, mode, srcVl);
        return UtilsCalc.changeNhanChia2(kq, indx, end, addDetail(model));
    }

    /**
     * Checks only the first key in each operand. The mode is 2 when neither key's detail has a
     * nonzero mode, 4 for the left only, 3 for the right only and 5 for both.
     */
    private int getMode(String s1, String s2){
        int mode = 2;
        if(s1.contains(N)){
            int i = s1.indexOf(N);
            String n = getN(s1, i);
            ModelDetail2 model = listMath.get(n);
            if(model != null && model.getMode()!= 0){
                mode = 4;
            }
        }

        if(s2.contains(N)){
            int i = s2.indexOf(N);
            String n = getN(s2, i);
            ModelDetail2 model = listMath.get(n);
            if(model != null && model.getMode() != 0){
                if(mode == 2){
                    mode = 3;
                }else {
                    mode = 5;
                }
            }
        }
        return mode;
    }

    /**
     * Returns the mode of the first key's detail, or 0 when the string holds no key or the key is
     * not stored.
     */
    private int getMode(String s){
        int mode = 0;
        if(s.contains(N)){
            int i = s.indexOf(N);
            String n = getN(s, i);
            ModelDetail2 model = listMath.get(n);
            if(model != null){
                mode = model.getMode();
            }
        }

        return mode;
    }

    /**
     * Without any key, the string is wrapped as a type ' ' detail whose value and source are the
     * string itself.
     */
    private ModelDetail2 getModelDetailFromString(String s){
        int i = s.indexOf(N);
        if(i != - 1){
            String n = getN(s, i);
            return listMath.get(n);
        }

        return new ModelDetail2(' ', s, 0, s);
    }
}
