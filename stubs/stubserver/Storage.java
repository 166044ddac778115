package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the object store behind OssUploader (avatars.example): a PUT under /Users/ or /HuaShuo/ keeps the body
 * at that path, a GET of the path returns it (404 when there is none). Recognised pictures are kept here too.
 */
class Storage {

    final Map<String, byte[]> objects = new HashMap<>();

    Storage(HttpServer http) {
        http.createContext("/Users/", this::handle);
        http.createContext("/HuaShuo/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("PUT".equals(exchange.getRequestMethod())) {
            objects.put(path, StubServer.body(exchange));
            StubServer.send(exchange, 200, "text/plain", new byte[0]);
        } else if (objects.containsKey(path)) {
            StubServer.send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", objects.get(path));
        } else {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }
}
