/*
 * Integration tests that launch stubs/GatewayServer.java as a separate JVM on a free loopback
 * port. They then drive login, the status query, task start and stop, and server refusals over
 * real sockets. All tests share that one server process, which keeps task state in memory. A test
 * that changes a task therefore restores it, so the other tests still see both tasks stopped
 * whatever order they run in.
 */
package com.symelio.fet.appinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import com.symelio.exception.ClientDealWithException;
import com.symelio.exception.TransfersDataException;
import com.symelio.fet.appinter.bean.FetTaskStatusBean;
import com.symelio.fet.appinter.bean.TaskBean;
import com.symelio.fgap.appinter.bean.BaseProtocolFromatBean;
import com.symelio.fgap.appinter.bean.UserAccessBean;
import com.symelio.fgap.appinter.socket.AttestationImpl;
import com.symelio.util.FETTaskCtrType;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs the library against stubs/GatewayServer.java, started as the README starts it. */
public class GatewayTest {

    private static final String USER = "admin_web";
    private static final String PASSWORD = "fgap_pass";
    /**
     * Set once by startStandIn before any test runs; every commander and login below connects to
     * it.
     */
    private static int port;
    private static Process standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Binding port 0 lets the OS choose a free port; the socket is closed at once so that the
        // child process can bind the same port.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GatewayServer.java",
                String.valueOf(port), USER, PASSWORD, "task_a", "task_b").redirectErrorStream(true)
                .redirectOutput(new File("target/gateway-stand-in.log")).start();
        // Polls up to 150 times, 200 ms apart, about 30 seconds in all, and returns as soon as a
        // connection succeeds, showing the server is accepting.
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
        // Needed because the server loops forever and never exits by itself.
        standIn.destroy();
    }

    @Test
    public void loginOpensSessionForRightPasswordOnly() throws Exception {
        // Result 1 with an open socket means the login was accepted; the test owns that socket and
        // closes it.
        UserAccessBean access = new AttestationImpl(USER, PASSWORD, port, "127.0.0.1").toAttestation('D');
        assertEquals(1, access.getResult());
        assertFalse(access.getSocket().isClosed());
        access.getSocket().close();

        // A wrong password gives result 0, no socket, and the server's refusal text as the error
        // message.
        UserAccessBean refused = new AttestationImpl(USER, "wrong", port, "127.0.0.1").toAttestation('D');
        assertEquals(0, refused.getResult());
        assertNull(refused.getSocket());
        assertEquals("bad user or password", refused.getErrorMessage());
    }

    @Test(expected = TransfersDataException.class)
    public void sendDataWithWrongPasswordThrows() throws Exception {
        // The server refuses the commander's credentials, and the test expects that refusal to
        // surface as TransfersDataException rather than a reply.
        new FetExculeCommder(USER, "wrong", "127.0.0.1", port, 10000).sendData(new BaseProtocolFromatBean());
    }

    @Test
    public void statusShowsTasksAndTheTaskStarted() throws Exception {
        // One commander is reused for every query and control call below.
        FetExculeCommder comder = commder();
        FetTaskStatusBean status = FetBaseExtractive.getAllTaskStaus(comder, "127.0.0.1", USER, 'Z');
        // The server starts with task_a and task_b both at status 0, listed in command-line order:
        // 2 total, 0 active, 2 stopped.
        assertEquals(2, status.getTotalTaskNum());
        assertEquals(0, status.getActiveTaskNum());
        assertEquals(2, status.getStoppedTaskNum());
        List<TaskBean> tasks = status.getTaskStatuses();
        assertEquals("task_a", tasks.get(0).getTaskName());
        assertEquals("task_b", tasks.get(1).getTaskName());
        assertEquals(0, tasks.get(1).getStatus());

        // This changes server state shared with the other tests, which is why task_b is stopped
        // again at the end.
        FetBaseExtractive.controlTask(comder, "127.0.0.1", USER, FETTaskCtrType.START, "task_b", 'Z');
        status = FetBaseExtractive.getAllTaskStaus(comder, "127.0.0.1", USER, 'Z');
        assertEquals(1, status.getActiveTaskNum());
        assertEquals(1, status.getTaskStatuses().get(1).getStatus());

        FetBaseExtractive.controlTask(comder, "127.0.0.1", USER, FETTaskCtrType.STOP, "task_b", 'Z');
        assertEquals(0, FetBaseExtractive.getAllTaskStaus(comder, "127.0.0.1", USER, 'Z').getActiveTaskNum());
    }

    @Test
    public void refusalsReachTheCallerWithTheMessage() {
        // An unknown destination user must reach the caller as ClientDealWithException carrying
        // the server's text. trim removes any trailing zero bytes or spaces in that message.
        Exception user = assertThrows(ClientDealWithException.class,
                () -> FetBaseExtractive.getAllTaskStaus(commder(), "127.0.0.1", "someone", 'Z'));
        assertEquals("unknown user: someone", user.getMessage().trim());
        // For a control refusal only the message is checked, so any Exception type passes.
        Exception task = assertThrows(Exception.class,
                () -> FetBaseExtractive.controlTask(commder(), "127.0.0.1", USER, FETTaskCtrType.START, "nope", 'Z'));
        assertEquals("no such task: nope", task.getMessage().trim());
    }

    /**
     * Each call builds a new commander with the valid account and the local server's port.
     */
    private static FetExculeCommder commder() {
        return new FetExculeCommder(USER, PASSWORD, "127.0.0.1", port, 10000);
    }
}
