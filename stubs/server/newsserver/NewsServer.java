// Stand-in for the news server, which can't be had here: an HTTPS server on localhost:8443 (the
// address in the app's resources) that answers from stubs/server/articles.json and serves the images
// in stubs/server/img. Its key is the one the build makes (javax.net.ssl.keyStore).
//   /news?category=&country=&lang=      the first page of the newest articles (latest: any category)
//   /news?limit=&country=&earlier_than= the next articles older than that id
//   /news?id=                           one article
//   /register?device_id=&token=&country= registers a device for push
// Answers are {"result":{"status":…,"msg":…,"articles":[…]}}; one it can't serve has a status
// other than 200 and a msg.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Serves the articles in articles.json, which start() reads once; start() does nothing while a
 * server runs, and stop() clears it so start() can run again. Each /news request adds its raw
 * query to requests, then news() picks one case by the keys present: id first, then earlier_than
 * with country, then category, country and lang. Matches are sorted by _id as strings, highest
 * first, and cut to limit, which is FIRST_PAGE unless given, so a missing or non-numeric limit
 * with earlier_than gives "Bad limit". Every JSON answer, errors included, is sent with HTTP 200,
 * and a missing image gets 404 with no body.
 */
public class NewsServer {

    public static final int FIRST_PAGE = 15;
    /** Registered devices: token to device id. */
    public static final Map<String, String> devices = Collections.synchronizedMap(new HashMap<>());
    /** The query of each news request, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static final File DIR = new File("stubs/server");
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        JSONArray articles = new JSONArray(new String(Files.readAllBytes(new File(DIR, "articles.json").toPath()), StandardCharsets.UTF_8));
        server = HttpsServer.create(new InetSocketAddress("localhost", 8443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/news", exchange -> {
            Map<String, String> query = query(exchange);
            requests.add(exchange.getRequestURI().getRawQuery());
            send(exchange, "application/json", news(articles, query));
        });
        server.createContext("/register", exchange -> {
            Map<String, String> query = query(exchange);
            String token = query.get("token");
            if (token == null || token.isEmpty() || !query.containsKey("device_id")) {
                send(exchange, "application/json", answer("400", "token and device_id are needed", null));
            } else {
                devices.put(token, query.get("device_id"));
                send(exchange, "application/json", answer("200", "Device registered", null));
            }
        });
        server.createContext("/img/", exchange -> {
            File image = new File(DIR, "img/" + new File(exchange.getRequestURI().getPath()).getName());
            if (image.isFile()) {
                send(exchange, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static byte[] news(JSONArray articles, Map<String, String> query) {
        List<JSONObject> found = new ArrayList<>();
        int limit = FIRST_PAGE;
        for (int i = 0; i < articles.length(); i++) {
            found.add(articles.optJSONObject(i));
        }
        if (query.containsKey("id")) {
            found.removeIf(article -> !article.optString("_id").equals(query.get("id")));
            if (found.isEmpty()) {
                return answer("404", "No article " + query.get("id"), null);
            }
        } else if (query.containsKey("earlier_than") && query.containsKey("country")) {
            try {
                limit = Integer.parseInt(query.get("limit"));
            } catch (NumberFormatException e) {
                return answer("400", "Bad limit", null);
            }
            found.removeIf(article -> !article.optString("country").equals(query.get("country"))
                    || article.optString("_id").compareTo(query.get("earlier_than")) >= 0);
        } else if (query.containsKey("category") && query.containsKey("country") && query.containsKey("lang")) {
            found.removeIf(article -> !article.optString("country").equals(query.get("country"))
                    || !article.optString("lang").equals(query.get("lang"))
                    || !(query.get("category").equals("latest") || article.optString("category").equals(query.get("category"))));
        } else {
            return answer("400", "Unknown request", null);
        }
        found.sort((a, b) -> b.optString("_id").compareTo(a.optString("_id")));
        return answer("200", "OK", new JSONArray(found.subList(0, Math.min(limit, found.size()))));
    }

    private static byte[] answer(String status, String msg, JSONArray articles) {
        try {
            JSONObject result = new JSONObject().put("status", status).put("msg", msg);
            if (articles != null) {
                result.put("articles", articles);
            }
            return new JSONObject().put("result", result).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
