/*
 * Lets the user zoom and pan a gallery image, then sends it to recognition. On commit, an image
 * left at normal scale is passed on by its original path. A zoomed image is first saved as a new
 * file holding only the visible area, and that file's path is passed on instead, with camera type
 * "0". Reselect returns to the recognition screen with the gallery flag set.
 */
package com.pelrevia.flowerrecog.activity.recog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.BaseActivity;
import com.pelrevia.flowerrecog.activity.WelcomeActivity;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.ImageFileUtil;
import com.pelrevia.flowerrecog.util.PageNavigator;

import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

public class RecogGalleyPicCropActivity extends BaseActivity implements View.OnClickListener {
    private TextView reselectButton;
    private ImageView commitButton;
    private PhotoView photoView;
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recog_pic_crop;
    }

    @Override
    protected void initViews() {
        photoView = findView(R.id.iv_crop_image);
        reselectButton = findView(R.id.tv_reselect);
        commitButton = findView(R.id.iv_pic_commit);
        WelcomeActivity.setTransparentStatusBar(activity);
    }

    @Override
    protected void initListeners() {
        reselectButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("");
        backButton.setImageResource(R.drawable.iv_back_to_flowershow_unselect);
        titleLayout.getBackground().mutate().setAlpha(0);
        // A missing extra leaves the viewer empty, and commit then does nothing.
        imagePath = getIntent().getStringExtra("imageUri");
        hideDivider();
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(activity).load(imagePath).into(photoView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reselect:
                PageNavigator.openFlowerRecogWithGalleryFlag(activity, true);
                break;
            case R.id.iv_pic_commit:
                if (!TextUtils.isEmpty(imagePath)) {
                    // A scale above 1 means the user zoomed in. Only then is the visible part cut
                    // out and saved.
                    if (photoView.getScale() > 1.0f) {
                        try {
                            imagePath = ImageFileUtil.saveBitmap(activity, photoView.getVisibleRectangleBitmap(), ImageFileUtil.createFileName());
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppUtil.showToast("图片保存失败");
                            // Leaves the switch so the screen stays open after a failed save,
                            // without navigating.
                            break;
                        }
                    }
                    PageNavigator.openRecogResult(activity, imagePath, "0");
                    // Closes this screen so that going back from the result skips the crop step.
                    finish();
                }
                break;
        }
    }
}
