// Stand-in for the app's server (https://api.keyboard.example/v1/), which cannot be had here; not the real server.
// Serves GET /v1/<path> from the data files under stubs/data/<path> (a file, or <path>.json). Start it on this
// machine and point the app at it through the base-URL setting: System property "app.server.url".
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class StubServer {
    private final HttpServer server;
    private final File dataDir;

    public StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/", this::serve);
        server.start();
    }

    /** Starts a server on stubs/data and sets the app's base-URL setting to it. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer(new File("stubs/data"));
        System.setProperty("app.server.url", stub.baseUrl());
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/v1/".length());
        File file = new File(dataDir, path);
        if (!file.isFile()) file = new File(dataDir, path + ".json");
        boolean found = !path.contains("..") && file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "{\"error\":\"not found\"}".getBytes();
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") || !found
                ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
