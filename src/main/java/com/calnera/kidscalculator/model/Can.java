/*
 * Immutable pair of coefficient a and radicand b, each set once in the constructor and read by its
 * accessor.
 */
package com.calnera.kidscalculator.model;

import java.math.BigDecimal;

/**
 * A square root in the form a√b.
 */
public class Can {
    private final BigDecimal a;
    private final BigDecimal b;

    public Can(BigDecimal a, BigDecimal b) {
        this.a = a;
        this.b = b;
    }

    public BigDecimal a() {
        return a;
    }

    public BigDecimal b() {
        return b;
    }
}
