package com.calnera.kidscalculator.model;

import com.calnera.kidscalculator.Utils;

/**
 * A fraction as texts; the display is in the fraction markup.
 */
public class Frac {
    private final String tuSo;
    private final String mauSo;

    public Frac(String tuSo, String mauSo) {
        this.tuSo = tuSo;
        this.mauSo = mauSo;
    }

    public String getTuSo() {
        return tuSo;
    }

    public String getMauSo() {
        return mauSo;
    }

    public String getDisplay() {
        return Utils.frac(tuSo, mauSo);
    }
}
