/*
 * Holds the outcome of the step-by-step engine: the expression strings reached so far, the list of
 * step models, and the last step's value kept as a string. The step list is stored as passed in
 * rather than copied, so additions through this object and through the caller's reference land in
 * the same list. The second constructor turns a ModelTypeNum into its string value first.
 */
package com.calnera.kidscalculator.model;

import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;

import java.util.List;

/**
 * Result of the detail engine: the expression reached so far (value, valueShow), the steps that
 * led there and the value of the last step.
 */
public class Result {
    private String value;
    private String valueShow;
    /**
     * Final only as a reference; its contents change through both addDetail methods.
     */
    private final List<DetailModel> detail;
    private String resultValue;

    public Result(String value, String valueShow, List<DetailModel> detail, String resultValue) {
        this.value = value;
        this.valueShow = valueShow;
        this.detail = detail;
        this.resultValue = resultValue;
    }

    /**
     * Any NumberException or MyExceptionState raised by getValue passes straight through, so no
     * Result is built.
     */
    public Result(String value, String valueShow, List<DetailModel> detail, ModelTypeNum resultValue)
            throws NumberException, MyExceptionState {
        this(value, valueShow, detail, resultValue.getValue());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueShow() {
        return valueShow;
    }

    public void setValueShow(String valueShow) {
        this.valueShow = valueShow;
    }

    public String getResultValue() {
        return resultValue;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }

    /**
     * The live list: callers append to it.
     */
    public List<DetailModel> getDetail() {
        return detail;
    }

    public void addDetail(DetailModel detailModel) {
        detail.add(detailModel);
    }

    public void addDetail(List<DetailModel> list) {
        detail.addAll(list);
    }
}
