package com.calnera.kidscalculator.ui;
import com.calnera.kidscalculator.Utils;

/*
 * Builds the instructional text for the equation pages, both the Vietnamese
 * pages and the English fallback.
 */
public class SolveEquationActivity extends BaseActivity {

    /**
     * Builds the Vietnamese page for position 242: one heading from Utils.title2 followed by a
     * single body from Utils.text, returned as their concatenation.
     */
    private String getDataAbout1_242() {
        // Starts empty so the result holds nothing but the heading and the body appended below.
        String s = "";
        s += Utils.title2("Phương trình bậc nhất một ẩn");
        // The first entry has no leading "⨚" because it opens the body. Every later entry begins
        // with "⨚", and a doubled "⨚⨚" leaves an empty segment between entries.
        String content = ""
                + "Phương trình bậc nhất một ẩn là phương trình có dạng ax + b = 0 (a ≠ 0). Thông thường để giải phương trình này ta chuyển những đơn thức có chứa biến về một vế, những đơn thức không chứa biến về một vế."
                + "⨚⨚* Áp dụng hai quy tắc biến đổi tương đương:" + "⨚ + Quy tắc chuyển vế : Trong một phương trình, ta có thể chuyển một hạng tử từ vế này sang vế kí  và đổi dấu hạng tử đó."
                + "⨚ + Quy tắc nhân với một số: Khi nhân hai vế của một phương trình với cùng một số khác 0, ta được một phương trình mới tương đương với phương trình đã cho.";
        // A trailing "⨚" followed by the next entry's leading "⨚" leaves one empty segment between
        // sections. Dropping either one runs the sections together.
        content += "⨚";
        content += "⨚- Phương trình bậc nhất một ẩn dạng ax + b = 0 luôn có một nghiệm duy nhất x = -b/a.";
        content += "⨚- Phương trình ax + b = 0 được giải như sau:";
        content += "⨚ax + b = 0 ⇔ ax = - b ⇔ x = -b/a.";
        content += "⨚=> Tập nghiệm S = {-b/a}.";
        content += "⨚";

        // Each "Dạng" block below is added with a single += of concatenated literals, so its lines
        // stay together in this order.
        content += "⨚* Các dạng toán thường gặp";
        content += ""
                + "⨚Dạng 1: Nhận dạng phương trình bậc nhất một ẩn"
                + "⨚Phương pháp:"
                + "⨚Ta sử dụng định nghĩa: Phương trình dạng ax+b=0,với a và b là hai số đã cho và a≠0, được gọi là phương trình bậc nhất một ẩn.";
        content += "⨚";
        content += ""
                + "⨚Dạng 2:  Giải và biện luận phương trình bậc nhất một ẩn."
                + "⨚Phương pháp:"
                + "⨚Ta dùng các quy tắc chuyển vế và quy tắc nhân với một số để giải phương trình."
                + "⨚Biện luận phương trình bậc nhất một ẩn:"
                + "⨚Cho phương trình ax+b=0 (1) ."
                + "⨚+ Nếu a=0 và b=0  thì phương trình (1) có vô số nghiệm"
                + "⨚+ Nếu a=0 và b≠0  thì phương trình (1) vô nghiệm"
                + "⨚+ Nếu a≠0 thì phương trình (1) có nghiệm duy nhất x=−b/a.";
        content += "⨚";

        content += ""
                + "⨚Dạng  3:  Giải các phương trình quy về phương trình bậc nhất một ẩn"
                + "⨚Phương pháp:"
                + "⨚Cách giải phương trình đưa được về dạng ax+b=0:"
                + "⨚* Nếu phương trình có mẫu số thì ta thực hiện các bước:"
                + "⨚+ Quy đồng mẫu hai vế"
                + "⨚+ Nhân hai vế với mẫu chung để khử mẫu"
                + "⨚+ Chuyển các hạng tử chứa ẩn sang một vế, các hằng số sang vế kia"
                + "⨚+ Thu gọn và giải phương trình nhận được."
                + "⨚* Nếu phương trình không chứa mẫu thì ta sử dụng các quy tắc chuyển vế, quy tắc nhân, phá ngoặc và sử dụng hằng đẳng thức để biến đổi."
                + "⨚* Nếu phương trình có chứa dấu giá trị tuyệt đối thì ta phá dấu giá trị tuyệt đối hoặc sử dụng"
                + "⨚|A|=m(m≥0) ⇔ A=m hoặc A=−m .";
        // The body is passed to Utils.text only once, after every append. Appending to content
        // after this point would not reach the page.
        s += Utils.text(content);
        return s;
    }

