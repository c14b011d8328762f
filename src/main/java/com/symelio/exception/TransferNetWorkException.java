/*
 * Checked exception for network transfer failures, built from a message and optionally a wrapped
 * cause.
 */
package com.symelio.exception;

/**
 * 网络异常
 */
public class TransferNetWorkException extends Exception {

    private static final long serialVersionUID = 1L;

    public TransferNetWorkException(String errormessage) {
        super(errormessage);
    }

    public TransferNetWorkException(String errormessage, final Exception e) {
        super(errormessage, e);
    }

}
