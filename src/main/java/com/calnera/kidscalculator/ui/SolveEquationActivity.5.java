package com.calnera.kidscalculator.ui;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.ModelTypeNum;

// Private helpers that build the localized explanation text for comparing both sides of an equation check.
public class SolveEquationActivity extends BaseActivity {
    /**
     * Builds a three-step explanation: evaluate the left side, evaluate the right side, then
     * compare them and give a verdict. trueValue only appears in the text; the verdict depends
     * solely on comparing left and right.
     */
    private String getTextTrueFalse_119(String leftEquation, String trueValue, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        // Both sides are evaluated before any text is built, so an exception from calculate()
        // leaves no partial string. Only the sign of cmp matters, because compareTo promises a
        // sign, not a magnitude.
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        // Equal values give " = " and the affirmative verdict. Any inequality gives the negative
        // verdict, and the operator shows which side is larger; for example, 7 against 5 gives " >
        // ".
        if (cmp == 0) {
            sym = " = ";
            r = " სწორია";
        } else {
            r = " არასწორია";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        // The text shows the inline display forms, not the calculated values used for the
        // comparison.
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        // ⩚ separates the segments of the text, and a doubled ⩚ sits between steps. Every
        // expression and number is passed through Utils.math.
        s1 = "ნაბიჯი 1: პრობლემის მარცხენა მხარე დანიშნული, გვაქვს: ⩚კალკულაციის შედეგი: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚ნაბიჯი 2: პრობლემის მარჯვენა მხარე დანიშნული, გვაქვს: ";
        s1 += "⩚კალკულაციის შედეგი: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚ნაბიჯი 3: ორივე მხარის შედარებით, ჩვენ ვხედავთ, რომ: ";
        // r carries its own leading space, so check the spacing if the words around it are
        // reordered.
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " ამრიგად, " + Utils.math(leftEquation) + " = " + Utils.math(trueValue) + " " + r + "ა";
        return s1;
    }
    /**
     * Same flow as getTextTrueFalse_119, with different wording. A closing word follows the
     * verdict.
     */
    private String getTextTrueFalse_120(String leftEquation, String trueValue, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " સાચું";
        } else {
            r = " ખોટું";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "પ્રથમ પગલું: સમસ્યાની ડાબી બાજુ પર વિચાર કરતાં, આપણી પાસે: ⩚ગણતરીનું પરિણામ: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚બીજું પગલું: સમસ્યાની જમણી બાજુ પર વિચાર કરતાં, આપણી પાસે: ";
        s1 += "⩚ગણતરીનું પરિણામ: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚ત્રીજું પગલું: સમસ્યાની બંને બાજુઓ પરની તુલના કરતાં, આપણે જોઈએ કે: ";
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " તેથી " + Utils.math(leftEquation) + " = " + Utils.math(trueValue) + " " + r + " છે";
        return s1;
    }
    /**
     * Same flow as getTextTrueFalse_119, with different wording. A closing word follows the
     * verdict.
     */
    private String getTextTrueFalse_121(String leftEquation, String trueValue, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " ಸರಿ";
        } else {
            r = " ತಪ್ಪು";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "ಹಂತ 1: ಸಮಸ್ಯೆಯ ಎಡ ಭಾಗವನ್ನು ಪರಿಗಣಿಸಿದಾಗ, ನಾವು ಹೊಂದಿರುವುದು: ⩚ಲೆಕ್ಕಾಚಾರದ ಫಲಿತಾಂಶ: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚ಹಂತ 2: ಸಮಸ್ಯೆಯ ಬಲ ಭಾಗವನ್ನು ಪರಿಗಣಿಸಿದಾಗ, ನಾವು ಹೊಂದಿರುವುದು: ";
        s1 += "⩚ಲೆಕ್ಕಾಚಾರದ ಫಲಿತಾಂಶ: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚ಹಂತ 3: ಸಮಸ್ಯೆಯ ಎರಡು ಭಾಗಗಳನ್ನು ಹೋಲಿಸಿದಾಗ, ನಾವು ಕಾಣುವುದು: ";
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " ಆದ್ದರಿಂದ " + Utils.math(leftEquation) + " = " + Utils.math(trueValue) + " " + r + " ಆಗಿದೆ";
        return s1;
    }
    /**
     * Same flow as getTextTrueFalse_119, with different wording.
     */
    private String getTextTrueFalse_122(String leftEquation, String trueValue, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " дұрыс";
        } else {
            r = " бұрыс";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "Қадам 1: Есептің сол жағын қарастырғанда, бізде: ⩚Есептеу нәтижесі: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚Қадам 2: Есептің оң жағын қарастырғанда, бізде: ";
        s1 += "⩚Есептеу нәтижесі: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚Қадам 3: Есептің екі жағын салыстырғанда, біз көреміз: ";
        // Unlike most of the variants, nothing is appended after the verdict here.
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " сондықтан " + Utils.math(leftEquation) + " = " + Utils.math(trueValue) + " " + r;
        return s1;
    }
    /**
     * Same flow as getTextTrueFalse_119. Here the negative verdict is two words, while the
     * affirmative is one.
     */
    private String getTextTrueFalse_124(String leftEquation, String trueValue, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " туура";
        } else {
            r = " туура эмес";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "1-кадам: Маселенин сол жагын карап чыгуу менен, бизде: ⩚Эсептөөнүн жыйынтыгы: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚2-кадам: Маселенин оң жагын карап чыгуу менен, бизде: ";
        s1 += "⩚Эсептөөнүн жыйынтыгы: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚3-кадам: Маселенин эки жагын салыштырганда, биз көрөбүз: ";
        // Nothing follows the verdict here either.
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " ошондуктан " + Utils.math(leftEquation) + " = " + Utils.math(trueValue) + " " + r;
        return s1;
    }
    /**
     * Same flow as getTextTrueFalse_119, with different wording.
     */
    private String getTextTrueFalse_125(String leftEquation, String trueValue, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " teisinga";
        } else {
            r = " neteisinga";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "1 žingsnis: Svarstant problemos kairę pusę, mes turime: ⩚Skaičiavimo rezultatas: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚2 žingsnis: Svarstant problemos dešinę pusę, mes turime: ";
        s1 += "⩚Skaičiavimo rezultatas: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚3 žingsnis: Lyginant abi problemos puses, matome, kad: ";
        // A fixed word comes before the verdict instead of after it.
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " todėl " + Utils.math(leftEquation) + " = " + Utils.math(trueValue) + " yra " + r;
        return s1;
    }
    /**
     * Same flow as getTextTrueFalse_119, with different wording. A closing word follows the
     * verdict.
     */
    private String getTextTrueFalse_128(String leftEquation, String trueValue, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState,  MyException {
        String s1;
        int cmp = left.calculate().compareTo(right.calculate());
        String math_leftNum, math_rightNum, sym, r;
        if (cmp == 0) {
            sym = " = ";
            r = " ശരി";
        } else {
            r = " തെറ്റ്";
            if (cmp > 0)
                sym = " > ";
            else
                sym = " < ";
        }
        math_leftNum = left.getDisplayInline();
        math_rightNum = right.getDisplayInline();
        s1 = "ഘട്ടം 1: പ്രശ്നത്തിന്റെ ഇടതു വശം പരിഗണിച്ചാൽ, നമുക്കുണ്ട്: ⩚കണക്കുകൂട്ടലിന്റെ ഫലം: " + Utils.math(leftEquation) + " = " + Utils.math(math_leftNum);
        s1 += "⩚";
        s1 += "⩚ഘട്ടം 2: പ്രശ്നത്തിന്റെ വലതു വശം പരിഗണിച്ചാൽ, നമുക്കുണ്ട്: ";
        s1 += "⩚കണക്കുകൂട്ടലിന്റെ ഫലം: " + Utils.math(leftEquation) + " = " + Utils.math(math_rightNum);
        s1 += "⩚";
        s1 += "⩚ഘട്ടം 3: പ്രശ്നത്തിന്റെ രണ്ടു വശങ്ങളും താരതമ്യം ചെയ്യുമ്പോൾ, നാം കാണുന്നു: ";
        s1 += "⩚" + Utils.math(math_leftNum) + sym + Utils.math(math_rightNum) + " അതിനാൽ " + Utils.math(leftEquation) + " = " + Utils.math(trueValue) + " " + r + " ആണ്";
        return s1;
    }
}
