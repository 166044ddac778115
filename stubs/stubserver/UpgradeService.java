package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app store's upgrade server (upgrade.example/index/upgrade) and its download host. It answers from the app
 * versions published here: the newest version above the asked one, its full APK (url, size, md5) and, when it holds the APK whose
 * md5 the query sends, a bsdiff patch made with jbsdiff; plus the cloud config. /download/ serves the files with Range (206).
 * As the patch libraries it serves a shared library of the running JDK, which loads on this host.
 */
public class UpgradeService {

    static final Map<String, TreeMap<Integer, byte[]>> APPS = new ConcurrentHashMap<>();
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** config.keepLive and config.liveCount of every answer (0: no keep-alive ping). */
    public static volatile int keepLive, liveCount;
    /** Whether config names the patch libraries to download. */
    public static volatile boolean libraries;
    /** The requests served, as "path" or "path Range". */
    public static final List<String> log = new CopyOnWriteArrayList<>();

    static void register(HttpServer http) {
        APPS.clear();
        FILES.clear();
        log.clear();
        keepLive = liveCount = 0;
        libraries = false;
        http.createContext("/index/upgrade", UpgradeService::upgrade);
        http.createContext("/download/", UpgradeService::download);
    }

    public static void publish(String pkg, int versionCode, byte[] apk) {
        APPS.computeIfAbsent(pkg, k -> new TreeMap<>()).put(versionCode, apk);
    }

    static void upgrade(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        log.add(exchange.getRequestURI().getPath());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/";
        TreeMap<Integer, byte[]> versions = APPS.get(params.get("package"));
        StringBuilder json = new StringBuilder("{\"package\":\"" + params.get("package") + "\"");
        if (versions != null && versions.lastKey() > Integer.parseInt(params.get("version"))) {
            byte[] apk = versions.lastEntry().getValue();
            String md5 = md5(apk);
            FILES.put(md5 + ".apk", apk);
            json.append(",\"version_code\":" + versions.lastKey() + ",\"url\":\"" + base + md5 + ".apk\",\"size\":" + apk.length
                    + ",\"md5\":\"" + md5 + "\"");
            for (byte[] old : versions.values()) {
                if (md5(old).equals(params.get("md5"))) {
                    String name = params.get("md5") + "-" + md5 + ".patch";
                    ByteArrayOutputStream patch = new ByteArrayOutputStream();
                    try {
                        Diff.diff(old, apk, patch);
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                    FILES.put(name, patch.toByteArray());
                    json.append(",\"patch_url\":\"" + base + name + "\",\"patch_size\":" + patch.size());
                }
            }
        }
        json.append(",\"config\":{\"keepLive\":" + keepLive + ",\"liveCount\":" + liveCount);
        if (libraries) {
            byte[] library = Files.readAllBytes(Paths.get(System.getProperty("java.home"), "lib", "libprefs.so"));
            FILES.put("libpatch.so", library);
            FILES.put("libpatch1.so", library);
            json.append(",\"libpatch_so_url\":\"" + base + "libpatch.so?md5=" + md5(library) + "\",\"libpatch1_so_url\":\"" + base
                    + "libpatch1.so?md5=" + md5(library) + "\"");
        }
        StubServer.send(exchange, 200, "application/json", json.append("}}").toString().getBytes(StandardCharsets.UTF_8));
    }

    static void download(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        String path = exchange.getRequestURI().getPath();
        log.add(range == null ? path : path + " " + range);
        byte[] data = FILES.get(path.substring("/download/".length()));
        if (data == null) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        StubServer.send(exchange, range == null ? 200 : 206, "application/octet-stream", Arrays.copyOfRange(data, from, data.length));
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
