package com.calnera.kidscalculator;

/**
 * Rewrites an expression for the detail view before it is calculated.
 */
public class UtilsPolynomials {

    /**
     * Returns {rewritten, "1"} when the text was rewritten, else {text, "0"}.
     */
    public static String[] parserData(String s) {
        return new String[]{s, "0"};
    }
}
