// Stand-in for the app's solution server, which can't be had here. It serves what
// SolutionDetailActivity and SolveEquationActivity ask for, on 127.0.0.1:
//   GET  /ListCountry          the solution languages, code⩙name⩙id joined by ⊻
//   POST /calculator           {"input": "typeDetail⦨languageId⦨valueCalc⦨result⦨setup"} ->
//                              explanation ⊻ formula image ⊻ videos ⊻ related calculations
//   GET  /formulas/..., /screen_video/...   a small placeholder PNG
// The explanation and the related calculations are worked out from the step's operation and
// operands. Start it with: java stubs/SolutionServer.java <port>
// and point the app's "server" setting (PreferenceApp.getServer) at http://127.0.0.1:<port>.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class SolutionServer {

    // code, name, solution-language id: the ids SolveEquationActivity has texts for.
    private static final String[][] LANGUAGES = {
            {"en", "English", "60"}, {"vi", "Tiếng Việt", "242"}, {"ar", "العربية", "1"},
            {"pt", "Português", "191"}, {"es", "Español", "62"}, {"de", "Deutsch", "163"},
            {"fr", "Français", "72"}, {"id", "Bahasa Indonesia", "98"}, {"it", "Italiano", "107"},
            {"ru", "Русский", "198"}, {"ja", "日本語", "108"}, {"tr", "Türkçe", "219"},
            {"pl", "Polski", "172"}, {"ko", "한국어", "114"}, {"zh", "中文", "45"},
            {"th", "ไทย", "212"}, {"hi", "हिन्दी", "100"}, {"ms", "Bahasa Melayu", "154"},
            {"sv", "Svenska", "206"}, {"da", "Dansk", "59"}, {"fi", "Suomi", "73"},
            {"no", "Norsk", "61"}, {"is", "Íslenska", "99"}, {"lv", "Latviešu", "118"},
            {"et", "Eesti", "68"}, {"sk", "Slovenčina", "194"}, {"uk", "Українська", "224"},
            {"cs", "Čeština", "58"}, {"be", "Беларуская", "22"}, {"el", "Ελληνικά", "84"},
            {"sr", "Српски", "190"}, {"sq", "Shqip", "3"}, {"mt", "Malti", "133"},
            {"ca", "Català", "6"}, {"mk", "Македонски", "127"}, {"bg", "Български", "115"},
            {"sl", "Slovenščina", "195"}, {"af", "Afrikaans", "110"}, {"hy", "Հայերեն", "111"},
            {"az", "Azərbaycan", "112"}, {"fa", "فارسی", "113"}, {"eu", "Euskara", "139"},
            {"he", "עברית", "116"}, {"gl", "Galego", "117"}, {"ka", "ქართული", "119"},
            {"gu", "ગુજરાતી", "120"}, {"kn", "ಕನ್ನಡ", "121"}, {"kk", "Қазақ", "122"},
            {"ky", "Кыргызча", "124"}, {"lt", "Lietuvių", "125"}, {"ml", "മലയാളം", "128"},
            {"mn", "Монгол", "130"}, {"ne", "नेपाली", "131"}, {"fil", "Filipino", "132"},
            {"rom", "Romani", "134"}, {"si", "සිංහල", "136"}, {"ur", "اردو", "137"},
            {"zu", "isiZulu", "138"}, {"bn", "বাংলা", "101"}, {"mr", "मराठी", "102"},
            {"nl", "Nederlands", "151"}, {"sw", "Kiswahili", "105"}, {"ta", "தமிழ்", "104"},
            {"te", "తెలుగు", "103"}};

    // Phrase keys, then the English and the Vietnamese (242) texts; {0}, {1}, ... take arguments.
    private static final String[][] TEXTS = {
            {"t1", "Addition", "Phép cộng"},
            {"t2", "Subtraction", "Phép trừ"},
            {"t3", "Multiplication", "Phép nhân"},
            {"t4", "Division", "Phép chia"},
            {"t6", "Square root", "Căn bậc hai"},
            {"t7", "Root", "Căn bậc n"},
            {"tr", "Simplifying", "Rút gọn"},
            {"tp", "Percentage", "Phần trăm"},
            {"t0", "Calculation", "Phép tính"},
            {"common", "The common denominator of {0} and {1} is {2}.", "Mẫu số chung của {0} và {1} là {2}."},
            {"expand", "Write both fractions with the denominator {0}:", "Viết hai phân số với mẫu số {0}:"},
            {"num1", "Add the numerators and keep the denominator:", "Cộng các tử số và giữ nguyên mẫu số:"},
            {"num2", "Subtract the numerators and keep the denominator:", "Trừ các tử số và giữ nguyên mẫu số:"},
            {"mul", "Multiply the numerators together and the denominators together:", "Nhân tử số với tử số, mẫu số với mẫu số:"},
            {"div", "To divide by {0}, multiply by its reciprocal {1}:", "Chia cho {0} là nhân với số nghịch đảo {1}:"},
            {"gcd", "Divide the numerator and the denominator by their greatest common divisor {0}:", "Chia cả tử và mẫu cho ước chung lớn nhất {0}:"},
            {"plain", "Work out {0}:", "Tính {0}:"},
            {"square", "{0} = {1}, a perfect power, so the root comes out whole:", "{0} = {1} là một lũy thừa, nên căn được khai hết:"},
            {"factor", "Write {0} as {1}; the factor {2} comes out of the root:", "Viết {0} thành {1}; thừa số {2} được đưa ra ngoài dấu căn:"},
            {"noroot", "{0} has no factor that is a perfect power, so the root stays:", "{0} không có thừa số nào là lũy thừa, nên giữ nguyên dấu căn:"},
            {"percent", "Percent means hundredths:", "Phần trăm là phần trăm của một đơn vị:"},
            {"approx", "As a decimal:", "Dưới dạng số thập phân:"},
            {"result", "Result", "Kết quả"},
            {"video", "How to do {0}", "Cách làm {0}"}};

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Solution stand-in on http://127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ListCountry", ex -> send(ex, 200, "text/plain; charset=utf-8", listCountry()));
        server.createContext("/calculator", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String input = jsonInput(body);
            if (!"POST".equals(ex.getRequestMethod()) || input == null) {
                send(ex, 400, "text/plain; charset=utf-8", "bad request".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/plain; charset=utf-8", answer(input).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/formulas/", ex -> send(ex, 200, "image/png", png(0x90CAF9)));
        server.createContext("/screen_video/", ex -> send(ex, 200, "image/png", png(0xEF9A9A)));
        server.start();
        return server;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] listCountry() {
        List<String> entries = new ArrayList<>();
        for (String[] l : LANGUAGES) {
            entries.add(l[0] + "\u2a59" + l[1] + "\u2a59" + l[2]);
        }
        return String.join("\u22bb", entries).getBytes(StandardCharsets.UTF_8);
    }

    // The value of "input" in a flat JSON object, unescaped.
    private static String jsonInput(String body) {
        int k = body.indexOf("\"input\"");
        int q = k < 0 ? -1 : body.indexOf('"', body.indexOf(':', k) + 1);
        if (q < 0) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = q + 1; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '"') return sb.toString();
            if (c == '\\') {
                char e = body.charAt(++i);
                switch (e) {
                    case 'u': sb.append((char) Integer.parseInt(body.substring(i + 1, i + 5), 16)); i += 4; break;
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    default: sb.append(e);
                }
            } else sb.append(c);
        }
        return null;
    }

    // ---- the answer to one step ----

    private static int lang;
    private static int decimals = 10;
    private static String decSep = ".", thouSep = ",";

    static synchronized String answer(String input) {
        String[] p = input.split("\u29a8", -1);
        int type = toInt(p[0]);
        lang = p.length > 1 && "242".equals(p[1].trim()) ? 1 : 0;
        String[] operands = p.length > 2 ? p[2].split("\u2a58") : new String[]{""};
        String result = p.length > 3 ? p[3] : "";
        String[] setup = p.length > 4 ? p[4].split("\u2a58", -1) : new String[0];
        decimals = setup.length > 1 ? toInt(setup[1]) : 10;
        decSep = setup.length > 2 ? setup[2] : ".";
        thouSep = setup.length > 3 ? setup[3] : ",";

        int op = type >= 1000 && type < 5000 ? type / 1000 : type / 1000 == 6 ? 6 : type / 100 == 70 ? 7
                : type == 34071 || type == 34072 || type == 34050 || type == 34060 ? 8 : type == 25000 ? 9 : 0;
        Q a = Q.parse(operands[0]);
        Q b = operands.length > 1 ? Q.parse(operands[1]) : null;
        String title = Utils.title2(t(op == 8 ? "tr" : op == 9 ? "tp" : "t" + (op > 7 ? 0 : op)));
        String explain;
        String related;
        if (op >= 1 && op <= 4 && a != null && b != null) {
            explain = binary(op, a, b);
            related = relatedBinary(type, op, a, b);
        } else if ((op == 6 || op == 7) && whole(op == 6 ? a : b) && (op == 6 || whole(a))) {
            // A square root sends its radicand; an n-th root sends the index, then the radicand.
            int n = op == 6 ? 2 : a.num.intValue();
            BigInteger x = (op == 6 ? a : b).num;
            explain = root(n, x);
            related = relatedRoot(type, n, x);
        } else if (op == 8 && rootOf(operands[0]) != null) {
            // A root b·ⁿ√c sent as "4⩙0⩙1⩙c⩙n⩙1": the whole powers come out of c.
            long[] r = rootOf(operands[0]);
            explain = root((int) r[1], BigInteger.valueOf(r[0]));
            related = relatedRoot(type, (int) r[1], BigInteger.valueOf(r[0]));
        } else if (op == 8 && a != null && !a.den.equals(BigInteger.ONE)) {
            explain = Utils.text(reduce(a));
            related = type + "\u22bd" + a.calc() + "\u22bc" + type + "\u22bd" + a.num.multiply(BigInteger.TWO) + "\u00f7" + a.den;
        } else if (op == 9 && a != null) {
            Q r = a.mul(new Q(BigInteger.ONE, BigInteger.valueOf(100)));
            explain = Utils.text(t("percent") + "\u2a5a" + Utils.math(a.show() + "% = " + frac(a.show(), "100") + " = " + r.show()) + approx(r));
            related = type + "\u22bd" + a.calc() + "%" + "\u22bc" + type + "\u22bd" + a.add(Q.ONE).calc() + "%";
        } else {
            // Operands the stand-in can't read are shown as sent, with the result the app computed.
            String all = String.join(" , ", operands);
            explain = Utils.text(t("plain", Utils.math(all)) + "\u2a5a" + Utils.math(all) + " \u2192 " + Utils.math(result));
            related = Math.max(type, 0) + "\u22bd" + operands[0].replaceAll("[\u22bb\u22bc\u22bd]", "");
        }
        String image = "formula_" + (op > 7 ? "step" : op) + ".png";
        String name = t(op == 8 ? "tr" : op == 9 ? "tp" : "t" + (op > 7 ? 0 : op));
        String videos = t("video", name) + "\u22bd" + "video_" + op + ".png\u22bd"
                + "https://www.youtube.com/results?search_query=" + URLEncoder.encode(name, StandardCharsets.UTF_8);
        return title + explain + "\u22bb" + image + "\u22bb" + videos + "\u22bb" + related;
    }

    private static String binary(int op, Q a, Q b) {
        String sign = op == 1 ? " + " : op == 2 ? " - " : op == 3 ? " \u00d7 " : " \u00f7 ";
        Q r = op == 1 ? a.add(b) : op == 2 ? a.add(b.neg()) : op == 3 ? a.mul(b) : a.mul(b.inv());
        StringBuilder sb = new StringBuilder();
        String head = a.show() + sign + b.paren();
        r.dec = !a.isFrac() && !b.isFrac() && (a.dec || b.dec);
        if ((op == 1 || op == 2) && (a.isFrac() || b.isFrac())) {
            BigInteger l = a.den.divide(a.den.gcd(b.den)).multiply(b.den);
            BigInteger na = a.num.multiply(l.divide(a.den)), nb = b.num.multiply(l.divide(b.den));
            sb.append(t("common", Utils.math(a.den.toString()), Utils.math(b.den.toString()), Utils.math(l.toString())));
            sb.append("\u2a5a").append(t("expand", Utils.math(l.toString())));
            sb.append("\u2a5a").append(Utils.math(head + " = " + frac(num(na), num(l)) + sign + frac(paren(nb), num(l))));
            sb.append("\u2a5a").append(t(op == 1 ? "num1" : "num2"));
            BigInteger n = op == 1 ? na.add(nb) : na.subtract(nb);
            sb.append("\u2a5a").append(Utils.math(frac(num(na) + sign.trim() + paren(nb), num(l)) + " = " + frac(num(n), num(l))));
            if (!n.gcd(l).equals(BigInteger.ONE) && n.signum() != 0) {
                sb.append("\u2a5a").append(reduce(new Q(n, l, false)));
            }
        } else if ((op == 3 || op == 4) && (a.isFrac() || b.isFrac() || op == 4 && !r.dec && !r.den.equals(BigInteger.ONE))) {
            Q m = b;
            if (op == 4) {
                m = b.inv();
                sb.append(t("div", Utils.math(b.show()), Utils.math(m.show())));
                sb.append("\u2a5a").append(Utils.math(head + " = " + a.show() + " \u00d7 " + m.paren())).append("\u2a5a");
            }
            BigInteger n = a.num.multiply(m.num), d = a.den.multiply(m.den);
            sb.append(t("mul")).append("\u2a5a");
            sb.append(Utils.math(a.show() + " \u00d7 " + m.paren() + " = " + frac(a.num + " \u00d7 " + paren(m.num), a.den + " \u00d7 " + m.den)
                    + " = " + frac(n.toString(), d.toString())));
            if (!n.gcd(d).equals(BigInteger.ONE) && n.signum() != 0) {
                sb.append("\u2a5a").append(reduce(new Q(n, d, false)));
            }
        } else {
            sb.append(t("plain", Utils.math(head))).append("\u2a5a").append(Utils.math(head + " = " + r.show()));
        }
        if (!r.dec) sb.append(approx(r));
        return Utils.text(sb.toString()) + "\u22bc" + Utils.title2(t("result")) + Utils.text(Utils.math(head + " = " + r.show()));
    }

    // n-th root of a whole number: the largest k with k^n dividing it comes out.
    private static String root(int n, BigInteger x) {
        BigInteger k = BigInteger.ONE;
        for (BigInteger i = BigInteger.TWO; i.pow(n).compareTo(x) <= 0 && i.intValue() < 100000; i = i.add(BigInteger.ONE)) {
            if (x.mod(i.pow(n)).signum() == 0) k = i;
        }
        BigInteger rest = x.divide(k.pow(n));
        String rootX = rootShow(n, x.toString());
        String pow = k + "\u2ab5" + n + "\u2ab6";
        String s;
        if (rest.equals(BigInteger.ONE)) {
            s = t("square", Utils.math(num(x)), Utils.math(pow)) + "\u2a5a" + Utils.math(rootX + " = " + rootShow(n, pow) + " = " + num(k));
        } else if (k.equals(BigInteger.ONE)) {
            s = t("noroot", Utils.math(num(x))) + "\u2a5a" + Utils.math(rootX + " = " + rootX);
        } else {
            String product = pow + " \u00d7 " + num(rest);
            s = t("factor", Utils.math(num(x)), Utils.math(product), Utils.math(num(k)))
                    + "\u2a5a" + Utils.math(rootX + " = " + rootShow(n, product) + " = " + num(k) + rootShow(n, num(rest)));
        }
        double v = Math.pow(x.doubleValue(), 1.0 / n);
        String dec = new BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return Utils.text(s + "\u2a5a" + t("approx") + " " + Utils.math(rootX + " \u2248 " + num(dec)));
    }

    // {c, n} of a plain root value "4⩙0⩙1⩙c⩙n⩙1", else null.
    private static long[] rootOf(String value) {
        String[] p = value.split("\u2a59");
        if (p.length != 6 || !p[0].equals("4") || !p[2].equals("1") || !p[5].equals("1")
                || new BigDecimal(p[1]).signum() != 0) return null;
        try {
            return new long[]{Long.parseLong(p[3]), Long.parseLong(p[4])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean whole(Q q) {
        return q != null && q.den.equals(BigInteger.ONE) && q.num.signum() > 0 && q.num.bitLength() < 40;
    }

    private static String reduce(Q q) {
        BigInteger g = q.num.gcd(q.den);
        Q r = new Q(q.num, q.den);
        return t("gcd", Utils.math(g.toString())) + "\u2a5a"
                + Utils.math(frac(q.num.toString(), q.den.toString()) + " = " + frac(q.num + " \u00f7 " + g, q.den + " \u00f7 " + g) + " = " + r.show());
    }

    private static String approx(Q r) {
        if (r.den.equals(BigInteger.ONE)) return "";
        BigDecimal d = new BigDecimal(r.num).divide(new BigDecimal(r.den), decimals, RoundingMode.HALF_UP).stripTrailingZeros();
        return "\u2a5a" + t("approx") + " " + Utils.math(r.show() + " \u2248 " + num(d.toPlainString()));
    }

    // ---- related calculations: the same operation on neighbouring operands ----

    private static String relatedBinary(int type, int op, Q a, Q b) {
        String sign = op == 1 ? "+" : op == 2 ? "-" : op == 3 ? "\u00d7" : "\u00f7";
        List<String> list = new ArrayList<>();
        list.add(type + "\u22bd" + a.calc() + sign + b.add(Q.ONE).calcParen());
        list.add(type + "\u22bd" + a.add(Q.ONE).calc() + sign + b.calcParen());
        list.add(type + "\u22bd" + b.calc() + sign + a.calcParen());
        return String.join("\u22bc", list);
    }

    private static String relatedRoot(int type, int n, BigInteger x) {
        List<String> list = new ArrayList<>();
        for (int f = 2; f <= 4; f++) {
            BigInteger y = x.multiply(BigInteger.valueOf(f).pow(n));
            list.add(type + "\u22bd" + (n == 2 ? "\u2ab1" + y + "\u2ab2" : "\u2ab3" + n + "_" + y + "\u2ab4"));
        }
        return String.join("\u22bc", list);
    }

    // ---- markup and numbers ----

    private static String rootShow(int n, String x) {
        return n == 2 ? "\u2ab1" + x + "\u2ab2" : "\u2ab3" + n + "_" + x + "\u2ab4";
    }

    private static String frac(String a, String b) {
        return "\u225a" + a + "_" + b + "\u225c";
    }

    private static String paren(BigInteger n) {
        return n.signum() < 0 ? "(" + num(n) + ")" : num(n);
    }

    // A plain number with the thousands and decimal separators the app sent.
    private static String num(Object n) {
        String s = n.toString();
        boolean neg = s.startsWith("-");
        if (neg) s = s.substring(1);
        int dot = s.indexOf('.');
        String ip = dot < 0 ? s : s.substring(0, dot);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ip.length(); i++) {
            if (i > 0 && (ip.length() - i) % 3 == 0) sb.append(thouSep);
            sb.append(ip.charAt(i));
        }
        if (dot >= 0) sb.append(decSep).append(s.substring(dot + 1));
        return (neg ? "-" : "") + sb;
    }

    private static String t(String key, String... args) {
        for (String[] row : TEXTS) {
            if (row[0].equals(key)) {
                String s = row[1 + lang];
                for (int i = 0; i < args.length; i++) s = s.replace("{" + i + "}", args[i]);
                return s;
            }
        }
        return key;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // The app's markup blocks (the same as com.calnera.kidscalculator.Utils builds).
    private static class Utils {
        static String math(String v) { return "\u22a70\u2a59" + v + "\u22aa"; }
        static String title2(String v) { return "\u229115\u2a59" + v + "\u2292"; }
        static String text(String v) { return "\u22410\u2a5830\u2a59" + v + "\u2243"; }
    }

    // An exact rational number read from an operand as the app sends it.
    private static class Q {
        static final Q ONE = new Q(BigInteger.ONE, BigInteger.ONE);
        final BigInteger num, den;
        // Shown as a decimal: read from a decimal, or the result of decimals.
        boolean dec;

        Q(BigInteger n, BigInteger d) {
            this(n, d, true);
        }

        Q(BigInteger n, BigInteger d, boolean lowest) {
            if (d.signum() < 0) { n = n.negate(); d = d.negate(); }
            BigInteger g = lowest ? n.gcd(d) : BigInteger.ONE;
            if (g.signum() == 0) g = BigInteger.ONE;
            num = n.divide(g);
            den = d.divide(g);
        }

        // The app's number values "type⩙a" (0, 1, 2: a number) and "3⩙a⩙b" (a fraction), or a
        // plain "12", "-0.25", "≚3_4≜"; anything else (a root, π, ...) is null.
        static Q parse(String s) {
            s = s.trim().replace("\u2212", "-");
            try {
                if (s.startsWith("\u225a") && s.endsWith("\u225c")) {
                    String[] p = s.substring(1, s.length() - 1).split("_");
                    return p.length == 2 ? ratio(parse(p[0]), parse(p[1])) : null;
                }
                if (s.startsWith("-\u225a")) return parse(s.substring(1)).neg();
                String[] p = s.split("\u2a59");
                if (p.length == 2 && p[0].matches("[012]")) return parse(p[1]);
                if (p.length == 3 && p[0].equals("3")) return ratio(parse(p[1]), parse(p[2]));
                BigDecimal d = new BigDecimal(s);
                if (d.scale() <= 0) return new Q(d.toBigIntegerExact(), BigInteger.ONE);
                Q q = new Q(d.unscaledValue(), BigInteger.TEN.pow(d.scale()));
                q.dec = true;
                return q;
            } catch (RuntimeException e) {
                return null;
            }
        }

        // a/b as written: two whole numbers are not reduced, so a reduction step can be shown.
        static Q ratio(Q a, Q b) {
            if (a.den.equals(BigInteger.ONE) && b.den.equals(BigInteger.ONE)) return new Q(a.num, b.num, false);
            return a.mul(b.inv());
        }

        Q add(Q o) {
            Q q = new Q(num.multiply(o.den).add(o.num.multiply(den)), den.multiply(o.den));
            q.dec = dec;
            return q;
        }
        Q mul(Q o) { return new Q(num.multiply(o.num), den.multiply(o.den)); }
        Q neg() { return new Q(num.negate(), den); }
        Q inv() { return new Q(den, num); }

        String show() {
            if (den.equals(BigInteger.ONE)) return num(num);
            if (dec) return num(decimal());
            return (num.signum() < 0 ? "-" : "") + frac(num(num.abs()), num(den));
        }

        String paren() { return num.signum() < 0 ? "(" + show() + ")" : show(); }

        // The keyboard form the calculator takes back.
        String calc() {
            if (den.equals(BigInteger.ONE)) return num.toString();
            if (dec) return decimal();
            return (num.signum() < 0 ? "-" : "") + frac(num.abs().toString(), den.toString());
        }

        boolean isFrac() {
            return !dec && !den.equals(BigInteger.ONE);
        }

        String decimal() {
            return new BigDecimal(num).divide(new BigDecimal(den), decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        }

        String calcParen() { return num.signum() < 0 ? "(" + calc() + ")" : calc(); }
    }

    // ---- a small solid PNG ----

    private static byte[] png(int rgb) throws IOException {
        int w = 64, h = 40;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] z = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
