package com.calnera.kidscalculator.grapfic.model;

/**
 * Hit box of one drawn char: x is its centre, y the middle axis it was drawn on.
 */
public class LocalChar {

    private final char c;
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public LocalChar(char c, float x, float y, float width, float height) {
        this.c = c;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public char getC() {
        return c;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
