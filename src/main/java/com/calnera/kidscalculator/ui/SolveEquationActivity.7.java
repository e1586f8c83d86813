package com.calnera.kidscalculator.ui;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.ModelTypeNum;

public class SolveEquationActivity extends BaseActivity {


    /**
     * Builds a three-step explanation for a true/false question: the left value, the right value,
     * then their comparison and a verdict on expr = uvTrue. The methods below build the same text
     * with other wording, and their layout should stay in step with this one.
     */
    private String getTextTrueFalse_102(
            String expr,
            String uvTrue,
            ModelTypeNum modelU,
            ModelTypeNum modelV
    ) throws NumberException, MyExceptionState, MyException {

        // Both sides are compared by calculated value, not by display text, so forms like 1/2 and
        // 0.5 count as equal; calculate() may throw, and nothing is built then.
        int compare = modelU.calculate().compareTo(modelV.calculate());

        String U = modelU.getDisplayInline();
        String V = modelV.getDisplayInline();

        String sign;

        String resultStatus;
        if (compare == 0) {
            resultStatus = " बरोबर";
            sign = " = ";
        } else {
            resultStatus = " चुकीचे";
            // A positive compare means the left value is larger, so U = 3 against V = 2 reads "3 >
            // 2"; swapping the operands would flip every sign and the verdict.
            sign = compare > 0 ? " > " : " < ";
        }

        // Each ⩚ marks a break between segments, and a doubled ⩚ puts an empty segment between
        // steps; uvTrue appears only in the closing sentence.
        String text = "पाऊल 1: प्रश्नाच्या डाव्या बाजूला लक्ष देताना, आपल्याकडे: "
                + "⩚गणनेचा परिणाम: " + Utils.math(expr)+" = "  + Utils.math(U)
                + "⩚"
                + "⩚पाऊल 2: प्रश्नाच्या उजव्या बाजूला लक्ष देताना, आपल्याकडे: "
                + "⩚गणनेचा परिणाम: " + Utils.math(expr)+" = "  + Utils.math(V)
                + "⩚"
                + "⩚पाऊल 3: प्रश्नाच्या दोन्ही बाजूंची तुलना करताना, आपण पाहतो: "
                + "⩚" + Utils.math(U) + sign + Utils.math(V)
                + " म्हणूनच " + Utils.math(expr) + " = " + Utils.math(uvTrue)
                + " " + resultStatus + " आहे";
        return text;
    }


    /**
     * Same three steps and comparison as getTextTrueFalse_102; only the wording and the order of
     * the closing words differ.
     */
    private String getTextTrueFalse_151(
            String expr,
            String uvTrue,
            ModelTypeNum modelU,
            ModelTypeNum modelV
    ) throws NumberException, MyExceptionState, MyException {

        int compare = modelU.calculate().compareTo(modelV.calculate());

        String U = modelU.getDisplayInline();
        String V = modelV.getDisplayInline();

        String sign;

        String resultStatus;
        if (compare == 0) {
            resultStatus = " juist";
            sign = " = ";
        } else {
            resultStatus = " onjuist";
            sign = compare > 0 ? " > " : " < ";
        }

        String text = "Stap 1: Als we naar de linkerkant van het probleem kijken, hebben we: "
                + "⩚Resultaat van de berekening: " + Utils.math(expr)+" = "  + Utils.math(U)
                + "⩚"
                + "⩚Stap 2: Als we naar de rechterkant van het probleem kijken, hebben we: "
                + "⩚Resultaat van de berekening: " + Utils.math(expr)+" = "  + Utils.math(V)
                + "⩚"
                + "⩚Stap 3: Bij het vergelijken van beide kanten van het probleem, zien we dat: "
                + "⩚" + Utils.math(U) + sign + Utils.math(V)
                + " dus " + Utils.math(expr) + " = " + Utils.math(uvTrue)
                + " is " + resultStatus;
        return text;
    }


