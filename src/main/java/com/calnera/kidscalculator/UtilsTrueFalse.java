/*
 * Judges an equation string by splitting it at its first "=", evaluating each side with
 * UtilsCalc.calcResult and returning "True" or "False" from the boolean that compareTo gives.
 */
package com.calnera.kidscalculator;

import com.calnera.kidscalculator.exception.MyExceptionState;

public class UtilsTrueFalse {
    public static String parserTrueFalse(String string) throws MyExceptionState {
        int biem = string.indexOf("=");
        String leftTF = string.substring(0, biem);
        String rightTF = string.substring(biem + 1);
        // Calculation failures are rethrown as MyExceptionState; a string with no "=" fails
        // earlier at substring(0, -1), and that exception is not wrapped.
        try {
            boolean isEquals = UtilsCalc.calcResult(leftTF).compareTo(UtilsCalc.calcResult(rightTF));
            if (isEquals) {
                return "True";
            } else {
                return "False";
            }
        } catch (Exception e) {
            throw new MyExceptionState("Error calc true false");
        }
    }
}
