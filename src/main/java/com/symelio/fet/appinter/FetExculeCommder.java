/*
 * Sends one protocol request to the service and returns its reply, after authenticating through an
 * AttestationImpl. The attestation object is fixed at construction: built from credentials,
 * address, port and timeout, created with defaults, or supplied by the caller. Each sendData call
 * reuses it. Each call obtains two authenticated sockets, writes on the second, and closes both
 * before returning or throwing.
 */
package com.symelio.fet.appinter;

import com.symelio.exception.TransfersDataException;
import com.symelio.fgap.appinter.bean.BaseProtocolFromatBean;
import com.symelio.fgap.appinter.bean.UserAccessBean;
import com.symelio.fgap.appinter.socket.AttestationImpl;
import com.symelio.fgap.appinter.socket.ReadDataUtil;

import java.io.OutputStream;

/**
 * fet服务的抽取外部服务接口
 */
public class FetExculeCommder {

    /**
     * Source of the authenticated sockets used by sendData; it is set once in a constructor.
     */
    private AttestationImpl attestation;

    /**
     * @param username
     *            用户名
     * @param passwd
     *            密码
     * @param ip
     *            服务器Ip
     * @param port
     *            端口
     * @param timeOut
     *            连接超时
     */
    public FetExculeCommder(String username, String passwd, String ip,
            int port, int timeOut) {
        // The arguments are passed on with port before ip, which differs from this constructor's
        // own parameter order.
        this.attestation = new AttestationImpl(username, passwd, port, ip,
                timeOut);
    }

    public FetExculeCommder() {
        this.attestation = new AttestationImpl();
    }

    public FetExculeCommder(AttestationImpl attestation) {
        this.attestation = attestation;
    }

    /**
     * 认证后发送协议数据并读取回应
     * 
     * @param protocol
     * @return BaseProtocolFromatBean
     * @throws Exception
     */
    public BaseProtocolFromatBean sendData(BaseProtocolFromatBean protocol)
            throws Exception {
        // Both beans are declared outside the try so the finally block can close whichever sockets
        // were obtained, even when the second authentication or the write fails.
        UserAccessBean useraccessBeanC = null;
        UserAccessBean useraccessBean = null;
        try {
            // 验证通信服务是否正常,访问类型为C
            useraccessBeanC = this.attestation.toAttestation('C');
            // A result of 0 means authentication failed. The C check runs first, and the D socket
            // is requested only after C succeeds.
            if (useraccessBeanC.getResult() == 0) {
                throw new TransfersDataException("通信认证错误，错误信息："
                        + useraccessBeanC.getErrorMessage());
            }
            // 验证通信服务是否正常,访问类型为D
            useraccessBean = this.attestation.toAttestation('D');
            if (useraccessBean.getResult() == 0) {
                throw new TransfersDataException("通信认证错误，错误信息："
                        + useraccessBean.getErrorMessage());
            }
            // Only the D connection carries the request, header bytes first and then data bytes,
            // and the reply is read from that same socket before it is closed.
            OutputStream out = useraccessBean.getSocket().getOutputStream();
            // 写入头信息
            out.write(protocol.getHeader().toBytes());
            out.write(protocol.getData());
            // 读取数据信息
            return ReadDataUtil.readBaseData(useraccessBean.getSocket()
                    .getInputStream());
        } catch (Exception e) {
            // Rethrows the exception unchanged, so callers see its original type.
            throw e;
        } finally {
            if (useraccessBeanC != null && useraccessBeanC.getSocket() != null) {
                useraccessBeanC.getSocket().close();
            }
            if (useraccessBean != null && useraccessBean.getSocket() != null) {
                useraccessBean.getSocket().close();
            }
        }
    }
}
