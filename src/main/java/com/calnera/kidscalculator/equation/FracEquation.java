/*
 * Immutable pair of a sign string and a Frac, set in the constructor and read through getters.
 */
package com.calnera.kidscalculator.equation;

import com.calnera.kidscalculator.model.Frac;

public class FracEquation {
    private final String dau;
    private final Frac frac;
    public FracEquation(String dau, Frac frac) {
        this.dau = dau;
        this.frac = frac;
    }

    public String getDau() {
        return dau;
    }

    public Frac getFrac() {
        return frac;
    }
}
