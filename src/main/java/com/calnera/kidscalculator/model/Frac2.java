/*
 * Holds numerator tuSo and denominator mauSo as longs, exactly as given to the constructor, with
 * no reduction or sign change.
 */
package com.calnera.kidscalculator.model;

/**
 * A fraction of two integers.
 */
public class Frac2 {
    private final long tuSo;
    private final long mauSo;

    public Frac2(long tuSo, long mauSo) {
        this.tuSo = tuSo;
        this.mauSo = mauSo;
    }

    public long getTuSo() {
        return tuSo;
    }

    public long getMauSo() {
        return mauSo;
    }
}
