/*
 * Holds the marker symbols that the calculator embeds in expression strings, each kept as a String
 * and, for most of them, as a matching char. ParserModelDetail uses them for index searches on the
 * String form and for detail types on the char form. Each String and char pair holds the same
 * symbol, and that is what lets those two uses agree. A pair such as FRAC_L/FRAC_R brackets one
 * construct, and CACH separates the two parts inside such a block.
 */
package com.calnera.kidscalculator;

public class Constant {
    /**
     * ParserModelDetail places this between the two parts when it rebuilds the source text of a
     * two-part block, as in left marker, part one, CACH, part two, right marker.
     */
    public static final String CACH = "_";
    public static final char CACH_CH = '_';
    public static final String  MATH_L = "⊧";
    public static final String  MATH_R = "⊪";
    public static final char  MATH_L_CH = '⊧';
    public static final char  MATH_R_CH = '⊪';
    public static final String  ENTER = "⩚";
    public static final char  ENTER_CH = '\u2a5a';
    public static final String  ABS_LEFT = "⤣";
    public static final String  ABS_RIGHT = "⤤";
    public static final char  ABS_LEFT_CH = '⤣';
    public static final char  ABS_RIGHT_CH = '⤤';

    public static final String  UNDER_L = "≲";
    public static final String  UNDER_R = "≳";
    public static final char  UNDER_L_CH = '≲';
    public static final char  UNDER_R_CH = '≳';
    /**
     * ParserModelDetail rewrites this symbol to the plain multiplication sign before its multiply
     * and divide pass, so that pass handles it like ×.
     */
    public static final String  NHAN_2 = "\u2244";
    public static final char  NHAN_2_CH = '\u2244';

    public static final String  TEXT_L = "≁";
    public static final String  TEXT_R = "≃";
    public static final char  TEXT_L_CH = '≁';
    public static final char  TEXT_R_CH = '≃';

    public static final String  NGAN = "⩘";
    public static final String  NGAN1 = "⩙";
    public static final String  NGAN2 = "⊻";
    public static final String  NGAN3 = "⊼";
    public static final String  NGAN4 = "⊽";

    public static final char  NGAN_CH = '⩘';
    public static final char  NGAN1_CH = '⩙';
    public static final char  NGAN2_CH = '⊻';

    /**
     * ParserModelDetail keeps rewriting the first FRAC_L block until no FRAC_L remains in the
     * string.
     */
    public static final String  FRAC_L = "≚";
    public static final String  FRAC_R = "≜";
    public static final char  FRAC_L_CH = '≚';
    public static final char  FRAC_R_CH = '≜';

    public static final String  EXP = "\u29c2";
    public static final char  EXP_CH = '\u29c2';
    public static final String  EXP_L = "≪";
    public static final String  EXP_R = "≫";
    public static final char  EXP_L_CH = '≪';
    public static final char  EXP_R_CH = '≫';

    /**
     * Starts every placeholder key that ParserModelDetail builds as N + id + END, and its searches
     * for stored details look for this symbol.
     */
    public static final String  N = "⧫";
    public static final char  N_CH = '⧫';
    public static final String  V = "⧥";
    public static final char  V_CH = '⧥';
    public static final String  M = "\u2294";
    public static final char  M_CH = '\u2294';

    /**
     * ParserModelDetail turns every AM into "-" once the bracket, power and fraction passes are
     * done, and again after the add and subtract pass.
     */
    public static final String AM = "⦺";
    public static final char AM_CH = '⦺';

    public static final String  ABS = "❘";
    /**
     * CAN2_L and CANN_L each open a block that the power and root pass rewrites.
     */
    public static final String  CAN2_L = "⪱";
    public static final String  CAN2_R = "⪲";
    public static final String  CANN_L = "⪳";
    public static final String  CANN_R = "⪴";

    public static final char  CAN2_L_CH = '⪱';
    public static final char  CAN2_R_CH = '⪲';

    public static final char  CANN_L_CH = '⪳';
    public static final char  CANN_R_CH = '⪴';

    /**
     * MU_L follows the base and opens the exponent, which runs up to MU_R.
     */
    public static final String  MU_L = "⪵";

    public static final char  MU_L_CH = '⪵';
    public static final String  MU_R = "⪶";
    public static final char  MU_R_CH = '⪶';

    public static final String  C_L = "⊰";
    public static final String  C_R = "⊱";
    public static final char  C_L_CH = '⊰';
    public static final char  C_R_CH = '⊱';

    public static final String  H1_L = "≰";
    public static final String  H1_R = "≱";
    public static final char  H1_L_CH = '≰';
    public static final char  H1_R_CH = '≱';

    public static final String  H2_L = "⊑";
    public static final String  H2_R = "⊒";
    public static final char  H2_L_CH = '⊑';
    public static final char  H2_R_CH = '⊒';
    /**
     * Ends every placeholder key and has no char counterpart, so the stored key for id 12 is N +
     * "12" + END.
     */
    public static final String END = "⋼";
}
