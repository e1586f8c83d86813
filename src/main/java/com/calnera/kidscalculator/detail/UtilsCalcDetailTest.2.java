package com.calnera.kidscalculator.detail;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.UtilsNew;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.CalcResult;
import com.calnera.kidscalculator.model.DetailModel;
import com.calnera.kidscalculator.model.HeSo;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.model.Result;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UtilsCalcDetailTest {
        private HashMap<String, ModelDetail2> listMath = new HashMap<>();
        private final HashMap<String, ModelTypeNum> listMyNum = new HashMap<>();

    private String dataShowOfResult(String vl) throws NumberException, MyExceptionState {
        
        int indexof = vl.indexOf("\u2294");
        while(indexof != -1){
            String strN = UtilsCalc.getN(vl, indexof); //  ' '12345' '
            ModelTypeNum typenum = listMyNum.get(strN);
            if(typenum == null) {
                // An unknown token stops the expansion. The text is returned as built so far, with
                // that token and any later ones left in place.
                return vl;
            }
            
            // Type 6 display text gets its own brackets so it stays a single operand inside the
            // larger text.
            if(typenum.getType() == 6){ //  nếu ngoặc -> đem thay vào ngoặc khác
                int vlOfIndex = indexof + strN.length();
                // If the token is at the very start, or ends at or one before the last character,
                // no enclosing pair is checked and the display text is always wrapped in brackets.
                if(indexof <= 0 || vlOfIndex >= (vl.length() - 1)) {
                    vl = vl.replace(strN, Utils.getAddNgoac(typenum.getDisplayReal()));
                }
                else {
                    char before = vl.charAt(indexof - 1);
                    char next = vl.charAt(vlOfIndex);
                    // Brackets are left off only when the token already sits between a bracket
                    // opener and ')'. This keeps the shown text from getting doubled brackets.
                    if(!UtilsNew.isCharNgoac(before) || next != ')') {
                        vl = vl.replace(strN, Utils.getAddNgoac(typenum.getDisplayReal()));
                    }
                    else {
                        vl = vl.replace(strN, typenum.getDisplayReal());
                    }
                }
                
            }
            else {
                vl = vl.replace(strN, typenum.getDisplayReal());
            }
            indexof = vl.indexOf("\u2294");
        }
        
        return vl;
    }
    
        private ModelTypeNum getTypeNum(String strN){
            return listMyNum.get(strN);
        }
    
        // thêm chuỗi đằng trước và đằng sau
        private List<DetailModel> mergeDetail2(List<DetailModel> listDt, String startWith, String endWith){
                // The DetailModel objects are changed in place, so the caller's list and the
                // returned list hold the same, already rewritten steps.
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
         * Builds a result with no steps and a formatted show text.
         */
        private Result getResult(String value, String resultValue){
            String valueShow = Utils.myFormat(value);
            return new Result(value, valueShow, new ArrayList<>(), resultValue);
        }
        
        void setupResultNgoac(String sourceVl, int indexStart, int indexEnd, Result detailResult, char type) throws NumberException, MyExceptionState {
            setupResultNgoac(sourceVl, indexStart, indexEnd, detailResult, String.valueOf(type));            
        }
        
        /**
         * Each step's text is replaced, not appended to. It is rebuilt from sourceVl with the
         * indexStart..indexEnd span set to type + step + ")", and the model is updated in place.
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
             * The step goes inside "(" ... ")" followed by type, so a suffix such as an exponent
             * lands after the closing bracket.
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
            
        private String setupResultShow(BigDecimal bigResult){
            String sResult = BigNumber.toPlainString(bigResult);
            sResult = UtilsCalc.fixResult(sResult);
            return Utils.myFormat(sResult);
        }
        
        private String setupResultShow(String sResult){
            return Utils.myFormat(sResult);
        }
        
        /**
         * Lookup order: a key in listMath gives its expanded source text, then a key in listMyNum
         * gives its display text, and any other string is expanded as it is.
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
        
        private Result calc2(String vl) throws MyException, NumberException, MyExceptionState {
            return calc2(vl, vl, true);
        }
        
        private Result calc2(String vl, String valueShow) throws MyExceptionState, NumberException, MyException {
            return calc2(vl, valueShow, true);
        }
        
        private Result calc2(String vl, String valueShow, boolean isCheckRootMu) throws MyException, NumberException, MyExceptionState {
                List<DetailModel> listDetail = new ArrayList<>();
                Result result = new Result(vl, valueShow, listDetail, vl);
                String resultMath = vl;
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
        
        /**
         * Dispatches on the node's type character. An unrecognised type returns the node's value
         * unchanged, with no steps.
         */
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
    
        /**
         * stringN must occur in both the shown and the raw text. Its position is found separately
         * in each because the two can differ before it. indexOf takes the first occurrence only.
         */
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
         * Only a negative value is flipped. The original value is still passed on so the step can
         * show both the input and its absolute value.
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
	 * A bracket around a plain number is dropped with no step. Otherwise the inside is evaluated
	 * on its own. Any steps it produced are shown inside "(" ... ")" at the bracket's place in the
	 * outer text, and then the bracket is replaced by the result.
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
        
    private Result resultPow(Result resultInit, ModelDetail2 detail2, String stringN) throws MyException, NumberException, MyExceptionState{
        String sourceVlShow = resultInit.getValueShow();
        String sourceVl = resultInit.getValue();
        int indexStartOfShow = sourceVlShow.indexOf(stringN);
        int indexEndtOfShow = indexStartOfShow + stringN.length();
        int indexStartSourceVl = sourceVl.indexOf(stringN);
        int indexEndSourceVl = indexStartSourceVl + stringN.length();
        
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
                resultInit.addDetail(setupResultNgoacPower(sourceVlShow, indexStartOfShow, indexEndtOfShow, powFirst.getDetail(), "\u2ab5" + getSourceVlOfN(expo) + "\u2ab6"));
                
                HeSo heSoExpoAfterCalc = Utils.stringToHeSo(getModelDetailFromString(powFirst.getValue()).getValue());
                String base2 = getSourceVlOfN(heSoExpoAfterCalc.getHeso2());
                String base1 = getSourceVlOfN(heSoExpoAfterCalc.getHeso1());
                String base3 = "(" + base1 + "\u2ab5" + getSourceVlOfN(heSoExpoAfterCalc.getHeso2()) + "\u2ab6)";
                String resultDetail = base1 + "\u2ab5" + base2 + "\u00d7" + Utils.getAddNgoac(modelExpo.getSourceVl()) + "\u2ab6";
                String detailNhan = addDetail(new ModelDetail2('\u00d7', Utils.heSoToString(heSoExpoAfterCalc.getHeso2(), expo), 7, resultDetail));
                String vlDataShow1 = Utils.getAddNgoacMu(getSourceVlOfN(heSoExpoAfterCalc.getHeso1())) + "\u2ab5" + detailNhan + "\u2ab6";
                String vlDataShow2 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(heSoExpoAfterCalc.getHeso1(), detailNhan), vlDataShow1));
                String valueDetail = Utils.getAddNgoacMu(base3) + "\u2ab5" + modelExpo.getSourceVl() + "\u2ab6 = " + resultDetail;
                return setupReturn(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, 
                         vlDataShow2, resultDetail, valueDetail, true, 90900, convertToValueDetail(detailBase, modelExpo), resultDetail, vlDataShow1);
        } 
        
        modelExpo.getType();
        Result resultBase = calc2(heSo.getHeso1(), heSo.getHeso1());
        // Unlike the base, the exponent is evaluated with isCheckRootMu set to false.
        Result resultExpo = calc2(heSo.getHeso2(), heSo.getHeso2(), false);
        // Steps from the base and the exponent are added before the power itself is worked.
        List<DetailModel> listDetail = mergeDetailPow(resultBase, resultExpo, getSourceVlOfN(heSo.getHeso1()));
        resultInit.addDetail(listDetail);
        ModelTypeNum modelBase = convertModelTypeNum(resultBase.getValue()); //base
        ModelTypeNum modelExpo2 = convertModelTypeNum(resultExpo.getValue()); // expo
        char type = 0;
        // A fraction exponent a/b is shown as the b-th root of base^a. A negative denominator
        // moves its sign to the numerator so the root index stays positive: 2/-3 gives a = -2, b =
        // 3, the cube root of base^-2.
        if(modelExpo2.getType() == 3){ // mũ là phân số a/b -> căn bậc b của cơ số mũ a
            BigDecimal expoA = modelExpo2.getA();
            long expoB = modelExpo2.getB();
            if(expoB < 0){
                expoA = expoA.negate();
                expoB = Math.abs(expoB);
            }
            String mu = Utils.mu(modelBase.getDataCalc(), expoA.toPlainString());
            String root = Utils.can(expoB, mu);
            String modelMuStr = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(addMyNum(modelBase), addMyNum(ModelTypeNum.instanceZ(expoA))), mu));
            String modelRootStr = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(expoB)), modelMuStr), root));
            String vlDataShow2 = Utils.can(expoB, Utils.mu(modelBase.getDisplayReal(), Utils.updateShow(expoA)));
            String resultDetail = root;
            String finalResult = vlDataShow2;
            String valueDetail = Utils.getAddNgoacMu(modelBase.getDisplayReal()) + "\u2ab5" + modelExpo2.getDisplayReal() + "\u2ab6 = " + vlDataShow2;
            return setupReturn(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, 
                    modelRootStr, vlDataShow2, valueDetail, true, type, convertToValueDetail(detailBase, modelExpo), resultDetail, finalResult);
        } 
        else{
            
            return resultPowerReal(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, modelBase, modelExpo2);
            
        }
        
    }
    
    /**
     * The three overloads differ only in how steps are wrapped: in the node type and ")", not at
     * all, or in the given start and end strings. All append the steps to result and return the
     * inner value as a number.
     */
    private ModelTypeNum parserDetailToMoDelNum1(Result result, ModelDetail2 m, String sourceVlShow, int indexStartOfShow, int indexEndtOfShow)
            throws MyExceptionState, NumberException, MyException{
        String value = m.getValue();
        
        
        Result resultDetail = calc2(value, value);
        setupResultNgoac(sourceVlShow, indexStartOfShow, indexEndtOfShow, resultDetail, m.getType());
        List<DetailModel> l23 = resultDetail.getDetail();
        result.getDetail().addAll(l23);
        return convertModelTypeNum(resultDetail.getValue());
    }
    
        private ModelTypeNum parserDetailToMoDelNum1(Result result, ModelDetail2 m) throws MyExceptionState, NumberException, MyException{
        String value = m.getValue(); 
        
        Result resultDetail = calc2(value, value);
        result.addDetail(resultDetail.getDetail());
        return convertModelTypeNum(resultDetail.getValue());
    }
        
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
        // A power merges steps around the base text. Any other type merges them around the second
        // operand, using the given opening and closing strings.
        result.addDetail(type.equals("\u2ab5") ? mergeDetailPow(resultFirst, resultSecond, getSourceVlOfN(heSo.getHeso1()))
                : mergeDetailPhay(resultFirst, resultSecond, getSourceVlOfN(heSo.getHeso2()), type, typeStart, typeEnd));
        return new ModelTypeNum[]{convertModelTypeNum(resultFirst.getValue()), convertModelTypeNum(resultSecond.getValue())};
    }
    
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
     * The result number is registered so its key replaces the power node in the raw text, while
     * resultDetail keeps the display form for the step.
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
     * Nested roots and roots of a power are simplified first, but only when the inner node is not
     * negated. If the power route gives neither a root nor a usable power, it falls through to the
     * general path. Steps it already added stay in the list.
     */
    private Result resultRoot(Result resultInit, ModelDetail2 detail2, String stringN) throws MyException, NumberException, MyExceptionState{
        String sourceVlShow = resultInit.getValueShow();
        String sourceVl = resultInit.getValue();
        int indexStartOfShow = sourceVlShow.indexOf(stringN);
        int indexEndtOfShow = indexStartOfShow + stringN.length();
        int indexStartSourceVl = sourceVl.indexOf(stringN);
        int indexEndSourceVl = indexStartSourceVl + stringN.length();
        ModelDetail2 valueDetail2 = getModelDetailFromString(detail2.getValue());
        if(valueDetail2 != null && !valueDetail2.isAm()){
            if(valueDetail2.getType() == '\u2ab1' || valueDetail2.getType() == '\u2ab3'){
                Result resultTmp = resultCan(valueDetail2, new ArrayList<>(), new ArrayList<>());
                return resultRootAfterCan(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, valueDetail2, resultTmp)  ;
            }
            else if(valueDetail2.getType() == '\u2ab5'){

                Result resultTmp = resultMuFirstRoot(valueDetail2, new ArrayList<>(), new ArrayList<>());
                ModelDetail2 valueDetail3 = getModelDetailFromString(resultTmp.getValue());
                resultInit.addDetail(setupResultNgoac(sourceVlShow, indexStartOfShow, indexEndtOfShow, resultTmp.getDetail(), "\u2ab1", "\u2ab2"));
                char typeAfterMu = valueDetail3.getType();
                if(!valueDetail3.isAm()){
                    if(typeAfterMu == '\u2ab1' || typeAfterMu == '\u2ab3') {
                        return resultRootAfterCan(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, valueDetail2, resultTmp);
                    }
                    else if(typeAfterMu == '\u2ab5') {
                        Result resultTmp2 = resultRootAfterMu(resultInit, sourceVl, indexStartSourceVl, indexEndSourceVl, sourceVlShow, indexStartOfShow, indexEndtOfShow, resultTmp);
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
}
