/*
 * Lets the user pick one image or take a photo, and returns its path to the caller. initData
 * queries the media store for all images, newest first, and groups them into an all-pictures
 * folder plus one folder per parent directory. It then shows the all-pictures folder. Tapping the
 * title toggles the folder list, and choosing a folder swaps the grid's contents. The first
 * selected photo, or a successful camera capture, ends the activity with a one-element path list
 * under PhotoPicker.EXTRA_OUTPUT.
 */
package com.pelrevia.flowerrecog.util.photoutils.libray;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.BaseActivity;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.ImageFileUtil;
import com.pelrevia.flowerrecog.util.photoutils.libray.adapter.FolderAdapter;
import com.pelrevia.flowerrecog.util.photoutils.libray.adapter.ImageGridAdapter;
import com.pelrevia.flowerrecog.util.photoutils.libray.bean.PhotoFolder;
import com.pelrevia.flowerrecog.util.photoutils.libray.bean.PhotoItem;
import com.pelrevia.flowerrecog.util.photoutils.libray.utils.PhotoPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册: 按目录列出设备中的图片, 选中一张 (或拍一张) 后以 "outputList" 返回
 */
public class PhotoPickerActivity extends BaseActivity implements ImageGridAdapter.OnImageSelectListener, FolderAdapter.OnFolderSelectListener {
    public static final String EXTRA_SHOW_CAMERA = "showCamera";
    /**
     * Request code that ties the camera result back to this activity in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 67;

    private RecyclerView folderList;
    private ImageGridAdapter gridAdapter;
    private FolderAdapter folderAdapter;
    /**
     * Target of the pending capture; onCameraClick sets it before starting the camera, and
     * onActivityResult reads it when the REQUEST_CAMERA result arrives.
     */
    private File cameraFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected void initViews() {
        RecyclerView photoGrid = findView(R.id.rv_photos);
        folderList = findView(R.id.rv_folders);
        // The camera tile's visibility comes from the caller's EXTRA_SHOW_CAMERA, defaulting to
        // hidden.
        gridAdapter = new ImageGridAdapter(this, 1, 1, getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false), false, null);
        folderAdapter = new FolderAdapter(this);
        // Three columns of thumbnails.
        photoGrid.setLayoutManager(new GridLayoutManager(this, 3));
        photoGrid.setAdapter(gridAdapter);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.setAdapter(folderAdapter);
    }

    @Override
    protected void initListeners() {
        gridAdapter.setListener(this);
        folderAdapter.setListener(this);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the folder overlay; onFolderSelected hides it again.
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        List<PhotoFolder> folders = new ArrayList<>();
        // The aggregate folder goes first in the list and receives every image, so it also serves
        // as the starting view.
        PhotoFolder all = new PhotoFolder(getString(R.string.text_all_pictures));
        folders.add(all);
        // LinkedHashMap keeps folders in the order their newest image appears, since the query is
        // sorted by date taken, descending.
        Map<String, PhotoFolder> byDir = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: path, date taken, size.
                PhotoItem photo = new PhotoItem(cursor.getString(0), cursor.getLong(1), cursor.getLong(2));
                File dir = new File(photo.getPath()).getParentFile();
                // Folders are keyed by the full directory path but named by its last segment only,
                // so same-named directories in different places show as separate entries with
                // equal names.
                if (!byDir.containsKey(dir.getPath())) {
                    byDir.put(dir.getPath(), new PhotoFolder(dir.getName()));
                }
                byDir.get(dir.getPath()).getImages().add(photo);
                all.getImages().add(photo);
            }
            // With a null cursor nothing is added, leaving only the empty all-pictures folder.
            cursor.close();
        }
        folders.addAll(byDir.values());
        folderAdapter.setFolders(folders);
        // Starts on the all-pictures folder, which also sets the title text.
        onFolderSelected(all.getName(), all.getImages());
        showContent();
    }

    @Override
    public void onFolderSelected(String name, List<PhotoItem> photos) {
        titleText.setText(name);
        gridAdapter.setPhotos(photos);
        folderList.setVisibility(View.GONE);
    }

    @Override
    public void onCameraClick() {
        cameraFile = new File(AppUtil.getImageDir(this), ImageFileUtil.createFileName());
        // Creates the image directory if needed so the camera app can write into the file.
        cameraFile.getParentFile().mkdirs();
        // EXTRA_OUTPUT makes the camera write the full-size photo to cameraFile instead of
        // returning a thumbnail in the result intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onPictureClick(PhotoItem photo, int position) {
    }

    @Override
    public void onSelectionChanged(List<PhotoItem> selectedPhotos) {
        // Only the first selected photo is returned; an empty selection does nothing.
        if (!selectedPhotos.isEmpty()) {
            returnPath(selectedPhotos.get(0).getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the picker open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            returnPath(cameraFile.getAbsolutePath());
        }
    }

    private void returnPath(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        // Wrapped in a list so callers read the same list extra whether the path came from the
        // grid or the camera.
        setResult(RESULT_OK, new Intent().putExtra(PhotoPicker.EXTRA_OUTPUT, paths));
        finish();
    }
}
