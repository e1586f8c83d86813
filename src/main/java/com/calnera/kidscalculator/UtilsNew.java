/*
 * Static helpers for expression strings and single characters: blank and password checks,
 * membership tests against fixed sets of operator, digit and marker characters, and plain
 * formatting of BigDecimal results. The methods are stateless and independent of each other;
 * isCharLeft tests the same four characters that isMustMeasur looks for, and isCharRight and
 * isRightCh test the same four characters in a different order.
 */
package com.calnera.kidscalculator;

import java.math.BigDecimal;

public class UtilsNew {

    /**
     * True for a null or empty array or a single blank argument; a null single argument throws
     * inside the try and also yields true, while any call with two or more arguments returns false
     * without looking at them.
     */
    public static boolean isEmpty(String... params) {
        try {
            if (params == null || params.length == 0 || (params.length == 1 && params[0].trim().length() == 0)) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Rejects empty input and any string holding a space or one of the listed ASCII punctuation
     * marks; letters, digits, underscore and non-ASCII characters pass, so "abc_12" is valid and
     * "a.b" is not. pass must not be null.
     */
    public static boolean passIsValid(String pass) {
        return
                !pass.isEmpty() && !pass.contains(" ") && !pass.contains("!") && !pass.contains("@")
                        && !pass.contains("#") && !pass.contains("$") && !pass.contains("%") && !pass.contains("^")
                        && !pass.contains("&") && !pass.contains("*") && !pass.contains("(") && !pass.contains(")")
                        && !pass.contains("-") && !pass.contains("+") && !pass.contains("=") && !pass.contains(",")
                        && !pass.contains("<") && !pass.contains(".") && !pass.contains(">") && !pass.contains("/")
                        && !pass.contains("?") && !pass.contains(";") && !pass.contains(":") && !pass.contains("[")
                        && !pass.contains("{") && !pass.contains("]") && !pass.contains("}") && !pass.contains("'")
                        && !pass.contains("\"") && !pass.contains("\\") && !pass.contains("|") && !pass.contains("`")
                        && !pass.contains("~");
    }

    /**
     * An index outside the string throws inside the try and is reported as false, so callers may
     * probe i past either end.
     */
    static boolean isHaveClose(String string, int i) {
        boolean isHave = false;
        try {
            if (string.charAt(i) == ')') {
                isHave = true;
            }
        } catch (Exception e) {
        }
        return isHave;
    }

    public static boolean isMustMeasur(String string) {
        return string.contains("\u225a") || string.contains("\u2ab5")
                || string.contains("\u2ab1") || string.contains("\u2ab3");
    }

    static boolean isAm(String string) {
        return string.startsWith("-");
    }

    /**
     * For example 1.2300 becomes "1.23" and 100 becomes "100", since toPlainString avoids the
     * exponent form that stripTrailingZeros gives 100.
     */
    public static String getStringPlain(BigDecimal bd2) {
        return bd2.stripTrailingZeros().toPlainString();
    }

    public static boolean isContainNgoac(String string) {
        return string.contains("(");
    }

    static boolean isCharCap4_5(char ch) {
        return ch == '+' || ch == '-' || ch == ':' || ch == '×'
                || ch == '÷' || ch == ',' || ch == '\u225a';
    }

    public static boolean isCharLeft(char ch) {
        return ch == '\u2ab1' || ch == '\u2ab3'
                || ch == '\u225a' || ch == '\u2ab5';
    }

    public static boolean isCharNgoac(char ch) {
        return ch == '(';
    }

    public static boolean isCharRight(char ch) {
        return ch == '\u2ab2' || ch == '\u2ab4'
                || ch == '\u225c' || ch == '\u2ab6';
    }

    /**
     * Only ASCII 0 to 9 count; unlike Character.isDigit, digits from other scripts return false.
     */
    public static boolean isNumber(char ch) {
        return ch == '0' || ch == '1' || ch == '2' || ch == '3'
                || ch == '4' || ch == '5' || ch == '6' || ch == '7'
                || ch == '8' || ch == '9';
    }

    public static boolean isRightCh(char ch) {
        return ch == '\u2ab2' || ch == '\u2ab4'
                || ch == '\u2ab6' || ch == '\u225c';
    }

}
