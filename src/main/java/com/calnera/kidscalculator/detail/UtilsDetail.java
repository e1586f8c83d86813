/*
 * Classifies a calculator input string by shape and returns a code from 0 to 4, or -1 when no
 * shape fits. parserDetail picks one character scanner based on which operator the text contains.
 * If that scanner rejects the text and it holds a ≚, parserDetail falls back to parserLienHop.
 * parserLienHop splits the text into a left operand and an operator, then hands the rest to
 * parserNum2; both check any ≚…≜ group with checkFrac.
 */
package com.calnera.kidscalculator.detail;

import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.UtilsNew;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.NumberException;

import java.math.BigDecimal;

public class UtilsDetail {

    /**
     * Only the first matching operator test picks a scanner: ÷ or ≚ first, then ×, then +, then -.
     * So "3×4+5" goes to isMulti, fails on '+', is never retried with isAdd, and ends at -1
     * because it has no ≚. "≚1_2≜+3" fails isFraction on '+' and then reaches parserLienHop.
     */
    public static int parserDetail(String x) {
        if(UtilsNew.isContainNgoac(x)) return -1;
        char []xs = x.toCharArray();
        if (x.contains("÷") || x.contains("≚")) {
            if (isFraction(xs)) return 0;
        } else if (x.contains("×")) {
            if (isMulti(xs)) return 1;
        } else if (x.contains("+")) {
            if (isAdd(xs)) return 2;
        } else if (x.contains("-")) {
            if (isSub(xs)) return 3;
        }

        if (x.contains("≚")) {
            if (parserLienHop(x)) return 4;
        }
        return -1;
    }

    /**
     * Accepts only digits, ÷, ≚, '_' and ≜, with at most one ÷ or ≚ in total. "≚1_2≜" passes,
     * while "≚1_2≜÷3" fails on its second operator. Only the characters and that count are
     * checked.
     */
    private static boolean isFraction(char []cs) {
        boolean parser = true;
        int i = 0;
        for (char c : cs) {
            if (c == '0'
                    || c == '1'
                    || c == '2'
                    || c == '3'
                    || c == '4'
                    || c == '5'
                    || c == '6'
                    || c == '7'
                    || c == '8'
                    || c == '9'
                    || c == '÷'
                    || c == '≚'
                    || c == '_'
                    || c == '≜'
                    ) {
            } else return false;
            if ((c == '÷'
                    || c == '≚'
                    )) {
                i++;
                if (i > 1) {
                    parser = false;
                    break;
                }
            }
        }
        return parser;
    }

    /**
     * Digits with at most one ×: "12×3" is true, while "2×3×4" and "-2×3" (whose '-' is not
     * allowed) are false.
     */
    private static boolean isMulti(char []cs) {
        boolean parser = true;
        int i = 0;
        for (char c : cs) {
            if (c == '0'
                    || c == '1'
                    || c == '2'
                    || c == '3'
                    || c == '4'
                    || c == '5'
                    || c == '6'
                    || c == '7'
                    || c == '8'
                    || c == '9'
                    || c == '×'
                    ) {
            } else return false;
            if (c == '×'
                    ) {
                i++;
                if (i > 1) {
                    parser = false;
                    break;
                }
            }
        }
        return parser;
    }

    /**
     * Digits with at most one '+'. A leading sign, as in "-5+3", makes it false.
     */
    private static boolean isAdd(char []cs) {
        boolean parser = true;
        int i = 0;
        for (char c : cs) {
            if (c == '0'
                    || c == '1'
                    || c == '2'
                    || c == '3'
                    || c == '4'
                    || c == '5'
                    || c == '6'
                    || c == '7'
                    || c == '8'
                    || c == '9'
                    || c == '+'
                    ) {
            } else return false;
            if (c == '+'
                    ) {
                i++;
                if (i > 1) {
                    parser = false;
                    break;
                }
            }
        }
        return parser;
    }

