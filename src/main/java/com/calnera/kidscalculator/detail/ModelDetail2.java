/*
 * Holds one item: a type character, its value string, an int mode and a source string, where only
 * isAm has a setter and changes what getSourceVl returns.
 */
package com.calnera.kidscalculator.detail;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.bigdecimal.BigNumber;

import java.math.BigDecimal;

public class ModelDetail2 {
  private final char type;
  private final String value;
  private int mode;
  private final String sourceVl;
  private boolean isAm = false;

  public ModelDetail2(char type, String value, int mode) {
    this.type = type;
    this.value = value;
    this.mode = mode;
    // Without an explicit source, the value doubles as the source string.
    this.sourceVl = value;
  }

  public ModelDetail2(char type, String value, int mode, String sourceVl) {
    this.type = type;
    this.value = value;
    this.mode = mode;
    this.sourceVl = sourceVl;
  }
  
  /**
   * mode keeps its default of 0 here.
   */
  public ModelDetail2(char type, String value, String sourceVl) {
    this.type = type;
    this.value = value;
    this.sourceVl = sourceVl;
  }
  
  public static ModelDetail2 instanceNum(String value){
    // Plain numbers get a space as type and mode 0.
    return new ModelDetail2(' ', value, 0);
  }
  
  public static ModelDetail2 instanceNum(BigDecimal value){
    return new ModelDetail2(' ', BigNumber.toPlainString(value), 0);
  }

  public boolean isAm() {
    return isAm;
  }

  public void setAm(boolean isAm) {
    this.isAm = isAm;
  }

  public char getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  public int getMode() {
    return mode;
  }

  public String getSourceVl() {
    // When isAm is set, the source is passed through Utils.getAddNgoac and prefixed with "-";
    // getValue is unaffected.
    if(isAm)return "-" + Utils.getAddNgoac(sourceVl);
    return sourceVl;
  }
}
