/*
 * Receives the chosen photos as a list of PhotoItem once a selection is made.
 */
package com.pelrevia.flowerrecog.util.photoutils.libray.utils;

import com.pelrevia.flowerrecog.util.photoutils.libray.bean.PhotoItem;

import java.util.ArrayList;

public interface PhotoSelectCallback {
    void onPhotosSelected(ArrayList<PhotoItem> photos);
}
