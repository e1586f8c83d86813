package com.calnera.kidscalculator;

import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.detail.ModelDetail2;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.CanN;
import com.calnera.kidscalculator.model.Frac2;
import com.calnera.kidscalculator.model.HeSo;
import com.calnera.kidscalculator.model.ModelTypeNum;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class Utils3New {

    /**
     * id numbers the keys made by addDetail and is taken over from the parser in getRutGon. id2
     * numbers the keys made by addMyNum, and nothing in this class resets it, so number keys stay
     * distinct across calls on one instance.
     */
    private int id = 0, id2 = 0;
    /**
     * Maps node keys to parsed or rewritten expression nodes. getRutGon swaps in the parser's map
     * and clears it again once calc2 is done.
     */
    private HashMap<String, ModelDetail2> listMath = new HashMap<>();
    /**
     * Maps number keys to computed values. Nothing here clears it, so it grows with every addMyNum
     * call on the instance.
     */
    private final HashMap<String, ModelTypeNum> listMyNum = new HashMap<>();

    String addDetail(ModelDetail2 model) {
        if(model == null)
            return "";

        // The counter is raised before the key is built, so the new key follows the last number
        // held in id, including the numbers the parser used once id is copied from it.
        ++id;
        String n = "\u29eb" + id + "\u22fc";
        listMath.put(n, model);
        return n;
    }

    String addMyNum(ModelTypeNum model) {

        if(model == null)
            return "";

        ++id2;
        String n = "\u2294" + id2 + "\u22fc";
        listMyNum.put(n, model);
        return n;
    }

    private String replaceM(String text) throws NumberException,
            MyExceptionState {

        int index_ = text.indexOf("\u2294");

        while (index_ != -1) {

            String txt = UtilsCalc.getN(text, index_);
            ModelTypeNum modelTypeNum = listMyNum.get(txt);
            text = text.replace(txt, modelTypeNum.getDisplayReal());

            index_ = text.indexOf("\u2294");
        }

        return text;
    }

    private ModelTypeNum replaceM2(String text) throws MyExceptionState, MyException {

        if(text.indexOf("\u2294") != -1) {

            text = text.replaceAll("\u29ba", "-");
            text = UtilsCalc.fixDauLap(text);
            boolean isAm = false;

            if(text.startsWith("+")) {
                text = text.substring(1);
            }
            else if(text.startsWith("-")) {
                text = text.substring(1);
                isAm = true;
            }

            ModelTypeNum modelNum = listMyNum.get(text);

            if(modelNum == null)
                throw new MyExceptionState("Error calc");

            return isAm ? modelNum.opposite() : modelNum;
        }
        else {
            // A parse failure is swallowed here so that control reaches the MyExceptionState
            // thrown at the end.
            try {
                BigDecimal bigDecimal = BigNumber.parseBigDecimal(text);
                return ModelTypeNum.instanceNum(bigDecimal);
            }catch (Exception ignored) {}
        }

        throw new MyExceptionState("Error calc");
    }

    /**
     * Builds display text. Each node key is replaced by its source text, and since a source may
     * hold further node keys, the search restarts until none remain. The number keys left over are
     * then expanded by replaceM.
     */
    private String replaceN(String text) throws NumberException,
            MyExceptionState {

        int index_ = text.indexOf("\u29eb");

        while (index_ != -1) {

            String txt = UtilsCalc.getN(text, index_);
            ModelDetail2 modelDetailFromList = listMath.get(txt);
            text = text.replace(txt, modelDetailFromList.getSourceVl());

            index_ = text.indexOf("\u29eb");
        }

        return replaceM(text);
    }

    /**
     * Registers the value and puts its number key in place of the text between index and endIndex.
     * Most handlers finish through here.
     */
    String resultCommon(String text, int index, int endIndex, ModelTypeNum modelTypeNum){
        return UtilsCalc.changeValues(text, index, endIndex, addMyNum(modelTypeNum));
    }

    /**
     * Main entry. It normalizes the raw text, parses it into nodes, evaluates all nodes with calc2
     * and reads the remaining key with replaceM2. The result is then tidied by type: a type 3
     * value is reduced by the gcd of A and B, and a type 4 value is rebuilt with instanceRoot3.
     */
    public ModelTypeNum getRutGon(String text) throws MyExceptionState, NumberException, MyException {

        text = Utils.parserData(text);
        // id and listMath are reset before parsing so that node keys from earlier calls are gone.
        // listMyNum is not reset.
        id = 0;
        listMath.clear();

        text = setupValueBefore(text);
        ParserModelDetail parserModelDetail = new ParserModelDetail();
        text = parserModelDetail.parserDetailModel(text);

        // Adopting the parser's map and counter lets calc2 resolve the parser's keys. It also lets
        // addDetail continue numbering after them, so new keys cannot overwrite parsed nodes.
        listMath = parserModelDetail.getListMath();
        id = parserModelDetail.getId();

        String next = calc2(text);

        listMath.clear();
        ModelTypeNum modelTypeNum = replaceM2(next);

        // Type 3 carries A and a long B, and dividing both by their gcd gives the lowest terms.
        // For example, A 6 and B 4 with gcd 2 become 3 and 2.
        if(modelTypeNum.getType() == 3) {
            //last check

            BigDecimal bUSC = UtilsCalc.gcd(modelTypeNum.getA(), BigNumber.getBigDec(modelTypeNum.getB()));

            // A gcd of 1 means the pair is already reduced, and the value is kept as it is.
            if(bUSC.compareTo(BigDecimal.ONE) != 0) {
                modelTypeNum = ModelTypeNum.instanceFrac(
                        BigNumber.chia(modelTypeNum.getA(), bUSC),
                        BigNumber.chia(BigNumber.getBigDec(modelTypeNum.getB()), bUSC));
            }
        }
        else if(modelTypeNum.getType() == 4) {
            // Rebuilds a type 4 value through instanceRoot3 from its own A, B, C, N and Ms.
            modelTypeNum = ModelTypeNum.instanceRoot3(modelTypeNum.getA(), modelTypeNum.getB(), modelTypeNum.getC(), modelTypeNum.getN(), modelTypeNum.getMs());
        }
        return modelTypeNum;
    }

    /**
     * Normalizes raw input before parsing. Every space is removed first, looping until
     * Utils.xoaCach leaves none. Then UtilsCalc.fixDauLap and the three Utils passes run in this
     * order on the space-free text.
     */
    private String setupValueBefore(String text) throws MyExceptionState {
        // delete spaces
        while (text.contains(" ")) {
            text = Utils.xoaCach(text);
        }
        text = UtilsCalc.fixDauLap(text);
        text = Utils.fixValues(text);
        text = Utils.fixValues2(text);
        text = Utils.parseSymbol(text);

        return text;
    }

    // 2: no side has a mode, 3: only the second side, 4: only the first side, 5: both sides
    int getMode(String fractionT, String fractionM) {

        // Only the first node key on each side is checked, and a missing node or mode 0 counts as
        // no mode. For example, a first side whose first node has mode 7 and a second side without
        // node keys give 4.
        int mode = 2;

        if(fractionT.contains("\u29eb")) {
            int index_ = fractionT.indexOf("\u29eb");
            String key = UtilsCalc.getN(fractionT, index_);
            ModelDetail2 modelDetail = listMath.get(key);

            if(modelDetail != null && modelDetail.getMode() != 0) {
                mode = 4;
            }
        }

        if(fractionM.contains("\u29eb")) {
            int index_ = fractionM.indexOf("\u29eb");
            String key = UtilsCalc.getN(fractionM, index_);
            ModelDetail2 modelDetail = listMath.get(key);

            if(modelDetail != null && modelDetail.getMode() != 0) {
                // A second side with a mode turns 2 into 3, or turns 4 into 5 when the first side
                // also had one.
                mode = mode == 2 ? 3 : 5;
            }
        }

        return mode;
    }

    /**
     * Returns the mode of the first node key in the text, or 0 when the text holds no node key or
     * no node is stored for it.
     */
    private int getMode(String fractionM) {
        if(fractionM.contains("\u29eb")) {
            int index_ = fractionM.indexOf("\u29eb");
            String key = UtilsCalc.getN(fractionM, index_);
            ModelDetail2 modelDetail = listMath.get(key);

            if (modelDetail != null) {
                return modelDetail.getMode();
            }
        }

        return 0;
    }

    /**
     * Looks a key up through Utils.getDetail2 against the current listMath.
     */
    private ModelDetail2 getDetail2(String key) {

        return Utils.getDetail2(listMath, key);
    }

    /**
     * Gives the display text for a key. A node gives its source text with its own keys expanded, a
     * number gives its display text, and any other string is returned with the keys inside it
     * expanded. The root and power handlers use it to build the readable text of their steps.
     */
    String getSourceVlOfN(String key) throws NumberException, MyExceptionState {
        ModelDetail2 modelDetail = listMath.get(key);

        if(modelDetail != null) {
            return replaceN(modelDetail.getSourceVl());
        }

        ModelTypeNum modelTypeNum = listMyNum.get(key);

        if(modelTypeNum != null)
            return modelTypeNum.getDisplayReal();

        return replaceN(key);
    }

    /**
     * Evaluates with isNeedCheckFrac set to true.
     */
    String calc2(String text) throws MyExceptionState, NumberException, MyException {
        return calc2(text, true);
    }

    String calc2(String text, boolean isNeedCheckFrac) throws MyException, NumberException, MyExceptionState {

        while (text.contains("\u29eb")) {

            int index_ = text.indexOf("\u29eb");
            String key = UtilsCalc.getN(text, index_);
            // isNeedCheckFrac goes down only to the fraction and division handlers.
            ModelDetail2 modelDetail = listMath.get(key);

            text = calcN(text, modelDetail, key, isNeedCheckFrac);
        }

        return text;
    }

    private String calcN(String text, ModelDetail2 modelDetail, String key, boolean isNeedCheckFrac) throws MyException, NumberException, MyExceptionState {

        char tag = modelDetail.getType();

        if(tag == '\u2294') {
            return modelDetail.getValue();
        }
        else if(tag == ' ') {
            // A plain number node: its value string is read with BigNumber.getBigDec, and the key
            // is replaced by a number key.
            int index = text.indexOf(key);
            return resultCommon(text, index, index + key.length(), ModelTypeNum.instanceNum(BigNumber.getBigDec(modelDetail.getValue())));
        }
        else if(tag == '(') {
            return tinhNgoacNew(text, modelDetail, key);
        }
        else if(tag == '\u2923') {
            // The value is a key, or the calc text of a number (getDataCalc).
            String vl = modelDetail.getValue();
            // When the value still holds keys, it is evaluated with calc2 first. Otherwise
            // UtilsCalc.calcResult computes the plain text directly.
            ModelTypeNum modelTypeNum = vl.contains("\u29eb") || vl.contains("\u2294") ? convertModelTypeNum(calc2(vl)) : UtilsCalc.calcResult(vl);
            int index = text.indexOf(key);
            // A negative result is replaced by abs(), so this node always leaves a non-negative
            // number; -3 becomes 3.
            return resultCommon(text, index, index + key.length(), modelTypeNum.signum() < 0 ? modelTypeNum.abs() : modelTypeNum);
        }
        else if(tag == '\u2ab5') {
            return tinhMu(text, modelDetail, key);
        }
        else if(tag == '\u2ab1') {
            return tinhCan2(text, modelDetail, key);
        }
        else if(tag == '\u2ab3') {
            return resultRootN(text, modelDetail, key);
        }
        else if(tag == '\u225a') {
            return tinhPhanSo(text, modelDetail, key, isNeedCheckFrac);
        }
        else if(tag == '\u03c0') {
            return tinhPi(text, key);
        }
        else if(tag == '\u00d7') {
            return tinhNhan(text, modelDetail, key);
        }
        else if(tag == '\u00f7') {
            return tinhChia(text, modelDetail, key, isNeedCheckFrac);
        }
        else if(tag == '+') {
            return tinhCong(text, modelDetail, key);
        }
        else if(tag == '-') {
            return tinhTru(text, modelDetail, key);
        }

        return text;
    }

    /**
     * Replaces the key with the value built by ModelTypeNum.instanceSpecial(1L, 1L, 1L).
     */
    private String tinhPi(String text, String key) {

        int index = text.indexOf(key);
        return resultCommon(text, index, index + key.length(), ModelTypeNum.instanceSpecial(1L, 1L, 1L));
    }

    /**
     * Replaces a bracket key with its content. Content that is a plain number node is spliced in
     * unchanged and evaluated on a later calc2 pass. Any other content is evaluated here by calc2
     * first, so only its result text goes in.
     */
    String tinhNgoacNew(String text, ModelDetail2 modelDetail, String key) throws MyException, NumberException, MyExceptionState {

        int index = text.indexOf(key);
        int endIndex = index + key.length();

        String vl = modelDetail.getValue();
        ModelDetail2 modelDetail2 = getModelDetailFromString(vl);

        if(modelDetail2.getType() == ' ') {
            return UtilsCalc.changeValues(text, index, endIndex, vl);
        }
        else {
            vl = calc2(vl);
            return UtilsCalc.changeValues(text, index, endIndex, vl);
        }
    }

    private String tinhMu(String text, ModelDetail2 modelDetail, String key) throws MyException, NumberException, MyExceptionState {

        int index = text.indexOf(key);
        int endIndex = index + key.length();

        HeSo heSo = Utils.stringToHeSo(modelDetail.getValue());
        String value1 = heSo.getHeso1(), value2 = heSo.getHeso2();

        ModelDetail2 modelDetail1 = getModelDetailFromString(value1);
        ModelDetail2 modelDetail2 = getModelDetailFromString(value2);

        if(modelDetail1.getType() == '\u2ab5' && !modelDetail1.isAm()) {

            HeSo heSoMuFirst = Utils.stringToHeSo(modelDetail1.getValue());
            String value1MuFirst = heSoMuFirst.getHeso1();

            ModelTypeNum modelTypeNumMuFirst = convertModelTypeNum(calc2(value1MuFirst));
            modelTypeNumMuFirst.calculate();

            // resultMuFirstPow may first rewrite the inner power's own base. The node it returns
            // supplies a and m for the rewrite.
            String muStep = resultMuFirstPow(modelDetail1);

            HeSo heSoFirst = Utils.stringToHeSo(getModelDetailFromString(muStep).getValue());

            String source1 = getSourceVlOfN(heSoFirst.getHeso2());
            String source2 = getSourceVlOfN(heSoFirst.getHeso1());

            // The display shows the inner base raised to the inner exponent times the outer
            // exponent, passed through Utils.getAddNgoac.
            String display = source2 + "\u2ab5" + source1 + "\u00d7" + Utils.getAddNgoac(modelDetail2.getSourceVl()) + "\u2ab6";
            // The product node gets mode 7, with the inner and outer exponents as its operands.
            // For (2^3)^4, calc2 later turns it into 12.
            muStep = addDetail(new ModelDetail2('\u00d7', Utils.heSoToString(heSoFirst.getHeso2(), value2), 7, display));

            String newValue = source2 + "\u2ab5" + muStep + "\u2ab6";
            return UtilsCalc.changeValues(text, index, endIndex, addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(heSoFirst.getHeso1(), muStep), newValue)));
        }
        else {

            String value1MuSecond = calc2(heSo.getHeso1());

            ModelTypeNum valueMuSecond1 = convertModelTypeNum(value1MuSecond);
            // Unlike the base, the exponent is evaluated with isNeedCheckFrac set to false.
            String value2MuSecond = calc2(heSo.getHeso2(), false);
            ModelTypeNum valueMuSecond2 = convertModelTypeNum(value2MuSecond);

            ModelTypeNum modelTypeNum = UtilsCalc.calcMu(valueMuSecond1, valueMuSecond2);

            return resultCommon(text, index, endIndex, modelTypeNum);
        }

    }

    /**
     * Evaluates a square root node. A non-negative radicand that is a root is rewritten by
     * resultCan and merged by resultRootAfterCan. A non-negative power radicand is rewritten by
     * resultMuFirstRoot and then either merged as a root or passed to resultRootAfterMu. Every
     * case with no exact form, including a null from resultRootAfterMu, falls through to the
     * numeric square root at the end.
     */
    String tinhCan2(String text, ModelDetail2 modelDetail, String key) throws MyException, NumberException, MyExceptionState {

        int index = text.indexOf(key);
        int endIndex = index + key.length();

        String value = modelDetail.getValue();
        ModelDetail2 modelDetailVl = getModelDetailFromString(value);

        if(modelDetailVl != null && !modelDetailVl.isAm()) {

            char type = modelDetailVl.getType();

            if(type == '\u2ab1' || type == '\u2ab3') {
                return resultRootAfterCan(text, index, endIndex, modelDetailVl, resultCan(modelDetailVl));
            }
            else if(type == '\u2ab5') {

                String rootMuFirst = resultMuFirstRoot(modelDetailVl);
                ModelDetail2 modelDetailMuFirst = getModelDetailFromString(rootMuFirst);

                char typeMuFirst = modelDetailMuFirst.getType();

                if(!modelDetailMuFirst.isAm()) {
                    // The power rewrite produced a root, so the two roots are merged as in the
                    // first branch.
                    if(typeMuFirst == '\u2ab1' || typeMuFirst == '\u2ab3') {
                        return resultRootAfterCan(text, index, endIndex, modelDetailVl, rootMuFirst);
                    }
                    else if(typeMuFirst == '\u2ab5') {

                        String step = resultRootAfterMu(text, index, endIndex, rootMuFirst);

                        if(step != null)
                            return step;
                    }
                }
            }
        }

        return calcRootReal(text, index, endIndex, parserDetailToMoDelNum(modelDetail));
    }

    /**
     * Fully evaluates a node's value and reads it as one number.
     */
    private ModelTypeNum parserDetailToMoDelNum(ModelDetail2 modelDetail) throws MyExceptionState, NumberException, MyException {
        return convertModelTypeNum(calc2(modelDetail.getValue()));
    }

    /**
     * Merges a square root with the root in vl. A square root of a square root becomes a 4th root,
     * so the square root of the square root of 16 is the 4th root of 16. A square root of an n-th
     * root becomes a root of index 2×n. Anything else is evaluated numerically.
     */
    private String resultRootAfterCan(String text, int index, int endIndex, ModelDetail2 modelDetailCan, String vl) throws MyExceptionState,
            NumberException, MyException {

        ModelDetail2 detail2 = getModelDetailFromString(vl);

        char type = detail2.getType();

        if(type == '\u2ab1') {

            String vlC = detail2.getValue();
            String source = getSourceVlOfN(vlC);

            String step = "\u2ab34_" + source + "\u2ab4";
            // The 4th root node is evaluated here through calc2 and spliced as a number, while the
            // index 2×n branch returns an unevaluated node key.
            return resultCommon(text, index, endIndex, convertModelTypeNum(calc2(addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString("4", vlC), getMode("4", source), step)))));
        }
        else if(type == '\u2ab3') {

            HeSo heSo = Utils.stringToHeSo(detail2.getValue());
            String value1 = heSo.getHeso1();
            String value2 = heSo.getHeso2();
            String source2 = replaceN(getSourceVlOfN(value2));
            // The display index reads "2×" before the inner index text. The new index node
            // multiplies the inner index key by a number key for 2, with mode 7.
            String source1 = "2\u00d7" + getSourceVlOfN(value1);

            String step = "\u2ab3" + source1 + "_" + source2 + "\u2ab4";
            String step1 = addDetail(new ModelDetail2('\u00d7', Utils.heSoToString(value1, addMyNum(ModelTypeNum.instanceZ(2))), 7, source1));

            return UtilsCalc.changeValues(text, index, endIndex, addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(step1, value2), 7, step)));
        }
        else {
            return calcRootReal(text, index, endIndex, parserDetailToMoDelNum(detail2));
        }

    }

    /**
     * Takes the square root of the power x^k named by vl, after evaluating x and k. For a type 0
     * k: k 2 gives |x|, an even k gives x^(k/2), and an odd k above 2 splits off a whole power. A
     * zero or negative k gives 1 over a square root, and a k of another type gives x raised to k
     * over 2. A null return means no rewrite applied.
     */
    private String resultRootAfterMu(String text, int index, int endIndex, String vl) throws MyExceptionState,
            NumberException, MyException {

        HeSo heSo = Utils.stringToHeSo(getModelDetailFromString(vl).getValue());

        String value1 = heSo.getHeso1();
        String value2 = heSo.getHeso2();

        String value1After = calc2(value1);
        String value2After = calc2(value2);

        ModelTypeNum modelTypeNumSyntax1 = convertModelTypeNum(value1After);
        ModelTypeNum modelTypeNumSyntax2 = convertModelTypeNum(value2After);

        // Only a type 0 exponent reaches the integer cases. Any other type goes to the fraction
        // exponent at the end.
        if(modelTypeNumSyntax2.getType() == 0) {

            BigDecimal bigDecimal1 = modelTypeNumSyntax2.getA();

            if(bigDecimal1.signum() > 0) {

                // The square root of x^2: for a real x, the result is an absolute value node with
                // bar display, evaluated right away. A non-real x is returned as it is.
                if(bigDecimal1.compareTo(BigNumber.getBigDec(2)) == 0) {
                    if(modelTypeNumSyntax1.isReal()) {
                        String source1 = modelTypeNumSyntax1.getDisplayReal();
                        String step = "\u2758" + source1 + "\u2758";
                        return UtilsCalc.changeValues(text, index, endIndex, calc2(addDetail(new ModelDetail2('\u2923', value1After, getMode(modelTypeNumSyntax1.getDataCalc()), step))));
                    }
                    return UtilsCalc.changeValues(text, index, endIndex, addMyNum(modelTypeNumSyntax1));
                }

                // An even k halves the exponent, so k 6 gives x^3. For a real x it is wrapped in
                // an absolute value node, since x^3 may be negative.
                if(BigNumber.remainder(bigDecimal1, 2).signum() == 0) {

                    String source1 = modelTypeNumSyntax1.getDisplayReal();
                    String half = BigNumber.toPlainString(BigNumber.chia(bigDecimal1, 2));
                    String step;

                    if(modelTypeNumSyntax1.isReal()) {
                        String source = "\u2758" + source1 + "\u2ab5" + half + "\u2ab6\u2758";
                        String stepMu = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(source1, half), getMode(source1, half), source1 + "\u2ab5" + half + "\u2ab6"));
                        step = addDetail(new ModelDetail2('\u2923', stepMu, getMode(stepMu), source));
                    }
                    else {
                        step = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(source1, half), getMode(source1, half), source1 + "\u2ab5" + half + "\u2ab6"));
                    }

                    return UtilsCalc.changeValues(text, index, endIndex, calc2(step));
                }

                // For an odd k above 2, max is the quotient of k by 2 truncated by intValue. So k
                // 3 gives x × the square root of x, and k 5 gives x^2 × the square root of x, both
                // kept as node keys.
                if (bigDecimal1.compareTo(BigNumber.getBigDec(2)) > 0) {

                    int max = BigNumber.chia(bigDecimal1, BigNumber.getBigDec(2)).intValue();
                    String source1 = modelTypeNumSyntax1.getDisplayReal();

                    String step;
                    if(max == 1) {
                        String source1Can = source1 + "\u00d7\u2ab1" + source1 + "\u2ab2";
                        String stepCan = addDetail(new ModelDetail2('\u2ab1', value1After, "\u2ab1" + source1 + "\u2ab2"));
                        step = addDetail(new ModelDetail2('\u00d7', Utils.heSoToString(value1After, stepCan), source1Can));
                    }
                    else {
                        String source1Mul = source1 + "\u2ab5" + max + "\u2ab6\u00d7\u2ab1" + source1 + "\u2ab2";
                        String step1Mul = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1After, "" + max), modelTypeNumSyntax1.getDisplayReal() + "\u2ab5" + max + "\u2ab6"));
                        String step1Can = addDetail(new ModelDetail2('\u2ab1', value1After, "\u2ab1" + source1 + "\u2ab2"));
                        step = addDetail(new ModelDetail2('\u00d7', Utils.heSoToString(step1Mul, step1Can), source1Mul));
                    }

                    return UtilsCalc.changeValues(text, index, endIndex, step);
                }

                // A positive k that is neither 2, even nor above 2, such as 1, gets no rewrite.
                // The null tells the caller to fall back.
                return null;
            }

            // For a zero or negative k, the result is 1 over the square root of x^|k|. For
            // example, k -3 gives 1 over the square root of x^3, built from fraction, root and
            // power nodes.
            BigDecimal bigDecimalPow = bigDecimal1.abs();
            String source2 = Utils.frac("1", Utils.can2(modelTypeNumSyntax1.getDisplayReal() + "\u2ab5" + bigDecimal1.abs() + "\u2ab6"));

            String source2New = addMyNum(ModelTypeNum.instanceZ(bigDecimalPow));
            String source2NewShow = modelTypeNumSyntax1.getDisplayReal() + "\u2ab5" + BigNumber.toPlainString(bigDecimalPow) + "\u2ab6";
            String step2 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1After, source2New), source2NewShow));

            String source2NewCan = Utils.can2(modelTypeNumSyntax1.getDisplayReal() + "\u2ab5" + BigNumber.toPlainString(bigDecimalPow) + "\u2ab6");
            step2 = addDetail(new ModelDetail2('\u2ab1', step2, source2NewCan));

            String step1 = addMyNum(ModelTypeNum.instanceZ(1));
            source2 = addDetail(new ModelDetail2('\u225a', Utils.heSoToString(step1, step2), source2));

            return UtilsCalc.changeValues(text, index, endIndex, source2);
        }

        // A k that is not type 0 makes the square root into x raised to the fraction k over 2.
        // That fraction is built as a node from k and a number key for 2.
        String source2 = modelTypeNumSyntax1.getDisplayReal() + "\u2ab5\u225a" + modelTypeNumSyntax2.getDisplayReal() + "_2\u225c\u2ab6";

        String step = addDetail(new ModelDetail2('\u225a', Utils.heSoToString(value2After, addMyNum(ModelTypeNum.instanceZ(2))), "\u225a" + modelTypeNumSyntax2.getDisplayReal() + "_2\u225c"));
        step = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1After, step), source2));

        return UtilsCalc.changeValues(text, index, endIndex, step);
    }

    private String resultRootNAfterCan(String text, int index, int endIndex, ModelTypeNum modelTypeNumN, String vl) throws MyExceptionState,
            NumberException, MyException {

        ModelDetail2 modelDetailVl = getModelDetailFromString(vl);
        char type = modelDetailVl.getType();

        if(type == '\u2ab1') {

            String valueCan = getModelDetailFromString(modelDetailVl.getValue()).getSourceVl();

            // The display index is n's calc text followed by ×2, for example 3×2 for the cube root
            // of a square root.
            String source1New = modelTypeNumN.getDataCalc() + "\u00d72";
            String source2New = "\u2ab3" + source1New + "_" + valueCan + "\u2ab4";

            String value1CanNew = addMyNum(modelTypeNumN);
            String value2CanNew = addMyNum(ModelTypeNum.instanceZ(2));

            String step2 = addDetail(new ModelDetail2('\u00d7', Utils.heSoToString(value1CanNew, value2CanNew), 7, source1New));
            step2 = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(step2, modelDetailVl.getValue()), 7, source2New));

            return UtilsCalc.changeValues(text, index, endIndex, step2);
        }
        else if(type == '\u2ab3'){

            HeSo heSo = Utils.stringToHeSo(modelDetailVl.getValue());
            String value1Can = heSo.getHeso1(), value2Can = heSo.getHeso2();
            String source1OfCanTypeN = replaceN(getSourceVlOfN(value2Can));

            String source1New = getSourceVlOfN(value1Can) + "\u00d7" + modelTypeNumN.getDataCalc();
            String source2New = "\u2ab3" + source1New + "_" + source1OfCanTypeN + "\u2ab4";

            String step = addDetail(new ModelDetail2('\u00d7', Utils.heSoToString(value1Can, addMyNum(modelTypeNumN)), 7, source1New));
            step = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(step, value2Can), 7, source2New));

            return UtilsCalc.changeValues(text, index, endIndex, step);
        }
        else if(type == '\u2ab5') {
            String step = resultRootNAfterMu(text, index, endIndex, modelTypeNumN, vl);
            return step != null ? step : resultRootN(text, index, endIndex, modelTypeNumN, convertModelTypeNum(calc2(vl)));
        }
        else {
            // convertModelTypeNum accepts only a number key or decimal text here, and throws
            // MyExceptionState for anything else.
            ModelTypeNum mtnP = convertModelTypeNum(modelDetailVl.getValue());
            return resultRootN(text, index, endIndex, modelTypeNumN, mtnP);
        }
    }

    /**
     * Takes the n-th root of x^k from the power in vl, after evaluating x and k; modelTypeNumN
     * gives n. It returns the spliced text for the cases it can rewrite and null otherwise, and
     * the caller then falls back to numeric evaluation.
     */
    private String resultRootNAfterMu(String text, int index, int endIndex, ModelTypeNum modelTypeNumN, String vl) throws MyExceptionState,
            NumberException, MyException {

        HeSo heSo = Utils.stringToHeSo(getModelDetailFromString(vl).getValue());

        String value1 = heSo.getHeso1();
        String value2 = heSo.getHeso2();

        String value1After = calc2(value1);
        String value2After = calc2(value2);

        ModelTypeNum modelTypeNumSyntax1 = convertModelTypeNum(value1After);
        ModelTypeNum modelTypeNumSyntax2 = convertModelTypeNum(value2After);

        int typeN = modelTypeNumN.getType();
        int typeSyntax2 = modelTypeNumSyntax2.getType();

        BigDecimal bigDecimalN = modelTypeNumN.calculate();
        BigDecimal bigDecimal2 = modelTypeNumSyntax2.calculate();
        // Only a root of even index takes the absolute value: the cube root of (-2)^3 is -2.
        boolean evenIndex = BigNumber.remainder(bigDecimalN, 2).signum() == 0;

        // A k equal to n cancels, so the 3rd root of x^3 gives x. Under an even index, a real x is
        // wrapped in an absolute value node instead.
        if(bigDecimal2.compareTo(bigDecimalN) == 0) {

            String source1 = modelTypeNumSyntax1.getDisplayReal();

            if(modelTypeNumSyntax1.isReal() && evenIndex) {
                String step = "\u2758" + source1 + "\u2758";
                return UtilsCalc.changeValues(text, index, endIndex, calc2(addDetail(new ModelDetail2('\u2923', modelTypeNumSyntax1.getDataCalc(), getMode(modelTypeNumSyntax1.getDataCalc()), step))));
            }

            return UtilsCalc.changeValues(text, index, endIndex, addMyNum(modelTypeNumSyntax1));
        }

        // The rewrites below need a real base. A non-real base falls through to the null at the
        // end.
        if(modelTypeNumSyntax1.isReal()) {

            // When k or n is not type 0, the root becomes x raised to the fraction k over n, with
            // both values registered as number keys.
            if(typeSyntax2 != 0 || typeN != 0) {
                String source = modelTypeNumSyntax1.getDisplayReal() + "\u2ab5\u225a" + modelTypeNumSyntax2.getDisplayReal() + "_" + modelTypeNumN.getDisplayReal() + "\u225c\u2ab6";
                String step = addDetail(new ModelDetail2('\u225a', Utils.heSoToString(addMyNum(modelTypeNumSyntax2), addMyNum(modelTypeNumN)), "\u225a" + modelTypeNumSyntax2.getDisplayReal() + "_" + modelTypeNumN.getDisplayReal() + "\u225c"));
                return UtilsCalc.changeValues(text, index, endIndex, addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1After, step), source)));
            }

            int rN2 = bigDecimal2.signum();
            int rN = bigDecimalN.signum();

            BigDecimal bigDecimal2Abs = bigDecimal2.abs();
            BigDecimal bigDecimalNAbs = bigDecimalN.abs();

            // With both type 0, k and n are divided by their gcd; for example, k 6 and n 4 become
            // 3 under index 2. A negative reduced index flips the sign of both. A reduced index of
            // 1 leaves the first operand raised to the new k, in bars under an even index; for
            // example, k 6 and n 3 give it raised to 2.
            BigDecimal bUSC = UtilsCalc.gcd(bigDecimal2Abs, bigDecimalNAbs);

            if(bUSC.compareTo(BigDecimal.ONE) != 0){
                BigDecimal powNew = BigNumber.chia(bigDecimal2, bUSC);
                BigDecimal rootNew = BigNumber.chia(bigDecimalN, bUSC);

                if(rootNew.signum() < 0) {
                    rootNew = rootNew.abs();
                    powNew = powNew.negate();
                }

                // An even power of a negative base is the power of its absolute value, so the
                // reduced root stays real: the 4th root of (-2)^2 is the square root of 2.
                if(BigNumber.remainder(bigDecimal2, 2).signum() == 0 && modelTypeNumSyntax1.signum() < 0) {
                    modelTypeNumSyntax1 = modelTypeNumSyntax1.abs();
                    value1After = addMyNum(modelTypeNumSyntax1);
                }

                // The power node takes the base and the new exponent as display texts. It is
                // evaluated through calc2 before splicing, inside an absolute value node when the
                // original index is even.
                if(rootNew.abs().compareTo(BigDecimal.ONE) == 0) {

                    String source1New = modelTypeNumSyntax1.getDisplayReal();
                    String source2New = BigNumber.toPlainString(powNew);

                    String step1 = "\u2758" + source1New + "\u2ab5" + source2New + "\u2ab6\u2758";
                    String step1Note = source1New + "\u2ab5" + source2New + "\u2ab6";
                    String step2 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(source1New, source2New), getMode(source1New, source2New), step1Note));

                    return UtilsCalc.changeValues(text, index, endIndex, calc2(evenIndex ? addDetail(new ModelDetail2('\u2923', step2, getMode(step2), step1)) : step2));
                }

                // Otherwise the reduced pair becomes a root of index rootNew over x^powNew, with
                // both parts kept as nodes. For example, k 6 and n 4 give the square root of x^3.
                String source1New = modelTypeNumSyntax1.getDisplayReal();
                String source2New = Utils.updateShow(powNew);

                String step1 = "\u2ab3" + Utils.updateShow(rootNew) + "_" + source1New + "\u2ab5" + source2New + "\u2ab6\u2ab4";
                String step1Note = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1After, BigNumber.toPlainString(powNew)), modelTypeNumSyntax1.getDisplayReal() + "\u2ab5" + source2New + "\u2ab6"));

                String step2 = Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(rootNew)), step1Note);
                return UtilsCalc.changeValues(text, index, endIndex, addDetail(new ModelDetail2('\u2ab3', step2, step1)));
            }

            // With gcd 1, a zero or negative k or n is handled here. A positive n with a negative
            // k gives 1 over the n-th root of x^|k|. The other sign cases give x raised to the
            // fraction k over n.
            if(rN2 <= 0 || rN <= 0) {

                if(rN > 0 && rN2 < 0) {
                    String source = "\u225a1_\u2ab3" + bigDecimalN + "_" + modelTypeNumSyntax1.getDisplayReal() + "\u2ab5" + bigDecimal2Abs + "\u2ab6\u2ab4\u225c";
                    String stepMu = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1After, addMyNum(ModelTypeNum.instanceZ(bigDecimal2Abs))), modelTypeNumSyntax1.getDisplayReal() + "\u2ab5" + BigNumber.toPlainString(bigDecimal2Abs) + "\u2ab6"));
                    String stepRoot = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(bigDecimalN.abs())), stepMu), "\u2ab3" + modelTypeNumN.getDisplayReal() + "_" + modelTypeNumSyntax1.getDisplayReal() + "\u2ab5" + BigNumber.toPlainString(bigDecimal2Abs) + "\u2ab6\u2ab4"));
                    return UtilsCalc.changeValues(text, index, endIndex, addDetail(new ModelDetail2('\u225a', Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(1)), stepRoot), source)));
                }

                String source = modelTypeNumSyntax1.getDisplayReal() + "\u2ab5\u225a" + modelTypeNumSyntax2.getDisplayReal() + "_" + modelTypeNumN.getDisplayReal() + "\u225c\u2ab6";
                String step = addDetail(new ModelDetail2('\u225a', Utils.heSoToString(addMyNum(modelTypeNumSyntax2), addMyNum(modelTypeNumN)), "\u225a" + modelTypeNumSyntax2.getDisplayReal() + "_" + modelTypeNumN.getDisplayReal() + "\u225c"));
                return UtilsCalc.changeValues(text, index, endIndex, addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1After, step), source)));
            }

            // For k above n with gcd 1, max is the whole part of k over n and min is the
            // remainder. The 3rd root of x^7 becomes x^2 × the 3rd root of x, and that of x^4
            // becomes x × the 3rd root of x.
            if(bigDecimal2.compareTo(bigDecimalN) > 0) {

                int max = BigNumber.chia(bigDecimal2Abs, bigDecimalNAbs).intValue();
                int min = BigNumber.subtract(bigDecimal2Abs, BigNumber.nhan(bigDecimalNAbs, max)).intValue();

                String source1 = modelTypeNumSyntax1.getDisplayReal();

                String source1Mul, step1Mul;

                // With max 1, the leading factor is x itself, so value1After stays the first
                // operand of the product. Otherwise the x^max node replaces it below.
                if(max == 1) {
                    if(min == 1){
                        source1Mul = source1 + "\u00d7\u2ab3" + Utils.updateShow(bigDecimalN) + "_" + source1 + "\u2ab4";
                        step1Mul = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(bigDecimalN), value1After), "\u2ab3" + Utils.updateShow(bigDecimalN) + "_" + source1 + "\u2ab4"));
                    }
                    else {
                        source1Mul = source1 + "\u00d7\u2ab3" + Utils.updateShow(bigDecimalN) + "_" + source1 + "\u2ab5" + min + "\u2ab6\u2ab4";
                        String step1Set1 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1After, "" + min), modelTypeNumSyntax1.getDisplayReal() + "\u2ab5" + min + "\u2ab6"));
                        step1Mul = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(bigDecimalN), step1Set1), "\u2ab3" + Utils.updateShow(bigDecimalN) + "_" + source1 + "\u2ab5" + min + "\u2ab6\u2ab4"));
                    }
                }
                else {
                    String source1Pow = source1 + "\u2ab5" + max + "\u2ab6";
                    String step1Can = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1After, "" + max), modelTypeNumSyntax1.getDisplayReal() + "\u2ab5" + max + "\u2ab6"));

                    if(min == 1) {
                        source1Mul = source1Pow + "\u00d7\u2ab3" + Utils.updateShow(bigDecimalN) + "_" + source1 + "\u2ab4";
                        step1Mul = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(bigDecimalN), value1After), "\u2ab3" + Utils.updateShow(bigDecimalN) + "_" + source1 + "\u2ab4"));
                    }
                    else {
                        source1Mul = source1Pow + "\u00d7\u2ab3" + Utils.updateShow(bigDecimalN) + "_" + source1 + "\u2ab5" + min + "\u2ab6\u2ab4";
                        String step1Set1 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1After, "" + min), modelTypeNumSyntax1.getDisplayReal() + "\u2ab5" + min + "\u2ab6"));
                        step1Mul = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(bigDecimalN), step1Set1), "\u2ab3" + Utils.updateShow(bigDecimalN) + "_" + source1 + "\u2ab5" + min + "\u2ab6\u2ab4"));
                    }

                    value1After = step1Can;
                }

                String step1 = addDetail(new ModelDetail2('\u00d7', Utils.heSoToString(value1After, step1Mul), source1Mul));

                return UtilsCalc.changeValues(text, index, endIndex, step1);
            }
        }

        // No rewrite applies to a non-real base, or to a real base with k below n and gcd 1, such
        // as k 2 and n 3.
        return null;
    }

    /**
     * Rewrites an n-th root node whose radicand is a non-negative root or power, merging the two
     * through resultWhenRoot2 with the index as text and as a value. Any other radicand leaves the
     * node unchanged, registered under a fresh key. A key is returned in every case.
     */
    private String resultCanN(ModelDetail2 modelDetailRoot) throws MyExceptionState, NumberException, MyException {

        HeSo heSo = Utils.stringToHeSo(modelDetailRoot.getValue());
        String value1 = heSo.getHeso1(), value2 = heSo.getHeso2();

        // The index is evaluated first, since resultWhenRoot2 needs its value.
        ModelTypeNum modelTypeNumN = convertModelTypeNum(calc2(value1));

        ModelDetail2 modelDetailPow = getModelDetailFromString(value2);

        if(modelDetailPow != null && !modelDetailPow.isAm()) {

            char type = modelDetailPow.getType();

            if(type == '\u2ab1' || type == '\u2ab3') {
                String rootN = resultCan(modelDetailPow);
                return resultWhenRoot2(rootN, value1, modelTypeNumN);
            }
            else if(type == '\u2ab5') {
                String resultMid = resultMuRoot(modelDetailPow);
                return resultWhenRoot2(resultMid, value1, modelTypeNumN);
            }
        }

        return addDetail(modelDetailRoot);
    }

    private String resultCan(ModelDetail2 modelDetailRoot) throws MyExceptionState, NumberException, MyException {

        char type = modelDetailRoot.getType();

        if(type == '\u2ab1') {
            return resultCan2(modelDetailRoot);
        }

        return resultCanN(modelDetailRoot);
    }

    /**
     * The root handlers call this; it delegates to resultMuRoot.
     */
    private String resultMuFirstRoot(ModelDetail2 modelDetailPow) throws MyExceptionState, NumberException, MyException {
        return resultMuRoot(modelDetailPow);
    }

    /**
     * Rewrites a power whose base is a non-negative root or power, after rewriting that base
     * first. A power base turns (x^a)^b into x raised to a×b, computed as a number. A root of
     * index n with a type 0 exponent k moves the power inside, giving the n-th root of y^k. A type
     * 1 or 3 exponent gives a root of larger index. Any other shape is registered unchanged.
     */
    private String resultMuRoot(ModelDetail2 model) throws MyExceptionState, NumberException, MyException {
        HeSo heSo = Utils.stringToHeSo(model.getValue());
        String value1 = heSo.getHeso1();

        ModelTypeNum modelTypeNumSyntax1 = convertModelTypeNum(calc2(heSo.getHeso2()));
        ModelDetail2 modelDetailRoot = getModelDetailFromString(value1);
        char type;

        if(modelDetailRoot == null || modelDetailRoot.isAm() || !((type = modelDetailRoot.getType()) == '\u2ab1' || type == '\u2ab3' || type == '\u2ab5'))
            return addDetail(model);

        // The base is rewritten by the handler for its own type, so nested roots and powers are
        // flattened from the inside out.
        modelDetailRoot = getModelDetailFromString(type == '\u2ab1' ? resultCan2(modelDetailRoot) : (type == '\u2ab3' ? resultCanN(modelDetailRoot) : resultMuRoot(modelDetailRoot)));

        String value1New, value2New;

        // A square root counts as index 2, with its radicand as value2New.
        if(modelDetailRoot.getType() == '\u2ab1') {
            value1New = "2";
            value2New = modelDetailRoot.getValue();
        }
        else if(modelDetailRoot.getType() == '\u2ab3') {
            HeSo heSo1 = Utils.stringToHeSo(modelDetailRoot.getValue());
            // The index of an n-th root is evaluated to a plain number string here.
            value1New = BigNumber.toPlainString(convertModelTypeNum(calc2(heSo1.getHeso1())).calculate());
            value2New = heSo1.getHeso2();
        }
        else {
            HeSo heSo1 = Utils.powerToHeSo(modelDetailRoot);
            String value11 = heSo1.getHeso1();
            ModelTypeNum modelTypeNum2 = convertModelTypeNum(calc2(heSo1.getHeso2()));
            // Both exponents are evaluated and multiplied, so (x^2)^3 gives x^6, with the exponent
            // stored as a number node.
            BigDecimal bResult = BigNumber.nhan(modelTypeNumSyntax1.calculate(), modelTypeNum2.calculate());
            String source = getSourceVlOfN(value11) + "\u2ab5" + BigNumber.toPlainString(bResult) + "\u2ab6";

            String step2 = Utils.heSoToString(value11, addDetail(ModelDetail2.instanceNum(bResult)));
            return addDetail(new ModelDetail2('\u2ab5', step2, source));
        }

        int typeSyntax1 = modelTypeNumSyntax1.getType();

        if(typeSyntax1 == 0) {
            // the root stays; the radicand is raised to the exponent

            String step;
            String tuSo = BigNumber.toPlainString(modelTypeNumSyntax1.calculate());
            // For example, the square root of y raised to 3 becomes the square root of y^3. The
            // mode of each new node comes from getMode.
            value2New = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value2New, tuSo), getMode(value2New, tuSo), getSourceVlOfN(value2New) + "\u2ab5" + tuSo + "\u2ab6"));

            // Index 2 keeps the square root form. Any other index builds an n-th root with
            // value1New as the index text.
            if(value1New.equals("2")) {
                String source = "\u2ab1" + getSourceVlOfN(value2New) + "\u2ab2";
                step = addDetail(new ModelDetail2('\u2ab1', value2New, getMode(value2New), source));
            }
            else {
                String source = "\u2ab3" + value1New + "_" + getSourceVlOfN(value2New) + "\u2ab4";
                step = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(value1New, value2New), getMode(value1New, value2New), source));
            }

            return step;
        }
        else if(typeSyntax1 == 1 || typeSyntax1 == 3) {
            String tuSo;
            long mauSo;

            // For a type 1 exponent, getFrac2 gives getTuSo p and getMauSo q; a type 3 exponent
            // supplies A and B instead. The root's radicand is raised to p, and its index is
            // multiplied by q.
            if(typeSyntax1 == 1) {
                Frac2 frac2 = UtilsCalc.getFrac2(modelTypeNumSyntax1.calculate());
                tuSo = "" + frac2.getTuSo();
                mauSo = frac2.getMauSo();
            }
            else {
                tuSo = BigNumber.toPlainString(modelTypeNumSyntax1.getA());
                mauSo = modelTypeNumSyntax1.getB();
            }

            // The new index is the old index times q. For the square root of y raised to 3 over 2,
            // that is 2 × 2 = 4, with y^3 under the root.
            String rootN = BigNumber.toPlainString(BigNumber.nhan(BigNumber.getBigDec(value1New), mauSo));
            String step = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value2New, tuSo), getMode(value2New, tuSo), value2New + "\u2ab5" + tuSo + "\u2ab6"));
            return addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(rootN, step), getMode(rootN, step), "\u2ab3" + rootN + "_" + step + "\u2ab4"));
        }

        return addDetail(model);
    }

    /**
     * The power handlers call this; it delegates to resultMuPow.
     */
    private String resultMuFirstPow(ModelDetail2 modelDetailPow) throws MyExceptionState, NumberException, MyException {
        return resultMuPow(modelDetailPow);
    }

    /**
     * Follows the same steps as resultMuRoot, except that its first check does not exclude a
     * negative base.
     */
    private String resultMuPow(ModelDetail2 model) throws MyExceptionState, NumberException, MyException {
        HeSo heSo = Utils.stringToHeSo(model.getValue());
        String value1 = heSo.getHeso1();

        ModelTypeNum modelTypeNumSyntax1 = convertModelTypeNum(calc2(heSo.getHeso2()));
        ModelDetail2 modelDetailRoot = getModelDetailFromString(value1);
        char type;

        if(modelDetailRoot == null || !((type = modelDetailRoot.getType()) == '\u2ab1' || type == '\u2ab3' || type == '\u2ab5'))
            return addDetail(model);

        modelDetailRoot = getModelDetailFromString(type == '\u2ab1' ? resultCan2(modelDetailRoot) : (type == '\u2ab3' ? resultCanN(modelDetailRoot) : resultMuRoot(modelDetailRoot)));

        String value1New, value2New;

        if(modelDetailRoot.getType() == '\u2ab1') {
            value1New = "2";
            value2New = modelDetailRoot.getValue();
        }
        else if(modelDetailRoot.getType() == '\u2ab3') {
            HeSo heSo1 = Utils.stringToHeSo(modelDetailRoot.getValue());
            value1New = BigNumber.toPlainString(convertModelTypeNum(calc2(heSo1.getHeso1())).calculate());
            value2New = heSo1.getHeso2();
        }
        else {
            HeSo heSo1 = Utils.powerToHeSo(modelDetailRoot);
            String value11 = heSo1.getHeso1();
            ModelTypeNum modelTypeNum2 = convertModelTypeNum(calc2(heSo1.getHeso2()));
            BigDecimal bResult = BigNumber.nhan(modelTypeNumSyntax1.calculate(), modelTypeNum2.calculate());
            String source = getSourceVlOfN(value11) + "\u2ab5" + BigNumber.toPlainString(bResult) + "\u2ab6";

            String step2 = Utils.heSoToString(value11, addDetail(ModelDetail2.instanceNum(bResult)));
            return addDetail(new ModelDetail2('\u2ab5', step2, source));
        }

        int typeSyntax1 = modelTypeNumSyntax1.getType();

        if(typeSyntax1 == 0) {
            //giữ nguyên

            String step;

            if(value1New.equals("2")) {
                String source = "\u2ab1" + getSourceVlOfN(value2New) + "\u2ab2";
                step = addDetail(new ModelDetail2('\u2ab1', value2New, getMode(value2New), source));
            }
            else {
                String source = "\u2ab3" + value1New + "_" + getSourceVlOfN(value2New) + "\u2ab4";
                step = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(value1New, value2New), getMode(value1New, value2New), source));
            }

            return step;
        }
        else if(typeSyntax1 == 1 || typeSyntax1 == 3) {
            String tuSo;
            long mauSo;

            // As in resultMuRoot, an exponent p over q gives a root of index n×q over the radicand
            // raised to p.
            if(typeSyntax1 == 1) {
                Frac2 frac2 = UtilsCalc.getFrac2(modelTypeNumSyntax1.calculate());
                tuSo = "" + frac2.getTuSo();
                mauSo = frac2.getMauSo();
            }
            else {
                tuSo = BigNumber.toPlainString(modelTypeNumSyntax1.getA());
                mauSo = modelTypeNumSyntax1.getB();
            }

            String rootN = BigNumber.toPlainString(BigNumber.nhan(BigNumber.getBigDec(value1New), mauSo));
            String step = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value2New, tuSo), getMode(value2New, tuSo), value2New + "\u2ab5" + tuSo + "\u2ab6"));
            return addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(rootN, step), getMode(rootN, step), "\u2ab3" + rootN + "_" + step + "\u2ab4"));
        }

        return addDetail(model);
    }

    /**
     * Rewrites a square root node. A non-negative radicand that is a root or power is rewritten
     * first and then merged through resultWhenRoot2 with index 2. A plain number with a whole
     * square root becomes that number, so 49 gives 7. Anything else becomes a fresh square root
     * node over the same radicand.
     */
    private String resultCan2(ModelDetail2 modelDetailRoot) throws MyExceptionState, NumberException, MyException {

        String value1 = modelDetailRoot.getValue();
        ModelDetail2 modelDetailRoot2 = getModelDetailFromString(value1);

        if(modelDetailRoot2 != null && !modelDetailRoot2.isAm()) {

            char type = modelDetailRoot2.getType();

            if(type == '\u2ab1' || type == '\u2ab3') {
                return resultWhenRoot2(resultCan(modelDetailRoot2), "2", ModelTypeNum.instanceZ(2));
            }
            else if(type == '\u2ab5') {
                String rootMu = resultMuRoot(modelDetailRoot2);
                return resultWhenRoot2(rootMu, "2", ModelTypeNum.instanceZ(2));
            }
            else if(type == ' ') {

                // BigNumber.isIntValue decides whether the root is exact. 50 gives a non-whole
                // root and falls through to the fresh node below.
                BigDecimal bigDecimalCheckCan = BigNumber.sqrt(BigNumber.getBigDec(modelDetailRoot2.getValue()));
                if(BigNumber.isIntValue(bigDecimalCheckCan)){
                    return addDetail(ModelDetail2.instanceNum(bigDecimalCheckCan));
                }
            }
        }

        String source = "\u2ab1" + value1 + "\u2ab2";
        return addDetail(new ModelDetail2('\u2ab1', value1, getMode(value1), source));
    }

    /**
     * Puts a root around the rewritten node resultBeforeRoot and merges the two. wrapCan is the
     * root's index as text, with "2" meaning a square root, and modelTypeNumP is the same index as
     * a value. A square root inside doubles the index, an m-th root inside multiplies it, and a
     * power inside has its exponent divided by the index. Anything else is simply wrapped. The
     * return value is a key.
     */
    private String resultWhenRoot2(String resultBeforeRoot, String wrapCan, ModelTypeNum modelTypeNumP) throws NumberException, MyExceptionState,
            MyException {

        ModelDetail2 modelDetailRoot2 = getModelDetailFromString(resultBeforeRoot);

        char type = modelDetailRoot2.getType();
        String source, step;

        // The square root of a square root is the 4th root. An outer index n gives index n×2, so
        // the cube root of a square root becomes the 6th root.
        if(type == '\u2ab1') {

            String value1 = modelDetailRoot2.getValue();
            source = getSourceVlOfN(value1);

            if(wrapCan.equals("2")) {
                step = "\u2ab34_" + source + "\u2ab4";
                step = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString("4", value1), getMode("4", value1), step));
            }
            else {

                modelTypeNumP = ModelTypeNumUtils.nhanVoiZ(modelTypeNumP, BigNumber.getBigDec(2), true);

                String source1 = addMyNum(modelTypeNumP);
                step = "\u2ab3" + modelTypeNumP.getDisplayReal() + "_" + source + "\u2ab4";
                step = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(source1, value1), getMode(source1, value1), step));
            }

            return step;
        }
        else if(type == '\u2ab3') {

            HeSo heSo = Utils.stringToHeSo(modelDetailRoot2.getValue());
            String value1 = heSo.getHeso1(), value2 = heSo.getHeso2();
            source = getSourceVlOfN(value2);

            // The new index is the outer index times the inner one, so the square root of a cube
            // root has index 6.
            ModelTypeNum modelTypeNumRootFirst = ModelTypeNumUtils.nhan2So(modelTypeNumP, convertModelTypeNum(calc2(value1)), true);

            int typeMNT = modelTypeNumRootFirst.getType();

            // A type 0 product is a plain index, and one root node covers both roots.
            if(typeMNT == 0) {
                //giữ nguyên

                step = "\u2ab3" + modelTypeNumRootFirst.getDisplayReal() + "_" + source + "\u2ab4";
                step = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(addMyNum(modelTypeNumRootFirst), value2), step));
            }
            else if(typeMNT != 1 && typeMNT != 3) {
                // A product that is neither type 0, 1 nor 3 has no exact form. The inner node is
                // evaluated and its root taken numerically, with BigNumber.sqrt for "2" and
                // UtilsCalc.calculCan otherwise.
                ModelTypeNum modelTypeNumBefore = convertModelTypeNum(calc2(resultBeforeRoot));
                step = addMyNum(ModelTypeNum.instanceNum(wrapCan.equals("2") ? BigNumber.sqrt(modelTypeNumBefore.calculate())
                        : UtilsCalc.calculCan(modelTypeNumBefore.calculate(), modelTypeNumP.calculate())));
            }
            else {

                // A type 1 or 3 product, read as aRoot and bRoot, gives a root of index aRoot over
                // the radicand raised to bRoot. A type 1 value is split by getFrac2.
                BigDecimal aRoot;
                long bRoot;
                if(typeMNT == 1) {
                    Frac2 frac2 = UtilsCalc.getFrac2(modelTypeNumRootFirst.calculate());
                    aRoot = BigNumber.getBigDec(frac2.getTuSo());
                    bRoot = frac2.getMauSo();
                }
                else {
                    aRoot = modelTypeNumRootFirst.getA();
                    bRoot = modelTypeNumRootFirst.getB();
                }

                ModelDetail2 modelDetailRoot3 = getModelDetailFromString(value2);
                // For a power radicand y^e, the exponent is multiplied by bRoot, giving
                // y^(e×bRoot) under index aRoot instead of two nested powers.
                if(modelDetailRoot3.getType() == '\u2ab5') {

                    HeSo heSoRoot3 = Utils.stringToHeSo(modelDetailRoot3.getValue());
                    String value1Root3 = heSoRoot3.getHeso1(), value2Root3 = heSoRoot3.getHeso2();
                    String source2Root3 = getSourceVlOfN(value1Root3);

                    ModelTypeNum modelTypeNumPowRoot3 = ModelTypeNumUtils.nhanVoiZ(convertModelTypeNum(calc2(value2Root3)), BigNumber.getBigDec(bRoot), true);

                    String sNumP = modelTypeNumPowRoot3.getDisplayReal();
                    step = "\u2ab3" + Utils.updateShow(aRoot) + "_" + source2Root3 + "\u2ab5" + sNumP + "\u2ab6\u2ab4";
                    String step2 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1Root3, addMyNum(modelTypeNumPowRoot3)), source2Root3 + "\u2ab5" + sNumP + "\u2ab6"));
                    step = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(aRoot), step2), step));
                }
                else {
                    step = "\u2ab3" + Utils.updateShow(aRoot) + "_" + source + "\u2ab5" + Utils.updateShow(String.valueOf(bRoot)) + "\u2ab6\u2ab4";

                    String step2 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value2, "" + bRoot), source + "\u2ab5" + bRoot + "\u2ab6"));
                    step = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(BigNumber.toPlainString(aRoot), step2), step));
                }
            }

            return step;
        }
        else if(type == '\u2ab5') {

            // For a power inside, its exponent e is divided by the index through a fraction node
            // evaluated with calc2, so the square root of y^3 gives y raised to 3 over 2.
            HeSo heSo = Utils.stringToHeSo(modelDetailRoot2.getValue());
            String value1 = heSo.getHeso1();

            ModelTypeNum modelTypeNumMuFirst = convertModelTypeNum(calc2(heSo.getHeso2()));

            String value2After = calc2(addDetail(new ModelDetail2('\u225a', Utils.heSoToString(addMyNum(modelTypeNumMuFirst), addMyNum(modelTypeNumP)), "\u225a" + modelTypeNumMuFirst.getDataCalc() + "_" + modelTypeNumP.getDataCalc() + "\u225c")));

            ModelTypeNum modelMuFirstFraction = convertModelTypeNum(value2After);
            int typeMuFirstFraction = modelMuFirstFraction.getType();

            String source2 = getSourceVlOfN(value1);

            // A fractional result a2 over b2 becomes a root of index b2 over y^a2, and index 2 is
            // written as a square root. For example, an exponent of 3 over 2 gives the square root
            // of y^3.
            if(typeMuFirstFraction == 1) {

                Frac2 frac2 = UtilsCalc.getFrac2(modelMuFirstFraction.calculate());
                long a2 = frac2.getTuSo();
                long b2 = frac2.getMauSo();
                source = source2 + "\u2ab5" + a2 + "\u2ab6";
                String stepMu = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1, addMyNum(ModelTypeNum.instanceZ(a2))), source));

                if(b2 == 2L) {
                    //dạng căn 2
                    step = addDetail(new ModelDetail2('\u2ab1', stepMu, "\u2ab1" + source + "\u2ab2"));
                }
                else {
                    //dạng căn n
                    step = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(b2)), stepMu), "\u2ab3" + b2 + "_" + source + "\u2ab4"));
                }
            }
            else if(typeMuFirstFraction == 3) {
                BigDecimal tuSo = modelMuFirstFraction.getA();
                long mauSo = modelMuFirstFraction.getB();

                source = source2 + "\u2ab5" + tuSo + "\u2ab6";
                String stepMu = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1, addMyNum(ModelTypeNum.instanceZ(tuSo))), source));

                if(mauSo == 2L) {
                    //dạng căn 2
                    step = addDetail(new ModelDetail2('\u2ab1', stepMu, "\u2ab1" + source + "\u2ab2"));
                }
                else {
                    //dạng căn n
                    step = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(addMyNum(ModelTypeNum.instanceZ(mauSo)), stepMu), "\u2ab3" + mauSo + "_" + source + "\u2ab4"));
                }
            }
            else {
                // A result of any other type stays as a power of y with that exponent.
                source = source2 + "\u2ab5" + modelMuFirstFraction.getDisplayReal() + "\u2ab6";
                step = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1, value2After), source));
            }

            return step;
        }
        else {

            // Any other inner node is wrapped as it is: as a square root for "2", and otherwise as
            // an n-th root with wrapCan as the index text.
            if(wrapCan.equals("2")) {
                step = "\u2ab1" + resultBeforeRoot + "\u2ab2";
                step = addDetail(new ModelDetail2('\u2ab1', resultBeforeRoot, step));
            }
            else {
                step = "\u2ab3" + wrapCan + "_" + resultBeforeRoot + "\u2ab4";
                step = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(wrapCan, resultBeforeRoot), step));
            }

            return step;
        }

    }

    /**
     * Takes a numeric square root through UtilsCalc.calcCan2Real and splices it as a number key.
     */
    String calcRootReal(String text, int index, int endIndex, ModelTypeNum modelTypeNum) throws NumberException, MyException,
            MyExceptionState {
        return resultCommon(text, index, endIndex, UtilsCalc.calcCan2Real(modelTypeNum));
    }

    /**
     * Evaluates a root node whose value holds the index and the radicand. When the index is a node
     * and the radicand is a non-negative root or power, the roots are merged through
     * resultRootNAfterCan or resultRootNAfterMu. All other cases, and a null from
     * resultRootNAfterMu, evaluate the radicand and use the numeric resultRootN.
     */
    String resultRootN(String text, ModelDetail2 modelDetail, String key) throws MyException, NumberException, MyExceptionState {

        int index = text.indexOf(key);
        int endIndex = index + key.length();

        HeSo heSo = Utils.stringToHeSo(modelDetail.getValue());
        String value1 = heSo.getHeso1(), value2 = heSo.getHeso2();

        ModelDetail2 modelDetailN = getModelDetailFromString(value1);
        ModelDetail2 modelDetailRoot = getModelDetailFromString(value2);

        // The index is evaluated up front because every path below needs its value.
        ModelTypeNum modelTypeNumN = convertModelTypeNum(calc2(value1));

        if(modelDetailN != null && modelDetailRoot != null && !modelDetailRoot.isAm()) {

            char type = modelDetailRoot.getType();

            if(type == '\u2ab1' || type == '\u2ab3') {
                String rootN = resultCan(modelDetailRoot);
                return resultRootNAfterCan(text, index, endIndex, modelTypeNumN, rootN);
            }
            else if(type == '\u2ab5') {
                String rootMuFirst = resultMuFirstRoot(modelDetailRoot);
                ModelDetail2 modelDetailRootFirst2 = getModelDetailFromString(rootMuFirst);
                char type2 = modelDetailRootFirst2.getType();

                if(!modelDetailRootFirst2.isAm()) {
                    if(type2 == '\u2ab1' || type2 == '\u2ab3') {
                        return resultRootNAfterCan(text, index, endIndex, modelTypeNumN, rootMuFirst);
                    }
                    else if(type2 == '\u2ab5') {
                        String step = resultRootNAfterMu(text, index, endIndex, modelTypeNumN, rootMuFirst);

                        if(step != null)
                            return step;
                    }
                }
            }
        }

        ModelTypeNum modelTypeNum = convertModelTypeNum(calc2(value2));
        return resultRootN(text, index, endIndex, modelTypeNumN, modelTypeNum);
    }

    /**
     * Takes the n-th root of P and splices the simplest exact form found. A negative index turns
     * into 1 over the root of index |n|. A type 0 index first tries an exact numeric root, or, for
     * a type 3 P, exact roots of A and B. A type 1 or 3 index raises P before rooting. The
     * remaining cases become instanceRoot values, and resultCanN pulls out factors before
     * splicing.
     */
    String resultRootN(String text, int index, int endIndex, ModelTypeNum modelTypeNumN, ModelTypeNum modelTypeNumP) throws MyException,
            NumberException, MyExceptionState {

        ModelTypeNum modelTypeNumPNew = modelTypeNumP;

        if(modelTypeNumN.signum() < 0) {
            // a root with a negative index becomes 1 over the root with the positive index
            ModelTypeNum modelTypeNumNAbs = modelTypeNumN.abs();

            String step1 = Utils.can(modelTypeNumNAbs.getDisplayReal(), modelTypeNumP.getDisplayReal());
            String step2 = Utils.frac("1", step1);

            String value2 = addDetail(new ModelDetail2('\u2ab3', Utils.heSoToString(addMyNum(modelTypeNumNAbs), addMyNum(modelTypeNumP)), 7, step1));
            // The fraction node of "1" over the root node is evaluated right away with calc2, with
            // mode 7 on both nodes.
            return UtilsCalc.changeValues(text, index, endIndex, calc2(addDetail(new ModelDetail2('\u225a', Utils.heSoToString("1", value2), 7, step2))));
        }

        ModelTypeNum modelTypeNum;

        int typeN = modelTypeNumN.getType();
        int typeP = modelTypeNumP.getType();

        if(typeN == 0) {

            if(typeP == 0 || typeP == 1) {

                // The numeric root, with trailing zeros stripped, is kept only when instanceNum
                // classes it as type 0 or 1, as when the cube root of 27 gives 3. Other results
                // fall through to the exact forms below.
                modelTypeNum = ModelTypeNum.instanceNum(UtilsCalc.calculCan(modelTypeNumP.calculate(), modelTypeNumN.calculate()).stripTrailingZeros());
                int typeRoot = modelTypeNum.getType();

                if (typeRoot == 0 || typeRoot == 1) {
                    return resultCanN(text, index, endIndex, modelTypeNum);
                }
            }
            else if(typeP == 3) {

                //check xem a và b có cặp nào cùng đổi được không

                BigDecimal aSyntax2 = modelTypeNumP.getA();
                long bSyntax2 = modelTypeNumP.getB();
                BigDecimal bigDecimalN = modelTypeNumN.calculate();

                // The roots of A and B are taken separately, so the square root of 9 over 4 gives
                // 3 over 2.
                BigDecimal aSyntax2New = UtilsCalc.calculCan(aSyntax2, bigDecimalN);
                BigDecimal bSyntax2New = UtilsCalc.calculCan(BigNumber.getBigDec(bSyntax2), bigDecimalN);

                ModelTypeNum modelTypeNumAsyntax = ModelTypeNum.instanceNum(aSyntax2New);
                ModelTypeNum modelTypeNumBsyntax = ModelTypeNum.instanceNum(bSyntax2New);

                int modelTypeNumAsyntaxType = modelTypeNumAsyntax.getType();
                int modelTypeNumBsyntaxType = modelTypeNumBsyntax.getType();

                if(modelTypeNumAsyntaxType == 0) {
                    if(modelTypeNumBsyntaxType == 0) {
                        // When both roots are exact, the result is the fraction of the two roots.
                        return resultCanN(text, index, endIndex, ModelTypeNum.instanceFrac(aSyntax2New, bSyntax2New));
                    }
                    // When only the root of A is exact, b^(n-1) and b are passed alongside it. For
                    // the square root of 9 over 2, the arguments after zero are 3, 2, 2 and 2.
                    return resultCanN(text, index, endIndex, ModelTypeNum.instanceRoot(BigDecimal.ZERO, aSyntax2New, BigNumber.pow(BigNumber.getBigDec(bSyntax2), BigNumber.subtract(bigDecimalN, 1)), bigDecimalN.longValue(), BigNumber.getBigDec(bSyntax2)));
                }

                // When only the root of B is exact, A stays under the root of index n, and B's
                // root is passed last. For 2 over 9 under a square root, the arguments after zero
                // are 1, 2, 2 and 3.
                if(modelTypeNumBsyntaxType == 0) {
                    return resultCanN(text, index, endIndex, ModelTypeNum.instanceRoot(BigDecimal.ZERO, 1L, aSyntax2, bigDecimalN.longValue(), bSyntax2New));
                }
            }
        }

        // An index of any other type has no exact path and is evaluated numerically.
        if (typeN != 0 && typeN != 1 && typeN != 3) {
            modelTypeNum = ModelTypeNum.instanceNum(UtilsCalc.calculCan(modelTypeNumP.calculate(), modelTypeNumN.calculate()));
        }
        else {
            BigDecimal aN;

            // For a type 1 index, getFrac2 gives getTuSo aN and getMauSo m. P is raised to m
            // through a power node and evaluated, and the root of index aN is taken of the result.
            // With 3 and 2, P^2 goes under index 3.
            if (typeN == 1) {
                Frac2 frac2 = UtilsCalc.getFrac2(modelTypeNumN.calculate());
                aN = BigNumber.getBigDec(frac2.getTuSo());
                long muN = frac2.getMauSo();

                String step1 = addMyNum(modelTypeNumP);
                String step2 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(step1, "" + muN), step1 + "\u2ab5" + muN + "\u2ab6"));

                modelTypeNumPNew = convertModelTypeNum(calc2(step2));
            } else if (typeN == 3) {
                //căn bậc đặc biệt
                aN = modelTypeNumN.getA();
                // A type 3 index uses its own A and B in the same way.
                long muN = modelTypeNumN.getB();

                String step1 = addMyNum(modelTypeNumP);
                String step2 = addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(step1, "" + muN), step1 + "\u2ab5" + muN + "\u2ab6"));
                modelTypeNumPNew = convertModelTypeNum(calc2(step2));
            } else {
                aN = modelTypeNumN.calculate();
            }

            int typePNew = modelTypeNumPNew.getType();
            BigDecimal bigDecimalP = modelTypeNumPNew.calculate();

            if (typePNew == 0) {
                //căn số nguyên
                modelTypeNum = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE, modelTypeNumPNew.calculate(), aN, BigDecimal.ONE);
            } else if (typePNew == 1) {

                // For a type 1 P and an index that fits in a long, d is the count Utils.getDecimal
                // gives for P's plain text. When d is a multiple of n, P×10^d goes under the root
                // and 10^(d/n) is passed as the divisor. With P 0.02, d 2 and index 2, the values
                // are 2 and 10.
                if(BigNumber.isLongValue(aN)) {
                    long decimals = Utils.getDecimal(BigNumber.toPlainString(bigDecimalP));

                    long longN = aN.longValue();
                    if (decimals % longN == 0L) {
                        BigDecimal newA2 = BigNumber.nhan(bigDecimalP, BigNumber.pow(10L, decimals));
                        BigDecimal newB2 = UtilsCalc.calcPow(10L, decimals / longN);
                        modelTypeNum = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE, newA2, aN, newB2);
                    } else {
                        Frac2 frac2 = UtilsCalc.getFrac2(modelTypeNumPNew.calculate());
                        long a2 = frac2.getTuSo();
                        BigDecimal b2 = BigNumber.getBigDec(frac2.getMauSo());
                        BigDecimal x = BigNumber.nhan(BigNumber.pow(b2, BigNumber.subtract(aN, BigDecimal.ONE)), a2);
                        modelTypeNum = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE, x, aN, b2);
                    }
                }
                else {
                    //dạng phân số
                    Frac2 frac2 = UtilsCalc.getFrac2(modelTypeNumPNew.calculate());
                    // An index that does not fit in a long takes the same a2 over b2 path.
                    long a2 = frac2.getTuSo();
                    BigDecimal b2 = BigNumber.getBigDec(frac2.getMauSo());
                    BigDecimal x = BigNumber.nhan(BigNumber.pow(b2, BigNumber.subtract(aN, BigDecimal.ONE)), a2);
                    modelTypeNum = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE, x, aN, b2);
                }

            } else if (typePNew == 3) {
                // A type 3 P has its A and B reduced by rutGonCan. When both b() values are 1, the
                // result is the fraction of the two a() values.
                BigDecimal a1P = modelTypeNumPNew.getA();
                BigDecimal b1P = BigNumber.getBigDec(modelTypeNumPNew.getB());

                CanN canN = UtilsCalc.rutGonCan(a1P.longValue(), aN.intValue());
                CanN canD = UtilsCalc.rutGonCan(b1P.longValue(), aN.intValue());

                if(canN.b() == 1L && canD.b() == 1L) {
                    modelTypeNum = ModelTypeNum.instanceFrac(canN.a(), canD.a());
                }
                else {
                    // Otherwise the same b^(n-1)×a form as for a type 1 P is built from A and B.
                    BigDecimal a2 = BigNumber.nhan(BigNumber.pow(b1P, BigNumber.subtract(aN, BigDecimal.ONE)), a1P);
                    modelTypeNum = ModelTypeNum.instanceRoot(BigDecimal.ZERO, BigDecimal.ONE, a2, aN, b1P);
                }
            }
            else {
                // A radicand of any other type is evaluated numerically with index aN.
                modelTypeNum = ModelTypeNum.instanceNum(UtilsCalc.calculCan(modelTypeNumPNew.calculate(), aN));
            }
        }
        return resultCanN(text, index, endIndex, modelTypeNum);
    }

    /**
     * Tidies a type 4 value before splicing. When N is a whole int, UtilsCalc.rutGonCan is applied
     * to C with that index, and an a() other than 1 is multiplied into B while b() and n() replace
     * C and N. When a() is 1, rutGonCanN2 is tried, and its result is used only if it changes the
     * index.
     */
    private String resultCanN(String text, int index, int endIndex, ModelTypeNum modelTypeNum) throws MyException {

        int typeNum = modelTypeNum.getType();

        if(typeNum == 4) {
            // An N that does not survive the cast to int unchanged is left alone.
            int intN = (int) modelTypeNum.getN();
            if(intN == modelTypeNum.getN()) {
                //Xem còn rút gọn được trong căn không
                CanN canN = UtilsCalc.rutGonCan(modelTypeNum.getC(), intN);

                if (canN.a() != 1) {
                    modelTypeNum = ModelTypeNum.instanceRoot2(modelTypeNum.getA(), BigNumber.nhan(canN.a(), modelTypeNum.getB()), canN.b(), canN.n(), modelTypeNum.getMs());
                } else {
                    canN = UtilsCalc.rutGonCanN2(modelTypeNum.getC(), intN);

                    if (canN.n() != intN) {
                        modelTypeNum = ModelTypeNum.instanceRoot2(modelTypeNum.getA(), BigNumber.nhan(canN.a(), modelTypeNum.getB()), canN.b(), canN.n(), modelTypeNum.getMs());
                    }
                }
            }
        }
        return resultCommon(text, index, endIndex, modelTypeNum);
    }

    /**
     * Evaluates a fraction node of value1 over value2. A negative numerator or denominator node is
     * made positive, and "-" is put before a new fraction key, so the sign sits outside the
     * fraction. Two powers whose parts are type 0 or 1 are compared for a shortcut. All other
     * cases go to resultFractionReal.
     */
    private String tinhPhanSo(String text, ModelDetail2 modelDetail, String key, boolean isNeedCheckFrac) throws MyException, NumberException,
            MyExceptionState {

        int index = text.indexOf(key);
        int endIndex = index + key.length();

        List<String> list = Utils.stringToArray(modelDetail.getValue(), 2);
        String value1 = list.get(0), value2 = list.get(1);

        ModelDetail2 detail1 = getModelDetailFromString(value1);
        ModelDetail2 detail2 = getModelDetailFromString(value2);

        if(detail1 != null && detail2 != null) {
            if(detail1.isAm()) {
                // setAm(false) changes the node object that getModelDetailFromString returned, and
                // that object is then registered under a new key as the positive numerator.
                detail1.setAm(false);
                String source = "-\u225a" + detail1.getSourceVl() + "_" + detail2.getSourceVl() + "\u225c";
                return UtilsCalc.changeValues(text, index, endIndex, "-" + addDetail(new ModelDetail2('\u225a', Utils.heSoToString(addDetail(detail1), value2), source)));
            }
            else if(detail2.isAm()) {
                detail2.setAm(false);
                String source = detail2.getSourceVl();
                source = "-\u225a" + detail1.getSourceVl() + "_" + source + "\u225c";
                return UtilsCalc.changeValues(text, index, endIndex, "-" + addDetail(new ModelDetail2('\u225a', Utils.heSoToString(value1, addDetail(detail2)), source)));
            }
            else if(detail1.getType() == '\u2ab5' && detail2.getType() == '\u2ab5') {

                HeSo heSo1 = Utils.stringToHeSo(detail1.getValue());
                String value1Detail1 = heSo1.getHeso1(), value2Detail1 = heSo1.getHeso2();

                HeSo heSo2 = Utils.stringToHeSo(detail2.getValue());
                String value1Detail2 = heSo2.getHeso1(), value2Detail2 = heSo2.getHeso2();

                value1Detail1 = calc2(value1Detail1);
                value2Detail1 = calc2(value2Detail1);

                value1Detail2 = calc2(value1Detail2);
                value2Detail2 = calc2(value2Detail2);

                ModelTypeNum v11 = convertModelTypeNum(value1Detail1);
                ModelTypeNum v12 = convertModelTypeNum(value2Detail1);
                ModelTypeNum v21 = convertModelTypeNum(value1Detail2);
                ModelTypeNum v22 = convertModelTypeNum(value2Detail2);

                int t11 = v11.getType();
                int t12 = v12.getType();
                int t21 = v21.getType();
                int t22 = v22.getType();

                // isTypeNumber limits the shortcut to type 0 and 1 parts, whose getA values are
                // compared. Equal bases and exponents give 1, and 2^5 over 2^3 gives 2^(5-3).
                if(isTypeNumber(t11) && isTypeNumber(t12) && isTypeNumber(t21) && isTypeNumber(t22)) {

                    BigDecimal aDec1, bDec2, aDec2, bDec1;
                    aDec1 = v11.getA();
                    bDec1 = v12.getA();
                    aDec2 = v21.getA();
                    bDec2 = v22.getA();

                    int r1 = aDec1.compareTo(aDec2);
                    int r2 = bDec1.compareTo(bDec2);

                    if(r1 == 0 && r2 == 0) {
                        value1Detail2 = addMyNum(ModelTypeNum.instanceZ(1));
                        return UtilsCalc.changeValues(text, index, endIndex, value1Detail2);
                    }
                    else if(r1 == 0) {

                        String pow = BigNumber.toPlainString(BigNumber.subtract(bDec1, bDec2));
                        String step2 = BigNumber.toPlainString(aDec1);

                        String step = Utils.updateShow(aDec1) + "\u2ab5" + Utils.updateShow(pow) + "\u2ab6";
                        // The power node for the difference gets mode 2 and is evaluated at once.
                        return UtilsCalc.changeValues(text, index, endIndex, calc2(addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(step2, pow), 2, step))));
                    }
                }
            }
        }

        ModelTypeNum num1 = convertModelTypeNum(calc2(value1));

        // A zero type 0 numerator gives 0 without evaluating the denominator, so a zero
        // denominator is never reached on this path.
        if(num1.getType() == 0 && num1.calculate().signum() == 0) {
            return resultCommon(text, index, endIndex, ModelTypeNum.instanceZ(0));
        }

        ModelTypeNum num2 = convertModelTypeNum(calc2(value2));

        return resultFractionReal(text, index, endIndex, num1, num2, isNeedCheckFrac);
    }

    String resultFractionReal(String text, int index, int endIndex, ModelTypeNum modelTypeNum, ModelTypeNum modelTypeNum2, boolean isNeedCheckFrac) throws MyException, MyExceptionState {

        // UtilsCalc.calcFractionReal does the division, with isNeedCheckFrac passed through
        // unchanged.
        ModelTypeNum modelTypeNumFractionReal = UtilsCalc.calcFractionReal(modelTypeNum, modelTypeNum2, isNeedCheckFrac).getTypeNum();
        return resultCommon(text, index, endIndex, modelTypeNumFractionReal);
    }

    /**
     * Looks text up as a node key through Utils.getModelDetailFromString against the current
     * listMath. Several callers check the result for null before using it.
     */
    private ModelDetail2 getModelDetailFromString(String text) {

        return Utils.getModelDetailFromString(listMath, text);
    }

    /**
     * Evaluates a product node. For two non-negative powers, equal bases give the base raised to
     * the sum of the exponents, and equal exponents give the product of the bases raised to that
     * exponent. Both are evaluated fully and spliced as a number key. Otherwise both factors are
     * evaluated and multiplied, and a zero left factor gives 0 before the right one is evaluated.
     */
    private String tinhNhan(String text, ModelDetail2 modelDetail, String key) throws NumberException, MyException,
            MyExceptionState {

        int index = text.indexOf(key);
        int endIndex = index + key.length();
        List<String> list = Utils.stringToArray(modelDetail.getValue(), 2);

        String value1 = list.get(0), value2 = list.get(1);
        String value1New, value2New;

        ModelDetail2 detail1 = getModelDetailFromString(value1);
        ModelDetail2 detail2 = getModelDetailFromString(value2);

        if(detail1 != null && detail2 != null && !detail1.isAm() && !detail2.isAm()) {
            if(detail1.getType() == '\u2ab5' && detail2.getType() == '\u2ab5') {

                HeSo heSo1 = Utils.stringToHeSo(detail1.getValue());
                String value1Detail1 = heSo1.getHeso1(), value2Detail1 = heSo1.getHeso2();

                HeSo heSo2 = Utils.stringToHeSo(detail2.getValue());
                String value1Detail2 = heSo2.getHeso1(), value2Detail2 = heSo2.getHeso2();

                value1New = calc2(value1Detail1);
                value2New = calc2(value2Detail1);
                String value1New2 = calc2(value1Detail2);
                String value2New2 = calc2(value2Detail2);

                ModelTypeNum v11 = convertModelTypeNum(value1New);
                ModelTypeNum v12 = convertModelTypeNum(value2New);
                ModelTypeNum v21 = convertModelTypeNum(value1New2);
                ModelTypeNum v22 = convertModelTypeNum(value2New2);

                // Bases are compared by calculate(), so 2^3 × 2^4 gives 2 raised to 3 + 4 through
                // a '+' node shown as "3 + 4".
                if(v11.calculate().compareTo(v21.calculate()) == 0) {
                    String source1 = v12.getDisplayReal() + " + " + v22.getDisplayReal();
                    String source = v11.getDisplayReal() + "\u2ab5" + source1 + "\u2ab6";

                    source1 = addDetail(new ModelDetail2('+', Utils.heSoToString(value2New, value2New2), source1));
                    return UtilsCalc.changeValues(text, index, endIndex, addMyNum(convertModelTypeNum(calc2(addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1New, source1), source))))));
                }
                else if(v12.calculate().compareTo(v22.calculate()) == 0) {

                    String source1 = v11.getDisplayReal() + "\u00d7" + v21.getDisplayReal();
                    String source2 = v12.getDisplayReal();
                    String source = "(" + source1 + ")\u2ab5" + source2 + "\u2ab6";

                    source1 = addDetail(new ModelDetail2('\u00d7', Utils.heSoToString(value1New, value1New2), source1));
                    return UtilsCalc.changeValues(text, index, endIndex, addMyNum(convertModelTypeNum(calc2(addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(source1, value2New2), source))))));
                }
            }
        }

        ModelTypeNum num1 = convertModelTypeNum(calc2(value1));

        if(num1.getType() == 0 && num1.calculate().signum() == 0) {
            return resultCommon(text, index, endIndex, ModelTypeNum.instanceZ(0));
        }

        ModelTypeNum num2 = convertModelTypeNum(calc2(value2));

        return resultMultiReal(text, index, endIndex, num1, num2);
    }

    String resultMultiReal(String text, int index, int endIndex, ModelTypeNum modelTypeNum, ModelTypeNum modelTypeNum2) throws NumberException,
            MyException, MyExceptionState {

        // ModelTypeNumUtils.nhan2Num multiplies the two values, and tinhNhan2 splices the result
        // in.
        ModelTypeNum modelTypeNumReal = ModelTypeNumUtils.nhan2Num(modelTypeNum, modelTypeNum2, true);
        return tinhNhan2(text, index, endIndex, modelTypeNumReal);
    }

    /**
     * Replaces the text between index and endIndex with the product's number key. When text stands
     * before the span, a "+" is inserted between it and the key, so head "3" gives "3+" and then
     * the key. With no head, the key starts the text.
     */
    String tinhNhan2(String text, int index, int endIndex, ModelTypeNum modelTypeNum) {
        String source = addMyNum(modelTypeNum);

        String textHead = text.substring(0, index), textFoot = text.substring(endIndex);

        if(source.startsWith("-"))//Giai quyet: 3 - -4
            return textHead + source + textFoot;
        else
            return textHead.isEmpty() ? source + textFoot : textHead + "+" + source + textFoot;
    }

    /**
     * Evaluates a division node. Two non-negative powers with the same nonzero first operand give
     * that operand raised to the difference of the second operands, evaluated at once. All other
     * cases evaluate both sides and divide through ModelTypeNumUtils.chia2Num, passing
     * isNeedCheckFrac.
     */
    private String tinhChia(String text, ModelDetail2 modelDetail, String key, boolean isNeedCheckFrac) throws NumberException, MyException,
            MyExceptionState {

        int index = text.indexOf(key);
        int endIndex = index + key.length();
        List<String> list = Utils.stringToArray(modelDetail.getValue(), 2);

        String value1 = list.get(0), value2 = list.get(1);
        String value1New;

        ModelDetail2 detail1 = getModelDetailFromString(value1);
        ModelDetail2 detail2 = getModelDetailFromString(value2);

        if(detail1 != null &&  detail2 != null && !detail1.isAm() && !detail2.isAm()) {

            if(detail1.getType() == '\u2ab5' && detail2.getType() == '\u2ab5') {

                HeSo heSo1 = Utils.stringToHeSo(detail1.getValue());
                String value1Detail1 = heSo1.getHeso1(), value2Detail1 = heSo1.getHeso2();

                HeSo heSo2 = Utils.stringToHeSo(detail2.getValue());
                String value1Detail2 = heSo2.getHeso1(), value2Detail2 = heSo2.getHeso2();

                value1New = calc2(value1Detail1);
                String value1New2 = calc2(value1Detail2);

                ModelTypeNum v11 = convertModelTypeNum(value1New);
                ModelTypeNum v21 = convertModelTypeNum(value1New2);

                BigDecimal aDec1 = v11.calculate();
                BigDecimal aDec2 = v21.calculate();

                // With the same first operand, the divisor's second operand is subtracted from the
                // dividend's; for example, 5 and 2 give 3. A zero first operand is left to the
                // division by zero.
                if(aDec1.compareTo(aDec2) == 0 && aDec1.signum() != 0) {
                    // The display of the exponent difference uses the source texts of both
                    // exponents, for example "5 - 2" for 2^5 ÷ 2^2.
                    String source1 = getSourceVlOfN(value2Detail1) + " - " + getSourceVlOfN(value2Detail2);
                    String source = v11.getDisplayReal() + "\u2ab5" + source1 + "\u2ab6";

                    source1 = addDetail(new ModelDetail2('-', Utils.heSoToString(value2Detail1, value2Detail2), source1));
                    return UtilsCalc.changeValues(text, index, endIndex, addMyNum(convertModelTypeNum(calc2(addDetail(new ModelDetail2('\u2ab5', Utils.heSoToString(value1New, source1), source))))));
                }
            }
        }

        // Both sides are evaluated fully before the division, so any keys inside them are resolved
        // first.
        value1 = calc2(value1);
        value2 = calc2(value2);

        return tinhChia2(text, index, endIndex, ModelTypeNumUtils.chia2Num(convertModelTypeNum(value1), convertModelTypeNum(value2), isNeedCheckFrac));
    }

    String tinhChia2(String text, int index, int endIndex, ModelTypeNum modelTypeNum) {
        String source = addMyNum(modelTypeNum);
        // Unlike tinhNhan2, no "+" is inserted: the key takes the place of the span directly.
        return text.substring(0, index) + source + text.substring(endIndex);
    }

    /**
     * Evaluates a sum node: both operands are evaluated and added with ModelTypeNumUtils.add2Num.
     * The offset passed on is the end of the key, not its start.
     */
    private String tinhCong(String text, ModelDetail2 modelDetail, String key) throws NumberException, MyException,
            MyExceptionState {

        int index = text.indexOf(key) + key.length();
        List<String> list = Utils.stringToArray(modelDetail.getValue(), 2);

        String value1 = list.get(0), value2 = list.get(1);

        value1 = calc2(value1);
        value2 = calc2(value2);

        // tinhCong2 keeps only the text after the key. The result is the new number key followed
        // by that tail, run through Utils.addZ, and any text before the key is not part of it.
        return tinhCong2(text, index, ModelTypeNumUtils.add2Num(convertModelTypeNum(value1), convertModelTypeNum(value2), true));
    }

    ModelTypeNum convertModelTypeNum(String text) throws MyExceptionState, NumberException {

        boolean isAm = false;

        if(text.contains("\u2294")) {

            if(text.startsWith("-")) {
                text = text.substring(1);
                isAm = true;
            }

            if(text.startsWith("\u29ba")) {
                text = text.substring(1);
                isAm = true;
            }

            if(text.startsWith("+"))
                text = text.substring(1);

            ModelTypeNum modelTypeNum = listMyNum.get(text);

            if(modelTypeNum != null)
                return isAm ? modelTypeNum.negate() : modelTypeNum;

            throw new MyExceptionState();
        }
        else {

            try {
                BigDecimal bigDecimal = BigNumber.parseBigDecimal(text);
                return ModelTypeNum.instanceNum(bigDecimal);
            }catch (Exception e) {}

            // Reached after a swallowed parse failure, so callers only ever see MyExceptionState
            // from this path.
            throw new MyExceptionState();
        }
    }

    /**
     * Registers the value and builds the text from its key and the text after endIndex.
     */
    String tinhCong2(String text, int endIndex, ModelTypeNum modelTypeNum) {
        return tinhCong2(text, endIndex, addMyNum(modelTypeNum));
    }

    /**
     * The text before endIndex is dropped. Utils.addZ receives the key followed by the tail.
     */
    String tinhCong2(String text, int endIndex, String key) {
        return Utils.addZ(key + text.substring(endIndex));
    }

    /**
     * Evaluates a difference node with ModelTypeNumUtils.sub2Num. As in tinhCong, only the text
     * after the key is kept behind the new number key.
     */
    private String tinhTru(String text, ModelDetail2 modelDetail, String key) throws NumberException, MyException,
            MyExceptionState {

        int index = text.indexOf(key) + key.length();
        List<String> list = Utils.stringToArray(modelDetail.getValue(), 2);

        String value1 = list.get(0), value2 = list.get(1);

        // An empty left operand is a unary minus: the right operand is evaluated and negated, so
        // operands "" and 5 give -5.
        if(value1.isEmpty()) {
            return tinhTru2(text, index, convertModelTypeNum(calc2(value2)).negate());
        }

        value1 = calc2(value1);
        value2 = calc2(value2);

        return tinhTru2(text, index, ModelTypeNumUtils.sub2Num(convertModelTypeNum(value1), convertModelTypeNum(value2), true));
    }

    /**
     * Registers the difference and builds the text from its key and the tail after index.
     */
    String tinhTru2(String text, int index, ModelTypeNum modelTypeNum) {
        return tinhTru2(text, index, addMyNum(modelTypeNum));
    }

    /**
     * As in tinhCong2, the text before index is dropped, and Utils.addZ receives the key followed
     * by the tail.
     */
    String tinhTru2(String text, int index, String key) {
        return Utils.addZ(key + text.substring(index));
    }

    /**
     * Type 0 and 1 are the only types whose getA values the fraction shortcut compares.
     */
    private boolean isTypeNumber(int type) {
        return (type == 0 || type == 1);
    }

}
