package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local replacement of the app's server, which can't be had here. It answers each request by its
 * {@code Action} parameter (query string or form body), or by its path where a fixed address has no action,
 * from the state that {@link Store} keeps. Uploads (PUT of an object) are kept and served back by GET.
 * Start: {@code AppServer.main(port)}, or {@link #start(int)} from a test.
 */
public class AppServer {
    /** One action of the server: the request's parameters in, the answer's body out. */
    public interface Action {
        String handle(Request request) throws Exception;
    }

    /** The parameters of one request, from its query string and its form body. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    final Map<String, Action> actions = new HashMap<>();
    final Map<String, Action> paths = new HashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    public final Store store;
    private final HttpServer http;

    public AppServer(int port) throws IOException {
        store = new Store();
        Actions.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /** Registers the answer to one {@code Action} value and returns the answer it replaces, if any. */
    public Action action(String name, Action action) {
        return actions.put(name, action);
    }

    /** Registers the answer to one path that is called without an {@code Action}. */
    public void path(String path, Action action) {
        paths.put(path, action);
    }

    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    /** How many requests the server had for one action (or path). */
    public int calls(String action) {
        return calls.getOrDefault(action, 0);
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int code = 200;
        byte[] answer;
        try {
            if ("PUT".equals(exchange.getRequestMethod())) {
                uploads.put(path, body);
                // the storage SDK puts /bucket/key; the app loads the picture back from HOST + "/" + key
                uploads.put(path.substring(Math.max(0, path.indexOf('/', 1))), body);
                answer = new byte[0];
            } else if (uploads.containsKey(path)) {
                answer = uploads.get(path);
            } else {
                Map<String, String> params = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parse(new String(body, StandardCharsets.UTF_8), params);
                }
                calls.merge(params.containsKey("Action") ? params.get("Action") : path, 1, Integer::sum);
                Action action = params.containsKey("Action") ? actions.get(params.get("Action")) : paths.get(path);
                if (action == null) {
                    code = 404;
                    answer = ("no answer for " + path + " " + params.get("Action")).getBytes(StandardCharsets.UTF_8);
                } else {
                    synchronized (store) {
                        answer = action.handle(new Request(path, params)).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception e) {
            code = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port);
        System.out.println("replacement server on http://127.0.0.1:" + port);
    }
}
