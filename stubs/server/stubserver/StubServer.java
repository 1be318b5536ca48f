/*
 * Stand-in for the restaurant's backend (shop.example, foodshop.example, restaurant.example, orders.example),
 * which can't be reached here: the JDK's HTTPS server on a loopback address, port 443, with a self-signed key. The build points the
 * four names at this machine (-Djdk.net.hosts.file) and trusts the key (-Djavax.net.ssl.trustStore). Every answer is
 * computed from the data of its areas (Restaurant, Accounts, ...); application errors are HTTP 200 with an "errornum", as the app expects.
 * Run on its own: java -cp target/test-classes -Dstub.keystore=target/stub/stub.p12 -Djdk.net.hosts.file=target/stub/hosts
 *     stubserver.StubServer
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One request: its path (without the query) and the form and query parameters. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;

        Call(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String key) {
            return params.getOrDefault(key, "");
        }

        public int getInt(String key) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    /** The areas' data (Maps, Lists, Strings, numbers, booleans, null) as JSON text, written by org.json. */
    public static final class Json {

        private Json() {
        }

        /** An object from key, value pairs, written as JSON. */
        public static String object(Object... keysAndValues) {
            return write(map(keysAndValues));
        }

        public static Map<String, Object> map(Object... keysAndValues) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return map;
        }

        public static String write(Object value) {
            return String.valueOf(toJson(value));
        }

        /** Maps and Lists as org.json's objects and arrays; null as JSON null, which both org.json builds write. */
        private static Object toJson(Object value) {
            try {
                if (value instanceof Map) {
                    JSONObject object = new JSONObject();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                        object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                    }
                    return object;
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    array.put(toJson(item));
                }
                return array;
            }
            return value == null ? JSONObject.NULL : value;
        }
    }

    /** Answers one path; returns the reply body (JSON), or null for 404. */
    public interface Route {
        String answer(Call call) throws Exception;
    }

    private static final Map<String, Route> routes = new LinkedHashMap<>();
    private static final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private static HttpsServer server;

    /** A path answered exactly. */
    public static synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path whose last part carries a value (".../from/{N}"): the longest matching prefix answers. */
    public static synchronized void routePrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    /** Starts the server once per JVM (tests share it); later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null || System.getProperty("stub.started") != null) {
            return;
        }
        Api.register();
        char[] password = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub/stub.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(address(), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubServer::handle);
        server.start();
        System.setProperty("stub.started", "true");
        System.getProperties().put("stub.server", server);
    }

    /** Stops the server, wherever it was started (tests of a failed request); start() starts it again. */
    public static synchronized void stop() {
        Object running = System.getProperties().remove("stub.server");
        if (running instanceof HttpsServer) {
            ((HttpsServer) running).stop(0);
        }
        server = null;
        System.clearProperty("stub.started");
    }

    /** The loopback address that the hosts file (-Djdk.net.hosts.file) gives the backend's names. */
    private static String address() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        return hosts == null ? "127.0.0.1" : Files.readAllLines(Paths.get(hosts)).get(0).split(" ")[0];
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        int status = 200;
        String reply;
        try {
            Route route = find(path);
            reply = route == null ? null : route.answer(new Call(path, params));
            if (reply == null) {
                status = 404;
                reply = "{\"error\":\"not found\"}";
            }
        } catch (Exception e) {
            status = 500;
            reply = Json.object("error", String.valueOf(e));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        String contentType = reply.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized Route find(String path) {
        Route exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String prefix : prefixRoutes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixRoutes.get(best);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stub server on https://" + address() + ":443 (shop.example, foodshop.example, restaurant.example, orders.example)");
        Thread.currentThread().join();
    }
}
