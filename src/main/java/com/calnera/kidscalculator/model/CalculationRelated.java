package com.calnera.kidscalculator.model;

/**
 * A related calculation sent by the server: its kind, the expression put into the calculator
 * and the expression drawn in the list.
 */
public class CalculationRelated {
    private final int type;
    private final String valueCalc;
    private final String valueShow;

    public CalculationRelated(int type, String valueCalc, String valueShow) {
        this.type = type;
        this.valueCalc = valueCalc;
        this.valueShow = valueShow;
    }

    public String getValueCalc() {
        return valueCalc;
    }

    public String getValueShow() {
        return valueShow;
    }
}
