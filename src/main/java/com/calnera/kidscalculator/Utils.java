/*
 * Helpers for a calculator that turn numbers into display strings, turn typed expressions into a
 * form ready to evaluate, and build the marker-delimited markup used to show fractions, roots,
 * powers and text. Number display runs myFormat → fixDigit → myFormat1. That then goes to format,
 * format2 or format3, and format2 rounds the fraction through fixThapPhan and lamTron.
 * updateKetQuaToMu then rewrites any "E" exponent as markup. Separators come from preferences or
 * LocaleManager on each call, while screen width and height are cached in static fields. Other
 * helpers cover a connectivity check, keyboard layout params, fraction common denominators and
 * date labels.
 */
package com.calnera.kidscalculator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.widget.LinearLayout;

import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.detail.ModelDetail2;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.model.HeSo;
import com.calnera.kidscalculator.model.ModelTypeNum;
import com.calnera.kidscalculator.preferen.PreferenceApp;
import com.calnera.kidscalculator.ui.LocaleManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Utils {

    public static String dataLanguage = "";
    public static boolean isCancelCalc = false;
    public static boolean isClickCalcRelated;


    /**
     * Returns true only when an active network exists and its capabilities report Wi-Fi, cellular,
     * Ethernet or Bluetooth transport. A missing network or missing capabilities gives false.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }

        NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
    }

    /**
     * Zero means "not loaded yet". If the stored preference is also 0, every call to width() reads
     * preferences again.
     */
    private static int width = 0;

    public static int width() {
        if (width == 0) {
            width = PreferenceApp.getInstance().getInteger(PreferenceApp.preferenKey.WIDTH, 0);
        }
        return width;
    }

    private static int height = 0;

    public static int height() {
        if (height == 0) {
            height = PreferenceApp.getInstance().getInteger(PreferenceApp.preferenKey.HEIGHT, 0);
        }
        return height;
    }
    /**
     * Estimates character height from the bounding box of the digit "8" drawn with this paint,
     * plus 4 pixels of padding.
     */
    public static float measurChar(Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds("8", 0, 1, bounds);
        return bounds.height() + 4;
    }
    /**
     * Falls back to 90 when no value is stored.
     */
    public static int heightRowDown() {
        return PreferenceApp.getInstance().getInteger(PreferenceApp.preferenKey.HEIGHT_ROW_DOWN, 90);
    }
    public static Typeface fontDefault = null;

    public static void LOG(String context) {
    }

    public static void LOG_ERROR(String context) {
    }

    /**
     * Each key takes a fifth of the screen width minus its left and right margins, so five keys
     * fill a row. With width 1080 and margin 4, a key is 216 - 8 = 208 wide, and 5 × (208 + 8) =
     * 1080.
     */
    public static LinearLayout.LayoutParams getLayoutParamsForKeyboard_1() {
        int margin = Utils4.getMargin_keyboard();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width() / 5 - 2 * margin, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    /**
     * Same layout as getLayoutParamsForKeyboard_1 but for six keys per row, so each key is width/6
     * minus two margins.
     */
    public static LinearLayout.LayoutParams getLayoutParamsForKeyboard_2() {
        int margin = Utils4.getMargin_keyboard();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width() / 6 - 2 * margin, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }
    public static String addZ(String value) {
        value = value.replaceAll("E-", "\u01a1\u00e2");
        value = value.replaceAll("E[+]", "\u00f4\u0103");
        value = value.replaceAll("\u29c2-", "\u00e2\u00e2");
        value = value.replaceAll("\u29c2[+]", "\u0103\u0103");
        return value;
    }

    /**
     * Exact inverse of addZ. It is only correct if the placeholder pairs did not already occur in
     * the text before addZ ran.
     */
    public static String removeZ(String value) {
        value = value.replaceAll("\u01a1\u00e2", "E-");
        value = value.replaceAll("\u00f4\u0103", "E+");
        value = value.replaceAll("\u00e2\u00e2", "\u29c2-");
        value = value.replaceAll("\u0103\u0103", "\u29c2+");
        return value;
    }

    /**
     * Repeatedly takes the first "(" and treats the index from Utils4.getValuesNgoacTronTien as
     * its closing parenthesis. It replaces the group with its content, wrapped in square brackets
     * only if addNgoacVuong finds an operator. Brackets are then turned back into parentheses. For
     * example "(5)+(2-1)" becomes "5+(2-1)", and "((3))" becomes "3". The loop ends because each
     * pass removes one "(".
     */
    public static String fixNgoacShow(String text) {
        for (int i = text.indexOf("(", 0); i >= 0; i = text.indexOf("(")) {
            int end = Utils4.getValuesNgoacTronTien(i + 1, text);
            String sin = text.substring(i + 1, end);
            sin = addNgoacVuong(sin);
            text = text.substring(0, i) + sin + text.substring(end + 1);
        }
        text = text.replaceAll("\\[", "(");
        text = text.replaceAll("]", ")");
        return text;
    }

    private static String addNgoacVuong(String text) {
        if (text.contains("+")
                || text.contains("-")
                || text.contains("×")
                || text.contains("÷")
                || text.contains("P")
                || text.contains("C")
                || text.contains("\u2244")
                || text.contains("\u2294")) {
            text = "[" + text + "]";
        }
        return text;
    }


    /**
     * Turns a displayed number back into plain form by deleting every thousand separator (one
     * character at a time), then replacing the decimal separator with ".". With "." for thousands
     * and "," for decimals, "1.234,5" gives "1234,5" and then "1234.5".
     */
    public static String getKquaThuc(String text) {
        String decemalSacparator = getDecemalSacparator();
        String thousandSacparator = getThousandSacparator();
        String value = "" + text;
        while (value.contains(thousandSacparator)) {
            int pos = value.indexOf(thousandSacparator);
            value = value.substring(0, pos) + value.substring(pos + 1);
        }
        if (!decemalSacparator.equals(".") && value.contains(decemalSacparator)) {
            value = value.replace(decemalSacparator, ".");
        }
        return value;
    }

    /**
     * Parses with BigNumber and formats the result. If parsing fails, it tries the ModelTypeNum
     * display form instead, and if that also fails it returns the text unchanged.
     */
    public static String myFormat(String text) {
        try {
            BigDecimal bigDec = BigNumber.parseBigDecimal(text);
            return myFormat(bigDec);
        } catch (Exception ex) {
            try {
                ModelTypeNum tn = ModelTypeNum.instanceByValue(text);
                text = tn.getDisplayReal();
            } catch (Exception ex2) {
            }
        }
        return text;
    }

    public static String myFormat(BigDecimal bigDecimal) {
        return myFormat1(fixDigit(bigDecimal));
    }

    /**
     * Goes through Java's string form of the double, which can be scientific, such as "1.0E10".
     */
    public static String myFormat(double value) {
        return myFormat("" + value);
    }

    public static String myFormat(int value) {
        return myFormat("" + value);
    }

    /**
     * Formats without the rounding step done by fixDigit. Any exception leaves the text as given.
     */
    public static String myFomatNoneDigit(String text) {
        try {
            text = myFormat1(text);
        } catch (Exception ex) {
        }
        return text;

    }

    /**
     * Drops trailing zeros, then renders the value through BigNumber with 10^-dec (dec being the
     * configured decimal count) and 10^10 as bounds. If that throws, it falls back to the
     * two-argument overload.
     */
    public static String fixDigit(BigDecimal value) {
        value = value.stripTrailingZeros();
        int dec = BigNumber.getDecimalNum();
        BigDecimal smallValue = BigNumber.getBigDec("1E-" + dec);
        try {
            return BigNumber.toString(value, smallValue, BigNumber.pow(10, 10));
        } catch (Exception ex) {
        }
        return BigNumber.toString(value, smallValue);
    }

    /**
     * Splits at the first ".". A fraction without "E" that is numerically zero is dropped, so
     * "12.000" gives "12". Any other fraction goes to format2, and text without "." goes to
     * format3.
     */
    public static String myFormat1(String text) {
        int pos = text.indexOf(".");
        if (pos >= 0) {
            String sin = text.substring(0, pos);
            String divi = text.substring(pos + 1);
            if (!divi.contains("E") && BigNumber.getBigDec(divi).signum() == 0) {
                return format(sin);
            }
            return format2(sin, divi);
        } else {

            return format3(text);
        }
    }

    public static String getDecemalSacparator() {
        return PreferenceApp.getInstance().getString(PreferenceApp.preferenKey.DECIMALS_SECPARATOR, LocaleManager.getDefaultDecimal());
    }

    /**
     * An Arabic locale always uses "," and ignores the stored preference.
     */
    public static String getThousandSacparator() {
        if (LocaleManager.isArabic()) return ",";
        return PreferenceApp.getInstance().getString(PreferenceApp.preferenKey.THOUSAND_SEPARATOR, LocaleManager.getDefaultThousand());
    }

    /**
     * Inserts the thousand separator before every third digit, counting from the right of the
     * integer part, or of the mantissa when there is an "E". len is the index of the last digit.
     * Example "1234567": i=4 gives "1234,567", i=1 gives "1,234,567", and i=-2 stops. Text of
     * three characters or fewer is returned unchanged. Arabic returns the text with no grouping.
     */
    public static String format(String text) {
        if (LocaleManager.isArabic()) return text;
        int len = text.length() - 1;
        if (len < 3) {
            return text;
        }
        String secparaotr = getThousandSacparator();
        if (text.contains("E")) {
            len = text.indexOf("E") - 1;
        }
        int i = len - 2;
        while (i > 0) {
            text = text.substring(0, i) + secparaotr + text.substring(i);
            i -= 3;
        }
        // For "-123456" the pass at i=1 produces "-,123,456", and this strips the separator after
        // the minus to give "-123,456".
        if (text.startsWith("-" + secparaotr)) {
            text = "-" + text.substring(2);
        }

        return text;
    }

    /**
     * The exponent part is split off, kept unchanged and appended last, and only the digits before
     * it are rounded. "bb" means the fraction rounded away to zero. "aa" means rounding carried
     * into the integer part, which moves one step away from zero. With 2 decimals, "1.996" becomes
     * "2" and "-1.996" becomes "-2".
     */
    private static String format2(String sin, String divi) {
        divi = divi.replaceAll("e", "E");
        String haiPhan;
        String E = "";
        if (divi.contains("E")) {
            int pos = divi.indexOf("E");
            String so = divi.substring(0, pos);
            E = divi.substring(pos);
            haiPhan = fixThapPhan(so);
        } else {
            haiPhan = fixThapPhan(divi);
        }
        if (haiPhan.equals("bb")) {
            return format(sin) + E;
        }
        if (haiPhan.equals("aa")) {
            if (sin.startsWith("-")) {
                sin = BigNumber.subtract(BigNumber.getBigDec(sin), BigDecimal.ONE).toString();
                return format(sin) + E;
            } else {
                sin = BigNumber.add(BigNumber.getBigDec(sin), BigDecimal.ONE).toString();
                return format(sin) + E;
            }
        } else {
            return format(sin) + getDecemalSacparator()
                    + haiPhan + E;
        }
    }

    /**
     * An empty fraction, which lamTron returns unchanged because it is short enough, also counts
     * as zero.
     */
    private static String fixThapPhan(String haiphan) {
        String result = lamTron(haiphan);
        if (result.isEmpty()) {
            return "bb";
        }
        return result;
    }

    // Rounds the fractional digits to the configured number of decimals;
    // "aa" means carry into the integer part, "bb" means the fraction is zero.
    private static String lamTron(String divi) {
        // list holds the kept digits plus, when it is above 3, the first dropped digit. Only that
        // one dropped digit decides rounding, so with 2 decimals "0.1249" keeps "12".
        List<Integer> list = new ArrayList<>();
        int len = divi.length();
        int dec = BigNumber.getDecimalNum();
        // Fractions already within the decimal limit need no rounding.
        if (len <= dec) {
            return divi;
        }

        int i = 0;
        while (i < len) {
            char c = divi.charAt(i);
            if (i < dec) {
                int x = numOf(c);
                list.add(x);
                i++;
            } else {
                int x = numOf(c);
                if (x > 3) {
                    list.add(x);
                }
                break;
            }
        }
        // num is how many digits are output. A carry shortens it, so a digit that reached 10 and
        // every digit after it are cut off.
        int num = dec;
        len = list.size() - 1;
        for (; len >= 0; len--) {
            int x = list.get(len);
            // This is the dropped digit. When it is 5 or more it adds 1 to the last kept digit.
            if (len >= dec) {
                if (x > 4) {
                    x = list.get(len - 1) + 1;
                    list.set(len - 1, x);
                } else {
                    break;
                }
            } else {
                // A kept digit that reached 10 passes the carry leftward. At position 0 the carry
                // reaches the integer part. Example with 2 decimals, "996": [9,9,6] becomes [9,10]
                // and then [10], so the result is "aa".
                if (x > 9) {
                    if (len > 0) {
                        x = list.get(len - 1) + 1;
                        list.set(len - 1, x);
                        num = len;
                    } else {
                        return "aa";
                    }
                } else {
                    break;
                }
            }
        }
        // With 2 decimals, "196" becomes [2,10] with num 1 and outputs "2". "001" keeps "00",
        // which is all zero, so the result is "bb". Zeros inside the kept digits stay, so with 3
        // decimals "1204" gives "120".
        StringBuilder sb = new StringBuilder();
        boolean isZero = true;
        for (i = 0; i < num; i++) {
            int x = list.get(i);
            if (x != 0) {
                isZero = false;
            }
            sb.append(x);
        }
        if (isZero) {
            return "bb";
        }
        return sb.toString();
    }

    /**
     * Integers ending in at least fifteen zeros lose all their trailing zeros, and the count is
     * written as an exponent. For example "1" followed by 15 zeros gives "1E15", and "1234"
     * followed by 15 zeros gives "1,234E15".
     */
    private static String format3(String text) {
        if (text.endsWith("000000000000000")) {
            int sozero = 0;
            for (; ; ) {
                if (text.endsWith("0")) {
                    sozero++;
                    text = text.substring(0, text.length() - 1);
                } else break;
            }
            return format(text) + "E" + sozero;
        } else {
            return format(text);
        }
    }


    /**
     * Needs at least one argument, because floats[0] is read before the loop.
     */
    public static float getMaxBa(float... floats) {
        float max = floats[0];
        for (float t : floats) {
            if (t > max) {
                max = t;
            }
        }
        return max;
    }


    public static String getAddNgoacMu(BigDecimal value) {
        return getAddNgoacMu(updateShow(value));
    }

    /**
     * Wraps a value that will be a power's base in parentheses when it holds an operator or one of
     * the listed markup characters. Text already starting with "(" is left alone. A negative
     * number contains "-", so "-5" becomes "(-5)".
     */
    public static String getAddNgoacMu(String value) {
        boolean isNgoac = value.startsWith("(");
        if (isNgoac) {
            return value;
        }
        if (value.contains("+")
                || value.contains("-")
                || value.contains("×")
                || value.contains("÷")
                || value.contains("P")
                || value.contains("C")
                || value.contains("\u2244")
                || value.contains("\u225a")
                || value.contains("\u2ab3")
                || value.contains("\u2ab1")
                || value.contains("\u2ab5")) {
            value = "(" + value + ")";
        }
        return value;
    }

    /**
     * Formats the value, then converts any exponent into markup.
     */
    public static String updateShow(String value) {
        value = myFormat(value);
        return updateKetQuaToMu(value);
    }

    public static String updateShow(BigDecimal value) {
        String text = myFormat(value);
        return updateKetQuaToMu(text);
    }

    /**
     * Each "E" and the exponent after it become the exponent digits between two marker characters,
     * and a leading "+" is dropped. For example "1.5E+12" gives "1.5", a marker, "12", a marker.
     * Text containing "Er" or "er" is returned untouched. The loop ends because each pass removes
     * one "E".
     */
    public static String updateKetQuaToMu(String text) {
        while (true) {
            if (text.contains("E") && !text.contains("Er") && !text.contains("er")) {
                int pos = text.indexOf("E");
                String sin = text.substring(0, pos);
                int end = getBacE(text, pos + 1);
                String mu = text.substring(pos + 1, end);
                String rest = text.substring(end);
                if (mu.startsWith("+")) {
                    mu = mu.substring(1);
                }
                text = sin + "\u226a" + mu + "\u226b" + rest;
            } else {
                return text;
            }
        }
    }

    /**
     * Scans the exponent. The first character may be a digit or a sign, and later ones must be
     * digits. It returns the first index that breaks this rule, or the text length.
     */
    private static int getBacE(String text, int start) {
        int len = text.length();
        for (int i = start; i < len; i++) {
            char c = Utils4.chatAt(text, i);
            if (i == start) {
                if (UtilsNew.isNumber(c) || c == '-' || c == '+') {
                    // tiep tuc
                } else {
                    return i;
                }
            } else {
                if (!UtilsNew.isNumber(c)) {
                    return i;
                }
            }

        }
        return len;
    }

    /**
     * Removes the first space. When there is none, indexOf gives -1 and substring throws, so the
     * text comes back unchanged.
     */
    public static String xoaCach(String text) {
        try {
            int pos = text.indexOf(" ");
            return text.substring(0, pos) + text.substring(pos + 1);
        } catch (Exception ex) {
        }
        return text;
    }

    /**
     * Removes the first "|" in the same way, and returns the text unchanged when there is none.
     */
    public static String xoaNhay(String text) {
        try {
            int pos = text.indexOf("|");
            return text.substring(0, pos) + text.substring(pos + 1);
        } catch (Exception ex) {
        }
        return text;
    }

    /**
     * Removes the character at posOut. An index out of range leaves the text unchanged.
     */
    public static String xoaNhay(String text, int posOut) {
        try {
            return text.substring(0, posOut) + text.substring(posOut + 1);
        } catch (Exception ex) {
        }
        return text;
    }

    public static boolean isZezo(String value) {
        return BigNumber.getBigDec(value).signum() == 0;
    }

    public static boolean isZezo(BigDecimal value) {
        return value.signum() == 0;
    }

    public static String parserData(String text) {
        while (true) {
            if (text.endsWith("+") || text.endsWith("-")) {
                text = text.substring(0, text.length() - 1);
            } else break;
        }
        if (text.contains("|")) {
            text = xoaNhay(text);
        }
        while (true) {
            if (text.contains(" ")) {
                text = xoaCach(text);
            } else break;
        }
        text = UtilsCalc.fixDauLap(text);
        text = fixValues(text);
        text = fixValues2(text);
        text = parseSymbol(text);
        return text;
    }

    public static String fixValues(String text) {
        int len = text.length();
        int i = 1;
        while (i < len) {
            char c = text.charAt(i);
            if (c == 'X' || c == 'e' || (c == 'π' && c != '\u2ab5')) {
                char before = text.charAt(i - 1);
                if (UtilsNew.isNumber(before) || UtilsNew.isCharRight(before) || before == ')') {
                    text = text.substring(0, i) + "\u2244" + text.substring(i);
                    len++;
                    i++;
                }
            }
            i++;
        }
        return text;
    }

    /**
     * Puts the marker after 'X', 'e', 'π', ")", a right-side character, "!" or "%" when the next
     * character is a parenthesis, a left-side character, 'e' or 'π'. A digit in that position
     * throws instead. No marker goes before the character that mu() uses to open an exponent.
     */
    public static String fixValues2(String text) throws IllegalStateException {
        int len = text.length();
        int i = 0;
        while (i < len - 1) {
            char c = text.charAt(i);
            if (c == 'X' || c == 'e' || c == 'π' || c == ')' || UtilsNew.isCharRight(c) || c == '!' || c == '%') {
                char next = text.charAt(i + 1);
                if (UtilsNew.isNumber(next)) {
                    throw new IllegalStateException("Khong duoc nhu the");
                } else if (UtilsNew.isCharNgoac(next) || UtilsNew.isCharLeft(next) || next == 'e' || next == 'π') {
                    if (next != '\u2ab5') {
                        text = text.substring(0, i + 1) + "\u2244" + text.substring(i + 1);
                        len++;
                        i++;
                    }
                }
            }
            i++;
        }
        return text;
    }

    public static String parseSymbol(String text) {
        if (text.contains("\u29c2×") || text.contains("E×")) {
            throw new IllegalStateException("Error Exp");
        }
        if (text.contains("\u29c2")) {
            text = text.replaceAll("\u29c2", "E");
        }
        return text;
    }

    /**
     * Returns text from start up to the index that Utils4.getValuesNgoacTronTien returns, with
     * that index excluded.
     */
    public static String getSin(String text, int start) {
        int end = Utils4.getValuesNgoacTronTien(start, text);
        return text.substring(start, end);
    }

    /**
     * Returns the index after start, or one further when UtilsNew.isHaveClose holds at start + 1.
     */
    public static int getEnd(String text, int start) {
        int end = start + 1;
        if (UtilsNew.isHaveClose(text, end)) {
            end = start + 2;
        }
        return end;
    }

    public static String heSoToString(String heso, String bien) {
        return heso + "\u2a59" + bien;
    }

    public static String heSoToString(String heso, String heso2, String bien) {
        return heso + "\u2a59" + heso2 + "\u2a59" + bien;
    }

    /**
     * Without a separator the whole text is the first part and the second is empty.
     */
    public static HeSo stringToHeSo(String text) {
        int pos = text.indexOf('\u2a59');
        if (pos != -1) {
            return new HeSo(text.substring(0, pos), text.substring(pos + 1));
        }
        return new HeSo(text, "");
    }

    /**
     * Base and exponent of a power node. A plain number, as the square root of 4 gives, is its own
     * power with exponent 1.
     */
    public static HeSo powerToHeSo(ModelDetail2 power) {
        return power.getType() == ' ' ? new HeSo(power.getValue(), "1") : stringToHeSo(power.getValue());
    }

    /**
     * Index of the next '+' or '-' after start (start itself is skipped), or the text length when
     * none remains.
     */
    public static int getEndCong(String text, int start) {
        int len = text.length();
        int i = start;
        while (true) {
            i++;
            if (i > len - 1) {
                return len;
            }
            char c = text.charAt(i);
            if (c == '+' || c == '-') {
                return i;
            }
        }
    }

    /**
     * The check reads only the first and last characters, so "(1)+(2)" comes back unwrapped.
     */
    public static String getAddNgoac(String value) {
        if (value.startsWith("(") && value.endsWith(")")) {
            return value;
        }
        if (value.contains("+")
                || value.contains("-")
                || value.contains("×")
                || value.contains("÷")
                || value.contains("P")
                || value.contains("C")
                || value.contains("\u2244")
                || value.contains("\u2294")) {
            value = "(" + value + ")";
        }
        return value;
    }

    public static String frac(String tu, String mau) {
        return "\u225a" + tu + "_" + mau + "\u225c";
    }

    public static String can2(String value) {
        return "\u2ab1" + value + "\u2ab2";
    }

    public static String can(String bac, String value) {
        return "\u2ab3" + bac + "_" + value + "\u2ab4";
    }

    /**
     * Degree 2 uses the square-root form from can2.
     */
    public static String can(long bac, String value) {
        if (bac == 2L) {
            return can2(value);
        }
        return "\u2ab3" + bac + "_" + value + "\u2ab4";
    }

    public static String mu(String value, String mu) {
        return getAddNgoacMu(value) + "\u2ab5" + mu + "\u2ab6";
    }

    /**
     * Exponent 1 gives only the base, still parenthesized by getAddNgoacMu when needed.
     */
    public static String mu(String value, long mu) {
        if (mu == 1L) {
            return getAddNgoacMu(value);
        }
        return getAddNgoacMu(value) + "\u2ab5" + mu + "\u2ab6";
    }

    public static String math(String value) {
        return "\u22a70\u2a59" + value + "\u22aa";
    }

    public static String math2(String value) {
        return "\u22a71\u2a59" + value + "\u22aa";
    }

    public static String title(String value) {
        return "\u2270" + value + "\u2271";
    }

    public static String title2(String value) {
        return "\u229115\u2a59" + value + "\u2292";
    }

    /**
     * Same layout as the three-argument overload, with type 0 and size 30.
     */
    public static String text(String value) {
        return "\u22410\u2a5830\u2a59" + value + "\u2243";
    }

    public static String text(String value, int type, int size) {
        return "\u2241" + type + "\u2a58" + size + "\u2a59" + value + "\u2243";
    }


    /**
     * Pads the split list with empty strings up to dodaiMin entries, so callers can read fixed
     * positions without a bounds check.
     */
    public static List<String> stringToArray(String text, int dodaiMin) {
        List<String> list = Utils4.splitValue2(text, '\u2a59');
        while (list.size() < dodaiMin) {
            list.add("");
        }
        return list;
    }

    public static ModelDetail2
    getModelDetailFromString(
            HashMap<String, ModelDetail2> map,
            String text
    ) {
        int pos = text.indexOf("\u29eb");
        if (pos != -1) {
            text = UtilsCalc.fixDauLap(text);
            boolean isAm = text.startsWith("-");
            String key = UtilsCalc.getN(text, text.indexOf("\u29eb"));
            ModelDetail2 modelDetail2 = map.get(key);
            modelDetail2.setAm(isAm);
            return modelDetail2;
        } else {
            return new ModelDetail2(' ', text, 0, text);
        }
    }

    /**
     * Brings two values to a shared getMs() denominator. A and B are multiplied by the factor,
     * while C and N are copied unchanged. With denominators 4 and 6, the flag set uses LCM 12 with
     * factors 3 and 2. The flag unset uses 24 with factors 6 and 4. Equal denominators return the
     * inputs themselves.
     */
    public static ModelTypeNum[] quyDong1(
            ModelTypeNum i,
            ModelTypeNum j,
            boolean isNgungVoGaioThua
    ) throws MyException {
        long ii = i.getMs();
        long jj = j.getMs();
        if (ii != jj) {
            if (isNgungVoGaioThua) {
                long mauso = UtilsCalc.lcm_of_array_elements(new long[]{ii, jj});
                BigDecimal i_0_A = BigNumber.nhan(i.getA(), mauso / ii);
                long i_0_B = i.getB() * (mauso / ii);
                long i_0_C = i.getC();
                long i_0_N = i.getN();
                long i_0_MS = mauso;

                BigDecimal i_1_A = BigNumber.nhan(j.getA(), mauso / jj);
                long i_1_B = j.getB() * (mauso / jj);
                long i_1_C = j.getC();
                long i_1_N = j.getN();
                long i_1_MS = mauso;

                return new ModelTypeNum[]{
                        ModelTypeNum.instanceRoot(i_0_A, i_0_B, i_0_C, i_0_N, i_0_MS),
                        ModelTypeNum.instanceRoot(i_1_A, i_1_B, i_1_C, i_1_N, i_1_MS)
                };
            } else {
                BigDecimal i_0_A = BigNumber.nhan(i.getA(), jj);
                long i_0_B = i.getB() * (jj);
                long i_0_C = i.getC();
                long i_0_N = i.getN();
                long i_0_MS = ii * jj;

                BigDecimal i_1_A = BigNumber.nhan(j.getA(), ii);
                long i_1_B = j.getB() * (ii);
                long i_1_C = j.getC();
                long i_1_N = j.getN();
                long i_1_MS = i_0_MS;

                return new ModelTypeNum[]{
                        ModelTypeNum.instanceRoot(i_0_A, i_0_B, i_0_C, i_0_N, i_0_MS),
                        ModelTypeNum.instanceRoot(i_1_A, i_1_B, i_1_C, i_1_N, i_1_MS)
                };
            }
        } else {
            return new ModelTypeNum[]{i, j};
        }
    }

    /**
     * Rejects infinity and NaN, so "1e400" throws here. Non-numeric text throws
     * NumberFormatException from parseDouble.
     */
    public static double getDouble(String value) {
        double d = Double.parseDouble(value);
        boolean isVo_cung = Double.isInfinite(d);
        boolean isNan = Double.isNaN(d);
        if (isVo_cung || isNan) {
            throw new IllegalArgumentException("double is infinite");
        }
        return d;
    }

    /**
     * Counts every character after the first ".", including any exponent, so "1.25E3" gives 4.
     */
    public static int getDecimal(String st) {
        int pos = st.indexOf(".");
        if (pos != -1) {
            return st.substring(pos + 1).length();
        }
        return 0;
    }

    /**
     * '0' and any character that is not a digit map to 0.
     */
    public static int numOf(char c) {
        switch (c) {
            case '1':
                return 1;
            case '2':
                return 2;
            case '3':
                return 3;
            case '4':
                return 4;
            case '5':
                return 5;
            case '6':
                return 6;
            case '7':
                return 7;
            case '8':
                return 8;
            case '9':
                return 9;
            default:
                return 0;
        }
    }


    public static ModelDetail2 getDetail2(
            HashMap<String, ModelDetail2> hashMap,
            String tn
    ) {
        if (tn.contains("\u29eb")) {
            tn = UtilsCalc.fixDauLap(tn);
            boolean isAm = tn.startsWith("-");
            String key = UtilsCalc.getN(tn, tn.indexOf("\u29eb"));
            ModelDetail2 modelDetail2 = hashMap.get(key);
            if (modelDetail2 != null) {
                modelDetail2.setAm(isAm);
                return modelDetail2;
            }
        } else if (tn.contains("\u2294")) {
            return new ModelDetail2('\u2294', tn, tn);
        }
        return ModelDetail2.instanceNum(tn);
    }
    public static String getDate(Context context, long timeLong) {
        return convertToDate(context, timeLong);
    }
    /**
     * Dates are compared as yyyy/MM/dd strings in the default time zone. A timestamp from the
     * current day shows the localized "today" text followed by HH:mm, and any other day shows the
     * full date and time.
     */
    private static String convertToDate(Context context, long timeLong) {
        Date date = new Date(timeLong);
        String day = convertToDate2(timeLong);
        String today = convertToDate2(System.currentTimeMillis());
        if (day.equals(today)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return context.getString(R.string.today) + sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
            return sdf.format(date);
        }
    }

    private static String convertToDate2(long timeLong) {
        Date date = new Date(timeLong);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return sdf.format(date);
    }
}
