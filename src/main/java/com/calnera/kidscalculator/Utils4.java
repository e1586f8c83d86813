/*
 * Static helpers for the calculator's expression strings and drawing sizes. A set of mutable
 * static sizes (text sizes, padding, margins, root and bracket offsets) keeps compiled defaults
 * until mesurDraw loads pixel values from resources and one preference; the synchronized getters
 * read them. Most other methods scan an expression string forwards or backwards from an index
 * while counting nesting depth, to find where a marker-delimited group or an operand begins or
 * ends. The LToR/RToL and Ngoac scanners are the building blocks, and splitValue*, getMu,
 * getHeSoMu, getTraiCap2 and the FixBang helpers call them to jump over whole nested groups so
 * that separators and operators inside a group are ignored.
 */
package com.calnera.kidscalculator;

import android.content.Context;

import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.model.HeSo;
import com.calnera.kidscalculator.preferen.PreferenceApp;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class Utils4 {


    //Độ lớn nhỏ của số, độ lớn nhỏ của căn, ngoặc
    private static int textSizeL = 25;
    /**
     * Each size field here is only a default: mesurDraw overwrites it with a pixel size from
     * resources, so the getters return these numbers until that call has run.
     */
    private static int textSizeM = 20;
    private static int textSizeS = 16, textSizeS_S = 13;
    private static float textSizeMain = 40f;
    private static float density = 2f;
    private static float paddingNum = 2f;
    private static int margin_keyboard = 2;
    /**
     * Starts at 0 and is set either by setBiendotextsize or by mesurDraw from the BIEN_TEXT_SIZE
     * preference, which also defaults to 0.
     */
    private static int biendotextsize;
    private static int heightMaxMath = 250;
    private static float sizeDrawCan = 10;
    private static float addNgoacTrai4 = 4f, addNgoacTrai10 = 10f;


    private static float soundVolum = 0.05f;

    /**
     * Final, so unlike the sizes above it is never changed by mesurDraw.
     */
    private static final float doGiam = 0.7f;

    public static final float PI_2 = 3.1415927f;


    /**
     * BigDecimal constants built through BigNumber.getBigDec from decimal strings, kept apart from
     * the float PI_2.
     */
    public static final BigDecimal PI = BigNumber.getBigDec("3.141592653589793");
    public static final BigDecimal E = BigNumber.getBigDec("2.718281828459045");


    public static void setSoundVolum(float soundVolum) {
        Utils4.soundVolum = soundVolum;
    }

    public static void setBiendotextsize(int biendotextsize) {
        Utils4.biendotextsize = biendotextsize;
    }

    public static void setDensity(float density) {
        Utils4.density = density;
    }

    public static synchronized float getSizeDrawCan() {
        return sizeDrawCan;
    }

    public static synchronized float getTextSizeMain() {
        return textSizeMain;
    }

    public static synchronized int getBiendotextsize() {
        return biendotextsize;
    }

    public static synchronized float getAddNgoacTrai4() {
        return addNgoacTrai4;
    }

    public static synchronized float getAddNgoacTrai10() {
        return addNgoacTrai10;
    }

    public static synchronized float getPaddingNum() {
        return paddingNum;
    }

    public static synchronized int getMargin_keyboard() {
        return margin_keyboard;
    }

    public static synchronized float getDoGiam() {
        return doGiam;
    }

    public static synchronized float getSoundVolum() {
        return soundVolum;
    }

    public static synchronized float getDensity() {
        return density;
    }

    public static synchronized int getTextSizeL() {
        return textSizeL;
    }

    public static synchronized int getTextSizeM() {
        return textSizeM;
    }

    public static synchronized int getTextSizeS() {
        return textSizeS;
    }

    public static synchronized int getTextSizeS_S() {
        return textSizeS_S;
    }

    public static synchronized int getHeightMaxMath() {
        return heightMaxMath;
    }

    /**
     * Must run with a Context that can resolve these dimension resources; paddingNum and
     * margin_keyboard both come from the same dimen_2 value, so they are always equal after this
     * call.
     */
    public static void mesurDraw(Context context){
        textSizeMain = context.getResources().getDimensionPixelSize(R.dimen.dimen_30);
        sizeDrawCan = context.getResources().getDimensionPixelSize(R.dimen.dimen_5);
        addNgoacTrai4 = context.getResources().getDimensionPixelSize(R.dimen.dimen_3);
        addNgoacTrai10 = context.getResources().getDimensionPixelSize(R.dimen.dimen_7);
        paddingNum = context.getResources().getDimensionPixelSize(R.dimen.dimen_2);
        margin_keyboard = context.getResources().getDimensionPixelSize(R.dimen.dimen_2);
        biendotextsize = PreferenceApp.getInstance().getInteger(PreferenceApp.preferenKey.BIEN_TEXT_SIZE,0);

        textSizeL = context.getResources().getDimensionPixelSize(R.dimen.text_size_l);
        textSizeM = context.getResources().getDimensionPixelSize(R.dimen.dimen_20);
        textSizeS = context.getResources().getDimensionPixelSize(R.dimen.dimen_16);
        textSizeS_S = context.getResources().getDimensionPixelSize(R.dimen.text_size_s_s);
        heightMaxMath = context.getResources().getDimensionPixelSize(R.dimen.height_max_math);
    }

    /**
     * Returns the index of the first character at or after i for which UtilsNew.isNumber is false,
     * or exp.length() when the run reaches the end or i is already past it, so exp.substring(i,
     * result) is the run itself.
     */
    public static int getNumber(String exp, int i) {
        for (int p = i, l = exp.length(); p < l; p++) {
            if (!UtilsNew.isNumber(exp.charAt(p))) {
                return p;
            }
        }
        return exp.length();
    }

    /**
     * Splits on '_' into a fixed five-slot array; a '_' inside a group opened by a
     * UtilsNew.isCharLeft character is not a separator. Example: "a_b_c" stores "a" at index 1,
     * "b" at index 3 and "c" when i reaches the last index, giving {"a","b","c","",""}. A fifth
     * top-level '_' runs past the array and throws ArrayIndexOutOfBoundsException.
     */
    public static String[] splitValue(String value) {
        // Unused slots stay "" rather than null, so callers may read values[0] and values[1] even
        // when the input has no '_' at all.
        String[] points = new String[]{"", "", "", "", ""};
        int z = 0;
        int startIndex = 0;
        int l = value.length();
        for (int i = 0; i < l; i++) {
            char c = value.charAt(i);
            if (c == '_') {
                points[z] = value.substring(startIndex, i);
                z++;
                startIndex = i + 1;
            } else if (UtilsNew.isCharLeft(c)) {
                // Step past the opener, then getEndLToR returns the index of its matching closer;
                // the loop's own i++ then moves past that closer.
                i++;
                i = getEndLToR(value, i);
            }
            // Also reached when a skipped group ends on the last character, so the tail segment is
            // stored even though no separator follows it.
            if (i == l - 1) {
                points[z] = value.substring(startIndex);
            }
        }
        return points;
    }

    /**
     * Same scan as the five-slot splitValue but with any separator and no limit on parts; an empty
     * value gives an empty array, and "a,b" with ',' gives {"a","b"}.
     */
    public static String[] splitValue(String value, char c) {
        List<String> points = new ArrayList<>();

        int startIndex = 0;
        int l = value.length();
        for (int i = 0; i < l; i++) {
            char c2 = value.charAt(i);
            if (c2 == c) {
                points.add(value.substring(startIndex, i));
                startIndex = i + 1;
            } else if (UtilsNew.isCharLeft(c2)) {
                i++;
                i = getEndLToR(value, i);
            }
            if (i == l - 1) {
                points.add(value.substring(startIndex));
            }
        }
        return points.toArray(new String[points.size()]);
    }

    /**
     * Same logic as splitValue(String, char), returned as a mutable List instead of an array.
     */
    public static List<String> splitValue2(String value, char c) {
        List<String> points = new ArrayList<>();
        int startIndex = 0;
        int l = value.length();

        for (int i = 0; i < l; i++) {
            char c2 = value.charAt(i);

            if (c2 == c) {
                points.add(value.substring(startIndex, i));
                startIndex = i + 1;
            } else if (UtilsNew.isCharLeft(c2)) {
                i++;
                i = getEndLToR(value, i);
            }

            if (i == l - 1) {
                points.add(value.substring(startIndex));
            }

        }

        return points;
    }

    /**
     * Splits on top-level ',' while skipping both isCharLeft groups and groups opened by
     * UtilsNew.isCharNgoac characters.
     */
    public static String[] splitValue2(String value) {
        // countChar also counts commas inside groups, so the array can be longer than the number
        // of top-level parts; slots past the last part stay null.
        int n = Utils4.countChar(value, ',');
        String[] points;

        if (n > 0) {
            points = new String[n + 1];
            int z = 0;
            int startIndex = 0;
            int l = value.length();
            for (int i = 0; i < l; i++) {
                char c = value.charAt(i);
                if (c == ',') {
                    points[z] = value.substring(startIndex, i);
                    z++;
                    startIndex = i + 1;
                } else if (UtilsNew.isCharLeft(c)) {
                    i++;
                    i = getEndLToR(value, i);
                } else if (UtilsNew.isCharNgoac(c)) {
                    i++;
                    i = getValuesNgoacTronTien(i, value);
                    if (i < value.length() && value.charAt(i) != ')') {
                        i--;
                    }
                }
                if (i == l - 1) {
                    points[z] = value.substring(startIndex);
                }
            }
            return points;
        } else {
            // With no comma the whole value, even an empty one, comes back as a single part.
            return new String[]{value};
        }
    }

    /**
     * Đếm số lượng ký tự
     */
    public static int countChar(String value, char c) {
        // Counts every occurrence, nested or not, by restarting indexOf one past each hit: "a,b,c"
        // with ',' gives 2.
        int i = value.indexOf(c);
        int count = 0;
        while (i != -1) {
            count++;
            i++;
            i = value.indexOf(c, i);
        }
        return count;
    }

    /**
     * Returns a space instead of throwing when i is out of range or str is null, since both
     * exceptions are caught.
     */
    public static char chatAt(String str, int i) {
        try {
            return str.charAt(i);
        } catch (Exception e) {
            return ' ';
        }

    }

    /**
     * Scans forward from bg, counting charBegin as depth +1, and returns the index of the charEnd
     * met at depth 0. Example with '(' and ')' on "(a(b)c)d" from bg 1: '(' at 2 raises depth to
     * 1, ')' at 4 lowers it to 0, ')' at 6 is returned.
     */
    public static int getEndCharTien(char charBegin, char charEnd, String s, int bg) {
        int n = 0;
        int p = bg;
        for (int l = s.length(); p < l; p++) {
            char c = s.charAt(p);
            if (c == charBegin) {
                n++;
            } else if (c == charEnd) {
                if (n > 0) {
                    n--;
                } else {
                    return p;
                }
            }
        }
        // No matching closer: returning bg makes a substring(bg, result) empty instead of
        // throwing.
        return bg;
    }

    /**
     * Backward mirror of getEndCharTien that returns the index just after the matching charBegin.
     * On "(a(b)c)" from bg 5, ')' at 4 raises depth, '(' at 2 lowers it, '(' at 0 matches and 1 is
     * returned; no match returns bg.
     */
    private static int getEndCharLui(char charBegin, char charEnd, String s, int bg) {
        int n = 0;
        for (int p = bg; p >= 0; p--) {
            char c = s.charAt(p);
            if (c == charEnd) {
                n++;
            } else if (c == charBegin) {
                if (n > 0) {
                    n--;
                } else {
                    return p + 1;
                }
            }
        }
        return bg;
    }

    /**
     * As above, but any UtilsNew.isCharLeft character can close the search instead of one fixed
     * opener.
     */
    private static int getEndCharLui(char charEnd, String s, int bg) {
        int n = 0;
        for (int p = bg; p >= 0; p--) {
            char c = s.charAt(p);
            if (c == charEnd) {
                n++;
            } else if (UtilsNew.isCharLeft(c)) {
                if (n > 0) {
                    n--;
                } else {
                    return p + 1;
                }
            }
        }
        return bg;
    }

    /**
     * i must be the first index after the opening marker; if it pointed at the opener, that opener
     * would raise the depth and the wrong closer would be found. An unmatched group yields "".
     */
    public static String getDataInChar(String valueText, int i, char bg, char end) {
        int index = getEndCharTien(bg, end, valueText, i);
        return valueText.substring(i, index);
    }

    public static String getUnder(String valueText, int i) {
        return getDataInChar(valueText, i, '\u2272', '\u2273');
    }

    public static String getTextPlain(String valueText, int i) {
        return Utils4.getDataInChar(valueText, i, '\u2241', '\u2243');
    }

    public static String getCan2(String valueText, int i) {
        return Utils4.getDataInChar(valueText, i, '\u2ab1', '\u2ab2');
    }

    /**
     * The group content is split on top-level '_' and its first two parts become the HeSo; a
     * content with no '_' gives an empty second part.
     */
    public static HeSo getCanN(String valueText, int i) {
        final String v = Utils4.getDataInChar(valueText, i, '\u2ab3', '\u2ab4');
        final String[] values = Utils4.splitValue(v);
        return new HeSo(values[0], values[1]);
    }

    /**
     * Returns all five slots of splitValue over the content between the two markers.
     */
    public static String[] getFrac(String valueText, int i) {
        String v = Utils4.getDataInChar(valueText, i, '\u225a', '\u225c');
        return Utils4.splitValue(v);
    }

    public static HeSo getMu(String valueText, int i) {
        return getMu(valueText, i, false);
    }

    public static HeSo getMu(String valueText, int i, boolean enableX) {
        int bg = i + 1;
        int end = getEndCharTien('\u2ab5', '\u2ab6', valueText, bg);
        String valueText3 = Utils.addZ(valueText);
        String valueNum;
        // At index 0 nothing can precede the opener, so the first value is empty.
        if (i > 0) {
            int start = getHeSoMu(valueText3, i - 1, enableX);
            // A negative start from getHeSoMu is clamped so substring cannot throw.
            if (start < 0) {
                start = 0;
            }
            valueNum = valueText3.substring(start, i);
        } else {
            valueNum = "";
        }

        valueNum = Utils.removeZ(valueNum);
        valueText = valueText.substring(bg, end);
        return new HeSo(valueNum, valueText);
    }

    public static int getHeSoMu(String str, int i) {
        return getHeSoMu(str, i, false);
    }

    /**
     * Returns the index where the operand ending at i begins; how far back it reaches depends on
     * the character at i.
     */
    public static int getHeSoMu(String str, int i, boolean enableX) {
        char c = str.charAt(i);
        int start;
        // A closing ')' takes the whole bracket, and the returned start is the opener itself.
        // Without a matching opener it falls back to the plain delimiter scan, or to 0 when
        // nothing precedes the ')'.
        if (c == ')') {
            i--;
            start = getValuesNgoacTronLui2(str, i);
            if (start < 0) {
                if (i >= 0) {
                    start = getHeSoMu2(str, i);
                } else {
                    start = 0;
                }
            }
        } else if (c == 'X') {
            if (enableX) {
                start = i;
            } else {
                start = getHeSoMu2(str, i);
            }
        } else if (c == '\u226b') {
            i = startExpMu(str, i - 1);
            start = getHeSoMu2(str, i - 1);
        } else if (c == '\u2ab6') {
            i = startMu(str, i - 1);
            start = getHeSoMu2(str, i - 1);
        } else if (UtilsNew.isCharRight(c)) {
            i--;
            i = getEndCharLui(c, str, i);
            start = i - 1;
        } else {
            start = getHeSoMu2(str, i);
        }
        return start;
    }

    private static int startExpMu(String str, int i) {
        int result = 0;
        for (int j = i; j >= 0; j--) {
            if (str.charAt(j) == '\u226a') {
                result = j;
                break;
            }
        }
        return result;
    }

    private static int startMu(String str, int i) {
        int result = 0;
        for (int j = i; j >= 0; j--) {
            if (str.charAt(j) == '\u2ab5') {
                result = j;
                break;
            }
        }
        return result;
    }

    /**
     * Walks back from i to the first operator, separator, marker or bracket and returns the index
     * after it, or 0 when none is found; i of -1 also gives 0.
     */
    private static int getHeSoMu2(String str, int i) {
        for (int j = i; j >= 0; j--) {
            char c = str.charAt(j);
            if (c == '+' || c == '-'
                    || c == ':' || c == '÷'
                    || c == '×' || c == '\u2244'
                    || c == ',' || c == 'P'
                    || c == 'C' || c == '_'
                    || UtilsNew.isCharLeft(c) || UtilsNew.isCharNgoac(c)
                    || UtilsNew.isCharRight(c) || c == ')'
                    || c == '=') {
                return j + 1;
            }
        }
        return 0;
    }

    /**
     * Walks left from i to the first UtilsNew.isCharCap4_5 character and returns the index after
     * it, or 0 at the start. Throws when i is 0 or when that character sits right next to i,
     * because the left operand would then be empty.
     */
    public static int getTraiCap2(String s, int i) {
        if (i == 0) {
            throw new IllegalStateException("Loi parserDetail toan Cap2");
        }
        int n = i - 1;
        for (int p = i - 1; p >= 0; p--) {
            char c = s.charAt(p);
            if (UtilsNew.isCharCap4_5(c)) {
                if (p == n) {
                    throw new IllegalStateException("Loi parserDetail toan Cap2");
                }
                return p + 1;
            }
            else if (c == '\u225c') {
                p--;
                p = getEndCharLui('\u225a', '\u225c', s, p);
                p--;
            }
        }
        return 0;
    }

    /**
     * Only validates: it walks left over the operand ending at found, jumping over bracket and
     * marker groups, and throws if a sign, separator or opener shows up anywhere except index 0.
     */
    static void getChiaR1Trai(String str, int found) {
        for (int j = found; j >= 0; j--) {
            char c = str.charAt(j);
            if (c == ')') {
                j--;
                j = getValuesNgoacTronLui(str, j);
            } else if (UtilsNew.isCharRight(c)) {
                j--;
                j = getEndRToL(str, j);
            } else if (c == '+' || c == '-'
                    || c == ','
                    || c == '_'
                    || UtilsNew.isCharLeft(c)
                    || UtilsNew.isCharNgoac(c)) {
                if (j != 0) {
                    throw new IllegalStateException("Do khong het ne la bo qua");
                }
            }
        }
    }


    /**
     * Forward counterpart: skipping whole groups, it throws if an operator, separator, ')' or
     * right marker appears anywhere before the last index.
     */
    static void getChiaR1Phai(String str, int found) {
        int l = str.length();
        for (int j = found; j < l; j++) {
            char c = str.charAt(j);
            if (UtilsNew.isCharNgoac(c)) {
                j++;
                j = getValuesNgoacTronTien(j, str);
                if (j < str.length() && str.charAt(j) != ')') {
                    j--;
                }
            } else if (UtilsNew.isCharLeft(c)) {
                j++;
                j = getEndLToR(str, j);
            } else if (c == '÷' || c == '×'
                    || c == '+' || c == '-'
                    || c == ','
                    || c == '_'
                    || c == ')'
                    || UtilsNew.isCharRight(c)) {
                if (j != l - 1) {
                    throw new IllegalStateException("Do khong het ne la bo qua");
                }
            }
        }
    }


    /**
     * i is the index just after an opener. Returns the matching ')' index, or the first right
     * marker or '_' met regardless of depth, or length when neither occurs; isCharLeft groups are
     * skipped whole.
     */
    public static int getValuesNgoacTronTien(int i, String str) {
        int l = str.length();
        int n = 0;
        for (int j = i; j < l; j++) {
            char c = str.charAt(j);
            if (UtilsNew.isCharNgoac(c)) {
                n++;
            } else if (c == ')') {
                if (n > 0) {
                    n--;
                } else {
                    return j;
                }
            } else if (UtilsNew.isCharLeft(c)) {
                j++;
                j = getEndLToR(str, j);
            } else if (UtilsNew.isCharRight(c)
                    || c == '_') {
                return j;
            }
        }
        return l;
    }

    /**
     * Backward bracket match from i: returns the index of the matching opener, or i when there is
     * none.
     */
    public static int getValuesNgoacTronLui(String str, int i) {
        int n = 0;
        for (int j = i; j >= 0; j--) {
            char c = str.charAt(j);
            if (c == ')') {
                n++;
            } else if (UtilsNew.isCharNgoac(c)) {
                if (n > 0) {
                    n--;
                } else {
                    return j;
                }
            } else if (UtilsNew.isCharRight(c)) {
                j--;
                j = getEndRToL(str, j);
            }
        }
        return i;
    }

    /**
     * Same as getValuesNgoacTronLui except it returns -1 when unmatched, which lets getHeSoMu tell
     * "no opener" from a real match.
     */
    private static int getValuesNgoacTronLui2(String str, int i) {
        int n = 0;
        for (int j = i; j >= 0; j--) {
            char c = str.charAt(j);
            if (c == ')') {
                n++;
            } else if (UtilsNew.isCharNgoac(c)) {
                if (n > 0) {
                    n--;
                } else {
                    return j;
                }
            } else if (UtilsNew.isCharRight(c)) {
                j--;
                j = getEndRToL(str, j);
            }
        }
        return -1;
    }

    /**
     * Backward depth scan: returns the index of the isCharLeft character that matches, or i when
     * unmatched. Callers pass the index before the right marker, so that marker is not counted.
     */
    public static int getEndRToL(String str, int i) {
        int n = 0;
        for (int j = i; j >= 0; j--) {
            char c = str.charAt(j);
            if (UtilsNew.isCharRight(c)) {
                n++;
            } else if (UtilsNew.isCharLeft(c)) {
                if (n > 0) {
                    n--;
                } else {
                    return j;
                }
            }
        }
        return i;
    }

    /**
     * Forward depth scan: returns the index of the isCharRight character that closes the group
     * containing i, or i when unmatched.
     */
    public static int getEndLToR(String str, int i) {
        int l = str.length();
        int n = 0;
        for (int j = i; j < l; j++) {
            char c = str.charAt(j);
            if (UtilsNew.isCharLeft(c)) {
                n++;
            } else if (UtilsNew.isCharRight(c)) {
                if (n > 0) {
                    n--;
                } else {
                    return j;
                }
            }
        }
        return i;
    }

    /**
     * Returns the index just after the nearest + - ÷ × or ',' before i, or 0 when none is found.
     */
    private static int getTraiCap5(String s, int i) {
        for (int p = i - 1; p >= 0; p--) {
            char c = s.charAt(p);
            if (c == '+' || c == '-' || c == '÷' || c == '×' || c == ',') {
                return p + 1;
            }
        }
        return 0;
    }


    /**
     * Returns the first 'C', 'P' or operator after i, or the length when none is found, so the
     * right operand is s.substring(i + 1, result).
     */
    private static int getPhaiCap5(String s, int i) {
        int n = s.length();
        int x = i + 1;
        for (int p = x; p < n; p++) {
            char c = s.charAt(p);
            if (c == 'C' || c == 'P') {
                return p;
            } else if (c == '+' || c == '-'
                    || c == '÷' || c == '×') {
                // A leading sign right after the operator is skipped
                if ((c == '+' || c == '-')
                        && p == x) {
                } else {
                    return p;
                }
            }
        }
        return n;
    }

    /**
     * Returns the index of the first operator, separator, ')' or right marker at or after found,
     * jumping over bracket and marker groups; the length when none is found.
     */
    public static int getEndTienFixBang(String s, int found) {
        int l = s.length();
        for (int j = found; j < l; j++) {
            char c = s.charAt(j);
            if (UtilsNew.isCharNgoac(c)) {
                j++;
                j = getValuesNgoacTronTien(j, s);
                if (j < s.length() && s.charAt(j) != ')') {
                    j--;
                }
            } else if (UtilsNew.isCharLeft(c)) {
                j++;
                j = getEndLToR(s, j);
            } else if (c == '+' || c == '-'
                    || c == ':' || c == '÷' || c == '×'
                    || c == ','
                    || c == ')'
                    || UtilsNew.isCharRight(c)) {
                return j;
            }
        }
        return l;
    }


    /**
     * '+' and '(' ')' are regex metacharacters, so replaceAll needs them escaped; deleteSpace
     * removes only plain spaces.
     */
    public static String deleteAdd(String str) {
        str = str.replaceAll("\\+", "");
        return str;
    }

    public static String deleteSpace(String str) {
        str = str.replaceAll(" ", "");
        return str;
    }

    public static String xoaNgoacTrai(String str) {
        str = str.replaceAll("\\(", "");
        return str;
    }

    public static String xoaNgoacPhai(String str) {
        str = str.replaceAll("\\)", "");
        return str;
    }

    /**
     * Reads the asset into a buffer sized by available() with a single read and decodes it as
     * UTF-8; an IOException is logged and gives null.
     */
    public static String loadJSONFromAsset(Context cx, String url) {
        String json = null;
        InputStream is = null;
        try {
            is = cx.getAssets().open(url);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Utils.LOG_ERROR("read Json from asset error");
            return null;
        }
        return json;
    }

    /**
     * Left operand start for multiplication: a '+' or '-' is returned itself so the sign belongs
     * to the operand, while '_' or ',' returns the index after it. For "5-3×2" with i 3, the '-'
     * at 1 is returned and the operand is "-3".
     */
    public static int getTraiNhan(String s, int i) {
        for (int p = i - 1; p >= 0; p--) {
            char c = s.charAt(p);
            if (c == '_' || c == ',' || c == '-' || c == '+') {
                if (c == '+' || c == '-') {
                    return p;
                }
                return p + 1;
            }
        }
        return 0;
    }

    /**
     * The first character after i stops the scan only if it is ×, ÷, '_' or ',', so a leading sign
     * stays in the operand. For "2×-3+1" with i 1, '-' at 2 is passed over and '+' at 4 is
     * returned, giving "-3".
     */
    public static int getPhaiNhan(String s, int i) {
        int n = s.length();
        int x = i + 1;
        for (int p = x; p <= n - 1; p++) {
            char c = s.charAt(p);
            if (p == x) {
                if (c == '×' || c == '÷'
                        || c == '_' || c == ',') {
                    return p;
                }
            } else if (c == '×' || c == '÷'
                    || c == '+' || c == '-'
                    || c == '_' || c == ',') {
                return p;
            }
        }
        return s.length();
    }

    /**
     * Backward counterpart of getEndTienFixBang that also stops on 'P' and 'C' and on openers; it
     * returns the index after the delimiter, or 0.
     */
    public static int getEndLuiFixBang(String s, int p) {
        for (int j = p; j >= 0; j--) {
            char c = s.charAt(j);
            if (c == ')') {
                j--;
                j = getValuesNgoacTronLui(s, j);
            } else if (UtilsNew.isCharRight(c)) {
                j--;
                j = getEndRToL(s, j);
            } else if (c == '+' || c == '-'
                    || c == ':' || c == '÷' || c == '×'
                    || c == ','
                    || c == 'P' || c == 'C'
                    || c == '_'
                    || UtilsNew.isCharLeft(c)
                    || UtilsNew.isCharNgoac(c)) {
                return j + 1;
            }
        }
        return 0;
    }


}
