/*
 * Checked exception whose message is passed back to the client to handle, optionally wrapping a
 * cause.
 */
package com.symelio.exception;

/**
 * 这个异常会当作信息返回客户端处理
 */
public class ClientDealWithException extends Exception {

    private static final long serialVersionUID = 1L;

    public ClientDealWithException(String errormessage) {
        super(errormessage);
    }

    public ClientDealWithException(String errormessage, final Exception e) {
        super(errormessage, e);
    }

}
