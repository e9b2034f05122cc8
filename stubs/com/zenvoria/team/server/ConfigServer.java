/*
 * Stand-in for the SDK's config and event-log service (the real one cannot be had). It speaks the protocol that
 * the SDK's NetConfig, RetrofitHelper, ConfigApi, EventLogApi and LogUploader implement:
 *
 * - Every request carries the headers "app_id", "rts" and "encrypt": the common parameters as JSON, encrypted
 *   with AES/CBC/PKCS5Padding (Base64) under key = first 16 hex digits of md5(app_id + appKey), the key bytes also
 *   serving as IV, and signed with "sign" = md5 of "k=v&" over the non-empty parameters sorted by name, followed
 *   by "key=" + appKey. A request whose header does not decrypt or whose signature is wrong gets HTTP 400.
 * - GET (any path): the remote settings. The answer is the envelope {code, message, server_time, timezone, data}
 *   with code "0" and data = the settings JSON encrypted as above.
 * - POST /app/analysis: an event upload. The body (gzipped or not) is {"data": encrypted JSON of {data, rts, sign}},
 *   whose inner "data" is the JSON list of events, signed as above. Received events are kept (see events()); the
 *   answer is the envelope with code "0".
 *
 * Plain JDK, one file: run it with `java stubs/com/zenvoria/team/server/ConfigServer.java <port> [settings.json]
 * [appKey]`, or from a test with new ConfigServer(settings, appKey).start(port) ... stop(). It listens on loopback
 * only. Point the app at it with -Dpdfreader.server.url=http://127.0.0.1:<port> (see ads.AdConfig).
 */
