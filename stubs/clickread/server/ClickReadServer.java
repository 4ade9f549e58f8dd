// Stand-in for the click-read API server (outside, not to be had): a small HTTP server on the
// loopback address that serves a folder of files. GET /image?resId=N answers images/N.* (a page
// image); GET /resource/url?resId=N answers {"status":200,"data":{"resId":N,"url":...}} pointing at
// files/N.* (a track's media), or status 404; GET /files/NAME answers that file.
package clickread.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ClickReadServer {
    private final File root;
    private HttpServer server;

    public ClickReadServer(File root) {
        this.root = root;
    }

    /** Starts on a free loopback port; returns the base url, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/image", exchange -> sendFile(exchange, find("images", query(exchange).get("resId"))));
        server.createContext("/files/", exchange -> sendFile(exchange,
                new File(new File(root, "files"), new File(exchange.getRequestURI().getPath()).getName())));
        server.createContext("/resource/url", this::resourceUrl);
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void resourceUrl(HttpExchange exchange) throws IOException {
        String resId = query(exchange).get("resId");
        File file = find("files", resId);
        Map<String, Object> body = new LinkedHashMap<>();
        if (file == null) {
            body.put("status", 404);
            body.put("message", "resource " + resId + " not found");
        } else {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("resId", Long.valueOf(resId));
            data.put("url", getBaseUrl() + "/files/" + file.getName());
            body.put("status", 200);
            body.put("data", data);
        }
        send(exchange, 200, "application/json", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }

    private File find(String folder, String resId) {
        File[] files = new File(root, folder).listFiles((dir, name) -> name.startsWith(resId + "."));
        return resId == null || files == null || files.length == 0 ? null : files[0];
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = URI.create(exchange.getRequestURI().toString()).getQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return values;
    }
}
