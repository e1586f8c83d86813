/*
 * Immutable record of an equation item's type, its text, and whether that text holds the unknown.
 */
package com.calnera.kidscalculator.equation;

public class ItemEquation {
    private final String type;
    private final boolean haveX;
    private final String valueInItem;

    public ItemEquation(String type, String valueInItem) {
        this.type = type;
        this.valueInItem = valueInItem;
        // The check is case-sensitive: "X" and the two listed code points count, but lowercase "x"
        // does not. The other constructor takes the flag as given instead.
        this.haveX = valueInItem.contains("X") || valueInItem.contains("\u29eb") || valueInItem.contains("\u29e5");
    }
    public ItemEquation(String type, String valueInItem, boolean haveX) {
        this.type = type;
        this.valueInItem = valueInItem;
        this.haveX = haveX;
    }

    public String getType() {
        return type;
    }

    public boolean isHaveX() {
        return haveX;
    }

    public String getValueInItem() {
        return valueInItem;
    }
}
