package com.calnera.kidscalculator.grapfic.model;

/**
 * One whole construct cut from an expression (values) and the number of chars it spans (count).
 */
public class ModelCheckContro {

    private final String values;
    private final int count;

    public ModelCheckContro(String values, int count) {
        this.values = values;
        this.count = count;
    }

    public String getValues() {
        return values;
    }

    public int getCount() {
        return count;
    }
}
