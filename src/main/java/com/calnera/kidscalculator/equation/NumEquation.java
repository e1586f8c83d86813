/*
 * Immutable pair of a sign string and a number string, set in the constructor and read through
 * getters.
 */
package com.calnera.kidscalculator.equation;

public class NumEquation {
    private final String dau;
    private final String num;
    public NumEquation(String dau, String num) {
        this.dau = dau;
        this.num = num;
    }

    public String getDau() {
        return dau;
    }

    public String getNum() {
        return num;
    }
}
