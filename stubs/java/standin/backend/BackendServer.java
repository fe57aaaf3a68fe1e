package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on 127.0.0.1
 * that serves the endpoints of the app's network/*Service interfaces. It keeps what is posted
 * in memory and answers from it.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8089;

    interface Handler {
        Object handle(Request request) throws IOException;
    }

    static class Request {
        final HttpExchange exchange;
        final Matcher path;
        final String body;

        Request(HttpExchange exchange, Matcher path, String body) {
            this.exchange = exchange;
            this.path = path;
            this.body = body;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    final Gson gson = new Gson();
    final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private volatile int androidVersion = 1;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        route("POST", "/appUser", request -> {
            JsonObject user = request.json();
            String id = UUID.randomUUID().toString();
            user.addProperty("_id", id);
            users.put(id, user);
            return user;
        });
        route("PUT", "/appUser/([^/]+)", request -> {
            String id = request.path.group(1);
            JsonObject user = users.computeIfAbsent(id, key -> new JsonObject());
            for (Map.Entry<String, JsonElement> field : request.json().entrySet()) {
                if (!field.getValue().isJsonNull()) {
                    user.add(field.getKey(), field.getValue());
                }
            }
            return new JsonObject();
        });
        route("GET", "/getAppVersion", request -> {
            JsonObject version = new JsonObject();
            version.addProperty("android", androidVersion);
            return version;
        });
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The app version that GET /getAppVersion answers.
     */
    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public JsonObject user(String id) {
        return users.get(id);
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                    Object answer = route.handler.handle(new Request(exchange, matcher, read(exchange.getRequestBody())));
                    send(exchange, 200, answer instanceof String ? (String) answer : gson.toJson(answer));
                    return;
                }
            }
            send(exchange, 404, "{}");
        } catch (RuntimeException e) {
            send(exchange, 400, "{}");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        System.out.println("backend stand-in on " + start(port).baseUrl());
    }
}
