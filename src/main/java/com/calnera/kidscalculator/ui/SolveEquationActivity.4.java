package com.calnera.kidscalculator.ui;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.ModelTypeNum;

// Helper methods that build the step-by-step explanation text for checking whether an equation
// is true or false, one method per language.
public class SolveEquationActivity extends BaseActivity {

    /* Bulgarian */
    private String getTextTrueFalse_115(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        // Both sides are evaluated before any text is built, so an exception from calculate()
        // leaves the method before any explanation exists. Only the sign of compareTo matters
        // here. Zero keeps the "true" wording with " = ", positive gives " > " and negative gives
        // " < ".
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " верно";
        String txt1 = " = ";
        // Any non-zero comparison replaces the verdict and the symbol together, so they can never
        // disagree. Equality is the only case that keeps both defaults.
        if (compare != 0) {
            txt = " неверно";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        // The inline displays of the two models act as the computed result of each side. They are
        // reused in step 3, so steps 1, 2 and 3 always show the same strings for the results. s
        // and s1 are printed unchanged as the expressions being judged.
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        // Only the expressions and results pass through Utils.math. The step labels and connecting
        // words stay plain text in every language version.
        String textRs = "Стъпка 1: Разглеждайки лявата страна на проблема, имаме: \u2a5aРезултат от изчислението: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aСтъпка 2: Разглеждайки дясната страна на проблема, имаме: ";
        textRs += "\u2a5aРезултат от изчислението: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aСтъпка 3: Сравнявайки двете страни на проблема, виждаме, че: ";
        // The closing sentence always restates the claim as s = s1, whatever the comparison gave.
        // The verdict word txt, not the symbol txt1, tells whether that claim holds. For example,
        // with a left result of 7 and a right result of 5, this line reads "7 > 5", then the
        // claim, then the "false" verdict.
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " следователно " + Utils.math(s) + " = " + Utils.math(s1) + " е " + txt;
        
        return textRs;
    }

    /* Slovenian */
    private String getTextTrueFalse_195(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        // This uses the same steps and the same comparison rule as the Bulgarian version; only the
        // wording differs. A change to the structure has to be repeated in every language method
        // to keep them alike.
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " pravilno";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " napačno";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "Korak 1: Upoštevaje levo stran problema, imamo: \u2a5aRezultat izračuna: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aKorak 2: Upoštevaje desno stran problema, imamo: ";
        textRs += "\u2a5aRezultat izračuna: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aKorak 3: Primerjaje obe strani problema, vidimo, da: ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " zato " + Utils.math(s) + " = " + Utils.math(s1) + " je " + txt;
        
        return textRs;
    }

    /* Afrikaans */
    private String getTextTrueFalse_110(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
         
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " korrek";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " onkorrek";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "Stap 1: As ons die linkerkant van die probleem oorweeg, het ons: \u2a5aResultaat van die berekening: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aStap 2: As ons die regterkant van die probleem oorweeg, het ons: ";
        textRs += "\u2a5aResultaat van die berekening: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aStap 3: Deur albei kante van die probleem te vergelyk, sien ons dat: ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " daarom " + Utils.math(s) + " = " + Utils.math(s1) + " is " + txt;
        
        return textRs;
    }

    /* Armenian */
    private String getTextTrueFalse_111(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " ճիշտ է";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " սխալ է";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "Քայլ 1՝ Դիտարկելով խնդրի ձախ կողմը, մենք ունենք՝ \u2a5aՀաշվարկի արդյունքը՝ " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aՔայլ 2՝ Դիտարկելով խնդրի աջ կողմը, մենք ունենք՝ ";
        textRs += "\u2a5aՀաշվարկի արդյունքը՝ " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aՔայլ 3՝ Համեմատելով խնդրի երկու կողմերը, մենք տեսնում ենք, որ՝ ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " ուստի " + Utils.math(s) + " = " + Utils.math(s1) + " է " + txt;
        
        return textRs;
    }

    /* Azerbaijani */
    private String getTextTrueFalse_112(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " doğru";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " yanlış";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "1-ci addım: Problemin sol tərəfini nəzərdən keçirərkən, bizim: \u2a5aHesablamanın nəticəsi: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5a2-ci addım: Problemin sağ tərəfini nəzərdən keçirərkən, bizim: ";
        textRs += "\u2a5aHesablamanın nəticəsi: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5a3-cü addım: Problemin hər iki tərəfini müqayisə edərkən görürük ki: ";
        // The verdict word comes last and is followed directly by the suffix "dir" with no space
        // between them. There is no separate connecting word before the verdict, unlike the
        // Bulgarian or Slovenian versions.
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " beləliklə " + Utils.math(s) + " = " + Utils.math(s1) + " " + txt + "dir";
        
        return textRs;
    }

    /* Persian */
    private String getTextTrueFalse_113(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " \u062f\u0631\u0633\u062a \u0627\u0633\u062a";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "\u0645\u0631\u062d\u0644\u0647 \u06f1: \u0628\u0627 \u062f\u0631 \u0646\u0638\u0631 \u06af\u0631\u0641\u062a\u0646 \u0633\u0645\u062a \u0686\u067e \u0645\u0633\u0626\u0644\u0647\u060c \u0645\u0627 \u062f\u0627\u0631\u06cc\u0645: \u2a5a\u0646\u062a\u06cc\u062c\u0647 \u0645\u062d\u0627\u0633\u0628\u0647: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5a\u0645\u0631\u062d\u0644\u0647 \u06f2: \u0628\u0627 \u062f\u0631 \u0646\u0638\u0631 \u06af\u0631\u0641\u062a\u0646 \u0633\u0645\u062a \u0631\u0627\u0633\u062a \u0645\u0633\u0626\u0644\u0647\u060c \u0645\u0627 \u062f\u0627\u0631\u06cc\u0645: ";
        textRs += "\u2a5a\u0646\u062a\u06cc\u062c\u0647 \u0645\u062d\u0627\u0633\u0628\u0647: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5a\u0645\u0631\u062d\u0644\u0647 \u06f3: \u0628\u0627 \u0645\u0642\u0627\u06cc\u0633\u0647 \u0647\u0631 \u062f\u0648 \u0637\u0631\u0641 \u0645\u0633\u0626\u0644\u0647\u060c \u0645\u06cc\u200c\u0628\u06cc\u0646\u06cc\u0645 \u06a9\u0647: ";
        // Here the verdict string follows the claim after a single space, with no separate
        // connecting word inserted between them.
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " \u0628\u0646\u0627\u0628\u0631\u0627\u06cc\u0646 " + Utils.math(s) + " = " + Utils.math(s1) + " " + txt;
        
        return textRs;
    }

    /* Basque */
    private String getTextTrueFalse_139(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " zuzena";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " okerra";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "1. urratsa: Arazoaren ezkerraldea aztertuz, honako hau dugu: \u2a5aKalkuluaren emaitza: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5a2. urratsa: Arazoaren eskuinaldea aztertuz, honako hau dugu: ";
        textRs += "\u2a5aKalkuluaren emaitza: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5a3. urratsa: Arazoaren bi aldeak konparatuz, honako hau ikusten dugu: ";
        // The verb " da" is appended after the verdict rather than placed before it, as it is in
        // the Bulgarian, Slovenian, Afrikaans, Armenian, Hebrew and Galician versions.
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " beraz " + Utils.math(s) + " = " + Utils.math(s1) + " " + txt + " da";
        
        return textRs;
    }

    /* Hebrew */
    private String getTextTrueFalse_116(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " נכון";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " שגוי";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "שלב 1: בהתחשב בצד השמאלי של הבעיה, יש לנו: \u2a5aתוצאת החישוב: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aשלב 2: בהתחשב בצד הימני של הבעיה, יש לנו: ";
        textRs += "\u2a5aתוצאת החישוב: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aשלב 3: בהשוואת שני צדדי הבעיה, אנו רואים ש: ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " לכן " + Utils.math(s) + " = " + Utils.math(s1) + " הוא " + txt;
        
        return textRs;
    }

    /* Galician */
    private String getTextTrueFalse_117(String s, String s1, ModelTypeNum e1, ModelTypeNum e2) throws NumberException, MyExceptionState, MyException {
        
        int compare = e1.calculate().compareTo(e2.calculate());
        String txt = " correcto";
        String txt1 = " = ";
        if (compare != 0) {
            txt = " incorrecto";
            txt1 = compare > 0 ? " > " : " < ";
        }
        
        String left = e1.getDisplayInline();
        String right = e2.getDisplayInline();
        
        String textRs = "Paso 1: Considerando o lado esquerdo do problema, temos: \u2a5aResultado do cálculo: " + Utils.math(s) + " = " + Utils.math(left);
        textRs += "\u2a5a";
        textRs += "\u2a5aPaso 2: Considerando o lado dereito do problema, temos: ";
        textRs += "\u2a5aResultado do cálculo: " + Utils.math(s1) + " = " + Utils.math(right);
        textRs += "\u2a5a";
        textRs += "\u2a5aPaso 3: Comparando ambos os lados do problema, vemos que: ";
        textRs += "\u2a5a" + Utils.math(left) + txt1 + Utils.math(right) + " polo tanto " + Utils.math(s) + " = " + Utils.math(s1) + " é " + txt;
        
        return textRs;
    }
}
