package com.calnera.kidscalculator.model;

/**
 * A result with the code of the detail step that made it (-1: no step).
 */
public class CalcResult {
    private final ModelTypeNum typeNum;
    private final int type;

    public CalcResult(ModelTypeNum typeNum, int type) {
        this.typeNum = typeNum;
        this.type = type;
    }

    public ModelTypeNum getTypeNum() {
        return typeNum;
    }

    public int getType() {
        return type;
    }
}
