package com.calnera.kidscalculator.model;

/**
 * A pair of texts: base and exponent, root index and radicand, or the two parts of "a⩙b".
 */
public class HeSo {
    private final String heso1;
    private final String heso2;

    public HeSo(String heso1, String heso2) {
        this.heso1 = heso1;
        this.heso2 = heso2;
    }

    public String getHeso1() {
        return heso1;
    }

    public String getHeso2() {
        return heso2;
    }
}
