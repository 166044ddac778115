package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers (recog.greenleaf.example, api.greenleaf.example, service.example, the avatar store
 * and the app store's upgrade.example), which can't be had. Plain JDK HTTP on a free loopback port; start() sets the
 * system property {@link #SETTING} to its base URL, which the okhttputils replacement and the update SDK read to send
 * every request here (path and query kept), and installs a default ProxySelector that sends plain-HTTP requests for
 * the *.example server names here too, for clients that don't read the setting (Glide's image loads).
 */
public class StubServer {

    public static final String SETTING = "flowerrecog.server";

    final HttpServer http;
    private final ProxySelector previous = ProxySelector.getDefault();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        UpgradeService.register(http);
        UserService users = new UserService(http);
        new RecogService(http, users, new SquareService(http, users), new Storage(http));
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        System.setProperty(SETTING, server.url());
        Proxy self = new Proxy(Proxy.Type.HTTP, server.http.getAddress());
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                boolean ours = "http".equals(uri.getScheme()) && uri.getHost() != null && uri.getHost().endsWith(".example");
                return ours ? Collections.singletonList(self) : server.previous.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {}
        });
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty(SETTING);
        ProxySelector.setDefault(previous);
        http.stop(0);
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The query string and a form-encoded body, decoded once. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(body(exchange), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
