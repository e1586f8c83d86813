package com.calnera.kidscalculator.grapfic.model;

/**
 * Result of drawing one piece of an expression: the x where it ends, its middle axis and the
 * number of chars it consumed.
 */
public class DrawModel {

    private final float xEnd;
    private final float y;
    private final int count;

    public DrawModel(float xEnd, float y, int count) {
        this.xEnd = xEnd;
        this.y = y;
        this.count = count;
    }

    public float xEnd() {
        return xEnd;
    }

    public int count() {
        return count;
    }
}
