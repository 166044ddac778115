package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the recognition service's plant database: a few plants with the average colour of a typical photo of each,
 * the kinds of goods the shop sells for every plant, and the share-picture templates (background, text colour).
 */
final class Catalogue {

    static final class Plant {
        final String key, name, latin, about;
        final int colour;

        Plant(String key, String name, String latin, int colour, String about) {
            this.key = key;
            this.name = name;
            this.latin = latin;
            this.colour = colour;
            this.about = about;
        }

        String hex() {
            return String.format("%06x", colour);
        }
    }

    static final Plant[] PLANTS = {
            new Plant("rose", "月季", "Rosa chinensis", 0xbe283c, "蔷薇科灌木, 四季开花, 有\"花中皇后\"之称。"),
            new Plant("sunflower", "向日葵", "Helianthus annuus", 0xe1b41e, "菊科一年生草本, 花盘随太阳转动, 种子可食。"),
            new Plant("lavender", "薰衣草", "Lavandula angustifolia", 0x8264b4, "唇形科芳香灌木, 紫色穗状花序, 可提取精油。"),
            new Plant("lily", "百合", "Lilium brownii", 0xebe6d7, "百合科多年生草本, 花大洁白芳香, 鳞茎可食。"),
            new Plant("hydrangea", "绣球", "Hydrangea macrophylla", 0x5078c8, "绣球科灌木, 花色随土壤酸碱变化, 由蓝到粉。"),
            new Plant("monstera", "龟背竹", "Monstera deliciosa", 0x286e32, "天南星科藤本, 叶大有孔裂, 常作室内观叶植物。"),
            new Plant("peach", "桃花", "Prunus persica", 0xf0aabe, "蔷薇科落叶小乔木, 早春开粉色花, 果为桃。"),
    };

    /** Kinds of goods sold for each plant, with a price in yuan. */
    static final String[][] GOODS = {{"盆栽", "39"}, {"种子", "9"}, {"鲜切花", "59"}, {"干花", "29"}};

    /** Share-picture templates: background and text colour. */
    static final String[][] TEMPLATES = {{"e8f5e9", "2e7d32"}, {"f3e5ab", "5d4037"}, {"263238", "eceff1"}};

    static Plant plant(String key) {
        for (Plant plant : PLANTS) {
            if (plant.key.equals(key)) return plant;
        }
        return null;
    }

    /** The plants whose colour is closest to the given one, closest first. */
    static List<Plant> nearest(int colour, int count) {
        List<Plant> plants = new ArrayList<>(Arrays.asList(PLANTS));
        plants.sort(Comparator.comparingInt(plant -> distance(plant.colour, colour)));
        return plants.subList(0, count);
    }

    private static int distance(int a, int b) {
        int red = (a >> 16 & 255) - (b >> 16 & 255), green = (a >> 8 & 255) - (b >> 8 & 255), blue = (a & 255) - (b & 255);
        return red * red + green * green + blue * blue;
    }
}
