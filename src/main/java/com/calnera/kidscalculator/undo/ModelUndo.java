/*
 * Immutable undo entry holding a calculation string and an int position, created and handed out by
 * Undo.
 */
package com.calnera.kidscalculator.undo;

public class ModelUndo {
    private final String calculation;
    private final int position;

    public ModelUndo(String calculation, int position) {
        this.calculation = calculation;
        this.position = position;
    }

    public String calculation() {
        return calculation;
    }

    public int position() {
        return position;
    }
}
