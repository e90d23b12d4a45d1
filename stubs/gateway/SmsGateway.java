/*
 * Stand-in for the SMS gateway server, which cannot be had here. It answers the app's requests
 * from the request alone: HTTP POST on one port, the socket relay ("url;query" on one line, the
 * answer until close) on another. Accounts live while it runs; each delivered message is printed
 * as a line on its output. Start: java -cp target/classes gateway.SmsGateway HTTP_PORT RELAY_PORT
 */
package gateway;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class SmsGateway {
    /** Operator groups: id, full name, then the operators as id, name, full name. */
    private static final String[][][] GROUPS = {
        {{"3", "Ukraine"}, {"31", "KS", "Kyivstar"}, {"32", "MTS-UA", "MTS Ukraine"}, {"33", "Life", "life:)"}},
        {{"5", "Russia"}, {"51", "MTS", "MTS Russia"}, {"52", "Beeline", "Beeline Russia"}},
        {{"7", "Belarus"}, {"71", "Velcom", "Velcom Belarus"}},
    };

    private final Map accounts = new HashMap();
    private final PrintStream out;
    private HttpServer http;
    private ServerSocket relay;

    public SmsGateway(PrintStream out) {
        this.out = out;
    }

    /** Listens on loopback; port 0 picks a free one. */
    public void start(int httpPort, int relayPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer = answer(new String(readAll(exchange.getRequestBody()), "ISO-8859-1")).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        http.start();
        relay = new ServerSocket(relayPort, 50, loopback);
        Thread relayThread = new Thread(new Runnable() {
            public void run() {
                serveRelay();
            }
        });
        relayThread.setDaemon(true);
        relayThread.start();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int relayPort() {
        return relay.getLocalPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        relay.close();
    }

    private void serveRelay() {
        while (!relay.isClosed()) {
            try (Socket socket = relay.accept()) {
                InputStream in = socket.getInputStream();
                StringBuilder line = new StringBuilder();
                int ch;
                while ((ch = in.read()) != -1 && ch != '\n') line.append((char) ch);
                String request = line.toString();
                OutputStream os = socket.getOutputStream();
                os.write(answer(request.substring(request.indexOf(';') + 1)).getBytes("UTF-8"));
                os.flush();
            } catch (IOException e) {
                // a closed server or a dropped client: the next accept tells which
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    /** Reads "key=value&..." where each value is Base64 of the value's writeUTF bytes. */
    static Map parseQuery(String query) throws IOException {
        Map params = new HashMap();
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq < 0) continue;
            byte[] utf = Base64.getDecoder().decode(pairs[i].substring(eq + 1).trim());
            params.put(pairs[i].substring(0, eq), new DataInputStream(new ByteArrayInputStream(utf)).readUTF());
        }
        return params;
    }

    private static String param(Map params, String key) {
        String value = (String) params.get(key);
        return value == null ? "" : value;
    }

    synchronized String answer(String query) throws IOException {
        Map params = parseQuery(query);
        String act = param(params, "act");
        String user = param(params, "user");
        String pass = param(params, "pass");
        if (act.equals("reg")) {
            if (user.length() == 0) return "-3 incorrect name";
            if (pass.length() == 0) return "-2 empty password";
            if (accounts.containsKey(user)) return "-1 login taken";
            accounts.put(user, pass);
            return "1 registered";
        }
        if (act.equals("change")) {
            if (!accounts.containsKey(user)) return "-1 no such login";
            if (!accounts.get(user).equals(param(params, "oldpass"))) return "-2 wrong password";
            accounts.put(user, pass);
            return "1 changed";
        }
        if (act.equals("send")) {
            if (!accounts.containsKey(user)) return "login ";
            if (!accounts.get(user).equals(pass)) return "wrong ";
            return "ok " + deliver(param(params, "mess"), param(params, "rcpt"));
        }
        if (act.equals("groups")) {
            StringBuilder answer = new StringBuilder();
            for (int g = 0; g < GROUPS.length; g++) {
                answer.append('[').append(GROUPS[g][0][0]).append('|').append(GROUPS[g][0][1]).append(']');
            }
            return answer.toString();
        }
        if (act.equals("opers")) {
            String ids = ";" + param(params, "ids");
            StringBuilder answer = new StringBuilder();
            for (int g = 0; g < GROUPS.length; g++) {
                if (ids.indexOf(";" + GROUPS[g][0][0] + ";") < 0) continue;
                for (int o = 1; o < GROUPS[g].length; o++) {
                    answer.append('[').append(GROUPS[g][o][0]).append('|').append(GROUPS[g][o][1])
                        .append('|').append(GROUPS[g][o][2]).append(']');
                }
            }
            return answer.toString();
        }
        return "unknown act";
    }

    /**
     * One token and a space per "addr!oper!translit!break!backaddr!len1!len2!encod;" recipient:
     * "i" for an address that is no phone number, else the parts the text takes.
     */
    private String deliver(String mess, String rcpt) {
        boolean latin = true;
        for (int i = 0; i < mess.length(); i++) {
            if (mess.charAt(i) > 127) latin = false;
        }
        StringBuilder tokens = new StringBuilder();
        String[] recipients = rcpt.split(";");
        for (int r = 0; r < recipients.length; r++) {
            String[] fields = recipients[r].split("!", -1);
            if (!fields[0].matches("\\+?[0-9]+")) {
                tokens.append("i ");
                continue;
            }
            String own = fields.length > 6 ? fields[latin ? 5 : 6] : "";
            int partLength = own.matches("[0-9]+") && Integer.parseInt(own) > 0 ? Integer.parseInt(own) : (latin ? 160 : 70);
            int parts = Math.max(1, (mess.length() + partLength - 1) / partLength);
            tokens.append(parts).append(' ');
            out.println("to " + fields[0] + ": " + mess);
        }
        return tokens.toString();
    }

    public static void main(String[] args) throws IOException {
        SmsGateway gateway = new SmsGateway(System.out);
        gateway.start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("SMS gateway stand-in: HTTP on 127.0.0.1:" + gateway.httpPort()
            + ", relay on 127.0.0.1:" + gateway.relayPort());
    }
}
