/*
 * Backend stand-in: one small server on 127.0.0.1 for everything the app calls over the network
 * (the gateway, file downloads, web pages, the track and KPI collectors). The real hosts can't be
 * had here. Gateway requests arrive as the app sends them: {"data": AES(JSON body), "key":
 * RSA(AES key)} with this server's own RSA key pair; replies come in the {code, msg, data}
 * envelope, signed in the "sign" header. Each area's endpoints live in their own class
 * (*Endpoints) and work on the State seeded from data/*.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** A gateway endpoint: the decrypted body in, the reply's data (or a Failure) out. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** A plain HTTP endpoint (files, pages, collectors). */
    public interface RawEndpoint {
        void handle(HttpExchange exchange, byte[] body) throws IOException;
    }

    /** An error reply with its code, e.g. 1003 (login expired). */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One gateway request: its path, headers and decrypted body. */
    public static class Call {
        public final String path;
        public final JsonObject body;
        public final Map<String, String> headers;
        public final BackendServer server;

        Call(String path, JsonObject body, Map<String, String> headers, BackendServer server) {
            this.path = path;
            this.body = body;
            this.headers = headers;
            this.server = server;
        }

        public String str(String name) {
            return BackendServer.str(body, name);
        }

        public int integer(String name, int defaultValue) {
            JsonElement e = body.get(name);
            try {
                return e == null || e.isJsonNull() ? defaultValue : e.getAsInt();
            } catch (RuntimeException notANumber) {
                return defaultValue;
            }
        }

        public String header(String name) {
            String v = headers.get(name.toLowerCase());
            return v == null ? "" : v;
        }

        /** The logged-in driver of the request's token; 1003 when there is none. */
        public JsonObject driver() throws Failure {
            JsonObject d = server.state.driverByToken(header("token"));
            if (d == null) {
                throw new Failure(1003, "登录已失效，请重新登录");
            }
            return d;
        }
    }

    public static final Gson GSON = new Gson();

    public volatile State state;
    private final KeyPair keyPair;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final Map<String, RawEndpoint> rawEndpoints = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private HttpServer http;
    /** For tests of the app's response check: replies change after they are signed. */
    public volatile boolean tamperReplies;

    public BackendServer(State state) throws NoSuchAlgorithmException {
        this.state = state;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        this.keyPair = generator.generateKeyPair();
        StartEndpoints.register(this);
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        OrderEndpoints.register(this);
        WebEndpoints.register(this);
        ImEndpoints.register(this);
        AudioEndpoints.register(this);
        TrackEndpoints.register(this);
    }

    /** Seeds from the data folder and listens on 127.0.0.1 (port 0: any free port). */
    public static BackendServer start(int port) throws IOException, NoSuchAlgorithmException {
        BackendServer server = new BackendServer(State.load());
        server.listen(port);
        return server;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** Back to the seed data, for the next test. */
    public void reset() throws IOException {
        synchronized (this) {
            log.clear();
        }
        tamperReplies = false;
        state = State.load();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The X.509 public key, Base64, that the app encrypts its AES keys with. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** Paths of the gateway requests served so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    public void gateway(String path, Endpoint endpoint) {
        endpoints.put(trim(path), endpoint);
    }

    /** Serves every path that starts with the prefix. */
    public void raw(String prefix, RawEndpoint endpoint) {
        rawEndpoints.put(trim(prefix), endpoint);
    }

    private static String trim(String path) {
        return path.replaceAll("^/+", "");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = trim(exchange.getRequestURI().getPath());
            Endpoint endpoint = endpoints.get(path);
            if (endpoint != null) {
                serveGateway(exchange, path, endpoint, body);
                return;
            }
            for (Map.Entry<String, RawEndpoint> raw : rawEndpoints.entrySet()) {
                if (path.startsWith(raw.getKey())) {
                    raw.getValue().handle(exchange, body);
                    return;
                }
            }
            send(exchange, 404, "text/plain", "no such path: " + path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void serveGateway(HttpExchange exchange, String path, Endpoint endpoint, byte[] raw) throws IOException {
        synchronized (this) {
            log.add(path);
        }
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        JsonObject reply = new JsonObject();
        try {
            JsonObject body = decrypt(new String(raw, StandardCharsets.UTF_8));
            Object data;
            synchronized (state) {
                data = endpoint.handle(new Call(path, body, headers, this));
            }
            reply.addProperty("code", "200");
            reply.addProperty("msg", "成功");
            reply.add("data", GSON.toJsonTree(data));
        } catch (Failure f) {
            reply.addProperty("code", String.valueOf(f.code));
            reply.addProperty("msg", f.getMessage());
        } catch (Exception e) {
            reply.addProperty("code", "500");
            reply.addProperty("msg", "bad request: " + e);
        }
        String text = GSON.toJson(reply);
        exchange.getResponseHeaders().set("sign", sign(text));
        if (tamperReplies) {
            text = text.replace("成功", "篡改");
        }
        send(exchange, 200, "application/json;charset=utf-8", text);
    }

    /** The request envelope: the AES key is RSA-wrapped, the body AES/ECB encrypted, both Base64. */
    private JsonObject decrypt(String envelope) throws Exception {
        JsonObject outer = JsonParser.parseString(envelope).getAsJsonObject();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(outer.get("key").getAsString()));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        byte[] plain = aes.doFinal(Base64.getDecoder().decode(outer.get("data").getAsString()));
        JsonElement body = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** The response signature the app checks: lowercase hex SHA-256 of the body text. */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The field's text, or "" when the object has none. */
    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Runs the stand-in on its own: java backend.BackendServer [port]. */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend: " + server.baseUrl());
        System.out.println("-Dcardriver.rsaPublicKey=" + server.publicKey());
    }
}
