package com.calnera.kidscalculator.ui;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.ModelTypeNum;

/**
 * Builds the step-by-step text that says whether two sides of a problem are equal, with one
 * builder per language. Every builder evaluates both sides before it assembles any text, so an
 * exception from calculate() reaches the caller and no partial string is returned.
 */
public class SolveEquationActivity extends BaseActivity {
    /**
     * Headings come from step(code, n), and the code is the number in the method name. Keep the
     * two in step when copying a builder. Segments are joined by U+2A5A.
     */
    private String getTextTrueFalse_154(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        // Only equality is used here and the sign of compare is ignored. Left greater than right
        // and left less than right both give " False".
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            // The verdict words stay in English in every builder of this form. Only the comparison
            // line changes with the language.
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(154,1);
        // Each side pairs its source expression with the model's inline display form, both passed
        // through Utils.math.
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        // step(code, 2) is requested twice, once above the right side and once above the
        // comparison line.
        s += "\u2a5a" + step(154,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        // This separator and the leading one on the next line leave an empty segment, which puts a
        // gap before the comparison.
        s += "\u2a5a";
        s += "\u2a5a" + step(154,2);
        s += "\u2a5a Bandingkan " + Utils.math(txtLeft) + " dengan " + Utils.math(txtRight);
        // txt carries its own leading space, so none is added here.
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Same layout as getTextTrueFalse_154, with step code 191 and its own comparison wording.
     */
    private String getTextTrueFalse_191(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(191,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(191,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(191,2);
        s += "\u2a5a Compare " + Utils.math(txtLeft) + " e " + Utils.math(txtRight);
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Same layout as getTextTrueFalse_154, with step code 62 and its own comparison wording.
     */
    private String getTextTrueFalse_62(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(62,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(62,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(62,2);
        s += "\u2a5a Compare " + Utils.math(txtLeft) + " y " + Utils.math(txtRight);
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Same layout as getTextTrueFalse_154, with step code 163. The verb follows the two values
     * here.
     */
    private String getTextTrueFalse_163(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(163,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(163,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(163,2);
        // The segment ends with a space after the verb, before the verdict separator.
        s += "\u2a5a" + Utils.math(txtLeft) + " und " + Utils.math(txtRight) + " vergleichen ";
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Same layout as getTextTrueFalse_154, with step code 72 and its own comparison wording.
     */
    private String getTextTrueFalse_72(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(72,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(72,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(72,2);
        s += "\u2a5a" + Utils.math(txtLeft) + " Comparer " + Utils.math(txtRight) + " et ";
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Same layout as getTextTrueFalse_154, with step code 60 and its own comparison wording.
     */
    private String getTextTrueFalse_60(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(60,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(60,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(60,2);
        s += "\u2a5a" + Utils.math(txtLeft) + " Compare " + Utils.math(txtRight) + " and ";
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Same layout as getTextTrueFalse_154, with step code 98 and its own comparison wording.
     */
    private String getTextTrueFalse_98(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(98,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(98,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(98,2);
        s += "\u2a5a" + Utils.math(txtLeft) + " Bandingkan " + Utils.math(txtRight) + " dan ";
        s += "\u2a5a" + txt;
        return s;
    }
    /**
     * Same layout as getTextTrueFalse_154, with step code 107 and its own comparison wording.
     */
    private String getTextTrueFalse_107(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(107,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(107,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(107,2);
        s += "\u2a5a" + Utils.math(txtLeft) + " Confronta " + Utils.math(txtRight) + " e ";
        s += "\u2a5a" + txt;
        return s;
    }

    /**
     * Same layout as getTextTrueFalse_154, with step code 198 and its own comparison wording.
     */
    private String getTextTrueFalse_198(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(198,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(198,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(198,2);
        s += "\u2a5a" + Utils.math(txtLeft) + " Сравнение " + Utils.math(txtRight) + " и ";
        s += "\u2a5a" + txt;
        return s;
    }

    /**
     * Same layout as getTextTrueFalse_154, with step code 172 and its own comparison wording.
     */
    private String getTextTrueFalse_172(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txt;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txt = " True";
        } else {
            txt = " False";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "" + step(172,1);
        s += "\u2a5a" + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a" + step(172,2);
        s += "\u2a5a" + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";
        s += "\u2a5a" + step(172,2);
        // The separator and the leading space are joined as two pieces here. The result matches a
        // single combined literal.
        s += "\u2a5a" + " Porównaj " + Utils.math(txtLeft) + " i " + Utils.math(txtRight);
        s += "\u2a5a" + txt;
        return s;
    }

    /**
     * Uses fixed, localized headings instead of step(). It ends with a line that states the
     * relation between the displayed values and a localized verdict.
     */
    private String getTextTrueFalse_206(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        // The sign of compare picks the relation symbol, and only 0 counts as correct.
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " korrekt";
            cp = " = ";
        } else {
            txtrs = " felaktig";
            // With left greater than right, compare > 0 makes cp " > ". The last line then reads
            // "left > right så expr1 = expr2 är  felaktig".
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        // Layout rule: each heading and each result line is followed by a separator. Steps 2 and 3
        // also start with one, so an empty segment divides the steps.
        String s = "Steg 1: Betrakta vänster sida av problemet, vi har: ";
        s += "\u2a5a";

        s += "Resultatet av beräkningen: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aSteg 2: Betrakta höger sida av problemet, vi har: ";
        s += "\u2a5a";

        s += "Resultatet av beräkningen: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aSteg 3: Jämför båda sidor av problemet, vi ser att: ";
        s += "\u2a5a";

        // The claimed equality is always written as expr1 = expr2, whatever cp is. txtrs carries
        // the verdict with its own leading space. No separator follows, so the text ends on this
        // line.
        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " så " + Utils.math(expr1) + " = " + Utils.math(expr2) + " är " + txtrs;
        return s;
    }

    /**
     * Same three-step layout as getTextTrueFalse_206, with its own wording. Only compare == 0
     * gives the positive verdict.
     */
    private String getTextTrueFalse_59(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " korrekt";
            cp = " = ";
        } else {
            txtrs = " forkert";
            // The sign picks the symbol: positive gives " > " and negative gives " < ".
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "Trin 1: Overvej venstre side af problemet, vi har: ";
        s += "\u2a5a";

        s += "Resultatet af beregningen: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aTrin 2: Overvej højre side af problemet, vi har: ";
        s += "\u2a5a";

        s += "Resultatet af beregningen: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aTrin 3: Sammenlign begge sider af problemet, vi ser at: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " så " + Utils.math(expr1) + " = " + Utils.math(expr2) + " er " + txtrs;
        return s;
    }

    /**
     * Same three-step layout as getTextTrueFalse_206, with its own wording. Only compare == 0
     * gives the positive verdict.
     */
    private String getTextTrueFalse_73(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " oikein";
            cp = " = ";
        } else {
            txtrs = " väärin";
            // The sign picks the symbol: positive gives " > " and negative gives " < ".
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "Vaihe 1: Tarkastellaan ongelman vasenta puolta, meillä on: ";
        s += "\u2a5a";

        s += "Laskutoimituksen tulos: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aVaihe 2: Tarkastellaan ongelman oikeaa puolta, meillä on: ";
        s += "\u2a5a";

        s += "Laskutoimituksen tulos: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aVaihe 3: Vertaillaan ongelman molempia puolia, näemme, että: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " joten " + Utils.math(expr1) + " = " + Utils.math(expr2) + " on " + txtrs;
        return s;
    }

    /**
     * Same three-step layout as getTextTrueFalse_206, with its own wording. Only compare == 0
     * gives the positive verdict.
     */
    private String getTextTrueFalse_61(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " riktig";
            cp = " = ";
        } else {
            txtrs = " feil";
            // The sign picks the symbol: positive gives " > " and negative gives " < ".
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "Trinn 1: Vurder venstre side av problemet, vi har: ";
        s += "\u2a5a";

        s += "Resultatet av beregningen: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aTrinn 2: Vurder høyre side av problemet, vi har: ";
        s += "\u2a5a";

        s += "Resultatet av beregningen: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aTrinn 3: Sammenlign begge sider av problemet, vi ser at: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " så " + Utils.math(expr1) + " = " + Utils.math(expr2) + " er " + txtrs;
        return s;
    }

    /**
     * Same three-step layout as getTextTrueFalse_206, with its own wording. Only compare == 0
     * gives the positive verdict.
     */
    private String getTextTrueFalse_99(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " rétt";
            cp = " = ";
        } else {
            txtrs = " rangt";
            // The sign picks the symbol: positive gives " > " and negative gives " < ".
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "Skref 1: Skoðum vinstri hlið vandamálsins, við höfum: ";
        s += "\u2a5a";

        s += "Niðurstaða útreikningsins: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aSkref 2: Skoðum hægri hlið vandamálsins, við höfum: ";
        s += "\u2a5a";

        s += "Niðurstaða útreikningsins: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aSkref 3: Berum saman báðar hliðar vandamálsins, við sjáum að: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " því " + Utils.math(expr1) + " = " + Utils.math(expr2) + " er " + txtrs;
        return s;
    }

    /**
     * Same three-step layout as getTextTrueFalse_206. Step numbers lead the headings here instead
     * of following a word.
     */
    private String getTextTrueFalse_118(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " pareizi";
            cp = " = ";
        } else {
            txtrs = " nepareizi";
            // The sign picks the symbol: positive gives " > " and negative gives " < ".
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "1. solis: Apsverot uzdevuma kreiso pusi, mums ir: ";
        s += "\u2a5a";

        s += "Aprēķina rezultāts: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5a2. solis: Apsverot uzdevuma labo pusi, mums ir: ";
        s += "\u2a5a";

        s += "Aprēķina rezultāts: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5a3. solis: Salīdzinot abas uzdevuma puses, mēs redzam, ka: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " tāpēc " + Utils.math(expr1) + " = " + Utils.math(expr2) + " ir " + txtrs;
        return s;
    }

    /**
     * Same three-step layout as getTextTrueFalse_206. Step numbers lead the headings here instead
     * of following a word.
     */
    private String getTextTrueFalse_68(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " õige";
            cp = " = ";
        } else {
            txtrs = " vale";
            // The sign picks the symbol: positive gives " > " and negative gives " < ".
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "1. samm: Probleemi vasakut külge arvestades, meil on: ";
        s += "\u2a5a";

        s += "Arvutuse tulemus: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5a2. samm: Probleemi paremat külge arvestades, meil on: ";
        s += "\u2a5a";

        s += "Arvutuse tulemus: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5a3. samm: Probleemi mõlemat külge võrreldes, näeme, et: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " seega " + Utils.math(expr1) + " = " + Utils.math(expr2) + " on " + txtrs;
        return s;
    }

    /**
     * Same three-step layout as getTextTrueFalse_206, with its own wording. Only compare == 0
     * gives the positive verdict.
     */
    private String getTextTrueFalse_194(String expr1, String expr2, ModelTypeNum left, ModelTypeNum right) throws NumberException, MyExceptionState, MyException {
        String txtrs;
        String cp;
        int compare = left.calculate().compareTo(right.calculate());
        if(compare == 0) {
            txtrs = " správne";
            cp = " = ";
        } else {
            txtrs = " nesprávne";
            // The sign picks the symbol: positive gives " > " and negative gives " < ".
            cp = compare > 0 ? " > " : " < ";
        }
        String txtLeft = left.getDisplayInline();
        String txtRight = right.getDisplayInline();
        String s = "Krok 1: Pri zvažovaní ľavej strany problému, máme: ";
        s += "\u2a5a";

        s += "Výsledok výpočtu: " + Utils.math(expr1) + " = " + Utils.math(txtLeft);
        s += "\u2a5a";

        s += "\u2a5aKrok 2: Pri zvažovaní pravej strany problému, máme: ";
        s += "\u2a5a";

        s += "Výsledok výpočtu: " + Utils.math(expr2) + " = " + Utils.math(txtRight);
        s += "\u2a5a";

        s += "\u2a5aKrok 3: Pri porovnávaní oboch strán problému, vidíme, že: ";
        s += "\u2a5a";

        s += Utils.math(txtLeft) + cp + Utils.math(txtRight) + " takže " + Utils.math(expr1) + " = " + Utils.math(expr2) + " je " + txtrs;
        return s;
    }


}
