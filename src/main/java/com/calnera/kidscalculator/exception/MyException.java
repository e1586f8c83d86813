package com.calnera.kidscalculator.exception;

/**
 * A math error such as division by zero, an even root of a negative number or an overflow. The
 * message is shown as the error text.
 */
public class MyException extends Exception {
    public MyException() {
        super();
    }

    public MyException(String message) {
        super(message);
    }
}