    /**
     * Same three steps and comparison as getTextTrueFalse_102; the negative verdict here is two
     * words long.
     */
    private String getTextTrueFalse_105(
            String expr,
            String uvTrue,
            ModelTypeNum modelU,
            ModelTypeNum modelV
    ) throws NumberException, MyExceptionState, MyException {

        int compare = modelU.calculate().compareTo(modelV.calculate());

        String U = modelU.getDisplayInline();
        String V = modelV.getDisplayInline();

        String sign;

        String resultStatus;
        if (compare == 0) {
            resultStatus = " sahihi";
            sign = " = ";
        } else {
            resultStatus = " si sahihi";
            sign = compare > 0 ? " > " : " < ";
        }

        String text = "Hatua ya 1: Ukizingatia upande wa kushoto wa tatizo, tuna: "
                + "⩚Matokeo ya hesabu: " + Utils.math(expr)+" = "  + Utils.math(U)
                + "⩚"
                + "⩚Hatua ya 2: Ukizingatia upande wa kulia wa tatizo, tuna: "
                + "⩚Matokeo ya hesabu: " + Utils.math(expr)+" = "  + Utils.math(V)
                + "⩚"
                + "⩚Hatua ya 3: Ukilinganisha pande zote mbili za tatizo, tunaona kwamba: "
                + "⩚" + Utils.math(U) + sign + Utils.math(V)
                + " hivyo " + Utils.math(expr) + " = " + Utils.math(uvTrue)
                + " ni " + resultStatus;
        return text;
    }


    /**
     * Same three steps and comparison as getTextTrueFalse_102, with a trailing word after the
     * verdict.
     */
    private String getTextTrueFalse_104(
            String expr,
            String uvTrue,
            ModelTypeNum modelU,
            ModelTypeNum modelV
    ) throws NumberException, MyExceptionState, MyException {

        int compare = modelU.calculate().compareTo(modelV.calculate());

        String U = modelU.getDisplayInline();
        String V = modelV.getDisplayInline();

        String sign;

        String resultStatus;
        if (compare == 0) {
            resultStatus = " சரி";
            sign = " = ";
        } else {
            resultStatus = " தவறு";
            sign = compare > 0 ? " > " : " < ";
        }

        String text = "படி 1: பிரச்சினையின் இடது பக்கத்தை பரிசீலித்தல், நாம் கொண்டுள்ளோம்: "
                + "⩚கணக்கீட்டின் முடிவு: " + Utils.math(expr)+" = "  + Utils.math(U)
                + "⩚"
                + "⩚படி 2: பிரச்சினையின் வலது பக்கத்தை பரிசீலித்தல், நாம் கொண்டுள்ளோம்: "
                + "⩚கணக்கீட்டின் முடிவு: " + Utils.math(expr)+" = "  + Utils.math(V)
                + "⩚"
                + "⩚படி 3: பிரச்சினையின் இரு பக்கங்களையும் ஒப்பிடும்போது, நாம் பார்க்கிறோம்: "
                + "⩚" + Utils.math(U) + sign + Utils.math(V)
                + " எனவே " + Utils.math(expr) + " = " + Utils.math(uvTrue)
                + " " + resultStatus + " ஆகும்";
        return text;
    }


    /**
     * Same three steps and comparison as getTextTrueFalse_102, with a trailing word after the
     * verdict.
     */
    private String getTextTrueFalse_103(
            String expr,
            String uvTrue,
            ModelTypeNum modelU,
            ModelTypeNum modelV
    ) throws NumberException, MyExceptionState, MyException {

        int compare = modelU.calculate().compareTo(modelV.calculate());

        String U = modelU.getDisplayInline();
        String V = modelV.getDisplayInline();

        String sign;

        String resultStatus;
        if (compare == 0) {
            resultStatus = " సరైన";
            sign = " = ";
        } else {
            resultStatus = " తప్పు";
            sign = compare > 0 ? " > " : " < ";
        }

        String text = "దశ 1: సమస్య యొక్క ఎడమ వైపును పరిశీలిస్తే, మనకు ఉంది: "
                + "⩚లెక్కింపు ఫలితం: " + Utils.math(expr)+" = "  + Utils.math(U)
                + "⩚"
                + "⩚దశ 2: సమస్య యొక్క కుడి వైపును పరిశీలిస్తే, మనకు ఉంది: "
                + "⩚లెక్కింపు ఫలితం: " + Utils.math(expr)+" = "  + Utils.math(V)
                + "⩚"
                + "⩚దశ 3: సమస్య యొక్క రెండు వైపులను పోల్చితే, మనం చూడగలం: "
                + "⩚" + Utils.math(U) + sign + Utils.math(V)
                + " అందువల్ల " + Utils.math(expr) + " = " + Utils.math(uvTrue)
                + " " + resultStatus + " అని";
        return text;
    }


