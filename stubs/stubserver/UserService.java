package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the account part of recog.greenleaf.example (api/UserInfo/Login, api/UserInfo/UpdateUserInfoAsync,
 * api/Feedback/AddFeedback): users found or created by phone number or WeChat id, their profiles, the feedback they send.
 * The app's later requests name no user, so the user who logged in last is the one who comments, asks for help and sends feedback.
 */
class UserService extends Service {

    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();   // "LoginType:phone or WeChat id" -> user id
    private final List<String[]> feedback = new ArrayList<>();      // {user id, type, content, time}
    private String current;

    UserService(HttpServer http) {
        on(http, "/api/UserInfo/Login", (exchange, p) -> {
            String type = need(p, "LoginType");
            if (!"1".equals(type) && !"2".equals(type)) throw new Refusal("400", "不支持的登录方式");
            String account = type + ":" + need(p, "1".equals(type) ? "Phone" : "AccessToken");
            String id = accounts.get(account);
            if (id == null) {
                id = String.valueOf(users.size() + 1);
                JSONObject user = new JSONObject(true);
                user.put("Id", id);
                user.put("Nick", p.getOrDefault("Nick", "").isEmpty() ? "花友" + id : p.get("Nick"));
                for (String key : new String[] {"HeadImage", "GenderType", "Signature", "Phone", "LoginType"}) {
                    user.put(key, p.get(key));
                }
                users.put(id, user);
                accounts.put(account, id);
            }
            current = id;
            reply(exchange, "200", "登录成功", users.get(id));
        });
        on(http, "/api/UserInfo/UpdateUserInfoAsync", (exchange, p) -> {
            JSONObject user = user(need(p, "Id"));
            for (String key : new String[] {"Nick", "HeadImage", "GenderType", "Signature"}) {
                if (p.containsKey(key)) user.put(key, p.get(key));
            }
            reply(exchange, "200", "修改成功", user);
        });
        on(http, "/api/Feedback/AddFeedback", (exchange, p) -> {
            String content = need(p, "feedContent");
            feedback.add(new String[] {current().getString("Id"), p.get("feedType"), content, now()});
            reply(exchange, "200", "感谢您的反馈", null);
        });
    }

    JSONObject user(String id) {
        JSONObject user = users.get(id);
        if (user == null) throw new Refusal("404", "用户不存在");
        return user;
    }

    /** The device's user: the one who logged in last. */
    JSONObject current() {
        if (current == null) throw new Refusal("401", "请先登录");
        return users.get(current);
    }
}
