// Stand-in for the gateway's login and file exchange task service, for trying the library here.
// It is not the gateway: it listens on 127.0.0.1 only, knows one account, given on its command line,
// and keeps its tasks (status 0 stopped, 1 running) in memory.
// Run: java stubs/GatewayServer.java <port> <user> <password> <task>...
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class GatewayServer {

    static String user;
    static String password;
    static final Map<String, Integer> tasks = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        user = args[1];
        password = args[2];
        for (int i = 3; i < args.length; i++) {
            tasks.put(args[i], 0);
        }
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("gateway stand-in listening on 127.0.0.1:" + port);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    // Packet: 47-byte header (length incl. header, "FG", version, type, 32-byte address, serial, command), then data.
    static void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            boolean loggedIn = false;
            while (true) {
                byte[] header = new byte[47];
                in.readFully(header);
                byte[] data = new byte[ByteBuffer.wrap(header).getInt() - 47];
                in.readFully(data);
                int command = ByteBuffer.wrap(header).getShort(45) & 0xffff;
                if (command == 0x1001) {
                    loggedIn = user.equals(text(data, 0, 16)) && password.equals(text(data, 16, 32));
                    System.out.println("login " + text(data, 0, 16) + " session " + (char) data[49] + ": " + (loggedIn ? "ok" : "refused"));
                    byte[] message = bytes("\0bad user or password");
                    reply(out, header, loggedIn ? new byte[] { 1 } : Arrays.copyOf(message, message.length + 1));
                } else if (loggedIn && command == 0x4001) {
                    reply(out, header, status(data));
                } else if (loggedIn && command == 0x4002) {
                    reply(out, header, control(data));
                } else {
                    System.out.printf("command 0x%04x %s: closing%n", command, loggedIn ? "unknown" : "before login");
                    return;
                }
                if (!loggedIn) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client closed the connection
        }
    }

    // Status request: 32-byte IP, 32-byte destination user, client type.
    static synchronized byte[] status(byte[] data) {
        String destUser = text(data, 32, 32);
        if (!user.equals(destUser)) {
            return refuse(257, "unknown user: " + destUser);
        }
        StringBuilder list = new StringBuilder();
        int active = 0;
        for (Map.Entry<String, Integer> task : tasks.entrySet()) {
            list.append(';').append(task.getKey()).append(':').append(task.getValue());
            active += task.getValue();
        }
        String status = "total_task:" + tasks.size() + ";active_task:" + active + ";stopped_task:" + (tasks.size() - active) + list;
        System.out.println("status: " + status);
        byte[] text = bytes(status);
        byte[] answer = new byte[256 + text.length];
        answer[0] = 1;
        System.arraycopy(text, 0, answer, 256, text.length);
        return answer;
    }

    // Control request: 32-byte IP, 32-byte destination user, client type, code (1 start, 2 stop), task name from 66.
    static synchronized byte[] control(byte[] data) {
        String destUser = text(data, 32, 32);
        String name = text(data, 66, data.length - 66);
        if (!user.equals(destUser)) {
            return refuse(322, "unknown user: " + destUser);
        }
        if (data[65] != 1 && data[65] != 2) {
            return refuse(322, "unknown control: " + data[65]);
        }
        if (!tasks.containsKey(name)) {
            return refuse(322, "no such task: " + name);
        }
        tasks.put(name, data[65] == 1 ? 1 : 0);
        System.out.println((data[65] == 1 ? "started " : "stopped ") + name);
        byte[] answer = new byte[322];
        answer[0] = 1;
        return answer;
    }

    // A refusal: byte 0, then the message, zero-padded to size.
    static byte[] refuse(int size, String message) {
        System.out.println(message);
        byte[] text = bytes(message);
        byte[] answer = new byte[size];
        System.arraycopy(text, 0, answer, 1, Math.min(text.length, size - 1));
        return answer;
    }

    static void reply(OutputStream out, byte[] header, byte[] data) throws IOException {
        byte[] packet = Arrays.copyOf(header, 47 + data.length);
        ByteBuffer.wrap(packet).putInt(packet.length);
        System.arraycopy(data, 0, packet, 47, data.length);
        out.write(packet);
        out.flush();
    }

    static String text(byte[] data, int from, int size) {
        int end = from;
        while (end < from + size && data[end] != 0) {
            end++;
        }
        return new String(data, from, end - from, StandardCharsets.UTF_8);
    }

    static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
