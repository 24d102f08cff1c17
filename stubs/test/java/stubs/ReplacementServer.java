package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replaces the web APIs that the app calls by name, which no machine here reaches: the weather
 * API's /data/2.5/weather and /data/2.5/forecast, its /img/w/ICON.png icons, and the places
 * autocomplete API. HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, with the self-signed
 * certificate that keytool makes at build time; stubs/hosts points the hosts here. Every answer
 * is computed from the request and stubs/places.json.
 */
public final class ReplacementServer implements HttpHandler {

    private static final String STARTED = "stubs.server.started";

    private ReplacementServer() {
    }

    /** Starts both servers once per JVM. */
    public static synchronized void start() throws Exception {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", new ReplacementServer());
            server.start();
        }
        System.setProperty(STARTED, "true");
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
            String path = exchange.getRequestURI().getPath();
            // Every icon name gets the same stubs/icon.png, where the real API serves one image
            // per code.
            if (path.startsWith("/img/w/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/icon.png")));
            } else if (path.equals("/maps/api/place/autocomplete/json")) {
                autocomplete(exchange, query);
            } else if (path.equals("/data/2.5/weather") || path.equals("/data/2.5/forecast")) {
                weather(exchange, query, path.endsWith("forecast"));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    /** Predictions for the places whose name holds the input, ignoring case. */
    private static void autocomplete(HttpExchange exchange, Map<String, String> query) throws Exception {
        JSONObject answer = new JSONObject();
        JSONArray predictions = new JSONArray();
        // Any non-empty key is accepted, where the real places service rejects keys it does not
        // know.
        if (query.get("key") == null || query.get("key").isEmpty()) {
            answer.put("status", "REQUEST_DENIED");
        } else {
            String input = query.containsKey("input") ? query.get("input").toLowerCase() : "";
            for (JSONObject place : Places.all()) {
                // Matches any substring of the name, and predictions carry only description,
                // without the place_id and other fields of the real service.
                if (place.getString("name").toLowerCase().contains(input)) {
                    predictions.put(new JSONObject().put("description", Places.label(place)));
                }
            }
            answer.put("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS");
        }
        answer.put("predictions", predictions);
        json(exchange, 200, answer);
    }

    /** The current weather, or the forecast entries, of the place nearest to lat/lon. */
    private static void weather(HttpExchange exchange, Map<String, String> query, boolean forecast) throws Exception {
        if (query.get("appid") == null || query.get("appid").isEmpty()) {
            json(exchange, 401, new JSONObject().put("cod", 401).put("message", "Invalid API key."));
            return;
        }
        JSONObject place;
        try {
            // Answers for the nearest listed place at any distance, where the real API reports the
            // asked coordinates; parameters such as units and lang are ignored.
            place = Places.nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
        } catch (NullPointerException | NumberFormatException e) {
            json(exchange, 400, new JSONObject().put("cod", "400").put("message", "wrong latitude or longitude"));
            return;
        }
        if (forecast) {
            // The forecast answer has only cod and list, without the city and cnt fields of the
            // real API.
            json(exchange, 200, new JSONObject().put("cod", "200").put("list", place.getJSONArray("forecast")));
            return;
        }
        JSONObject answer = place.getJSONObject("now");
        answer.put("name", place.getString("name"));
        answer.put("sys", new JSONObject().put("country", place.getString("country"))
                .put("sunrise", place.getLong("sunrise")).put("sunset", place.getLong("sunset")));
        json(exchange, 200, answer);
    }

    private static void json(HttpExchange exchange, int status, JSONObject body) throws Exception {
        send(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