    private String getDataAbout1_191() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_62() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_163() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_72() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_98() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_107() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    private String getDataAbout1_198() {
        String s = "";
        s += Utils.title2("");
        s += Utils.text(""
                + "⨚⨚");
        return s;
    }

    // Unknown positions fall back to the English page.
    private String getDataAbout2(int position) {
        // Only these exact values get a dedicated page. The numbers match the suffixes of the
        // getDataAbout1_ methods, so a page added on one side needs the same number here. The
        // values are all distinct, so the order of the checks does not change the result.
        if (position == 242) return getDataAbout2_242();
        else if (position == 191) return getDataAbout2_191();
        else if (position == 62) return getDataAbout2_62();
        else if (position == 163) return getDataAbout2_163();
        else if (position == 72) return getDataAbout2_72();
        else if (position == 98) return getDataAbout2_98();
        else if (position == 107) return getDataAbout2_107();
        else if (position == 198) return getDataAbout2_198();
        else return getDataAbout2En();
    }

    /**
     * English page, returned for any position not matched in getDataAbout2. It is built the same
     * way as the Vietnamese pages: one Utils.title2 heading, then one Utils.text body.
     */
    private String getDataAbout2En() {
        String s = "";
        s += Utils.title2("Quadratic equations");
        // The opening entry has no leading "⨚", and the closing "⨚" here plus the next leading one
        // leave an empty segment before the formula section.
        String content = ""
                + "Quadratic equations are the polynomial equations of degree 2 in one variable of type f(x) = ax² + bx + c = 0 where a, b, c, ∈ R and a ≠ 0. It is the general form of a quadratic equation where ‘a’ is called the leading coefficient and ‘c’ is called the absolute term of f (x). The values of x satisfying the quadratic equation are the roots of the quadratic equation (α, β)."
                + "⨚The quadratic equation will always have two roots. The nature of roots may be either real or imaginary."
                + "⨚A quadratic polynomial, when equated to zero, becomes a quadratic equation. The values of x satisfying the equation are called the roots of the quadratic equation."
                + "⨚General from: ax² + bx + c = 0"
                + "⨚";
        content += "⨚Quadratic Equation Formula";
        content += "⨚The solution or roots of a quadratic equation are given by the quadratic formula:";
        // The helpers are nested from the inside out. The radicand is built first and passed to
        // Utils.can2, that result forms the numerator given to Utils.frac over "2a", and
        // Utils.math wraps only the fraction. The "(α, β) = " label stays outside it as plain
        // text.
        content += "⨚(α, β) = " + Utils.math(Utils.frac("-b ± "+Utils.can2(Utils.mu("b","2") + " - 4ac"), "2a"));
        content += "⨚";
        content += "⨚Formulas for Solving Quadratic Equations";
        // Same nesting as the formula above, but with "D" as the radicand. D itself is defined in
        // the plain text after the fraction rather than inside Utils.math.
        content += "⨚1. The roots of the quadratic equation: x = " + Utils.math(Utils.frac("-b ± "+Utils.can2("D"), "2a")) + " , where D = b² – 4ac";
        content += "⨚2. Nature of roots:";
        content += "⨚D > 0, roots are real and distinct (unequal)";
        content += "⨚D = 0, roots are real and equal (coincident)";
        content += "⨚D < 0, roots are imaginary and unequal";
        content += "⨚3. The roots (α + iβ), (α – iβ) are the conjugate pair of each other.";
        content += "⨚4. Sum and Product of roots: If α and β are the roots of a quadratic equation, then";
        content += "⨚S = α+β= -b/a = -coefficient of x/coefficient of x²";
        content += "⨚P = αβ = c/a = constant term/coefficient of x²";
        content += "⨚5. Quadratic equation in the form of roots: x² – (α + β)x + (αβ) = 0";
        content += "⨚6. The quadratic equations a1x² + b1x + c1 = 0 and a2x² + b2x + c2 = 0 have;";
        content += "⨚One common root if (b1c2 – b2c1)/(c1a2 – c2a1) = (c1a2 – c2a1)/(a1b2 – a2b1)";
        content += "⨚Both roots common if a1/a2 = b1/b2 = c1/c2";
        content += "⨚7. In quadratic equation ax² + bx + c = 0 or [(x + b/2a)2 – D/4a2] = 0";
        content += "⨚If a > 0, minimum value = 4ac – b²/4a at x = -b/2a.";
        content += "⨚If a < 0, maximum value 4ac – b²/4a at x= -b/2a.";
        content += "⨚8. If α, β, γ are roots of cubic equation ax^3 + bx² + cx + d = 0, then, α + β + γ = -b/a, αβ + βγ + λα = c/a, and αβγ = -d/a";
        content += "⨚9. A quadratic equation becomes an identity (a, b, c = 0) if the equation is satisfied by more than two numbers i.e. having more than two roots or solutions either real or complex.";
        content += "⨚";
        content += "⨚Roots of Quadratic Equation";
        content += "⨚The values of variables satisfying the given quadratic equation are called its roots. In other words, x = α is a root of the quadratic equation f(x), if f(α) = 0.";
        content += "⨚The real roots of an equation f(x) = 0 are the x-coordinates of the points where the curve y = f(x) intersect the x-axis.";
        content += "⨚One of the roots of the quadratic equation is zero and the other is -b/a if c = 0";
        content += "⨚Both the roots are zero if b = c = 0";
        content += "⨚The roots are reciprocal to each other if a = c";
        content += "⨚";
        content += "⨚What is Discriminant?";
        content += "⨚The term (b² – 4ac) in the quadratic formula is known as the discriminant of a quadratic equation. The discriminant of a quadratic equation reveals the nature of roots.";
        content += "⨚";
        content += "⨚Nature of Roots of Quadratic Equation";
        content += "⨚If the value of discriminant = 0 i.e. b2 – 4ac = 0";
        content += "⨚=> The quadratic equation will have equal roots i.e. α = β = -b/2a";
        content += "⨚If the value of discriminant < 0 i.e. b2 – 4ac < 0";
        content += "⨚=> The quadratic equation will have imaginary roots i.e α = (p + iq) and β = (p – iq). Where ‘iq’ is the imaginary part of a complex number";
        content += "⨚If the value of discriminant (D) > 0 i.e. b2 – 4ac > 0";
        content += "⨚=> The quadratic equation will have real roots";
        content += "⨚If the value of discriminant > 0 and D is a perfect square";
        content += "⨚=> The quadratic equation will have rational roots";
        content += "⨚If the value of discriminant (D) > 0 and D is not a perfect square";
        content += "⨚=> The quadratic equation will have irrational roots i.e. α = (p + √q) and β=(p – √q)";
        content += "⨚If the value of discriminant > 0, D is a perfect square, a = 1 and b and c are integers";
        content += "⨚=> The quadratic equation will have integral roots";
        // As on the Vietnamese page, the whole body goes through Utils.text in one call, after the
        // last append.
        s += Utils.text(content);
        return s;
    }

}
