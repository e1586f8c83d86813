package com.calnera.kidscalculator.ui;
import com.calnera.kidscalculator.Utils;

/**
 * Each private method returns one section on quadratic equations in one language: a title followed
 * by a single text body.
 */
public class SolveEquationActivity extends BaseActivity {

    // Each text is built as one string whose lines are separated by '\u2a5a'.
    private String getDataAbout2_242() {
        String s = "";
        // The title goes to Utils.title2 separately and is kept out of text, so the line separator
        // never splits it.
        s += Utils.title2("Ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 l\u00e0 g\u00ec?");
        String text = "Ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 l\u00e0 ph\u01b0\u01a1ng tr\u00ecnh c\u00f3 d\u1ea1ng ax\u00b2 + bx + c = 0 (a\u22600) (1).\u2a5aGi\u1ea3i ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 l\u00e0 \u0111i t\u00ecm c\u00e1c gi\u00e1 tr\u1ecb c\u1ee7a x sao cho khi thay x v\u00e0o ph\u01b0\u01a1ng tr\u00ecnh (1) th\u00ec th\u1ecfa m\u00e3n ax\u00b2 + bx + c = 0\u2a5a\u2a5aGi\u1ea3i ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2";
        // For example, x² − 3x + 2 (a = 1, b = −3, c = 2) gives Δ = 9 − 8 = 1. Since Δ > 0, the
        // roots are (3 ± 1)/2, that is 2 and 1.
        text += "\u2a5aB\u01b0\u1edbc 1: T\u00ednh \u0394 = b\u00b2 \u2013 4 ac";
        text += "\u2a5aB\u01b0\u1edbc 2: So s\u00e1nh \u0394 v\u1edbi 0";
        text += "\u2a5a\u0394 < 0 => ph\u01b0\u01a1ng tr\u00ecnh (1) v\u00f4 nghi\u1ec7m";
        text += "\u2a5a\u0394 = 0 => ph\u01b0\u01a1ng tr\u00ecnh (1) c\u00f3 nghi\u1ec7m k\u00e9p x1 = x2 = "
                + Utils.math(Utils.frac("-b", "2a"));
        text += "\u2a5a\u0394 > 0 => ph\u01b0\u01a1ng tr\u00ecnh (1) c\u00f3 2 nghi\u1ec7m ph\u00e2n bi\u1ec7t, ta d\u00f9ng c\u00f4ng th\u1ee9c nghi\u1ec7m sau:";
        // Each root is wrapped in its own Utils.math call, and the plain connector between them
        // stays outside both.
        text += "\u2a5a" + Utils.math("x\u22721\u2273  =  " + Utils.frac("-b + " + Utils.can2("\u0394"), "2a"))
                + "  v\u00e0 " + Utils.math("x\u22722\u2273  =  " + Utils.frac("-b - " + Utils.can2("\u0394"), "2a"));
        // A separator right after another one yields an empty line, which acts as a gap between
        // sections.
        text += "\u2a5a";
        text += "\u2a5aM\u1eb9o nh\u1ea9m nghi\u1ec7m ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 nhanh:";
        // This shortcut applies when a + b + c = 0. With x² − 3x + 2, 1 − 3 + 2 = 0 gives x1 = 1
        // and x2 = c/a = 2, which matches the formula result.
        text += "\u2a5aN\u1ebfu a+b+c=0 th\u00ec x1 = 1, x2 = " + Utils.math(Utils.frac("c", "a"));
        // This is the mirror shortcut for a − b + c = 0. With x² + 3x + 2, 1 − 3 + 2 = 0 gives x1
        // = −1 and x2 = −c/a = −2.
        text += "\u2a5aN\u1ebfu a-b+c=0 th\u00ec x1 = -1, x2 = " + Utils.math(Utils.frac("-c", "a"));
        text += "\u2a5a";
        text += "\u2a5a\u0110\u1ecbnh l\u00fd Viet v\u00e0 \u1ee9ng d\u1ee5ng trong ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 m\u1ed9t \u1ea9n";
        text += "\u2a5aCho ph\u01b0\u01a1ng tr\u00ecnh b\u1eadc 2 m\u1ed9t \u1ea9n: ax\u00b2 + bx + c = 0 (a\u22600). Gi\u1ea3 s\u1eed ph\u01b0\u01a1ng tr\u00ecnh c\u00f3 2 nghi\u1ec7m x1 v\u00e0 x2, l\u00fac n\u00e0y h\u1ec7 th\u1ee9c sau \u0111\u01b0\u1ee3c th\u1ecfa m\u00e3n:";
        // These are the sum and product of the roots. For x² − 3x + 2, x1 + x2 = −b/a = 3 and
        // x1·x2 = c/a = 2, which 1 and 2 satisfy.
        text += "\u2a5ax1 + x2 = " + Utils.math(Utils.frac("-b", "a")) + " v\u00e0 x1 . x2 = "
                + Utils.math(Utils.frac("c", "a"));
        text += "\u2a5a\u0110\u1ecbnh l\u00fd Viet \u0111\u1ea3o";
        // In the converse direction, S = 3 and P = 2 rebuild x² − 3x + 2, whose roots are 1 and 2.
        text += "\u2a5aGi\u1ea3 s\u1eed t\u1ed3n t\u1ea1i hai s\u1ed1 th\u1ef1c x1 v\u00e0 x2 th\u1ecfa m\u00e3n: x1 + x2 =S,  x1 x2=P th\u00ec x1 v\u00e0 x2 l\u00e0 2 nghi\u1ec7m c\u1ee7a ph\u01b0\u01a1ng tr\u00ecnh x\u00b2-Sx+P=0";
        // The whole body goes through a single Utils.text call, so every line of the section must
        // be appended to text before this. Anything added to s afterwards falls outside that
        // block.
        s += Utils.text(text);
        return s;
    }

