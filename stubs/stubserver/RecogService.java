package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for recog.greenleaf.example's recognition (api/Recog/Recog, ThisFlower, NoRecoged, SharePics), the shop search of
 * api.greenleaf.example (API/3_2/GoodSearch.aspx) and the pages and pictures their replies link to (/plant/, /share/, /img/).
 * Recognising a flower is what no served package can do: the results are the catalogue's plants nearest to the picture's
 * average colour. Each result gets an id the server keeps; the picture is kept in the storage under /HuaShuo/.
 */
class RecogService extends Service {

    static final int RESULTS = 3;
    static final int GOODS_PAGE = 3;

    private static class Result {
        final String recognition, picture;
        final Catalogue.Plant plant;

        Result(String recognition, String picture, Catalogue.Plant plant) {
            this.recognition = recognition;
            this.picture = picture;
            this.plant = plant;
        }
    }

    private final Map<String, Result> results = new HashMap<>();
    private final Map<String, Catalogue.Plant> confirmed = new HashMap<>();  // recognition -> the plant its user confirmed

    RecogService(HttpServer http, UserService users, SquareService square, Storage storage) {
        // ImageData: the JPEG in Base64, URL-encoded by the app and once more by the form
        on(http, "/api/Recog/Recog", (exchange, p) -> {
            byte[] jpeg = null;
            BufferedImage image = null;
            try {
                jpeg = Base64.getMimeDecoder().decode(URLDecoder.decode(need(p, "ImageData"), "UTF-8"));
                image = ImageIO.read(new ByteArrayInputStream(jpeg));
            } catch (IllegalArgumentException | IOException e) {
                // not a picture: no result
            }
            JSONArray data = new JSONArray();
            if (image != null) {
                String recognition = UUID.randomUUID().toString(), picture = "/HuaShuo/" + recognition + ".jpg";
                storage.objects.put(picture, jpeg);
                for (Catalogue.Plant plant : Catalogue.nearest(averageColour(image), RESULTS)) {
                    String id = UUID.randomUUID().toString();
                    results.put(id, new Result(recognition, picture, plant));
                    data.add(result(id, plant, base(exchange), picture));
                }
            }
            reply(exchange, "200", data.isEmpty() ? "未能识别" : "识别成功", data);
        });
        on(http, "/api/Recog/ThisFlower", (exchange, p) -> {
            Result result = result(need(p, "recogId"));
            if (confirmed.containsKey(result.recognition)) throw new Refusal("409", "已经确认过了");
            confirmed.put(result.recognition, result.plant);
            reply(exchange, "200", "感谢确认: " + result.plant.name, null);
        });
        on(http, "/api/Recog/NoRecoged", (exchange, p) -> {
            Result result = result(need(p, "guid"));
            square.post(result.recognition, users.current().getString("Id"), "像" + result.plant.name + "吗? 求鉴定", result.picture);
            reply(exchange, "200", "已发布到识花广场, 等待花友鉴定", null);
        });
        on(http, "/api/Recog/SharePics", (exchange, p) -> {
            String id = need(p, "recogId");
            result(id);
            JSONArray data = new JSONArray();
            for (int i = 0; i < Catalogue.TEMPLATES.length; i++) {
                JSONObject pic = new JSONObject(true);
                pic.put("ImageUrl", base(exchange) + "/img/" + Catalogue.TEMPLATES[i][0] + ".png");
                pic.put("LinkUrl", base(exchange) + "/share/" + id + "/" + i + ".html");
                data.add(pic);
            }
            reply(exchange, "200", "", data);
        });
        // GoodName: words of the goods' titles; GoodId: SkipTarget of the last good already shown (empty for the first page)
        on(http, "/API/3_2/GoodSearch.aspx", (exchange, p) -> {
            String name = need(p, "GoodName"), cursor = p.get("GoodId");
            List<Object> goods = new ArrayList<>();
            for (Catalogue.Plant plant : Catalogue.PLANTS) {
                for (int i = 0; i < Catalogue.GOODS.length; i++) {
                    JSONObject good = new JSONObject(true);
                    good.put("SkipType", "1");
                    good.put("SkipTarget", plant.key + "-" + i);
                    good.put("GoodsTitle", plant.name + " " + Catalogue.GOODS[i][0]);
                    good.put("GoodsTitleSub", "¥" + Catalogue.GOODS[i][1]);
                    good.put("GoodsImageUrl", base(exchange) + "/img/" + plant.hex() + ".png");
                    if (good.getString("GoodsTitle").contains(name)) goods.add(good);
                }
            }
            int from = 0;
            if (cursor != null && !cursor.isEmpty()) {
                while (from < goods.size() && !cursor.equals(((JSONObject) goods.get(from)).getString("SkipTarget"))) from++;
                if (from++ == goods.size()) throw new Refusal("404", "商品不存在");
            }
            reply(exchange, "200", "", new JSONArray(new ArrayList<>(goods.subList(from, Math.min(goods.size(), from + GOODS_PAGE)))));
        });
        http.createContext("/plant/", exchange -> {
            Catalogue.Plant plant = Catalogue.plant(name(exchange, "/plant/"));
            page(exchange, plant == null ? null : html(plant.name, base(exchange) + "/img/" + plant.hex() + ".png",
                    "<i>" + plant.latin + "</i><br>" + plant.about, "ffffff", "333333"));
        });
        // /share/<result id>/<template>.html: the page rendered into a share picture
        http.createContext("/share/", exchange -> {
            String[] parts = name(exchange, "/share/").split("/");
            Result result = parts.length == 2 ? results.get(parts[0]) : null;
            String[] template = result != null && parts[1].matches("\\d") && Integer.parseInt(parts[1]) < Catalogue.TEMPLATES.length
                    ? Catalogue.TEMPLATES[Integer.parseInt(parts[1])] : null;
            page(exchange, template == null ? null : html("我用识花认出了" + result.plant.name, base(exchange) + result.picture,
                    "<i>" + result.plant.latin + "</i><br>" + result.plant.about, template[0], template[1]));
        });
        // /img/<rrggbb>.png: a picture of one colour
        http.createContext("/img/", exchange -> {
            String hex = name(exchange, "/img/");
            if (!hex.matches("[0-9a-f]{6}")) {
                StubServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            int colour = Integer.parseInt(hex, 16);
            for (int i = 0; i < 120 * 120; i++) image.setRGB(i % 120, i / 120, colour);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            StubServer.send(exchange, 200, "image/png", png.toByteArray());
        });
    }

    private Result result(String id) {
        Result result = results.get(id);
        if (result == null) throw new Refusal("404", "识别记录不存在");
        return result;
    }

    private static JSONObject result(String id, Catalogue.Plant plant, String base, String picture) {
        JSONObject param = new JSONObject(true), location = new JSONObject(true), item = new JSONObject(true);
        param.put("skipType", "2");
        param.put("skipTarget", plant.name);
        location.put("BtnName", "买" + plant.name);
        location.put("PageName", "com.flowerrecog.listenflowers");
        location.put("ClassName", "com.flowerrecog.listenflowers.activity.WelcomeActivity");
        location.put("DownloadUrl", "market://details?id=com.flowerrecog.listenflowers");
        location.put("Param", param.toJSONString());
        item.put("Id", id);
        item.put("Name", plant.name);
        item.put("ImageUrl", base + "/img/" + plant.hex() + ".png");
        item.put("HtmlUrl", base + "/plant/" + plant.key + ".html");
        item.put("ShareTitle", "我用识花认出了" + plant.name);
        item.put("ShareTitleSub", plant.about);
        item.put("ShareImgUrl", base + picture);
        item.put("AndroidLocation", location);
        return item;
    }

    private static int averageColour(BufferedImage image) {
        long red = 0, green = 0, blue = 0, count = (long) image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int colour = image.getRGB(x, y);
                red += colour >> 16 & 255;
                green += colour >> 8 & 255;
                blue += colour & 255;
            }
        }
        return (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
    }

    /** The request path after the prefix, without ".html"/".png". */
    private static String name(HttpExchange exchange, String prefix) {
        return exchange.getRequestURI().getPath().substring(prefix.length()).replaceAll("\\.(html|png)$", "");
    }

    private static void page(HttpExchange exchange, String html) throws IOException {
        StubServer.send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String title, String image, String text, String background, String colour) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body style=\"margin:0;text-align:center;font-family:sans-serif;background:#" + background + ";color:#" + colour + "\">"
                + "<img src=\"" + image + "\" style=\"width:100%\"><h2>" + title + "</h2><p>" + text + "</p></body></html>";
    }
}
