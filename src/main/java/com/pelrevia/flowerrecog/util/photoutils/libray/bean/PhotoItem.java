/*
 * Describes one album image by its file path, capture time and size. Only the path has accessors,
 * and PhotoFolder reads it to get a folder's cover.
 */
package com.pelrevia.flowerrecog.util.photoutils.libray.bean;

/**
 * 相册中的一张图片
 */
public class PhotoItem {
    private String path;
    private long dateTaken;
    private long size;

    public PhotoItem() {
    }

    public PhotoItem(String path, long dateTaken, long size) {
        this.path = path;
        this.dateTaken = dateTaken;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
