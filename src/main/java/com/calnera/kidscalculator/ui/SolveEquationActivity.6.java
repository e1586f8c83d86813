package com.calnera.kidscalculator.ui;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.ModelTypeNum;

public class SolveEquationActivity extends BaseActivity {

    /**
     * Builds a three-step explanation that evaluates both sides of a true/false statement and
     * gives a verdict. The other getTextTrueFalse_ methods build the same explanation with
     * different wording, so a change to the structure must be repeated in each of them. Every step
     * text after the first begins with ⩚.
     */
    private String getTextTrueFalse_130(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        // Only the sign of compareTo is used, not its size. For example, if the left side
        // calculates to 7 and the right to 5, cp is positive, so text2 becomes " > " and text1
        // becomes the negative verdict. If calculate throws, the exception reaches the caller
        // before any text is built.
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 = " зөв";
        String text2 = " = ";
        // Equal values keep the default " = " and the affirmative word. Unequal values replace
        // both, so the relation symbol always matches the verdict.
        if (cp != 0){
            text1 = " буруу";
            text2 = cp > 0 ? " > " : " < ";
        }

        // Both display strings are read only after the comparison, so a failure in calculate
        // leaves them unread.
        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "Алхам 1: Асуудлын зүүн талыг авч үзвэл, бидэнд: ⩚Тооцооны үр дүн: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚Алхам 2: Асуудлын баруун талыг авч үзвэл, бидэнд: ";
        String text6 = "⩚Тооцооны үр дүн: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚Алхам 3: Асуудлын хоёр талыг харьцуулбал, бид харах болно: ";
        // This final sentence repeats expOrigin with the given value e and then the verdict, so
        // text1 and text2 must already reflect cp here.
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " ингэснээр " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1 + " байна";

        // The pieces are joined in the order text4, text5, text6, text3, text7, which reads as
        // step 1, step 2, step 3, so the headings stay in order even though the variable names do
        // not. text4 ends with the ⩚ marker and text5 starts with one, so the two markers sit side
        // by side at that join.
        return text4 + text5 + text6 + text3 + text7;
    }

