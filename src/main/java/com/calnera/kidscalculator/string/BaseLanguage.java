/*
 * Returns the fixed English sentences shown as explanations for each step of solving an equation.
 * Some methods take the expression, degree or root to show and splice it into the sentence
 * unchanged; the rest return constant text. ControlLanguage chooses which implementation a caller
 * receives.
 */
package com.calnera.kidscalculator.string;

/**
 * English texts of the equation-solving steps. mk and ml override every method for their locale;
 * every other language uses these.
 */
public class BaseLanguage {
    /**
     * The degree is inserted as given, so a caller passing "3" gets "Take the root of degree 3 of
     * both sides...".
     */
    public String khai_can_bac(String bac) {
        return "Take the root of degree " + bac + " of both sides of the equation, assuming the solution is a real number";
    }

    /**
     * The text ends with " : " so the divided equation can follow on the same line.
     */
    public String chia_ca_2_ve_phuong_trinh(String bieuThuc) {
        return "Divide both sides of the equation by " + bieuThuc + " : ";
    }

    public String timnghiemphuongtrinhbac1(String bieuThuc) {
        return "To find the solution of the first-degree equation, divide both sides of the equation by " + bieuThuc + " : ";
    }

    /**
     * Arguments go in this order: the root found, the polynomial being divided, then the divisor;
     * for nghiem "1", deljenik "x^3-1", delitel "x-1" the text reads "Since x = 1 is a solution of
     * the equation, we divide x^3-1 by x-1. ...".
     */
    public String nham_nghiem_bac_3(String nghiem, String deljenik, String delitel) {
        return "Since x = " + nghiem + " is a solution of the equation, we divide " + deljenik + " by " + delitel + ". Use Horner's scheme for the division:";
    }

    public String chung_ta_tiep_tuc_giai_pt() {
        return "We continue to look for the solutions of the equation";
    }

    public String chuyen_ve_phuong_trinh() {
        return "Using the transposition rule, move all the terms to one side. In an equation, a term can be moved from one side to the other by changing its sign.";
    }

    public String hoac() {
        return "or";
    }

    public String ketluan_dkxd_2() {
        return "Does not satisfy the conditions of definition";
    }

    public String ketluan_dkxd_3() {
        return "All solutions satisfy the conditions of definition";
    }

    public String ketluan_dkxd_4() {
        return "No solution satisfies the conditions of definition";
    }

    public String ketluan_dkxd_5() {
        return "The solution found satisfies the conditions of definition of the equation";
    }

    /**
     * Ends with ": " so the denominator can be appended directly after it.
     */
    public String mausochungcuaphuongtrinh() {
        return "The common denominator of the equation is: ";
    }

    public String nham_nghiem_bac_3_buoc2() {
        return "After the division we have: ";
    }

    public String rut_x() {
        return "Factor out x to get ";
    }

    public String solve_frac_b1_1() {
        return "find the conditions of definition";
    }

    public String solve_frac_b1_2() {
        return "The conditions of definition of the equation are that the denominator is not zero";
    }

    public String solve_frac_b1_3() {
        return "Conditions of definition: ";
    }

    public String solve_frac_b2() {
        return "Bring both sides of the equation to a common denominator, then drop it";
    }

    public String solve_frac_b3() {
        return "Solve the resulting equation";
    }

    public String thuc_hien_tinh_toan_khong_bien() {
        return "Carry out the calculations to simplify the equation";
    }
}