package com.zenvoria.team.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ConfigServer {
    private static final String EVENT_PATH = "/app/analysis";

    private final String settingsJson;
    private final String appKey;
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    /**
     * @param settingsJson the remote settings to serve (a JSON object)
     * @param appKey the app key shared with the app (IAppConfig.appKey)
     */
    public ConfigServer(String settingsJson, String appKey) {
        if (!(Json.parse(settingsJson) instanceof Map)) {
            throw new IllegalArgumentException("the settings must be a JSON object");
        }
        this.settingsJson = settingsJson;
        this.appKey = appKey;
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The settings this server serves. */
    public String settings() {
        return settingsJson;
    }

    /** The events received so far, decrypted, oldest first. */
    public List<Map<String, Object>> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String appId = exchange.getRequestHeaders().getFirst("app_id");
            String rts = exchange.getRequestHeaders().getFirst("rts");
            String encrypted = exchange.getRequestHeaders().getFirst("encrypt");
            if (appId == null || rts == null || encrypted == null) {
                reply(exchange, 400, error("missing app_id, rts or encrypt header"));
                return;
            }
            String key = aesKey(appId, appKey);
            Map<String, Object> params = signedMap(decrypt(key, encrypted));
            if (params == null || !rts.equals(params.get("rts"))) {
                reply(exchange, 400, error("bad request parameters"));
                return;
            }
            String method = exchange.getRequestMethod();
            if ("GET".equals(method)) {
                reply(exchange, 200, envelope(encrypt(key, settingsJson)));
            } else if ("POST".equals(method) && EVENT_PATH.equals(exchange.getRequestURI().getPath())) {
                Object body = Json.parse(new String(readBody(exchange), StandardCharsets.UTF_8));
                Object sealed = body instanceof Map ? ((Map<?, ?>) body).get("data") : null;
                Map<String, Object> upload = sealed instanceof String ? signedMap(decrypt(key, (String) sealed)) : null;
                Object list = upload != null && upload.get("data") instanceof String
                        ? Json.parse((String) upload.get("data")) : null;
                if (!(list instanceof List)) {
                    reply(exchange, 400, error("bad event upload"));
                    return;
                }
                for (Object event : (List<?>) list) {
                    if (event instanceof Map) {
                        events.add(castMap(event));
                    }
                }
                reply(exchange, 200, envelope(null));
            } else {
                reply(exchange, 404, error("no such service"));
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    /** Parses signed JSON parameters and checks their "sign"; null when they do not parse or the sign is wrong. */
    private Map<String, Object> signedMap(String json) {
        Object parsed = json == null ? null : Json.parse(json);
        if (!(parsed instanceof Map)) {
            return null;
        }
        Map<String, Object> map = castMap(parsed);
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (!"sign".equals(entry.getKey()) && entry.getValue() instanceof String) {
                signed.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return sign(signed, appKey).equals(map.get("sign")) ? map : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object map) {
        return (Map<String, Object>) map;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        // The SDK's GzipRequestBody sends no Content-Encoding header, so gzip is told by its magic bytes.
        if (raw.length > 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                return in.readAllBytes();
            }
        }
        return raw;
    }

    private static String envelope(String data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", "0");
        map.put("message", "success");
        map.put("server_time", System.currentTimeMillis());
        map.put("timezone", TimeZone.getDefault().getID());
        if (data != null) {
            map.put("data", data);
        }
        return Json.write(map);
    }

    private static String error(String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", "-1");
        map.put("message", message);
        return Json.write(map);
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the protocol's crypto (the same as the SDK's NetConfig) ----

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String aesKey(String appId, String appKey) {
        return md5Hex(appId + appKey).substring(0, 16);
    }

    static String sign(TreeMap<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5Hex(text.append("key=").append(appKey).toString());
    }

    private static Cipher cipher(int mode, String key) throws java.security.GeneralSecurityException {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher;
    }

    static String encrypt(String key, String text) {
        try {
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sealed);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when the text does not decrypt under the key. */
    static String decrypt(String key, String base64) {
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(base64));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    // ---- default settings, read by the app's utils/Prefs.saveHttpConfig ----

    /** The keys are the app's own "@"-padded names, unpadded at run time as the app does. */
    public static String defaultSettings() {
        Map<String, Object> adIds = new LinkedHashMap<>();
        for (String padded : new String[] {"p@ag@e_i@nt", "na@t", "ba@n@ne@r", "sp@la@sh_@i@nt", "na@t@iv@e_@l@is@t"}) {
            String name = padded.replace("@", "");
            adIds.put(name, "standin_" + name);
            adIds.put("third_" + name, "standin_third_" + name);
        }
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("id", "standin_custom_banner");
        banner.put("platform", 1);
        banner.put("scene", "banner");
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("switch@_@b@ack@_@time".replace("@", ""), 30);
        settings.put("a@d_@i@ds".replace("@", ""), adIds);
        settings.put("p@oll@_t@im@e".replace("@", ""), 300);
        settings.put("ad_platform", 1);
        settings.put("custom_ad_config", List.of(banner));
        return Json.write(settings);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java ConfigServer.java <port> [settings.json] [appKey]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        String settings = args.length > 1 ? Files.readString(Path.of(args[1])) : defaultSettings();
        String appKey = args.length > 2 ? args[2] : "";
        ConfigServer server = new ConfigServer(settings, appKey);
        int bound = server.start(port);
        System.out.println("config and event service stand-in on http://127.0.0.1:" + bound);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            System.out.println("received " + server.events().size() + " events");
        }));
    }

    /** Minimal JSON reading and writing: objects, arrays, strings, numbers, booleans and null. */
    static final class Json {
        private final String text;
        private int pos;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.skipSpace();
            if (json.pos != text.length()) {
                throw new IllegalArgumentException("trailing text in JSON at " + json.pos);
            }
            return value;
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private char next() {
            if (pos >= text.length()) {
                throw new IllegalArgumentException("unexpected end of JSON");
            }
            return text.charAt(pos++);
        }

        private void expect(String word) {
            if (!text.startsWith(word, pos)) {
                throw new IllegalArgumentException("bad JSON at " + pos);
            }
            pos += word.length();
        }

        private Object value() {
            skipSpace();
            char c = next();
            switch (c) {
                case '{': {
                    Map<String, Object> map = new LinkedHashMap<>();
                    skipSpace();
                    if (text.startsWith("}", pos)) {
                        pos++;
                        return map;
                    }
                    do {
                        skipSpace();
                        if (next() != '"') {
                            throw new IllegalArgumentException("bad JSON key at " + pos);
                        }
                        String name = string();
                        skipSpace();
                        expect(":");
                        map.put(name, value());
                        skipSpace();
                        c = next();
                    } while (c == ',');
                    if (c != '}') {
                        throw new IllegalArgumentException("bad JSON object at " + pos);
                    }
                    return map;
                }
                case '[': {
                    List<Object> list = new ArrayList<>();
                    skipSpace();
                    if (text.startsWith("]", pos)) {
                        pos++;
                        return list;
                    }
                    do {
                        list.add(value());
                        skipSpace();
                        c = next();
                    } while (c == ',');
                    if (c != ']') {
                        throw new IllegalArgumentException("bad JSON array at " + pos);
                    }
                    return list;
                }
                case '"':
                    return string();
                case 't':
                    pos--;
                    expect("true");
                    return Boolean.TRUE;
                case 'f':
                    pos--;
                    expect("false");
                    return Boolean.FALSE;
                case 'n':
                    pos--;
                    expect("null");
                    return null;
                default: {
                    int start = --pos;
                    while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                        pos++;
                    }
                    String number = text.substring(start, pos);
                    if (number.isEmpty()) {
                        throw new IllegalArgumentException("bad JSON value at " + start);
                    }
                    return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
                }
            }
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            for (char c = next(); c != '"'; c = next()) {
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char e = next();
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u':
                        out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: out.append(e);
                }
            }
            return out.toString();
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value == null || value instanceof Boolean || value instanceof Number) {
                out.append(value);
            } else if (value instanceof Map) {
                out.append('{');
                String sep = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(sep);
                    writeString(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    sep = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String sep = "";
                for (Object item : (List<?>) value) {
                    out.append(sep);
                    write(item, out);
                    sep = ",";
                }
                out.append(']');
            } else {
                writeString(value.toString(), out);
            }
        }

        private static void writeString(String s, StringBuilder out) {
            out.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
