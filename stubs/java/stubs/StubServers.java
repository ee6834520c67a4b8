package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in network for the hosts the app names: stubs/hosts maps them to 127.0.0.1, and one
 * HTTP server (port 80) and one HTTPS server (port 443, with the certificate the build makes)
 * hand each request to the stand-in registered for its Host header. The address, ports and the
 * data folder are settings: stubs.address, stubs.http.port, stubs.https.port, stubs.data
 * (default stubs/data).
 */
public final class StubServers {

    /** The loopback address stubs/hosts maps the hosts to (setting stubs.address). */
    private static final String ADDRESS = System.getProperty("stubs.address", "127.0.0.1");
    /**
     * The routes live in the JVM's system properties, so that the servers are started once even
     * when tests load these classes in several class loaders (Robolectric's sandboxes).
     */
    private static final Map<String, HttpHandler> HOSTS = routes();
    private static HttpServer http;
    private static HttpsServer https;

    private StubServers() {
    }

    /** Starts both servers once; later calls only register more hosts. */
    public static synchronized void start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().put("stubs.started", Boolean.TRUE) != null) {
                return;
            }
        }
        HttpHandler dispatch = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceAll(":\\d+$", "");
                HttpHandler handler = HOSTS.get(host);
                try {
                    if (handler == null) {
                        send(exchange, 404, "text/plain", "no stand-in for host " + host);
                    } else {
                        handler.handle(exchange);
                    }
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        };
        http = HttpServer.create(new InetSocketAddress(ADDRESS, Integer.getInteger("stubs.http.port", 80)), 0);
        http.createContext("/", dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        String keystore = System.getProperty("stubs.keystore", "target/stub-keystore.jks");
        // Without the keystore file, nothing listens on the HTTPS port, so HTTPS requests to the
        // hosts are refused. The real hosts still answer over HTTPS.
        if (new File(keystore).exists()) {
            KeyStore store = KeyStore.getInstance("JKS");
            InputStream in = new FileInputStream(keystore);
            store.load(in, "changeit".toCharArray());
            in.close();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(ADDRESS, Integer.getInteger("stubs.https.port", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", dispatch);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
    }

    /** Starts every stand-in server with its data loaded afresh (tests and the start command). */
    public static void startAll() throws Exception {
        PcsServer.start();
        WeatherServer.start();
        SkinsServer.start();
        NewsServer.start();
    }

    private static Map<String, HttpHandler> routes() {
        synchronized (System.getProperties()) {
            Object routes = System.getProperties().get("stubs.routes");
            if (routes == null) {
                routes = new ConcurrentHashMap<String, HttpHandler>();
                System.getProperties().put("stubs.routes", routes);
            }
            return (Map<String, HttpHandler>) routes;
        }
    }

    public static void route(String host, HttpHandler handler) {
        HOSTS.put(host, handler);
    }

    /** The folder of a stand-in's data files: stubs.data/name. */
    public static File data(String name) {
        return new File(System.getProperty("stubs.data", "stubs/data"), name);
    }

    public static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes("UTF-8"));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** Query and form parameters: "a=1&b=2" decoded. */
    public static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (encoded == null) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.length() > 0) {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
