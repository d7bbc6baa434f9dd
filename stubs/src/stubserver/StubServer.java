// Stand-in for the app's server (https://api.keyboard.example/v1/), which cannot be had here; not the real server.
// Serves GET /v1/<path> from the data files under stubs/data/<path> (a file, or <path>.json). Start it on this
// machine and point the app at it through the base-URL setting: System property "app.server.url".
// Also stands in for the AI-generation server: POST /v1/ai/upload takes a picture, GET /v1/ai/result/<id> reports
// progress, then the URL of the result: a colour transform of the uploaded picture's pixels.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public final class StubServer {
    private final HttpServer server;
    private final File dataDir;
    private final Map<String, byte[]> aiResults = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> aiQueries = new ConcurrentHashMap<>();
    private final AtomicInteger aiIds = new AtomicInteger();

    public StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/", this::serve);
        server.createContext("/v1/ai/", this::ai);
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

    /** A result image ("" when the picture could not be read) is made at upload; the first query reports progress. */
    private void ai(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/v1/ai/".length());
        String id = path.substring(path.indexOf('/') + 1);
        if (path.equals("upload") && exchange.getRequestMethod().equals("POST")) {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
            String newId = "ai" + aiIds.incrementAndGet();
            aiResults.put(newId, picture == null ? new byte[0] : transform(picture));
            aiQueries.put(newId, new AtomicInteger());
            reply(exchange, 200, "application/json", "{\"success\":true,\"data\":\"" + newId + "\"}");
        } else if (path.startsWith("result/") && aiResults.containsKey(id)) {
            boolean failed = aiResults.get(id).length == 0;
            boolean done = aiQueries.get(id).incrementAndGet() > 1;
            reply(exchange, 200, "application/json", failed ? "{\"isFailed\":true}" : done
                    ? "{\"progress\":100,\"url\":\"" + baseUrl() + "ai/image/" + id + "\"}" : "{\"progress\":50}");
        } else if (path.startsWith("image/") && aiResults.containsKey(id)) {
            reply(exchange, 200, "image/png", aiResults.get(id));
        } else {
            reply(exchange, 404, "application/json", "{\"error\":\"not found\"}");
        }
    }

    /** Inverts each pixel's colour. */
    private static byte[] transform(BufferedImage picture) throws IOException {
        BufferedImage result = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                result.setRGB(x, y, ~picture.getRGB(x, y) & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(result, "png", out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, String text) throws IOException {
        reply(exchange, code, type, text.getBytes());
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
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