    private String getTextTrueFalse_131(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 = " सही";
        String text2 = " = ";
        if (cp != 0){
            text1 = " गलत";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "चरण 1: समस्याको बायाँ पट्टि हेर्दा, हामीसँग: ⩚गणनाको नतिजा: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚चरण 2: समस्याको दायाँ पट्टि हेर्दा, हामीसँग: ";
        String text6 = "⩚गणनाको नतिजा: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚चरण 3: समस्याका दुवै पट्टिको तुलना गर्दा, हामी देख्छौं: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " त्यसैले " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1 + " हो";

        return text4 + text5 + text6 + text3 + text7;
    }

    private String getTextTrueFalse_132(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 = " tama";
        String text2 = " = ";
        if (cp != 0){
            text1 = " mali";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "Hakbang 1: Sa pagtingin sa kaliwang bahagi ng problema, mayroon tayong: ⩚Resulta ng kalkulasyon: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚Hakbang 2: Sa pagtingin sa kanang bahagi ng problema, mayroon tayong: ";
        String text6 = "⩚Resulta ng kalkulasyon: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚Hakbang 3: Sa paghahambing ng parehong bahagi ng problema, nakikita natin na: ";
        // In this language the verdict comes after " ay " at the end instead of before a closing
        // word. Keep the sentence order that each language uses when editing.
        String text7 =  "⩚" + Utils.math(expL)+ text2 + Utils.math(expR) + " kaya naman " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " ay " + text1;

        return text4 + text5 + text6 + text3 + text7;
    }

    private String getTextTrueFalse_134(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " chachipe";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " naj chachipe";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "Kham 1: Dikhindor o lav penel problemako, amenge si: ⩚Resultato lel kalkulatsiyake: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚Kham 2: Dikhindor o daj penel problemako, amenge si: ";
        String text6 = "⩚Resultato lel kalkulatsiyake: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚Kham 3: Komparindor duj lav penel problemako, amenge dikhen: ";
        // As in the Tagalog version, the verdict follows " si " at the end rather than preceding a
        // suffix.
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " lel te keren " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " si " + text1;

        return text4 + text5 + text6 + text3 + text7;
    }

    private String getTextTrueFalse_136(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " නිවැරදි";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " වැරදි";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "පියවර 1: ගැටළුවේ වම් පස සලකා බලන විට, අපට: ⩚ගණනය කිරීමේ ප්\u200dරතිඵලය: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚පියවර 2: ගැටළුවේ දකුණු පස සලකා බලන විට, අපට: ";
        String text6 = "⩚ගණනය කිරීමේ ප්\u200dරතිඵලය: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚පියවර 3: ගැටළුවේ දෙපස සසඳන විට, අපි දකින්නෙමු: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " එබැවින් " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1 + " වේ";

        return text4 + text5 + text6 + text3 + text7;
    }

    private String getTextTrueFalse_137(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " صحیح";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " غلط";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "مرحلہ 1: مسئلہ کے بائیں طرف کو دیکھتے ہوئے، ہمارے پاس ہے: ⩚حساب کا نتیجہ: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚مرحلہ 2: مسئلہ کے دائیں طرف کو دیکھتے ہوئے، ہمارے پاس ہے: ";
        String text6 = "⩚حساب کا نتیجہ: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚مرحلہ 3: مسئلہ کے دونوں طرف کا موازنہ کرتے ہوئے، ہم دیکھتے ہیں کہ: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " اس لئے " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1 + " ہے";

        return text4 + text5 + text6 + text3 + text7;
    }

    private String getTextTrueFalse_138(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " iqiniso";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " amanga";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "Isinyathelo 1: Uma sicabangela uhlangothi lwesobunxele sombuzo, sinakho: ⩚Umphumela wokubala: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚Isinyathelo 2: Uma sicabangela uhlangothi lwesokudla sombuzo, sinakho: ";
        String text6 = "⩚Umphumela wokubala: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚Isinyathelo 3: Uma siqhathanisa izinhlangothi zombili zombuzo, sibona ukuthi: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " ngakho-ke " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1;

        return text4 + text5 + text6 + text3 + text7;
    }

    private String getTextTrueFalse_01(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " صحيح";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " خاطئ";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "الخطوة 1: عند النظر إلى الجانب الأيسر من المشكلة، لدينا: ⩚نتيجة الحساب: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚الخطوة 2: عند النظر إلى الجانب الأيمن من المشكلة، لدينا: ";
        String text6 = "⩚نتيجة الحساب: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        String text3 = "⩚الخطوة 3: عند مقارنة كلا الجانبين من المشكلة، نرى أن: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " وبالتالي " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1;

        return text4 + text5 + text6 + text3 + text7;
    }

    private String getTextTrueFalse_101(
            String expOrigin,
            String e, ModelTypeNum modelLeft, ModelTypeNum modelRight
    ) throws NumberException, MyExceptionState, MyException {
        int cp = modelLeft.calculate().compareTo(modelRight.calculate());
        String text1 =  " সঠিক";
        String text2 = " = ";
        if (cp != 0){
            text1 =  " ভুল";
            text2 = cp > 0 ? " > " : " < ";
        }

        String expL = modelLeft.getDisplayInline();
        String expR = modelRight.getDisplayInline();
        String text4 = "ধাপ 1: সমস্যার বাম পাশ বিবেচনা করলে, আমাদের কাছে: ⩚গণনার ফলাফল: "
                + Utils.math(expOrigin) + " = " +  Utils.math(expL) + "⩚";
        String text5 = "⩚ধাপ 2: সমস্যার ডান পাশ বিবেচনা করলে, আমাদের কাছে: ";
        String text6 = "⩚গণনার ফলাফল: "
                + Utils.math(expOrigin) + " = " + Utils.math(expR) + "⩚";
        // The escaped pair is part of the word and is used again in the closing word of text7, so
        // both places must stay identical.
        String text3 = "⩚ধাপ 3: সমস্যার উভ\u09af\u09bc পাশ তুলনা করলে, আমরা দেখতে পাই: ";
        String text7 =  "⩚" + Utils.math(expL) + text2 + Utils.math(expR) + " তাই " +
                Utils.math(expOrigin) + " = " + Utils.math(e) + " " + text1 + " হ\u09af\u09bc";

        return text4 + text5 + text6 + text3 + text7;
    }
}
