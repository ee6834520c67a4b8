package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the skin-pack host skins.example that FileDownloader reads. A series page
 * (/s/PAGE, the SkinBagSeries url) answers a POST with a page whose script calls
 * fileDown.init({"name":"SERIES.zip","url":"http://HOST/z/SERIES.zip"}); the zip answers a GET,
 * ranged (Range: bytes=N- or N-M, 206 with Content-Range) or whole, with Content-Length.
 * The pages are the lines PAGE=SERIES of stubs.data/skins/pages.properties, and each zip is built
 * at request time from the files of stubs.data/skins/SERIES/. An unknown page or series gets 404,
 * fail() makes the host answer 503, chunked() sends each zip whole and chunked, with no
 * Content-Length, and damage() cuts each zip to its first half, until restore().
 */
public final class SkinsServer implements HttpHandler {

    private static SkinsServer instance;
    private final File dir;
    private final Properties pages = new Properties();
    private volatile boolean failing;
    private volatile boolean chunked;
    private volatile boolean damaged;

    private SkinsServer(File dir) throws IOException {
        this.dir = dir;
        InputStream in = new FileInputStream(new File(dir, "pages.properties"));
        pages.load(in);
        in.close();
    }

    /** Starts the stand-in network and serves the skin packs with the data loaded afresh. */
    public static synchronized SkinsServer start() throws Exception {
        StubServers.start();
        instance = new SkinsServer(StubServers.data("skins"));
        StubServers.route("skins.example", instance);
        return instance;
    }

    /** The host answers 503 to everything until restore(). */
    public static void fail() {
        instance.failing = true;
    }

    /** Each zip is sent whole, chunked, with no Content-Length, until restore(). */
    public static void chunked() {
        instance.chunked = true;
    }

    /** Each zip is sent cut to its first half (with a matching Content-Length) until restore(). */
    public static void damage() {
        instance.damaged = true;
    }

    public static void restore() {
        instance.failing = false;
        instance.chunked = false;
        instance.damaged = false;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        StubServers.read(exchange.getRequestBody());
        if (failing) {
            StubServers.send(exchange, 503, "text/plain", "skins.example is down");
            return;
        }
        if (path.startsWith("/s/")) {
            String series = pages.getProperty(path.substring(3));
            if (!exchange.getRequestMethod().equals("POST")) {
                StubServers.send(exchange, 405, "text/plain", "the series page answers POST");
            } else if (series == null || !new File(dir, series).isDirectory()) {
                StubServers.send(exchange, 404, "text/plain", "no series page " + path);
            } else {
                String info = "{\"name\":\"" + series + ".zip\",\"url\":\"http://"
                        + exchange.getRequestHeaders().getFirst("Host") + "/z/" + series + ".zip\"}";
                StubServers.send(exchange, 200, "text/html; charset=utf-8", "<html><head><script>fileDown.init("
                        + info + ");</script></head><body>" + series + "</body></html>");
            }
        } else if (path.startsWith("/z/") && path.endsWith(".zip")
                && new File(dir, path.substring(3, path.length() - 4)).isDirectory()) {
            byte[] zip = zip(new File(dir, path.substring(3, path.length() - 4)));
            if (chunked) {
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(zip);
                exchange.getResponseBody().close();
            } else {
                sendRange(exchange, damaged ? Arrays.copyOf(zip, zip.length / 2) : zip);
            }
        } else {
            StubServers.send(exchange, 404, "text/plain", "not found " + path);
        }
    }

    /** The series' files, by name, as a zip of entries at its top level. */
    private static byte[] zip(File series) throws IOException {
        File[] files = series.listFiles();
        Arrays.sort(files);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (File file : files) {
            ZipEntry entry = new ZipEntry(file.getName());
            entry.setTime(file.lastModified());
            zip.putNextEntry(entry);
            zip.write(Files.readAllBytes(file.toPath()));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static void sendRange(HttpExchange exchange, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.matches("bytes=\\d+-\\d*")) {
            StubServers.send(exchange, 200, "application/zip", body);
            return;
        }
        String[] ends = range.substring(6).split("-", -1);
        int from = Integer.parseInt(ends[0]);
        int to = ends[1].length() == 0 ? body.length - 1 : Math.min(Integer.parseInt(ends[1]), body.length - 1);
        // A range whose end comes before its start, such as bytes=5-3, gets 416 in this stub. The
        // HTTP range standard says such a header must be ignored and the whole body sent with 200.
        if (from > to) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            StubServers.send(exchange, 416, "text/plain", "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        StubServers.send(exchange, 206, "application/zip", Arrays.copyOfRange(body, from, to + 1));
    }
}
