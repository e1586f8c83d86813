/*
 * Models one term: a coefficient a times x raised to an exponent mu, held either as ModelTypeNum
 * values or as plain strings. isTypeNum starts true, and the typed constructor keeps it. The
 * string constructor and the String setters switch it off, and nothing switches it back.
 * getValueShow builds the displayed term with lowercase x, getValueCalc the computation term with
 * uppercase X, and both bracket a compound coefficient through getA2.
 */
package com.calnera.kidscalculator.equation;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.exception.MyExceptionState;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.ModelTypeNum;

public class ModelX {

    /**
     * Selects which pair of fields is live. In string mode the ModelTypeNum fields are ignored.
     */
    private boolean isTypeNum = true;
    private String a = "1";
    private String mu = "0";
    private ModelTypeNum typeNumA;
    private ModelTypeNum typeNumMu;
    public ModelX(ModelTypeNum a, ModelTypeNum mu) {
        this.typeNumA = a;
        this.typeNumMu = mu;
    }

    public boolean isTypeNum() {
        return isTypeNum;
    }

    public ModelX(String a, String mu) {
        this.isTypeNum = false;
        this.a = a;
        this.mu = mu;
    }

    /**
     * Falls back to the string field when not typed or when typeNumA is null. A typed instance
     * with a null A therefore returns the default "1"; getMuCalc likewise returns "0".
     */
    public String getACalc() throws NumberException, MyExceptionState {
        if (isTypeNum && typeNumA != null) {
            return typeNumA.getDataCalc();
        }
        return a;
    }

    public String getMuCalc() throws NumberException, MyExceptionState {
        if (isTypeNum && typeNumMu != null) {
            return typeNumMu.getDataCalc();
        }
        return mu;
    }

    public ModelTypeNum getTypeNumA() {
        return typeNumA;
    }

    public ModelTypeNum getTypeNumMu() {
        return typeNumMu;
    }

    public void setA(String a) {
        this.isTypeNum = false;
        this.a = a;
    }

    public void setMu(String mu) {
        this.isTypeNum = false;
        this.mu = mu;
    }

    /**
     * In string mode the value is converted at once with getDataCalc, so the object stays in
     * string mode.
     */
    public void setA(ModelTypeNum a) throws NumberException, MyExceptionState {
        if (isTypeNum) this.typeNumA = a; else this.a = a.getDataCalc();
    }

    public void setMu(ModelTypeNum mu) throws NumberException, MyExceptionState {
        if (isTypeNum) this.typeNumMu = mu; else this.mu = mu.getDataCalc();
    }


    /**
     * In typed mode both typeNumA and typeNumMu must be set. A coefficient equal to 1 prints as
     * nothing and -1 as "-", so a=-1, mu=1 gives "-x". A zero exponent returns the coefficient
     * alone.
     */
    String getValueShow() throws NumberException, MyExceptionState {
        if (isTypeNum) {
            String s;
            if (typeNumA.compareTo(ModelTypeNum.instanceNum(1))) s = ""; else if (typeNumA.compareTo(ModelTypeNum.instanceNum(-1))) s = "-"; else s = typeNumA.getDisplayReal();
            if (typeNumMu.signum() == 0) {
                return typeNumA.getDisplayReal();
            } else if (typeNumMu.compareTo(ModelTypeNum.instanceNum(1))) {
                return getA2(s) + "x";
            } else {
                return getA2(s) + Utils.mu("x", typeNumMu.getDisplayReal());
            }
        } else {
            String s;
            if (a.equals("1")) s = ""; else if (a.equals("-1")) s = "-"; else s = a;
            // Unlike the typed branch, a zero exponent here still brackets a compound coefficient,
            // so a="2+1" gives "(2+1)".
            if (mu.equals("0")) {
                return getA2(a);
            } else if (mu.equalsIgnoreCase("1")) {
                return getA2(s) + "x";
            } else {
                return getA2(s) + Utils.mu("x", mu);
            }
        }
    }

    String getValueCalc() throws NumberException, MyExceptionState {
        if (isTypeNum) {
            String s;
            if (typeNumA.compareTo(ModelTypeNum.instanceNum(1))) s = ""; else if (typeNumA.compareTo(ModelTypeNum.instanceNum(-1))) s = "-"; else s = typeNumA.getDataCalc();
            if (typeNumMu.signum() == 0) {
                return typeNumA.getDataCalc();
            } else if (typeNumMu.compareTo(ModelTypeNum.instanceNum(1))) {
                return getA2(s) + "X";
            } else {
                return getA2(s) + Utils.mu("X", typeNumMu.getDataCalc());
            }
        } else {
            String s;
            if (a.equals("1")) s = ""; else if (a.equals("-1")) s = "-"; else s = a;
            if (mu.equals("0")) {
                return getA2(a);
            } else if (mu.equalsIgnoreCase("1")) {
                return getA2(s) + "X";
            } else {
                return getA2(s) + Utils.mu("X", mu);
            }
        }
    }


    /**
     * Signs a coefficient for appending to a sum. "3" becomes "+3" and "-3" stays as it is. Any
     * text with an operator after its leading sign is wrapped, so "2+1" becomes "+(2+1)" and
     * "-2×3" becomes "+(-2×3)".
     */
    public static String getA(String a) {
        if (a.startsWith("-") || a.startsWith("+")) {
            String s = a.substring(1);
            if (s.contains("+") || s.contains("-") || s.contains("÷") || s.contains("×")) {
                return "+(" + a + ")";
            } else {
                return a;
            }
        } else if (a.contains("+") || a.contains("-") || a.contains("÷") || a.contains("×")) {
            return "+(" + a + ")";
        } else {
            return "+" + a;
        }
    }

    /**
     * Same as getA without the added '+'. "3" stays "3", "-2×3" becomes "(-2×3)", and a leading
     * sign alone never adds brackets.
     */
    public static String getA2(String a) {
        if (a.startsWith("-") || a.startsWith("+")) {
            String s = a.substring(1);
            if (s.contains("+") || s.contains("-") || s.contains("÷") || s.contains("×")) {
                return "(" + a + ")";
            } else {
                return a;
            }
        } else if (a.contains("+") || a.contains("-") || a.contains("÷") || a.contains("×")) {
            return "(" + a + ")";
        } else {
            return a;
        }
    }
}
