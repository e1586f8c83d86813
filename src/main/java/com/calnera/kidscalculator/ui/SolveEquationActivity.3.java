package com.calnera.kidscalculator.ui;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.ModelTypeNum;

/**
 * Each getTextTrueFalse_ method builds the same three-step explanation of whether "left = right"
 * holds. Only the wording differs, so a change to the layout or the comparison has to be repeated
 * in all of them.
 */
public class SolveEquationActivity extends BaseActivity {

    /**
     * Returns one string in which "⪚" marks line breaks. Any NumberException, MyExceptionState or
     * MyException from calculate() propagates, so no partial text is ever returned.
     */
    private String getTextTrueFalse_224(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        // Both sides are evaluated before any text is built. Only the sign of compareTo is used,
        // never its size, so the branches below stay correct whatever magnitude it returns.
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        // The verdict judges the equality claim, so any nonzero result counts as incorrect,
        // whichever side is larger.
        if (result == 0) {
            ketLuan = " правильно";
            congThuc = " = ";
        } else {
            ketLuan = " неправильно";
            // A positive result means the left value is larger. For example, if the left side is
            // 3+4 and the right side is 8, the result is negative, the sign is " < " and the
            // verdict is the "incorrect" word.
            congThuc = result > 0 ? " > " : " < ";
        }
        // Steps 1–3 show these inline display forms of the computed values, while leftStr and
        // rightStr are shown as the original expressions.
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Крок 1: Розглядаючи ліву сторону задачі, у нас є: ⪚Результат розрахунку: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        // Ending step 1 with "⪚" while step 2 also starts with one puts two markers back to back
        // between steps.
        text += kq1 + "⪚";
        String kq2 = "⪚Крок 2: Розглядаючи праву сторону задачі, у нас є: ";
        kq2 += "⪚Результат розрахунку: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        // The symbol between the two values is the real comparison. The sentence after it always
        // restates the claim with " = ", because that claim is what ketLuan judges. Nothing
        // follows step 3, so there is no trailing "⪚".
        String kq = "⪚Крок 3: Порівнюючи обидві сторони задачі, ми бачимо, що: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " отже "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr) + " є "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Same structure and rules as getTextTrueFalse_224, with different wording.
     */
    private String getTextTrueFalse_58(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        // Same as in getTextTrueFalse_224: only the sign of the comparison is used.
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " správně";
            congThuc = " = ";
        } else {
            ketLuan = " nesprávně";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Krok 1: Při posuzování levé strany problému, máme: ⪚Výsledek výpočtu: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Krok 2: Při posuzování pravé strany problému, máme: ";
        kq2 += "⪚Výsledek výpočtu: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Krok 3: Při srovnání obou stran problému, vidíme, že: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " proto "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr) + " je "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Same structure and rules as getTextTrueFalse_224, with different wording. Step 3 is split
     * over more lines only because its connecting words are longer.
     */
    private String getTextTrueFalse_22(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        // Same as in getTextTrueFalse_224: only the sign of the comparison is used.
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " правільна";
            congThuc = " = ";
        } else {
            ketLuan = " няправільна";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Крок 1: Пры разглядзе левай баку задачы, у нас ёсць: ⪚Вынік вылічэння: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Крок 2: Пры разглядзе правай баку задачы, у нас ёсць: ";
        kq2 += "⪚Вынік вылічэння: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Крок 3: Пры параўнанні абодвух бакоў задачы, мы бачым, што: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " таму "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " з'яўляецца "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Same structure and rules as getTextTrueFalse_224, with different wording.
     */
    private String getTextTrueFalse_84(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        // Same as in getTextTrueFalse_224: only the sign of the comparison is used.
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " σωστό";
            congThuc = " = ";
        } else {
            ketLuan = " λάθος";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Βήμα 1: Εξετάζοντας την αριστερή πλευρά του προβλήματος, έχουμε: ⪚Αποτέλεσμα υπολογισμού: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Βήμα 2: Εξετάζοντας την δεξιά πλευρά του προβλήματος, έχουμε: ";
        kq2 += "⪚Αποτέλεσμα υπολογισμού: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Βήμα 3: Συγκρίνοντας τις δύο πλευρές του προβλήματος, βλέπουμε ότι: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " έτσι "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " είναι "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Same structure and rules as getTextTrueFalse_224, with different wording.
     */
    private String getTextTrueFalse_190(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        // Same as in getTextTrueFalse_224: only the sign of the comparison is used.
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " tačno";
            congThuc = " = ";
        } else {
            ketLuan = " netačno";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Korak 1: Razmatrajući levu stranu problema, imamo: ⪚Rezultat izračunavanja: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Korak 2: Razmatrajući desnu stranu problema, imamo: ";
        kq2 += "⪚Rezultat izračunavanja: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Korak 3: Upoređujući obe strane problema, vidimo da: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " stoga "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " je "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Same structure and rules as getTextTrueFalse_224, with different wording.
     */
    private String getTextTrueFalse_3(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        // Same as in getTextTrueFalse_224: only the sign of the comparison is used.
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " e saktë";
            congThuc = " = ";
        } else {
            ketLuan = " e gabuar";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Hapi 1: Duke vlerësuar anën e majtë të problemit, ne kemi: ⪚Rezultati i llogaritjes: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Hapi 2: Duke vlerësuar anën e djathtë të problemit, ne kemi: ";
        kq2 += "⪚Rezultati i llogaritjes: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Hapi 3: Duke krahasuar të dyja anët e problemit, ne shohim se: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " prandaj "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " është "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Same structure and rules as getTextTrueFalse_224, with different wording.
     */
    private String getTextTrueFalse_133(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        // Same as in getTextTrueFalse_224: only the sign of the comparison is used.
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " korrett";
            congThuc = " = ";
        } else {
            ketLuan = " żbaljat";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Pass 1: Meta nikkunsidraw in-naħa tax-xellug tal-problema, għandna: ⪚Riżultat tal-kalkolu: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Pass 2: Meta nikkunsidraw in-naħa tal-lemin tal-problema, għandna: ";
        kq2 += "⪚Riżultat tal-kalkolu: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Pass 3: Meta nqabblu ż-żewġ naħat tal-problema, naraw li: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " għalhekk "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " huwa "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Same structure and rules as getTextTrueFalse_224, with different wording.
     */
    private String getTextTrueFalse_6(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        // Same as in getTextTrueFalse_224: only the sign of the comparison is used.
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " correcte";
            congThuc = " = ";
        } else {
            ketLuan = " incorrecte";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Pas 1: Considerant el costat esquerre del problema, tenim: ⪚Resultat del càlcul: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Pas 2: Considerant el costat dret del problema, tenim: ";
        kq2 += "⪚Resultat del càlcul: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Pas 3: Comparant ambdós costats del problema, veiem que: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " per tant "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " és "
                + ketLuan;
        text += kq;
        return text;
    }

    /**
     * Same structure and rules as getTextTrueFalse_224, with different wording.
     */
    private String getTextTrueFalse_127(String leftStr, String rightStr, ModelTypeNum leftModel, ModelTypeNum rightModel)
            throws NumberException, MyExceptionState, MyException {
        // Same as in getTextTrueFalse_224: only the sign of the comparison is used.
        int result = leftModel.calculate().compareTo(rightModel.calculate());
        String ketLuan;
        String congThuc;
        if (result == 0) {
            ketLuan = " точно";
            congThuc = " = ";
        } else {
            ketLuan = " неточно";
            congThuc = result > 0 ? " > " : " < ";
        }
        String leftDisplay = leftModel.getDisplayInline();
        String rightDisplay = rightModel.getDisplayInline();
        String text = "";
        String kq1 = "Чекор 1: Разгледувајќи ја левата страна на проблемот, имаме: ⪚Резултат од пресметката: "
                + Utils.math(leftStr) + " = " + Utils.math(leftDisplay);
        text += kq1 + "⪚";
        String kq2 = "⪚Чекор 2: Разгледувајќи ја десната страна на проблемот, имаме: ";
        kq2 += "⪚Резултат од пресметката: "
                + Utils.math(rightStr) + " = " + Utils.math(rightDisplay);
        text += kq2 + "⪚";
        String kq = "⪚Чекор 3: Споредувајќи ги двете страни на проблемот, видиме дека: " + "⪚" + Utils.math(leftDisplay) + congThuc
                + Utils.math(rightDisplay)
                + " па така "
                + Utils.math(leftStr) + " = " + Utils.math(rightStr)
                + " е "
                + ketLuan;
        text += kq;
        return text;
    }

}
