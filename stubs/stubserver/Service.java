package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers: what their JSON endpoints share. Every reply is the app's envelope
 * {"ErrCode":"200","ErrMsg":...,"Data":array or object}; a refusal (unknown id, missing field) carries another ErrCode and a message.
 */
abstract class Service {

    static final int PAGE = 10;

    interface Job {
        void run(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static void on(HttpServer http, String path, Job job) {
        http.createContext(path, exchange -> {
            try {
                job.run(exchange, StubServer.params(exchange));
            } catch (Refusal refusal) {
                reply(exchange, refusal.code, refusal.getMessage(), null);
            }
        });
    }

    static void reply(HttpExchange exchange, String code, String message, Object data) throws IOException {
        JSONObject json = new JSONObject(true);
        json.put("ErrCode", code);
        json.put("ErrMsg", message);
        json.put("Data", data);
        StubServer.send(exchange, 200, "application/json; charset=utf-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static String need(Map<String, String> params, String key) {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty()) throw new Refusal("400", "缺少参数 " + key);
        return value;
    }

    static int pageNumber(Map<String, String> params) {
        try {
            int page = Integer.parseInt(need(params, "page"));
            if (page > 0) return page;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal("400", "页码无效");
    }

    static <T> List<T> slice(List<T> all, int page) {
        int from = (int) Math.min(all.size(), (page - 1L) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** Base of the links the server hands out: the address the request came to. */
    static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