    private String getDataAbout2_191() {
        String s = "";
        s += Utils.title2("Equa\u00e7\u00e3o do 2\u00ba grau");
        String text = "\u2a5aSitua\u00e7\u00f5es-problema que envolvem uma equa\u00e7\u00e3o do 2\u00ba grau s\u00e3o bastante comuns na Matem\u00e1tica, F\u00edsica e Qu\u00edmica. Definimos como equa\u00e7\u00e3o do 2\u00ba grau a equa\u00e7\u00e3o ax\u00b2 +bx +c = 0, em que a, b e c s\u00e3o n\u00fameros reais e a \u22600.\u2a5aDe modo geral, existem equa\u00e7\u00f5es do 2\u00ba completas e incompletas, que s\u00e3o resolvidas pela f\u00f3rmula de Bhaskara ou por soma e produto. Vale dizer que as equa\u00e7\u00f5es do 2\u00ba grau incompletas possuem m\u00e9todos espec\u00edficos de resolu\u00e7\u00e3o, que, algumas vezes, s\u00e3o mais convenientes do que utilizar Bhaskara ou soma e produto.\u2a5aO que s\u00e3o equa\u00e7\u00f5es do segundo grau?";
        text += "\u2a5a";
        text += "\u2a5aDefinimos como equa\u00e7\u00e3o do 2\u00ba grau ou equa\u00e7\u00f5es quadr\u00e1ticas qualquer equa\u00e7\u00e3o do tipo ax\u00b2 + bx + c = 0 em que a, b e c s\u00e3o n\u00fameros reais e a \u2260 0. Ela recebe esse nome porque, no primeiro membro da igualdade, h\u00e1 um polin\u00f4mio de grau dois com uma \u00fanica inc\u00f3gnita. Note que, dos coeficientes a, b e c, somente o a \u00e9 diferente de zero, pois, caso ele fosse igual a zero, o termo ax\u00b2 seria igual a zero, logo a equa\u00e7\u00e3o se tornaria uma equa\u00e7\u00e3o do primeiro grau: bx + c = 0.\n";
        text += "\u2a5aIndependentemente da ordem da equa\u00e7\u00e3o, o coeficiente a sempre acompanha o termo x\u00b2, o coeficiente b sempre acompanha o termo x, e o coeficiente c \u00e9 sempre o termo independente.";
        text += "\u2a5aConfira alguns exemplos de equa\u00e7\u00f5es do 2\u00ba grau:";
        // Coefficients are read with their signs from each example equation. The decimal comma in
        // 0,2 (example e) is part of the displayed text, not a Java number.
        text += "\u2a5aa) 2x\u00b2 \u2013 3x + 4 = 0 \u2192 a = 2; b= \u2013 3; c = 4";
        text += "\u2a5ab) - x \u00b2 + 5x \u2013 1 = 0 \u2192 a = -1; b =5; c = \u20131";
        // Examples c), d) and e) each have a zero coefficient. The paragraph on types refers back
        // to all five by letter, so keep the letters in step if the examples are reordered.
        text += "\u2a5ac) 5x\u00b2 = 0 \u2192 a = 5; b = 0; c = 0";
        text += "\u2a5ad) x\u00b2 \u2013 2 = 0 \u2192 a = 1 b = 0; c = \u20132";
        text += "\u2a5ae) -3x\u00b2 + 0,2x = 0 \u2192 a= \u2013 3; b= 0,2; c = 0";
        text += "\u2a5a";
        text += "\u2a5aTipos de equa\u00e7\u00f5es do 2\u00ba grau";
        text += "\u2a5aExistem dois tipos de equa\u00e7\u00f5es do 2\u00ba grau: as que s\u00e3o completas e as que s\u00e3o incompletas. Uma equa\u00e7\u00e3o \u00e9 conhecida como completa quando ela possui todos os seus coeficientes diferentes de zero, como os exemplos (a) e (b) apresentados anteriormente. Quando pelo menos um de seus coeficientes \u00e9 igual a zero, a equa\u00e7\u00e3o \u00e9 conhecida como incompleta, como nos exemplos (c), (d) e (e).";
        text += "\u2a5aExemplos:";
        text += "\u2a5a2x\u00b2 + 3x \u2013 4 = 0 \u2192 Completa";
        text += "\u2a5a9x\u00b2 \u2013 2 = 0 \u2192 Incompleta";
        text += "\u2a5a";
        text += "\u2a5aComo resolver equa\u00e7\u00f5es do 2\u00ba grau?";
        text += "\u2a5aConhecemos como solu\u00e7\u00f5es ou ra\u00edzes da equa\u00e7\u00e3o ax\u00b2 + bx + c = 0 os valores de x que fazem com que essa equa\u00e7\u00e3o seja verdadeira. Uma equa\u00e7\u00e3o do 2\u00ba grau pode ter no m\u00e1ximo dois n\u00fameros reais que sejam ra\u00edzes dela. Para resolver equa\u00e7\u00f5es do 2\u00ba grau completas, existem dois m\u00e9todos mais comuns:";
        text += "\u2a5af\u00f3rmula de Bhaskara;";
        text += "\u2a5asoma e produto.";
        text += "\u2a5aO primeiro m\u00e9todo \u00e9 bastante mec\u00e2nico, o que faz com que muitos o prefiram. J\u00e1 para utilizar o segundo, \u00e9 necess\u00e1rio o conhecimento de m\u00faltiplos e divisores. Al\u00e9m disso, quando as solu\u00e7\u00f5es da equa\u00e7\u00e3o s\u00e3o n\u00fameros quebrados, soma e produto n\u00e3o \u00e9 uma alternativa boa.";
        text += "\u2a5aF\u00f3rmula de Bhaskara";
        text += "\u2a5aPara encontrar a solu\u00e7\u00e3o de uma equa\u00e7\u00e3o do 2\u00ba grau utilizando a f\u00f3rmula de Bhaskara, precisamos conhecer duas f\u00f3rmulas: uma delas \u00e9 a do delta (\u0394), conhecido tamb\u00e9m como discriminante, e a outra \u00e9 a f\u00f3rmula de Bhaskara.";
        // The sign of Δ decides the number of real roots. For x² − 3x + 2, Δ = 1 > 0 gives two; Δ
        // = 0 gives one and Δ < 0 gives none.
        text += "\u2a5a\u0394= b\u00b2 \u2013 4ac";
        text += "\u2a5a"
                + Utils.math("x\u22721\u2273  =  " + Utils.frac("-b + " + Utils.can2("\u0394"), "2a")) + "  y "
                + Utils.math("x\u22722\u2273  =  " + Utils.frac("-b - " + Utils.can2("\u0394"), "2a"));
        text += "\u2a5aNem sempre a equa\u00e7\u00e3o possui solu\u00e7\u00e3o real. O valor do \u0394 \u00e9 que nos indica isso, existindo tr\u00eas possibilidades.";
        text += "\u2a5aSe \u0394 > 0, ent\u00e3o a equa\u00e7\u00e3o possui duas solu\u00e7\u00f5es reais.";
        text += "\u2a5aSe \u0394 = 0, ent\u00e3o a equa\u00e7\u00e3o possui uma \u00fanica solu\u00e7\u00e3o real.";
        text += "\u2a5aSe \u0394 < 0, ent\u00e3o a equa\u00e7\u00e3o n\u00e3o possui solu\u00e7\u00e3o real.";
        text += "\u2a5aSoma e produto";
        text += "\u2a5aNesse m\u00e9todo \u00e9 importante conhecer os divisores de um n\u00famero. Ele se torna interessante quando as ra\u00edzes da equa\u00e7\u00e3o s\u00e3o n\u00fameros inteiros, por\u00e9m, quando s\u00e3o um n\u00famero decimal, esse m\u00e9todo fica bastante complicado.";
        text += "\u2a5aA soma e o produto \u00e9 uma rela\u00e7\u00e3o entre as ra\u00edzes x1 e x2 da equa\u00e7\u00e3o do segundo grau, logo devemos buscar quais s\u00e3o os poss\u00edveis valores para as ra\u00edzes que satisfazem a seguinte rela\u00e7\u00e3o:";
        // This is the same sum and product relation. For example, x² − 5x + 6 gives a sum of 5 and
        // a product of 6, which 2 and 3 satisfy.
        text += "\u2a5a" + Utils.math("x\u22721\u2273 + x\u22722\u2273 = " + Utils.frac("-b", "a")) + "  y "
                + Utils.math("x\u22721\u2273 \u00d7 x\u22722\u2273 = " + Utils.frac("c", "a"));
        text += "\u2a5a";
        text += "\u2a5aEqua\u00e7\u00f5es incompletas";
        text += "\u2a5aExistem tr\u00eas possibilidades de equa\u00e7\u00e3o incompleta. Para cada uma delas, \u00e9 poss\u00edvel realizar a resolu\u00e7\u00e3o por soma e produto ou tamb\u00e9m pela f\u00f3rmula de Bhaskara, por\u00e9m cada uma delas possui uma terceira forma, geralmente com resolu\u00e7\u00e3o mais r\u00e1pida.";
        text += "\u2a5aEqua\u00e7\u00f5es incompletas do tipo ax\u00b2 = 0";
        text += "\u2a5aNesse caso n\u00e3o h\u00e1 muito o que ser feito, j\u00e1 que b = 0 e c = 0. Aplicar qualquer um dos m\u00e9todos anteriores seria bastante demorado. Ent\u00e3o, basta isolarmos o x.";
        text += "\u2a5aLogo, para qualquer valor de a \u2014 lembrando que, por defini\u00e7\u00e3o, a \u00e9 diferente de zero \u2014, o valor de x sempre ser\u00e1 0.";
        text += "\u2a5a";
        text += "\u2a5aEqua\u00e7\u00f5es incompletas do tipo ax\u00b2 + bx =0";
        text += "\u2a5aNesse caso, quando somente c = 0, \u00e9 poss\u00edvel colocar o x em evid\u00eancia na equa\u00e7\u00e3o, gerando o seguinte produto:";
        // Here x is factored out. For example, 2x² + 6x = 0 becomes x(2x + 6) = 0, so x = 0 or x =
        // −3.
        text += "\u2a5ax(ax +b) = 0";
        text += "\u2a5aPara que uma multiplica\u00e7\u00e3o seja igual a zero, um dos seus termos precisa ser zero, logo as possibilidades s\u00e3o:";
        text += "\u2a5ax= 0 ou ax+b = 0";
        text += "\u2a5aUma das solu\u00e7\u00f5es \u00e9 x = 0, e a outra \u00e9 uma equa\u00e7\u00e3o do primeiro grau, que podemos resolver isolando o x.";
        text += "\u2a5a";
        text += "\u2a5aEqua\u00e7\u00f5es incompletas do tipo ax\u00b2 + c =0";
        text += "\u2a5aNesse caso \u00e9 poss\u00edvel resolver isolando a inc\u00f3gnita, j\u00e1 que o termo c \u00e9 independente, ou seja, n\u00e3o acompanha nenhuma inc\u00f3gnita. \u00c9 necess\u00e1rio o dom\u00ednio de equa\u00e7\u00e3o do 1\u00ba grau nesse caso.";
        s += Utils.text(text);
        return s;
    }

