/*
 * Finds how deeply operands nest inside an expression string and keeps the first sub-expression
 * reached at the deepest level. getValueNeedCalc resets the static state, then tinhNew repeatedly
 * asks UtilsCalc for the leftmost token from calcs, and tinhToan cuts out that construct after
 * checking each operand in it. An operand that does not parse as a number is walked again either
 * one level deeper through check and tinhNew or at the same level through check2 and tinhNew2.
 * Only tinhNew records the level, and all state is static, so it is shared between calls.
 */
package com.calnera.kidscalculator.detail;

import com.calnera.kidscalculator.Utils;
import com.calnera.kidscalculator.Utils4;
import com.calnera.kidscalculator.UtilsCalc;
import com.calnera.kidscalculator.bigdecimal.BigNumber;
import com.calnera.kidscalculator.exception.MyException;
import com.calnera.kidscalculator.exception.NumberException;
import com.calnera.kidscalculator.model.HeSo;

import java.math.BigDecimal;
import java.util.HashMap;

public class GetValueCalc {
  /**
   * Starts as the input and is replaced by the string tinhNew sees each time a deeper level is
   * first reached.
   */
  private static String valueNeedCalc = "";
  private static int currentMaxLevel;
  private static String[] calcs;
  private static final HashMap<String, ModelDetail2> listMath = new HashMap<>();

  /**
   * Tokens handled by tinhToan in addition to UtilsCalc.cap1; setupCalc appends them to calcs.
   */
  public static final String[] cap2 = new String[]{"\u2ab5", "\u2ab1", "\u2ab3"};
  
  public static String getValueNeedCalc(String strNeedCalc) throws NumberException,MyException {
    setupCalc();
    listMath.clear();
    valueNeedCalc = strNeedCalc;
    currentMaxLevel = 0;
    tinhNew(strNeedCalc, 0);
    // With no nested non-numeric operand, the level stays 0 and the result is the whole input, the
    // separator character and "0".
    return valueNeedCalc  + "\u2a58" + currentMaxLevel;
  }

  private static void setupCalc() {
    // Rebuilt on every call: UtilsCalc.cap1, then cap2, then the fraction token, hence the extra
    // slot.
    calcs = new String[UtilsCalc.cap1.length + GetValueCalc.cap2.length + 1];
    int stt = 0;
    for (String s : UtilsCalc.cap1) {
      calcs[stt] = s;
      stt++;
    }
    for (String s : GetValueCalc.cap2) {
      calcs[stt] = s;
      stt++;
    }
    calcs[stt] = "\u225a";
  }

  private static void tinhNew(String values, int level) 
          throws NumberException,MyException{
        // The comparison is strict, so the first string at a given depth is kept and later strings
        // at the same depth do not replace it.
        if(level > currentMaxLevel) {
          currentMaxLevel = level;
          valueNeedCalc = values;
        }
    String traiNhaCap1 = UtilsCalc.getTraiNhatCap1(values, calcs);
    // tinhToan cuts the matched span out of values, so each lookup moves on to the next leftmost
    // token until none is left.
    while (!traiNhaCap1.isEmpty()){
      values = tinhToan(values, traiNhaCap1, level);
      traiNhaCap1 = UtilsCalc.getTraiNhatCap1(values, calcs);
    }
  }

  private static void tinhNew2(String values, int level) 
          throws NumberException,MyException{
    // Same loop as tinhNew without recording the level, so operands reached through check2 count
    // at the caller's level.
    String traiNhaCap1 = UtilsCalc.getTraiNhatCap1(values, calcs);
    while (!traiNhaCap1.isEmpty()){
      values = tinhToan(values, traiNhaCap1, level);
      traiNhaCap1 = UtilsCalc.getTraiNhatCap1(values, calcs);
    }
  }
  
  private static String tinhToan(String values, String traiNhat, int level) 
          throws MyException, NumberException{
      // The first token and a bare bracket send operands to check, one level deeper; powers, the
      // two cap2 pair tokens and fractions use check2 at the same level; any other token returns
      // values unchanged.
      if(traiNhat.equals("\u2923")){
          values = tinhCommon1(values, '\u2923', '\u2924', 1, level);
      }else if(traiNhat.equals("(")){
          values = parserNgoac(values, level);
      }else if(traiNhat.equals("\u2ab5")){
          values = parserPower(values, level);
      }else if(traiNhat.equals("\u2ab1")){
          values = tinhCommon2(values, '\u2ab1', '\u2ab2', 2, level);
      }else if(traiNhat.equals("\u2ab3")){
          values = tinhCommon2(values, '\u2ab3', '\u2ab4', 3, level);
      }else if(traiNhat.equals("\u225a")){
          values = tinhFraction(values, level);
      }
      return values;
  }
  
  private static String tinhCommonCap1(String values, char text, int level) 
          throws NumberException,MyException{
    // Takes the operand after text with Utils.getSin, checks it one level deeper and cuts the span
    // up to indexEnd.
    int index = values.indexOf(text);
    String sin = Utils.getSin(values, index+1);
    int indexEnd = Utils.getEnd(values, index + sin.length());
    check(sin, level);
    return changeValue(values, index, indexEnd);
  }
  
  private static String tinhCommonCap2(String values, char text, int level) 
          throws NumberException,MyException{
    int index = values.indexOf(text);
    String sin = Utils.getSin(values, index+1);
    int indexEnd = Utils.getEnd(values, index + sin.length());
                  check2(sin, level);
    return changeValue(values, index, indexEnd);
  }
  
