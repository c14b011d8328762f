// Stand-in for the gateway's login and file exchange task service, for trying the library here.
// It is not the gateway: it listens on 127.0.0.1 only and knows one account, given on its command line.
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

public class GatewayServer {

    static String user;
    static String password;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        user = args[1];
        password = args[2];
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
                    byte[] message = bytes("bad user or password");
                    reply(out, header, loggedIn ? new byte[] { 1 } : Arrays.copyOf(message, message.length + 1));
                } else {
                    System.out.printf("command 0x%04x before login: closing%n", command);
                }
                if (!loggedIn) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client closed the connection
        }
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
