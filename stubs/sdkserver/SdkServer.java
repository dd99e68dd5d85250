package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's own server (token verification, orders, event reports), started in
 * process on this machine. Every request's fields are kept in requests, with its "action".
 */
public class SdkServer {

    public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();

    private static HttpServer server;
    private static final Map<String, String> uids = new HashMap<String, String>();
    private static int orders;

    public static synchronized void start(final int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> fields = new HashMap<String, String>();
                for (String pair : form.split("&")) {
                    String[] kv = pair.split("=", 2);
                    // Pairs without '=' are dropped, and a repeated key keeps its last value.
                    if (kv.length == 2) {
                        fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                    }
                }
                fields.put("action", exchange.getRequestURI().getPath().substring(1));
                requests.add(fields);
                byte[] body = answer(fields, port).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    private static synchronized String answer(Map<String, String> f, int port) {
        String action = f.get("action");
        if ("login".equals(action)) {
            if (isEmpty(f.get("ptoken")) || isEmpty(f.get("puid"))) {
                return "{\"code\":1,\"msg\":\"token not verified\"}";
            }
            String uid = uids.get(f.get("puid"));
            if (uid == null) {
                uid = "" + (10001 + uids.size());
                uids.put(f.get("puid"), uid);
            }
            return "{\"code\":0,\"data\":{\"uid\":" + quote(uid) + ",\"uname\":" + quote(f.get("puname"))
                    + ",\"token\":" + quote(UUID.randomUUID().toString()) + "}}";
        }
        if ("order".equals(action)) {
            int money = Integer.parseInt(f.get("money"));
            String moid = "M" + (++orders);
            return "{\"code\":0,\"data\":{\"moid\":" + quote(moid) + ",\"pay_data\":{\"amount\":" + money * 100
                    + ",\"productName\":" + quote(f.get("productName"))
                    + ",\"callbackUrl\":" + quote("http://localhost:" + port + "/notify") + "}}}";
        }
        if ("report".equals(action)) {
            return "{\"code\":0}";
        }
        return "{\"code\":404,\"msg\":\"unknown action\"}";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String quote(String s) {
        return s == null ? "\"\"" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
