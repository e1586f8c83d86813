package com.calnera.kidscalculator.ui;
import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.grapfic.DrawAll;
import com.calnera.kidscalculator.grapfic.MyMathAll;
import com.calnera.kidscalculator.grapfic.Perspective2;

public class SolveEquationActivity extends BaseActivity {
    // Help text on solving quadratic equations through the discriminant; lines are separated by U+2A5A.
    private  String getDataAbout2_198(){
        String s = "";
        // The title goes through Utils.title2 on its own and is added to s before the body is
        // wrapped by Utils.text.
        s += Utils.title2("Самое главное в 8 классе");
        String body = "Самое главное в 8 классе — научиться применять формулы для решения квадратных уравнений. А дискриминант тут очень кстати! Давайте разбираться вместе, как решать задачки через дискриминант\u2a5a\u2a5aПонятие квадратного уравнения\u2a5aУравнение — это равенство, содержащее переменную, значение которой нужно найти.\u2a5aНапример, х + 8 = 12 — это уравнение, содержащее переменную х.";

        body += "\u2a5aКорень уравнения — это такое значение переменной, которое при подстановке в уравнение обращает его в верное числовое равенство.";

        body += "\u2a5aНапример, если х = 5, то при подстановке в уравнение мы получим:";

        body += "\u2a5a5 + 8 = 12;";

        body += "\u2a5a13 = 12 — противоречие.";

        body += "\u2a5aЗначит, х = 5 не является корнем уравнения.";

        body += "\u2a5aЕсли же х = 4, то при подстановке в уравнение мы получим:";

        body += "\u2a5a5 + 8 = 12;";

        body += "\u2a5a12 = 12 — верное равенство.";

        body += "\u2a5aЗначит, х = 4 является корнем уравнения.";

        // This lone separator plus the leading one on the next append puts two in a row, which
        // leaves an empty line between sections; the same pattern recurs below.
        body += "\u2a5a";

        body += "\u2a5aРешить уравнение — значит найти все его корни или доказать, что их не существует.";

        body += "\u2a5aКвадратное уравнение — это уравнение вида ax² + bx + c = 0, где a — первый или старший коэффициент, не равный нулю, b — второй коэффициент, c — свободный член.";

        body += "\u2a5aЕсли все коэффициенты в уравнении отличны от нуля, то уравнение называется полным.";

        body += "\u2a5aТакое уравнение можно решить с помощью формулы дискриминанта";

        body += "\u2a5a";

        body += "\u2a5aПонятие дискриминанта";

        body += "\u2a5aДискриминант квадратного уравнения — это выражение, равное b\u00b2 \u2013 4ac.";

        body += "\u2a5aДискриминант в переводе с латинского означает «отличающий» или «различающий» и обозначается буквой D.";

        body += "\u2a5a";

        body += "\u2a5aКак решать квадратные уравнения через дискриминант";

        body += "\u2a5aАлгоритм решения квадратного уравнения ax² + bx + c = 0:";

        body += "\u2a5a1. Определим, чему равны коэффициенты a, b, c.";

        body += "\u2a5a2. Вычислим значение дискриминанта по формуле D = b\u00b2 \u2013 4ac.";

        body += "\u2a5a3. Если дискриминант D < 0, то корней нет.";

        body += "\u2a5aЕсли D = 0, то есть один корень, равный \u2212b/2a.";

        // The last line is joined to body inside the Utils.text call, so body itself never holds
        // it.
        s += Utils.text(body + "\u2a5aЕсли D > 0, то у уравнения две корня, равные");
        return s;
    }

    // Help text on the quadratic formula (rumus ABC); lines are separated by U+2A5A.
    private  String getDataAbout2_98(){
        String s="";
        s += Utils.title2("ax² + bx + c = 0");
        String body = "Rumus ABC merupakan cara yang unggul karena dapat digunakan untuk menemukan akar-akar dari berbagai bentuk persamaan kuadrat walaupun hasilnya tidak sebagai bilangan bulat.\u2a5aPersamaan kuadrat ax² + bx + c = 0 dapat diselesaikan menggunakan beberapa metode. Diantaranya adalah metode pemfaktoran, melengkapi kuadrat dan rumus ABC.\u2a5a\u2a5aDiantara beberapa cara tersebut, rumus abc merupakan cara yang unggul karena dapat digunakan untuk menemukan akar-akar dari berbagai bentuk persamaan kuadrat walaupun hasilnya tidak sebagai bilangan bulat."+"\u2a5a";

        body += "\u2a5aBerikut penjelasan lanjut mengenai rumus tersebut, meliputi pengertian, soal, dan pembahasan.";

        body += "\u2a5a";

        body += "\u2a5aPengertian Rumus ABC";

        body += "\u2a5aRumus abc adalah salah satu rumus yang digunakan digunakan untuk mencari akar-akar persamaan kuadrat. Berikut merupakan bentuk umum dari rumus ini.";

        // Both roots share one fraction, -b with the root of b²–4ac over 2a, and differ only in
        // the sign before the root; each root is a separate Utils.math piece joined by plain text.
        body += "\u2a5a"+Utils.math("x\u22721\u2273  =  "+Utils.frac("-b + "+Utils.can2("b\u00b2\u20134ac") ,"2a")) +"  v\u00e0 "+Utils.math("x\u22722\u2273  =  "+Utils.frac("-b - "+Utils.can2("b\u00b2\u20134ac") ,"2a"));

        body += "\u2a5a";

        body += "\u2a5aHuruf-huruf a, b, dan c dalam rumus abc disebut sebagai koefisien. Koefisien kuadrat x2 adalah a, koefisien x adalah b, dan c adalah koefisien konstan, biasanya disebut sebagai konstanta atau suku bebas.";

        body += "\u2a5a";

        body += "\u2a5aPersamaan kuadrat pada dasarnya merupakan persamaan matematika yang membentuk geometri lengkung parabola dalam kuadran xy.";

        body += "\u2a5a";

        body += "\u2a5aNilai koefisien dalam rumus abc mempunyai beberapa arti sebagai berikut:";

        body += "\u2a5aa menentukan cekung/cembungnya prabola yang dibentuk oleh persamaan kuadrat. Jika nilai a>0 maka parabola akan terbuka ke atas. Namun, jika a<0 maka parabola akan terbuka ke bawah.";

        body += "\u2a5ab menentukan posisi x puncak parabol, atau usmbu simetri cermin dari kurva yang dibentuk. Posisi tepat sumbu simetri adalah -b/2a dari persamaan kuadrat.";

        // As in the method above, the final line is appended inside the Utils.text call.
        s += Utils.text(body + "\u2a5ac menentukan titik potong fungsi persamaan kuadrat parabola yang dibentuk dengan sumbu y atau saat nilai x=0.");
        return s;
    }

    private static class ViewHolder {
        private MyMathAll mTvMathAll;
        private Perspective2 perspectiveDetail;
        private DrawAll drawMathDetail;
    }

    /**
     * Callback that receives an encoded math string together with its detail text.
     */
    abstract static class RunnableWithResult{
        protected abstract void run(String mathEncode,String dataDetail );
    }
}
