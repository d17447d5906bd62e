package standin;

import de.d360.android.sdk.v2.sdk.config.Local;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the push/marketing service that the bundled SDK talks to (the service itself is not
 * rebuilt). It listens on localhost at the port of the SDK's local environment (sdk.config.Local) and
 * answers the SDK's calls: registration (issuing its own ids), events (kept, so a run can read what
 * arrived), notificationsPop and confirm (with the notifications a run queued; while any wait, each
 * answer carries D360-Notifications-Waiting), and failures a run asks for (503 with Retry-After).
 * Request bodies may be chunked, as the SDK sends them.
 *
 * A run controls it over HTTP, so every class loader and process sees the same server:
 * POST /standin/reset, GET /standin/arrived (a JSON array of {path, appInstanceId, body}),
 * POST /standin/fail?status=S&retryAfter=R (the next events call fails), POST /standin/notifications
 * (one action object a call) and POST /standin/clientActions (a JSON array for the next registration).
 */
public class PushServiceStandIn {

    public static final int PORT = URI.create(Local.ENTRY_POINT).getPort();

    private static ServerSocket server;

    private final List<String> arrived = new ArrayList<>();
    private final Deque<int[]> failures = new ArrayDeque<>();
    private final List<String> notifications = new ArrayList<>();
    private String clientActions;
    private int instances, batches, notificationIds;

    /** Starts the server unless one already listens on the port. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
        } catch (BindException alreadyRunning) {
            return;
        }
        PushServiceStandIn state = new PushServiceStandIn();
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> state.serve(socket));
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "push-service-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] request = line(in).split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String header; !(header = line(in)).isEmpty(); ) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
            String body = body(in, headers);
            URI uri = URI.create(request[1]);
            answer(s.getOutputStream(), request[0], uri.getPath(), uri.getQuery(), headers, body);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private synchronized void answer(OutputStream out, String method, String path, String query,
            Map<String, String> headers, String body) throws IOException {
        if (path.startsWith("/standin/")) {
            control(out, method, path.substring(9), query, body);
            return;
        }
        arrived.add("{\"path\":" + quote(path) + ",\"appInstanceId\":" + quote(headers.get("D360-APP-INSTANCE-ID"))
                + ",\"body\":" + (body.isEmpty() ? "null" : body) + "}");
        if (path.endsWith("/app-instances-combined")) {
            int n = ++instances;
            send(out, 200, "{\"data\":{\"customer\":\"local\",\"id\":\"instance-" + n + "\",\"deviceId\":\"device-" + n
                    + "\",\"personId\":\"person-" + n + "\"}"
                    + (clientActions != null ? ",\"clientActions\":" + clientActions : "") + "}", null);
            clientActions = null;
        } else if (path.endsWith("/events") && !failures.isEmpty()) {
            int[] failure = failures.poll();
            send(out, failure[0], "", failure[1] > 0 ? "Retry-After: " + failure[1] + "\r\n" : null);
        } else if (path.endsWith("/events") || path.endsWith("/action/confirm")) {
            send(out, 200, "{}", null);
        } else if (path.endsWith("/action/notificationsPop")) {
            StringBuilder list = new StringBuilder();
            for (String payload : notifications) {
                list.append(list.length() > 0 ? "," : "").append("{\"id\":\"notification-").append(++notificationIds)
                        .append("\",\"payload\":").append(payload).append("}");
            }
            notifications.clear();
            send(out, 200, "{\"data\":{\"id\":\"batch-" + (++batches) + "\",\"notifications\":[" + list + "]}}", null);
        } else {
            send(out, 404, "", null);
        }
    }

    private void control(OutputStream out, String method, String command, String query, String body)
            throws IOException {
        switch (command) {
            case "reset":
                arrived.clear();
                failures.clear();
                notifications.clear();
                clientActions = null;
                break;
            case "arrived":
                send(out, 200, "[" + String.join(",", arrived) + "]", null);
                return;
            case "fail":
                Map<String, String> params = new TreeMap<>();
                for (String pair : query.split("&")) {
                    params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                failures.add(new int[] {Integer.parseInt(params.get("status")),
                        Integer.parseInt(params.getOrDefault("retryAfter", "0"))});
                break;
            case "notifications":
                notifications.add(body);
                break;
            case "clientActions":
                clientActions = body;
                break;
            default:
                send(out, 404, "", null);
                return;
        }
        send(out, 200, "{}", null);
    }

    private void send(OutputStream out, int status, String body, String extraHeaders) throws IOException {
        byte[] content = body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + " " + (status < 300 ? "OK" : "Failed") + "\r\n"
                + (notifications.isEmpty() ? "" : "D360-Notifications-Waiting: true\r\n")
                + (extraHeaders != null ? extraHeaders : "")
                + "Content-Type: application/json\r\nContent-Length: " + content.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(content);
        out.flush();
    }

    /** Reads the body by its length, or chunk by chunk. */
    private static String body(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                body.write(in.readNBytes(size));
            }
            while (!line(in).isEmpty()) {
                // trailer lines
            }
        } else if (headers.containsKey("Content-Length")) {
            body.write(in.readNBytes(Integer.parseInt(headers.get("Content-Length"))));
        }
        return body.toString(StandardCharsets.UTF_8);
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Calls the control interface of the running server; returns the answer's body. */
    public static String control(String method, String command, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/standin/" + command)
                .openConnection();
        connection.setRequestMethod(method.toUpperCase(Locale.ROOT));
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
