/*
 * Holds one polynomial term as a BigDecimal coefficient, a sign flag and a list of XPower factors.
 * It renders the term either as a display string (getValue) or as a separator-joined form that
 * also carries each factor's variable, value and exponent (toString). clone copies the factor list
 * and every XPower in it, while the constructors keep the list they are given.
 */
package com.calnera.kidscalculator.polynomials;

import androidx.annotation.NonNull;

import com.calnera.kidscalculator.bigdecimal.BigNumber;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ANum {
    private int type = 1;
    private boolean isNegative=false;
    private BigDecimal a;
    private final List<XPower> xPowers;

    public ANum(BigDecimal a) {
        this.a = a;
        this.xPowers = new ArrayList<>();
    }

    public ANum(BigDecimal a, XPower xPower) {
        this.a = a;
        this.xPowers = new ArrayList<>();
        this.xPowers.add(xPower);
    }

    public ANum(BigDecimal a, List<XPower> xPowerList) {
        this.a = a;
        // Keeps the caller's list itself, so a later updateListXPower changes that same list for
        // the caller too.
        this.xPowers = xPowerList;
    }

    public ANum(BigDecimal a, List<XPower> xPowerList, int type, boolean isNegative) {
        this.a = a;
        this.xPowers = xPowerList;
        this.type=type;
        this.isNegative=isNegative;
    }

    public int sizeXpower() {
        return xPowers.size();
    }

    public List<XPower> getxPowers() {
        return xPowers;
    }

    public BigDecimal getA() {
        return a;
    }

    public void updateListXPower(List<XPower> xPowerList) {
        xPowers.clear();
        xPowers.addAll(xPowerList);
    }

    public ANum negative(){
        // Flips the sign and returns this same object for chaining, so calling it twice restores
        // the original sign.
        isNegative = !isNegative;
        return this;
    }
    public void setNegative(boolean negative) {
        isNegative = negative;
    }
    public boolean isNegative() {
        return isNegative;
    }

    public void setA(BigDecimal a) {
        this.a = a;
    }

    public String getValue() {
        String va = "";
        // compareTo ignores scale, so both 1 and 1.00 count as one and are left out. For example,
        // a=1 with no factors gives an empty string, which becomes "1", or "-1" when negative.
        if (a.compareTo(BigDecimal.ONE) != 0) {
            va =  BigNumber.toPlainString(a) + "\u2244";
        }
        for(XPower xPower : xPowers) {
            va += xPower.getData() + "\u2244";
        }
        if (va.endsWith("\u2244")) {
            va = va.substring(0, va.length()-1);
        }
        if (va.isEmpty()) {
            va = "1";
        }
        if (isNegative) {
            return "-" + va;
        }
        return va;
    }

    @Override
    public ANum clone() {
        return new ANum(a,cloneXPowers(),type,isNegative);
    }

    private List<XPower> cloneXPowers() {
        List<XPower> xPowerList = new ArrayList<>();
        int size = xPowers.size();
        for (int i = 0; i < size; i++) {
            xPowerList.add(xPowers.get(i).clone());
        }
        return xPowerList;
    }
    @NonNull
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (XPower xPower : xPowers) {
            stringBuilder.append(xPower.toString()).append("\u2a59");
        }
        String str = stringBuilder.toString();
        if (str.endsWith("\u2a59")) {
            str = str.substring(0,str.length()-1);
        }
        // The sign flag and type are not part of this form.
        return BigNumber.toPlainString(a) + "\u22bb" + str;

    }

}
