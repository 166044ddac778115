package com.qihoo.appstore.common.utils;

import android.net.Uri;
import android.text.TextUtils;

/** What the SDK reads from its URLs, and where its requests go. */
public class ConfigUtil {

    /** The one setting that points requests at another server (its base URL, e.g. a stub server on this machine). */
    public static final String SERVER = "flowerrecog.server";

    /** The url, with its scheme, host and port replaced by the setting {@link #SERVER} when that is set; path and query kept. */
    public static String getServerUrl(String url) {
        String server = System.getProperty(SERVER);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /** The md5 a patch-library URL names in its query (?md5=...). */
    public static String getMd5(String url) {
        return Uri.parse(url).getQueryParameter("md5");
    }

    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    /** The extension of the URL's file name, with its dot; "" when it has none. */
    public static String getFileExtension(String url) {
        // A URL with no path segment gives a null name, and so "". "a.tar.gz" gives ".gz".
        String name = getFileName(url);
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** Signed (X-ENC) requests are allowed; whether a request is signed is the caller's choice (the update query isn't). */
    public static boolean isEncEnabled() {
        return true;
    }
}
