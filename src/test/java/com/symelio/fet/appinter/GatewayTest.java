package com.symelio.fet.appinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.symelio.exception.TransfersDataException;
import com.symelio.fgap.appinter.bean.BaseProtocolFromatBean;
import com.symelio.fgap.appinter.bean.UserAccessBean;
import com.symelio.fgap.appinter.socket.AttestationImpl;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs the library against stubs/GatewayServer.java, started as the README starts it. */
public class GatewayTest {

    private static final String USER = "admin_web";
    private static final String PASSWORD = "fgap_pass";
    private static int port;
    private static Process standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GatewayServer.java",
                String.valueOf(port), USER, PASSWORD, "task_a", "task_b").redirectErrorStream(true)
                .redirectOutput(new File("target/gateway-stand-in.log")).start();
        for (int i = 0; i < 150; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(200);
            }
        }
        fail("the stand-in did not start");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.destroy();
    }

    @Test
    public void loginOpensSessionForRightPasswordOnly() throws Exception {
        UserAccessBean access = new AttestationImpl(USER, PASSWORD, port, "127.0.0.1").toAttestation('D');
        assertEquals(1, access.getResult());
        assertFalse(access.getSocket().isClosed());
        access.getSocket().close();

        UserAccessBean refused = new AttestationImpl(USER, "wrong", port, "127.0.0.1").toAttestation('D');
        assertEquals(0, refused.getResult());
        assertNull(refused.getSocket());
        assertEquals("bad user or password", refused.getErrorMessage());
    }

    @Test(expected = TransfersDataException.class)
    public void sendDataWithWrongPasswordThrows() throws Exception {
        new FetExculeCommder(USER, "wrong", "127.0.0.1", port, 10000).sendData(new BaseProtocolFromatBean());
    }
}
