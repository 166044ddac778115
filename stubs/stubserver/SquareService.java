package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for service.example (api/Recog/SquareList, api/Comment/CommentList, api/Comment/AddComment): the square's posts,
 * i.e. the recognitions users asked help for, and their comments; lists are newest first and paged.
 */
class SquareService extends Service {

    private static class Post {
        final String id, owner, title, image, time = now();
        final List<String[]> comments = new ArrayList<>();  // {user id, content, time}, newest first

        Post(String id, String owner, String title, String image) {
            this.id = id;
            this.owner = owner;
            this.title = title;
            this.image = image;
        }
    }

    private final List<Post> posts = new ArrayList<>();  // newest first
    private final UserService users;

    SquareService(HttpServer http, UserService users) {
        this.users = users;
        // type 0: all posts, 1: the user's posts, 2: the posts the user commented on
        on(http, "/api/Recog/SquareList", (exchange, p) -> {
            String type = need(p, "type");
            if (!type.matches("[012]")) throw new Refusal("400", "未知的类型 " + type);
            String userId = "0".equals(type) ? null : need(p, "userId");
            List<Post> chosen = new ArrayList<>();
            for (Post post : posts) {
                if (userId == null || ("1".equals(type) ? post.owner.equals(userId) : commented(post, userId))) chosen.add(post);
            }
            JSONArray data = new JSONArray();
            for (Post post : slice(chosen, pageNumber(p))) {
                JSONObject item = person(post.owner);
                item.put("ID", post.id);
                item.put("Title", post.title);
                item.put("ImagePath", base(exchange) + post.image);
                item.put("CreateTime", post.time);
                JSONArray comments = new JSONArray();
                for (String[] comment : post.comments.subList(0, Math.min(5, post.comments.size()))) comments.add(comment(comment));
                item.put("commentList", comments);
                data.add(item);
            }
            reply(exchange, "200", "", data);
        });
        on(http, "/api/Comment/CommentList", (exchange, p) -> {
            JSONArray data = new JSONArray();
            for (String[] comment : slice(post(need(p, "recogId")).comments, pageNumber(p))) data.add(comment(comment));
            reply(exchange, "200", "", data);
        });
        on(http, "/api/Comment/AddComment", (exchange, p) -> {
            Post post = post(need(p, "recogId"));
            String content = need(p, "content");
            post.comments.add(0, new String[] {users.current().getString("Id"), content, now()});
            reply(exchange, "200", "评论成功", null);
        });
    }

    /** A recognition becomes a post when its user asks for help; once. */
    void post(String id, String owner, String title, String image) {
        for (Post post : posts) {
            if (post.id.equals(id)) throw new Refusal("409", "已经求助过了");
        }
        posts.add(0, new Post(id, owner, title, image));
    }

    private Post post(String id) {
        for (Post post : posts) {
            if (post.id.equals(id)) return post;
        }
        throw new Refusal("404", "帖子不存在");
    }

    private static boolean commented(Post post, String userId) {
        for (String[] comment : post.comments) {
            if (comment[0].equals(userId)) return true;
        }
        return false;
    }

    private JSONObject person(String userId) {
        JSONObject user = users.user(userId), item = new JSONObject(true);
        item.put("NickName", user.get("Nick"));
        item.put("HeadImage", user.get("HeadImage"));
        return item;
    }

    private JSONObject comment(String[] comment) {
        JSONObject item = person(comment[0]);
        item.put("Content", comment[1]);
        item.put("TimeStr", comment[2]);
        item.put("isComment", 0);
        return item;
    }
}
