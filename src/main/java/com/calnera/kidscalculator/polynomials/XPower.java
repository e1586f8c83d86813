/*
 * Holds one factor of a term: a variable letter, a value string, a changeable exponent n and a
 * display string. getKey joins the first three, and toString joins all four.
 */
package com.calnera.kidscalculator.polynomials;

import androidx.annotation.NonNull;

public class XPower {
    private  final String data;
    private final char variable;
    private final String value;
    private String n;

    public XPower(char variable, String value, String n, String data) {
        this.n = n;
        this.variable=variable;
        this.value = value;
        this.data = data;
    }

    public String getN() {
        return n;
    }

    public char getVariable() {
        return variable;
    }

    public String getValue() {
        return value;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getKey(){
        // The display string is not part of the key, so factors that differ only in data give
        // equal keys.
        return variable+ "\u2a58" +value+"\u2a58" +n;
    }
    public String getData(){
        return data;
    }

    @Override
    public XPower clone() {
        return new XPower(variable, value, n, data);
    }
    @NonNull
    @Override
    public String toString() {
        return variable + "\u2a58" +value+"\u2a58" +n + "\u2a58" +data;
    }
}