    private String getDataAbout2_62() {
        String s = "";
        s += Utils.title2("Resolver ecuaciones cuadr\u00e1ticas paso a paso");
        String text = "Trabajar con ecuaciones cuadr\u00e1ticas o de segundo grado es muy sencillo: una vez que le tomas la mano y practicas lo suficiente, resolverlas se convierte en una rutina que no s\u00f3lo es f\u00e1cil sino que hasta la disfrutas, cr\u00e9eme. Siendo \u00e9ste un tema b\u00e1sico con el que te cruzar\u00e1s muchas veces en tu vida acad\u00e9mica, te recomiendo que le prestes suma atenci\u00f3n.\u2a5aCuando lo hayas comprendido, y creas que est\u00e1s listo, puedes probarte a ti mismo: te desaf\u00edo a trabajar con estos ejercicios de ecuaciones de segundo grado. Si no te satisfacen los resultados, trabaja nuevamente con los pasos que te aporta la siguiente gu\u00eda, resuelve m\u00e1s ejemplos hasta que te sientas bien seguro y confiado al\u2a5a\u2a5aResolver ecuaciones cuadr\u00e1ticas paso a paso";
        // This lists the steps that the worked example further down follows in order:
        // coefficients, discriminant, sign check, formula and simplification.
        text += "\u2a5aAqu\u00ed van los pasos generales:Identifica los coeficientes de la ecuaci\u00f3n de segundo grado o cuadr\u00e1tica. Esto es, debes escribir y tener bien claro quienes son son a, b y c. Te recomiendo escribirlos de este modo (que incluye dejar anotado al opuesto de b, es decir -b, a quien necesitar\u00e1s m\u00e1s adelante para la f\u00f3rmula de resoluci\u00f3n).";
        text += "\u2a5aa = ...";
        // One line holds two slots, b and then its opposite -b, as the preceding sentence asks the
        // reader to note down.
        text += "\u2a5ab = ...    b = ...";
        text += "\u2a5ac = ...";
        text += "\u2a5aCalcula el discriminante. Como recordar\u00e1s, llamamos discriminante al valor que est\u00e1 debajo del radical de la f\u00f3rmula de resoluci\u00f3n. Hablamos de \u0394 = b\u00b2 \u2013 4 ac";
        text += "\u2a5aAnaliza el resultado de ese discriminante. Ese resultado te dar\u00e1 la pista para saber si la ecuaci\u00f3n tiene una, dos o ninguna soluci\u00f3n en el campo de los n\u00fameros reales. Esto lo sabr\u00e1s, seg\u00fan el discriminante sea mayor, igual o menor a cero.";
        text += "\u2a5aUsa la f\u00f3rmula cuadr\u00e1tica para obtener las mencionadas soluciones.";
        text += "\u2a5a" + Utils.math("x\u22721\u2273  =  " + Utils.frac("-b + " + Utils.can2("\u0394"), "2a"))
                + "  v\u00e0 " + Utils.math("x\u22722\u2273  =  " + Utils.frac("-b - " + Utils.can2("\u0394"), "2a"));
        text += "\u2a5aSimplifica las soluciones si es posible y finaliza la resoluci\u00f3n explicitando claramente la o las soluciones halladas, incluso si la ecuaci\u00f3n no tuviera soluciones reales.";
        text += "\u2a5aEjemplo de resoluci\u00f3n de una ecuaci\u00f3n cuadr\u00e1tica";
        text += "\u2a5aSe trata de aplicar los pasos se\u00f1alados anteriormente, a un ejemplo concreto.";
        text += "\u2a5aLa ecuaci\u00f3n que queremos resolver en este caso es la siguiente:";
        text += "\u2a5aecuacion cuadratica";
        text += "\u2a5aIdentificar los coeficientes";
        text += "\u2a5aa = 1";
        // This fills the two-slot template given earlier: the first slot holds b = 2 and the
        // second its opposite, -b = -2, which is the numerator term used in the fractions below.
        text += "\u2a5ab = 2    b = -2";
        text += "\u2a5ac = 3";
        text += "\u2a5aCalcula el discriminante, vale decri: \u0394 = b\u00b2 \u2013 4 ac";
        text += "\u2a5aEn este caso, \u0394 = b\u00b2 \u2013 4 ac =  2\u00b2\u22124(1)(\u22123)=16";
        text += "\u2a5aAnalizar el resultado de ese discriminante. En este caso, el discriminante ha sido 16, esto es: discriminante mayor que cero. Cuando el discriminante es mayor que cero, inmediatamente podemos aseverar que esta ecuaci\u00f3n tiene dos ra\u00edces o soluciones diferentes y pertenecientes al conjunto de los n\u00fameros reales.";
        text += "\u2a5a";
        text += "\u2a5aUsar la f\u00f3rmula cuadr\u00e1tica para obtener las mencionadas soluciones. Para este ejemplo, esto quedar\u00eda planteado de la siguiente forma:";
        // The worked fraction repeats the symbolic one with the same helpers, substituting -b =
        // -2, Δ = 16 and 2a = 2 (a = 1), so each term lines up with the general formula before it.
        text += "\u2a5a"
                + Utils.math("x\u22721\u2273  =  " + Utils.frac("-b + " + Utils.can2("\u0394"), "2a")) + "  = "
                + Utils.math(Utils.frac("-2 + " + Utils.can2("16"), "2"));
        text += "\u2a5a"
                + Utils.math("x\u22722\u2273  =  " + Utils.frac("-b - " + Utils.can2("\u0394"), "2a")) + "  = "
                + Utils.math(Utils.frac("-2 - " + Utils.can2("16"), "2"));
        text += "\u2a5aPor \u00faltimo, hemos de realizar las operaciones correspondientes y simplificaciones en caso que corresponda con el objetivo de llegar a determinar cu\u00e1nto valen las respectivas soluciones (recordar\u00e1s que en el paso en que analizamos el discriminante, ya determinamos que ser\u00e1n dos, distintas y pertenecientes al conjunto de los n\u00fameros reales. El resultado de las mismas en este caso, es el siguiente.";
        text += "\u2a5ax1 = 1  ,  x2  =  3";
        s += Utils.text(text);
        return s;
    }
}
