package com.calnera.kidscalculator.model;

/**
 * One row of the detail list: the expression after the step (detailValues), the text of the step
 * (detailResult) and, for a step that has its own working, its type code, operands ("a⩘b") and result.
 */
public class DetailModel {
    private final int typeDetail;
    private String detailValues;
    private String detailResult;
    private final boolean showDetail;
    private final String valueCalc;
    private final String result;

    public DetailModel(int typeDetail, String detailValues, String detailResult, boolean showDetail,
                       String valueCalc, String result) {
        this.typeDetail = typeDetail;
        this.detailValues = detailValues;
        this.detailResult = detailResult;
        this.showDetail = showDetail;
        this.valueCalc = valueCalc;
        this.result = result;
    }

    public DetailModel(String detailValues, String detailResult) {
        this(0, detailValues, detailResult, false, "", "");
    }

    public int getTypeDetail() {
        return typeDetail;
    }

    public String getDetailValues() {
        return detailValues;
    }

    public void setDetailValues(String detailValues) {
        this.detailValues = detailValues;
    }

    public String getDetailResult() {
        return detailResult;
    }

    public void setDetailResult(String detailResult) {
        this.detailResult = detailResult;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public String getValueCalc() {
        return valueCalc;
    }

    public String getResult() {
        return result;
    }
}