  private static String tinhCommon1(String values
          , char charStart, char charEnd, int kCong, int level) 
          throws NumberException,MyException{
    int index = values.indexOf(charStart);
    String str = Utils4.getDataInChar(values, index+1, charStart, charEnd);
    // kCong counts the closing characters past the content: with index 3, content length 5 and
    // kCong 1, the end passed on is 9.
    int pos = index + str.length() + kCong;
    checkHeso(str, level);
    return changeValue(values, index, pos);
  }
  
  private static String tinhCommon2(String values
      , char charStart, char charEnd, int kCong, int level) 
          throws NumberException,MyException{
    int index = values.indexOf(charStart);
    String str = Utils4.getDataInChar(values, index+1, charStart, charEnd);
    int pos = index + str.length() + kCong;
    checkHeso2(str, level);
    return changeValue(values, index, pos);
  }
  
  private static String tinhFraction(String values, int level) 
          throws NumberException,MyException{
    int index = values.indexOf('\u225a');
    String str = Utils4.getDataInChar(values, index+1, '\u225a', '\u225c');
    // Three characters past the content belong to the fraction: with index 2 and content length 4,
    // the end is 9.
    int pos = index + str.length() + 1 + 2;
    checkHeso2(str, level);
    return changeValue(values, index, pos);
  }
  
  private static String parserNgoac(String values, int level) 
          throws NumberException,MyException{
    int index = values.indexOf("(");
    // str is the bracket content, so pos equals endNgoac, the position of the bracket's end.
    int endNgoac = Utils4.getValuesNgoacTronTien(index + 1, values);
    String str = values.substring(index + 1, endNgoac);
    int pos = index + 1 + str.length();
    // The length guard keeps pos + 1 in range; when a power token follows the bracket, its
    // exponent, read from pos + 2 up to the closing token, is cut out with it.
    if(pos < values.length()-1 &&  values.charAt(pos+1) == '\u2ab5'){
      int indexEnd = Utils4.getEndCharTien('\u2ab5',
              '\u2ab6', values, pos+2);
      String mu = values.substring(pos+1+1, indexEnd);
      check2(str, level);
      // Base and exponent are checked at the same level, whereas a bare bracket's content counts
      // one level deeper.
      check2(mu, level);
      return changeValue(values, index, indexEnd+1);
    }else {
      check(str, level);
      return changeValue(values, index, pos);
    }
  }
  
  private static String parserPower(String values, int level)
          throws NumberException,MyException{
    int index = values.indexOf("\u2ab5");
    HeSo hs = Utils4.getMu(values, index);
    String hs1 = hs.getHeso1();
    String hs2 = hs.getHeso2();
    check2(hs1, level);
    check2(hs2, level);
    int pos = index +2+ hs2.length();
    // The cut spans the base before the token and the exponent after it: with index 4, base length
    // 2 and exponent length 1, it runs from 2 to 7.
    int start = index - hs1.length();
    return changeValue(values, start, pos);
  }
  
  private static void checkHeso2(String values, int level) 
          throws NumberException,MyException{
    // Content containing "_" holds several operands; each part from Utils4.splitValue is checked
    // separately.
    if(values.indexOf("_") != -1){
      String[] arrs = Utils4.splitValue(values);
      for(String s : arrs){
        check2(s, level);
      }
    }else{
      check2(values, level);
    }
  }
  
  private static void checkHeso(String values, int level) 
          throws NumberException,MyException{
    if(values.indexOf("_") != -1){
      String[] arrs = Utils4.splitValue(values);
      for(String s : arrs){
        check(s, level);
      }
    }else{
      check(values, level);
    }
  }
  
  private static void check(String value, int level) 
          throws NumberException,MyException{
    // Empty or null operands are skipped; one that parses as a number needs no walk, and errors
    // thrown by the recursive walk inside the catch still propagate.
    if(value == null || value.isEmpty()) return;
    try {
      BigNumber.parseBigDecimal(value);
    } catch (Exception ex) {
      if(!isTypeNumber(value))tinhNew(value, level+1);
    }
  }
  
  private static void check2(String value, int level) 
          throws NumberException,MyException{
    if(value == null || value.isEmpty()) return;
    try {
      BigNumber.parseBigDecimal(value);
    } catch (Exception ex) {
      if(!isTypeNumber(value))tinhNew2(value, level);
    }
  }
  
  private static boolean isTypeNumber(String value){
    // One leading sign is dropped; the rest counts as a number only when it is wrapped in the two
    // marker characters and its inner text parses to a value BigNumber.isSoNguyen accepts.
    if(value.startsWith("-")) {
      value =  value.substring(1);
    }else if(value.startsWith("+")){
      value =  value.substring(1);
    }
    if(value.startsWith("\u2294") && value.endsWith("\u22fc")){
       try {
         BigDecimal num = BigNumber.parseBigDecimal(value.substring(1, value.length()-1));
         return BigNumber.isSoNguyen(num);
       } catch (Exception ex) {
         return false;
       }
    }
    return false;
  }
  
  private static String changeValue(String values, int start, int end){
    // end is clamped to the string length, so a computed end past the last character still removes
    // through the end.
    return UtilsCalc.changeNhanChia2(values, start
            , end > values.length() ? values.length() : end, "");
  }
}
