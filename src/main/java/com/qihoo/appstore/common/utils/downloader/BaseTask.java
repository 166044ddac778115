package com.qihoo.appstore.common.utils.downloader;

/** A download: what to fetch, where to, how far it got. */
public class BaseTask {
    public String url;
    public String savePath;
    public String md5;
    public String signature;
    public String name;
    public String version;
    public long totalSize;
    public long downloadedSize;
    /** 200 once finished well. */
    public int statusCode;
    /** 1 running, 3 cancelled. */
    public int state;
}