    /**
     * Returns the "Step n: " prefix for a numeric code. No code appears twice, so the order of the
     * checks does not matter; any code not listed falls back to English. The step number is not
     * checked, so zero or a negative number is printed as given.
     */
    public static String step(int code, int step) {
        if (code == 242) return "Bước " + step + ": ";
        if (code == 191) return "Passo " + step + ": ";
        if (code == 62) return "Paso " + step + ": ";
        if (code == 163) return "Schritt " + step + ": ";
        if (code == 72) return "Étape " + step + ": ";
        if (code == 98) return "Langkah " + step + ": ";
        if (code == 107) return "Passaggio " + step + ": ";
        if (code == 198) return "Шаг " + step + ": ";
        if (code == 154) return "Langkah " + step + ": ";
        if (code == 108) return "ステップ" + step + ": ";
        if (code == 172) return "Krok " + step + ": ";
        if (code == 212) return "ขั้นตอนที่ " + step + ": ";
        // For some codes the number comes before the word, so callers must use the whole returned
        // string rather than add their own number.
        if (code == 114) return step + " 단계: ";
        if (code == 219) return "Adim " + step + ": ";
        // Some codes end with a full-width colon instead of ": ", so callers should not trim or
        // look for a fixed ASCII suffix.
        if (code == 45) return "步骤" + step + "：";
        if (code == 100) return "चरण " + step + ": ";
        // This prefix starts with a space, unlike the others.
        if (code == 1) return " الخطوة" + step + ": ";
        if (code == 206) return "Steg " + step + ": ";
        if (code == 59) return "Trin " + step + ": ";
        if (code == 73) return "Vaihe " + step + ": ";
        if (code == 61) return "Steg " + step + ": ";
        if (code == 99) return "Skref " + step + ": ";
        if (code == 118) return "Solis " + step + ": ";
        if (code == 68) return "Samm " + step + ": ";
        if (code == 194) return "Krok " + step + ": ";
        if (code == 224) return "Крок " + step + ": ";
        if (code == 58) return "Krok " + step + ": ";
        if (code == 22) return "Крок " + step + ": ";
        if (code == 84) return "Βήμα " + step + ": ";
        if (code == 190) return "Корак " + step + "：";
        if (code == 3) return "Hapi " + step + ": ";
        if (code == 133) return "Pass " + step + ": ";
        if (code == 6) return "Pas " + step + ": ";
        if (code == 127) return "Чекор " + step + ": ";
        if (code == 115) return "стъпка " + step + ": ";
        if (code == 195) return "Korak " + step + ": ";
        if (code == 110) return "Stap " + step + ": ";
        if (code == 111) return "Քայլ " + step + ": ";
        if (code == 112) return "addım " + step + ": ";
        if (code == 113) return step + " گام: ";
        if (code == 139) return "Paŝoa " + step + ": ";
        if (code == 116) return step + " שלב: ";
        if (code == 117) return "Paso " + step + ": ";
        if (code == 119) return "ნაბიჯი " + step + ": ";
        if (code == 120) return "પ્રમાણ " + step +"：";
        if (code == 121) return "ಹಂತ " + step + ": ";
        if (code == 122) return "Қадам " + step + ": ";
        if (code == 124) return "Кадам " + step + ": ";
        if (code == 125) return "Žingsnis " + step + ": ";
        if (code == 128) return "ഘട്ടം " + step + ": ";
        if (code == 130) return "Алхам " + step + ": ";
        if (code == 131) return "चरण " + step + ": ";
        if (code == 132) return "Hakbang " + step + ": ";
        if (code == 134) return "Etapa " + step + ": ";
        if (code == 136) return "පියවර " + step + ": ";
        if (code == 137) return step + "قدم : ";
        if (code == 138) return "Isinyathelo " + step + ": ";
        return "Step " + step + ": ";
    }


    /**
     * Only the eight codes listed here get their own text; every other code gets the English
     * version.
     */
    private String getDataAbout1(int code) {
        if (code == 242) return getDataAbout1_242();
        if (code == 191) return getDataAbout1_191();
        if (code == 62) return getDataAbout1_62();
        if (code == 163) return getDataAbout1_163();
        if (code == 72) return getDataAbout1_72();
        if (code == 98) return getDataAbout1_98();
        if (code == 107) return getDataAbout1_107();
        if (code == 198) return getDataAbout1_198();
        return getDataAbout1En();
    }


    private String getDataAbout1En() {
        String ans = "";

        // The title and the body are wrapped separately, with the title first.
        ans += Utils.title2("Linear equations");

        String cont = "The first degree equations,that can be called as ‘’Linear equations”.⩚"
                + "A linear equation is an equation that represents a line on the quadratic system.⩚⩚"
                + "The general form of this equation is ax + b = 0 in which a and b are integers and x is the variable. This type of equation has only one solution and represents a parallel line with the y-axis."
                + "⩚* Steps for solving a linear equation with one variable: ax+b=0";
        // These ten markers add a run of empty segments after the last sentence, so changing their
        // number changes the space left below the text.
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        cont += "⩚" ;
        ans += Utils.text(cont);

        return ans;
    }

}
