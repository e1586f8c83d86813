package com.calnera.kidscalculator.ui;

import com.calnera.kidscalculator.Utils;

/**
 * Private helpers that build the formatted explanation texts for quadratic
 * equations in several languages.
 */
public class SolveEquationActivity extends BaseActivity {
    private String getDataAbout2_163() {
        String s = "";
        s+=Utils.title2("Was ist eine quadratische Gleichung?");
        String body = "";
        body+="In einer quadratischen Gleichung ist der höchste Exponent der Variable (meist x) eine 2 (also x²)."+"\u2a5a";
        body+="Verschiedene Formen quadratischer Gleichungen"+"\u2a5a";
        body+="Die allgemeine Form einer quadratischen Gleichung lautet "+" ax² + bx + c = 0"+" Dabei muss "+" a ≠ 0"+" sein."+"\u2a5a";
        body+="Abhängig von den Werten der Variablen aa, bb und cc kann man nun verschiedene Formen quadratischer Gleichungen unterscheiden.";
        body+="\u2a5a";
        body+="Eine quadratische Gleichung mit a=1 wird Normalform genannt. Durch Umbenennung der Variablen b und c wird diese Form oft so angegeben:";
        body+="\u2a5a";
        body+="ax² + px + q = 0";
        body+="\u2a5a";
        body+="Hier siehst du weitere Spezialfälle:";
        body+="\u2a5a";
        body+="Wenn b = 0 ist lautet die quadratische Gleichung "+" ax² + c = 0 . Eine solche Gleichung wird reinquadratisch genannt.";
        body+="\u2a5a";
        body+="Wenn c = 0 ist lautet die quadratische Gleichung ax² + bx = 0";
        body+="\u2a5a";
        body+="Eine weitere Möglichkeit eine quadratische Gleichung anzugeben, ist die Produktform. Bei dieser lautet die Gleichung (x-d)(x-e) = 0.";
        body+="\u2a5a";
        body+="Welche Lösungswege für quadratische Gleichungen gibt es? Je nachdem, in welcher Form eine quadratische Gleichung gegeben ist, gibt es verschiedene Lösungswege, um diese zu lösen.";
        body+="\u2a5a";
        body+="Die Lösungsformel für die Normalform der quadratischen Gleichung ax² + px + q=0 lautet:";
        body+="\u2a5a";
        // The fraction string is built first and passed whole to Utils.mu, and that result is
        // wrapped by Utils.math. The surrounding words and " −q" stay outside Utils.math.
        body+="Der Radikand "+Utils.math(Utils.mu(Utils.frac("P", "2") ,"2"))+" −q heißt Diskriminante und wird mit D abgekürzt.";
        body+="\u2a5a";
        body+="Vom Wert des Radikanden in der Lösungsformel hängt es ab, ob die quadratische Gleichung zwei, eine oder keine reelle Lösung hat.";
        body+="\u2a5a";
        // Each fraction gets its own Utils.math call, so the signs and words between them remain
        // plain body text.
        body+="Ist D > 0, so gibt es zwei Lösungen: x1 = - "+Utils.math(Utils.frac("P", "2"))+" + D und  x2 = - "+Utils.math(Utils.frac("P", "2"))+" -D";
        body+="\u2a5a";
        body+="Ist D = 0, so gibt es genau eine Lösung: x = - "+Utils.math(Utils.frac("P", "2"));
        body+="\u2a5a";
        body+="Ist D < 0, so gibt es keine Lösung, da "+Utils.math(Utils.can2("D"))+" keine reelle Zahl ist.";
        // Utils.text receives the whole body once, after every marker has been appended.
        // Paragraphs added after this return would be lost.
        return s + Utils.text(body);

    }
    /**
     * Builds the French explanation with the same layout: the title from Utils.title2, then one
     * Utils.text call over the marker-separated body.
     */
    private String getDataAbout2_72(){
        String s = "";
        s+= Utils.title2("Équation quadratique");
        String body = "";
        body+="En algèbre , une équation quadratique (du latin quadratus pour « carré ») est une équation qui peut être réorganisée sous forme standard comme" + "\u2a5a";
        // Two markers are appended back to back here, unlike the single marker after most
        // paragraphs.
        body+="ax² + bx + c = 0" + "\u2a5a" + "\u2a5a";
        body+="où x représente une inconnue , et a , b et c représentent des nombres connus, où a ≠ 0 . Si a = 0 , alors l'équation est linéaire et non quadratique, car il n'y a pas ax² terme. Les nombres a , b et c sont les coefficients de l'équation et peuvent être distingués en les appelant respectivement le coefficient quadratique , le coefficient linéaire et le terme constant ou libre . " + "\u2a5a";
        body+= "\u2a5a";
        body+= "Les valeurs de x qui satisfont l'équation sont appelées solutions de l'équation, et les racines ou les zéros de l' expression sur son côté gauche. Une équation quadratique a au plus deux solutions. S'il n'y a pas de vraie solution, il y a deux solutions complexes . S'il n'y a qu'une seule solution, on dit que c'est une double racine . Une équation quadratique a toujours deux racines, si des racines complexes sont incluses et qu'une racine double est comptée pour deux. Une équation quadratique peut être factorisée en une équation équivalente";
        body+="\u2a5a";
        body+="ax² + bx + c =  a (x-r) (x-s) = 0";
        body+= "\u2a5a";
        body+= "\u2a5a";
        body+= "où r et s sont les solutions de x . Compléter le carré d'une équation quadratique sous forme standard aboutit à la formule quadratique , qui exprime les solutions en termes de a , b et c . Les solutions aux problèmes qui peuvent être exprimés en termes d'équations quadratiques étaient connues dès 2000 avant JC.";
        body+="\u2a5a";
        body+="\u2a5a";
        body+="Parce que l'équation quadratique n'implique qu'une seule inconnue, elle est appelée « univariée ». L'équation quadratique ne contient que des puissances de x qui sont des entiers non négatifs, et c'est donc une équation polynomiale . En particulier, il s'agit d'une équation polynomiale du second degré , car la plus grande puissance est de deux.";
        body+="\u2a5a";
        body+="\u2a5a";
        body+="Résolution de l'équation quadratique";
        body+="\u2a5a";
        body+="Dans la formule quadratique, l'expression sous le signe de la racine carrée est appelée le discriminant de l'équation quadratique, et est souvent représentée en utilisant une majuscule D ou un delta grec majuscule :";
        body+="\u2a5a";
        body+="Δ= b² – 4ac";
        body+="\u2a5a";
        body+="\u2a5a";
        body+="Une équation quadratique à coefficients réels peut avoir une ou deux racines réelles distinctes ou deux racines complexes distinctes. Dans ce cas, le discriminant détermine le nombre et la nature des racines. Il y a trois cas:";
        body+="\u2a5a";
        body+="Si le discriminant est positif, alors il y a deux racines distinctes";
        body+="\u2a5a";
        // Each root is its own Utils.math(Utils.frac(...)) call. The Utils.can2 result is
        // concatenated into the numerator string before Utils.frac sees it.
        body+=Utils.math(Utils.frac("-b + "+Utils.can2("Δ"), "2a"))+ "  and "+Utils.math(Utils.frac("-b - "+Utils.can2("Δ"), "2a"));
        body+= "\u2a5a";
        body+="qui sont tous deux des nombres réels. Pour les équations quadratiques à coefficients rationnels , si le discriminant est un nombre carré , alors les racines sont rationnelles - dans d'autres cas, elles peuvent être des irrationnelles quadratiques .";
        body+="\u2a5a";
        body+="Si le discriminant est nul, alors il y a exactement une racine réelle";
        body+="\u2a5a";
        body+="x = "+Utils.math(Utils.frac("-b", "2a"));
        body+="\u2a5a";
        body+="parfois appelé racine répétée ou double .";
        body+="\u2a5a";
        body+="Si le discriminant est négatif, alors il n'y a pas de vraies racines. Il existe plutôt deux racines complexes distinctes (non réelles)";
        body+="\u2a5a";
        // The real part and the imaginary coefficient are separate Utils.math calls, with " + i "
        // and " - i " kept as plain text between them. Utils.can2 gets "-Δ" as its argument.
        body+=Utils.math(Utils.frac("-b", "2a"))+" + i "+Utils.math(Utils.frac(Utils.can2("-Δ"), "2a"))+"  and "+Utils.math(Utils.frac("-b", "2a"))+" - i "+Utils.math(Utils.frac(Utils.can2("-Δ"), "2a"));
        body+="\u2a5a";
        body+="qui sont des conjugués complexes les uns des autres. Dans ces expressions, i est l' unité imaginaire .";
        body+="\u2a5a";
        body+="\u2a5a";
        body+="Ainsi les racines sont distinctes si et seulement si le discriminant est non nul, et les racines sont réelles si et seulement si le discriminant est non négatif.";
        return s + Utils.text(body);
    }
    /**
     * Builds the Italian explanation with the same layout. It appends more paragraphs than the
     * other two, but the title is still added before the body and Utils.text is applied only once.
     */
    private String getDataAbout2_107(){
        String s = "";
        s+= Utils.title2("Equazioni di secondo grado");
        String body = "";
        body+="La forma normale di un’equazione di secondo grado è la seguente:"+"\u2a5a";
        body+="ax² + bx + c = 0"+"\u2a5a";
        body+="Se sono presenti il termine di secondo grado, il termine di primo grado e il termine noto l’equazione si dice “ completa“"+"\u2a5a";
        body+="a coefficiente del termine di secondo grado a ≠ 0"+"\u2a5a";
        body+="b coefficiente del termine di primo grado"+"\u2a5a";
        body+="c termine noto";
        body+="\u2a5a";
        body+="Le “ soluzioni “di un’equazione di secondo grado si chiamano anche“ radici”.";
        body+="\u2a5a";
        body+="Le radici sono due e si possono determinare con la“ formula risolutiva delle equazioni di secondo grado”.";
        body+="\u2a5a";
        body+="";
        body+="\u2a5a";
        body+="Le due radici sono reali se b² – 4ac >= 0";
        body+="\u2a5a";
        body+="Il binomio b² – 4ac  prende il nome di “ discriminante” .Il suo simbolo è la lettera greca “delta”";
        body+="\u2a5a";
        body+="Δ= b² – 4ac";
        body+="\u2a5a";
        body+="";
        body+="\u2a5a";
        body+="Risolvendo un’equazione si può presentare uno dei seguenti casi:";
        body+="\u2a5a";
        body+="Δ > 0 le due radici sono reali e distinte";
        body+="\u2a5a";
        body+=Utils.math("x\u22721\u2273  =  "+Utils.frac("-b + "+Utils.can2("Δ"),"2a"))+"  ;  "+Utils.math("x\u22722\u2273  =  "+Utils.frac("-b - "+Utils.can2("Δ"),"2a"));
        body+="\u2a5a";
        body+="Δ = 0 le due radici sono reali e coincidenti (radice doppia)";
        body+="\u2a5a";
        body+="x1 = x2 = "+Utils.math(Utils.frac("-b", "2a"));
        body+="\u2a5a";
        body+="Δ < 0 le due radici non sono reali";
        body+="\u2a5a";
        body+="Se l’equazione di secondo grado non è completa  può essererisolta, in modo più rapido, senza applicare la formula risolutiva.";
        body+="\u2a5a";
        body+="Se manca il termine di primo grado l’equazione si dice “ pura”";
        body+="\u2a5a";
        body+="ax² + c = 0";
        body+="\u2a5a";
        body+="tale equazione ammette due radici reali opposte solo se Il coefficiente a e il termine noto c sono discordi.Le due radici sono:";
        body+="\u2a5a";
        body+="x1 = "+Utils.math(Utils.can2(Utils.frac("-c","a")))+" ; x2 = - "+Utils.math(Utils.can2(Utils.frac("-c","a")));
        body+="\u2a5a";
        body+="Se manca il termine noto l’equazione si dice “ spuria”";
        body+="\u2a5a";
        body+="ax² + bx = 0";
        body+="\u2a5a";
        body+="Tale equazione ammette due radici reali, una delle quali è nulla.Per risolverla si mette in evidenza l’incognita";
        body+="\u2a5a";
        body+="x(ax + b) = 0";
        body+="\u2a5a";
        body+="e si applica la legge di annullamento del prodotto, cioè si uguagliano a zero i due fattori";
        body+="\u2a5a";
        body+="x = 0 => x1 = 0";
        body+="\u2a5a";
        body+="ax + b = 0 => x2 = - "+Utils.math(Utils.frac("b", "a"));
        body+="\u2a5a";
        body+="Se mancano sia il termine di primo grado che il termine noto l’equazione si dice “ monomia” ax² = 0";
        body+="\u2a5a";
        body+="Le due radici sono nulle x1 = x2 = 0";
        body+="\u2a5a";
        body+="In un’equazione di secondo grado è possibile scrivere delle relazionitra i suoi coefficienti e le sue radici. Basta sommare e moltiplicare le radici.";
        body+="\u2a5a";
        body+="Somma delle radici";
        body+="\u2a5a";
        // The two root fractions and the result fraction are three separate Utils.math calls. The
        // "x1 + x2 = ", " + " and " = - " pieces stay outside them.
        body+="x1 + x2 = "+Utils.math(Utils.frac("-b + "+Utils.can2("Δ"), "2a"))+" + "+Utils.math(Utils.frac("-b - "+Utils.can2("Δ"), "2a"))+" = - "+Utils.math(Utils.frac("b", "a"));
        body+="\u2a5a";
        body+="Prodotto delle radici";
        body+="\u2a5a";
        body+="x1 . x2 = "+Utils.math(Utils.frac("-b + "+Utils.can2("Δ"), "2a"))+" . "+Utils.math(Utils.frac("-b - "+Utils.can2("Δ"), "2a"))+" = "+Utils.math(Utils.frac("c", "a"));
        body+="\u2a5a";
        body+="Quindi le relazioni sono le seguenti:";
        body+="\u2a5a";
        body+="x1 + x2 = - "+Utils.math(Utils.frac("b", "a"));
        body+="\u2a5a";
        body+="x1 . x2 = "+Utils.math(Utils.frac("c", "a"));
        body+="\u2a5a";
        body+="Queste relazioni permettono di trovare l’equazione di secondo gradonote le sue radici.";
        body+="\u2a5a";
        body+="ax² + bx + c = 0";
        body+="\u2a5a";
        // The two coefficient fractions are wrapped separately, so the " x + " and " a = 0" pieces
        // stay in plain text.
        body+="ax² + "+Utils.math(Utils.frac("b", "a"))+" x + "+Utils.math(Utils.frac("c", "a"))+" a = 0";
        body+="\u2a5a";
        body+=Utils.math(Utils.frac("b", "a"))+" = -(x1 + x2)";
        body+="\u2a5a";
        body+=Utils.math(Utils.frac("c", "a"))+" = x1.x2";
        body+="\u2a5a";
        body+="In seguito alla sostituzione si ha:";
        body+="\u2a5a";
        body+="x² -  (x1 + x2)x + x1 . x2 = 0";
        // The last paragraph has no trailing marker, the same as in the other two methods.
        return s + Utils.text(body);
    }
}
