package com.calnera.kidscalculator.exception;

/**
 * Text that is not a plain number.
 */
public class NumberException extends Exception {
    public NumberException() {
        super();
    }

    public NumberException(String message) {
        super(message);
    }
}
