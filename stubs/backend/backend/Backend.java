// Part of the stand-in for the app's backend server (used by the tests and the launcher here; not served anywhere).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server answering the app's endpoints from an in-memory {@link Store}.
 * Every POST /&lt;endpoint&gt; carries a JSON object and gets HTTP 200 with a JSON reply
 * ({"status":"Success"|"Failure","message":...}); GET /qr/&lt;walletId&gt;.png serves a wallet's QR code.
 */
public class Backend {
    private static Backend running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Store store;
    private final Otp otp = new Otp();

    private Backend(int port) throws IOException {
        store = new Store(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        AccountApi.register(this);
        DashboardApi.register(this);
        TransactionApi.register(this);
        BankApi.register(this);
        CardApi.register(this);
        TransferApi.register(this);
        InvoiceApi.register(this);
        NfcApi.register(this);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port); a second call returns the running one. */
    public static synchronized Backend start(int port) {
        if (running == null) {
            try {
                Backend backend = new Backend(port);
                backend.server.start();
                running = backend;
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start the backend stand-in on port " + port, e);
            }
        }
        return running;
    }

    public static synchronized Backend current() {
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        synchronized (Backend.class) {
            if (running == this) {
                running = null;
            }
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public Otp otp() {
        return otp;
    }

    /** Registers the handler of POST /endpoint. */
    public void on(String endpoint, Endpoint e) {
        endpoints.put(endpoint, e);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("GET".equalsIgnoreCase(method) && path.startsWith("/qr/") && path.endsWith(".png")) {
                serveQr(exchange, path.substring(4, path.length() - 4));
            } else if ("POST".equalsIgnoreCase(method)) {
                String name = path.startsWith("/") ? path.substring(1) : path;
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                send(exchange, 200, "application/json; charset=utf-8",
                        answer(name, body, exchange).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject answer(String name, String body, HttpExchange exchange) {
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            return Call.fail("Unknown endpoint: " + name);
        }
        JsonObject json;
        try {
            JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            if (!parsed.isJsonObject()) {
                return Call.fail("Invalid request body");
            }
            json = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            return Call.fail("Invalid request body");
        }
        try {
            return endpoint.handle(new Call(this, json, exchange.getRequestHeaders()));
        } catch (Refusal r) {
            return Call.fail(r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Call.fail(e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
        }
    }

    private void serveQr(HttpExchange exchange, String walletId) throws IOException {
        boolean known;
        synchronized (this) {
            known = store.byWallet(walletId) != null;
        }
        if (!known) {
            send(exchange, 404, "text/plain; charset=utf-8", "Unknown wallet".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", qrPng(walletId, 200));
    }

    /** The PNG of a QR code holding text, size x size pixels. */
    static byte[] qrPng(String text, int size) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            URI base = URI.create(System.getProperty("jalnemex.base_url", "http://127.0.0.1:8080/"));
            port = base.getPort() > 0 ? base.getPort() : 80;
        }
        Backend backend = start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port() + "/");
        Thread.currentThread().join();
    }
}
