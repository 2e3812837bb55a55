/*
 * Stand-in for the app's update server, which can't be had here: a small HTTP server on loopback
 * that offers one database file as one version. GET /api/versiondb/info answers the JSON that
 * DownloadDatabaseActivity parses (download_uri, version, date, size), the date and size taken from
 * the file; GET /db/VERSION, the download_uri, serves the file itself.
 *
 * Run: java stubs/UpdateServer.java FILE VERSION [PORT]   (no PORT or 0: a free port)
 * It prints the address of its API; the app reads it from the system property codelpa.web_api.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        Path file = Path.of(args[0]);
        int version = Integer.parseInt(args[1]);
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 0;

        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String download = base + "/db/" + version;

        server.createContext("/api/versiondb/info", exchange -> {
            String date = LocalDate.ofInstant(
                    Files.getLastModifiedTime(file).toInstant(), ZoneOffset.UTC).toString();
            String json = String.format(
                    "{\"download_uri\":\"%s\",\"version\":%d,\"date\":\"%s\",\"size\":%d}",
                    download, version, date, Files.size(file));
            send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/db/" + version,
                exchange -> send(exchange, "application/octet-stream", Files.readAllBytes(file)));
        server.start();

        System.out.println(base + "/api/versiondb/info");
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
