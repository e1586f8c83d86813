package com.calnera.kidscalculator.exception;

/**
 * A bad expression or state: an unknown key, leftover text, a value that cannot be read back.
 */
public class MyExceptionState extends Exception {
    public MyExceptionState() {
        super();
    }

    public MyExceptionState(String message) {
        super(message);
    }
}
