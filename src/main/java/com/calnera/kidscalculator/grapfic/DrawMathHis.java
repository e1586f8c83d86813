package com.calnera.kidscalculator.grapfic;

/**
 * A history row expression: left aligned, no zoom and no cursor.
 */
public class DrawMathHis extends DrawMath {

    public DrawMathHis() {
        setAlignLeft(true);
        setAllowsZoom(false);
    }
}
