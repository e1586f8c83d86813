package com.calnera.kidscalculator.model;

import com.calnera.kidscalculator.Utils;

/**
 * An n-th root in the form a·ⁿ√b.
 */
public class CanN {
    private final long a;
    private final long b;
    private final int n;

    public CanN(long a, long b, int n) {
        this.a = a;
        this.b = b;
        this.n = n;
    }

    public long a() {
        return a;
    }

    public long b() {
        return b;
    }

    public int n() {
        return n;
    }

    /**
     * The three parts as "a⩙b⩙n".
     */
    public String getValue() {
        return Utils.heSoToString(String.valueOf(a), String.valueOf(b), String.valueOf(n));
    }
}
