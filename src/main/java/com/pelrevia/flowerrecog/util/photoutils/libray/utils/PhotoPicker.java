/*
 * Starts PhotoPickerActivity for a result and loads local image files with Glide. The picked paths
 * come back to the calling activity's onActivityResult under REQUEST_CODE, so that activity has to
 * check for this code.
 */
package com.pelrevia.flowerrecog.util.photoutils.libray.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelrevia.flowerrecog.util.photoutils.libray.PhotoPickerActivity;
import com.pelrevia.flowerrecog.util.photoutils.libray.bean.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 打开相册选择一张图片, 结果 "outputList" (图片路径列表) 通过 onActivityResult 的 REQUEST_CODE 返回
 */
public class PhotoPicker {
    /**
     * Callers compare requestCode with this value in onActivityResult.
     */
    public static final int REQUEST_CODE = 66;
    public static final String EXTRA_OUTPUT = "outputList";

    public void openGallery(Activity activity, ArrayList<PhotoItem> selected) {
        // Opens the gallery without the camera entry.
        selectPhotos(activity, false, selected, null);
    }

    /**
     * 选择结果由调用页面在 onActivityResult 中交给 callback
     */
    public void selectPhotos(Activity activity, boolean showCamera, ArrayList<PhotoItem> selected, PhotoSelectCallback callback) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        // The camera flag is the only extra sent, and PhotoPickerActivity reads it under
        // EXTRA_SHOW_CAMERA.
        intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 显示本地图片, skipCache 时不使用缓存 (同一路径的图片可能已更换)
     */
    public void displayImage(Activity activity, ImageView imageView, String path, boolean skipCache) {
        // skipCache turns off both the memory cache and disk caching. Otherwise
        // DiskCacheStrategy.RESULT keeps the transformed image on disk rather than the source
        // file.
        Glide.with(activity).load(new File(path)).skipMemoryCache(skipCache)
                .diskCacheStrategy(skipCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESULT).into(imageView);
    }

    /**
     * True only for a non-null collection with at least one element.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
