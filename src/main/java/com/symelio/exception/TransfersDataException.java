/*
 * Checked exception for malformed or unexpected transfer data, carrying a message and an optional
 * wrapped cause.
 */
package com.symelio.exception;

/**
 * 传输数据异常
 */
public class TransfersDataException extends Exception {

    private static final long serialVersionUID = 1L;

    public TransfersDataException(String errormessage) {
        super(errormessage);
    }

    public TransfersDataException(String errormessage, final Exception e) {
        super(errormessage, e);
    }

}