    /**
     * The caller only gets here when '-' is present, so exactly one is required. "-5" alone gives
     * true, and "5-3-1" gives false.
     */
    private static boolean isSub(char []cs) {
        boolean parser = true;
        int i = 0;
        for (char c : cs) {
            if (c == '0'
                    || c == '1'
                    || c == '2'
                    || c == '3'
                    || c == '4'
                    || c == '5'
                    || c == '6'
                    || c == '7'
                    || c == '8'
                    || c == '9'
                    || c == '-'
                    ) {
            } else return false;
            if (c == '-'
                    ) {
                i++;
                if (i > 1) {
                    parser = false;
                    break;
                }
            }
        }
        return parser;
    }
    /**
     * Accepts "[sign] A op B", where A is a ≚…≜ group or a number, op is one of + - × ÷, and B is
     * checked by parserNum2. length is that of the text after a leading sign is stripped.
     */
    private static boolean parserLienHop(String str) {
        int length = str.length();
        if (length < 2) return false;
        String x = str;
        if (x.startsWith("+") || x.startsWith("-")) {
            x = x.substring(1);
            // length follows x after the sign is dropped, so the bounds below line up with x's
            // indices.
            length--;
        }
        char y = x.charAt(0);
        if (y == '≚') {
            int i1 = x.indexOf('≚');
            int i2 = x.indexOf('≜');
            if (i2 < 0) return false;
            String s = x.substring(i1 + 1, i2);
            if (!checkFrac(s)) return false;
            // Requires at least two characters after ≜, the operator and the start of B, so
            // parserNum2 can read i2+1 and i2+2. For "≚1_2≜+3" (length 7, i2 4), the test 4 < 5
            // passes.
            if (i2 < length - 2) {
                y = x.charAt(i2 + 1);
                if (!(y == '+' || y == '-' || y == '×' || y =='÷')) return false;
                return parserNum2(x, i2);
            } else return false;
        } else if (UtilsNew.isNumber(y)) {
            int i2 = Utils4.getNumber(x, 0);
            if(i2 > length - 1) return false;
            // parserNum2 expects the index of A's last character, hence i2 - 1. It then reads the
            // operator at i2 and B from i2 + 1.
            return parserNum2(x, i2 - 1);
        }
        return false;
    }


    /**
     * i2 is the index of the left operand's last character, so the operator sits at i2+1 and the
     * right operand starts at i2+2.
     */
    private static boolean parserNum2(String x, int i2) {
        char y = x.charAt(i2+1);
        if (!(y == '+' || y == '-' || y == '×' || y =='÷')) return false;
        y = x.charAt(i2 +2);
        if (y == '≚') {
            // The group must close on the final character. If no ≜ follows, indexOf gives -1 and
            // the test fails.
            int i3 = x.indexOf('≜', i2 +2);
            if(i3 != x.length()-1) return false;
            String s = x.substring(i2+3, i3);
            return checkFrac(s);
        } else if (UtilsNew.isNumber(y)) {
            // The whole remainder is parsed as one number and must be below 100. A NumberException
            // from parsing gives false.
            String s = x.substring(i2 +2);
            boolean check = false;
            try {
                BigDecimal bigDecimal = BigNumber.parseBigDecimal(s);
                BigDecimal bigDe = BigNumber.getBigDec(100);
                if (bigDecimal.compareTo(bigDe) < 0) check = true;
            } catch (NumberException e){
                check = false;
            }
            return check;
        }
        return false;
    }

    /**
     * Splits at the first '_' and passes only when both sides parse as ints below 100. Negative
     * values meet the bound, so "-5_7" gives true. Any parse failure, or no '_', gives false.
     */
    private static boolean checkFrac(String s) {
        // Only the first '_' splits, so "1_2_3" yields the denominator text "2_3", which fails to
        // parse and gives false.
        int i3 = s.indexOf('_');
        if (i3 < 0) return false;
        String s1 = s.substring(0, i3);
        String s2 = s.substring(i3 + 1);
        boolean check = false;
        try {
            int tuSo = Integer.parseInt(s1);
            int mauSo = Integer.parseInt(s2);
            if (tuSo < 100 && mauSo < 100) check = true;
        } catch (Exception ignored){

        }
        return check;
    }
}
