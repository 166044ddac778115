/*
 * Groups album images under a folder name. images is a live list that callers fill through
 * getImages, and both the count and the cover path read it directly.
 */
package com.pelrevia.flowerrecog.util.photoutils.libray.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录
 */
public class PhotoFolder {
    private String name;
    private List<PhotoItem> images = new ArrayList<>();

    public PhotoFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<PhotoItem> getImages() {
        return images;
    }

    public int getImageCount() {
        return images.size();
    }

    public String getFirstImagePath() {
        // The first image serves as the cover, and an empty folder gives "" instead of failing.
        return images.isEmpty() ? "" : images.get(0).getPath();
    }
}
