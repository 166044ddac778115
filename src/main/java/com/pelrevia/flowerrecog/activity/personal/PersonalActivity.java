/*
 * Lets the user view and edit their profile: avatar, nickname, sex and signature. Tapping the
 * avatar row asks for storage and camera permissions and opens a photo picker. The first photo
 * picked is shown at once and its scaled bytes are uploaded through OssUploader. On success, the
 * new avatar address goes with the current profile values to LoginPresenter.updateUserInfo, which
 * reports back through onUserInfo. onUserInfo copies the server's values into the static AppConfig
 * fields and into LoginPrefs, then redraws. Nickname and signature are edited on other screens,
 * and onResume rereads the stored values so those edits show on return.
 */
package com.pelrevia.flowerrecog.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.BaseActivity;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.callback.user.UserInfoCallback;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.user.LoginPresenter;
import com.pelrevia.flowerrecog.presenter.user.LoginPresenterImpl;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.BitmapUtil;
import com.pelrevia.flowerrecog.util.ImageFileUtil;
import com.pelrevia.flowerrecog.util.LogUtils;
import com.pelrevia.flowerrecog.util.LoginPrefs;
import com.pelrevia.flowerrecog.util.OssUploader;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.util.PermissionUtils;
import com.pelrevia.flowerrecog.util.photoutils.libray.bean.PhotoItem;
import com.pelrevia.flowerrecog.util.photoutils.libray.utils.PhotoPicker;
import com.pelrevia.flowerrecog.util.photoutils.libray.utils.PhotoSelectCallback;
import com.pelrevia.flowerrecog.widget.image.CircularImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonalActivity extends BaseActivity implements View.OnClickListener, UserInfoCallback, OssUploader.UploadListener, PhotoSelectCallback {
    private CircularImage avatarImage;
    private RelativeLayout headerLayout;
    private TextView nicknameText;
    private RelativeLayout nicknameLayout;
    private RelativeLayout sexLayout;
    private TextView sexText;
    private RelativeLayout signLayout;
    private TextView signText;
    private LoginPresenter userService;
    private LoginPrefs userPrefs;
    /**
     * Paths from the most recent picker result; each new result replaces them.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Photos from the last selection that passed the permission check; handed back to
     * PhotoPicker.selectPhotos on the next avatar tap, and null until then.
     */
    private ArrayList<PhotoItem> selectedPhotos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initViews() {
        this.avatarImage = this.findView(R.id.iv_person_header);
        this.headerLayout = this.findView(R.id.rl_header);
        this.nicknameText = this.findView(R.id.tv_nickname);
        this.nicknameLayout = this.findView(R.id.rl_nickname);
        this.sexLayout = this.findView(R.id.rl_sex);
        this.sexText = this.findView(R.id.tv_person_sex);
        this.signLayout = this.findView(R.id.rl_sign);
        this.signText = this.findView(R.id.tv_sign);
    }

    @Override
    protected void initListeners() {
        this.headerLayout.setOnClickListener(this);
        this.nicknameLayout.setOnClickListener(this);
        this.sexLayout.setOnClickListener(this);
        this.signLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        this.titleText.setText("个人信息");
        // refreshUserInfo reads userPrefs, so it must be set before the first onResume.
        this.userPrefs = new LoginPrefs(this);
        // The activity is also the presenter's UserInfoCallback, so server replies arrive in
        // onUserInfo.
        this.userService = new LoginPresenterImpl(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_header:
                // Both permissions must be granted before the picker opens; on denial nothing
                // happens, so the tap has no visible effect.
                PermissionUtils.requestPermissions(this.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        new PhotoPicker().selectPhotos(PersonalActivity.this.activity, true, PersonalActivity.this.selectedPhotos, PersonalActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
                break;
            case R.id.rl_nickname:
                PageNavigator.openModifyNickName(this);
                break;
            case R.id.rl_sex:
                // The theme is set before the sheet is built so the ActionSheet takes its iOS7
                // style from the activity theme.
                this.setTheme(R.style.ActionSheetStyleiOS7);
                this.showSexSheet();
                break;
            case R.id.rl_sign:
                PageNavigator.openModifyPersonalSign(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled, and the extras are read only when the result is
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            // The path list is wrapped into PhotoItem objects so that picker results and direct
            // callbacks both go through onPhotosSelected.
            this.selectedPaths = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (PhotoPicker.isNotEmpty(this.selectedPaths)) {
                ArrayList<PhotoItem> photos = new ArrayList<>();
                Iterator<String> iterator = this.selectedPaths.iterator();

                while (iterator.hasNext()) {
                    String path = iterator.next();
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setPath(path);
                    photos.add(photoItem);
                }

                this.onPhotosSelected(photos);
            }
        }

    }

    @Override
    public void onPhotosSelected(ArrayList<PhotoItem> photos) {
        if (PhotoPicker.isNotEmpty(photos)) {
            // Only the first photo becomes the avatar; any others are ignored.
            PhotoItem photo = photos.get(0);
            if (photo != null) {
                PermissionUtils.requestPermissions(this.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // selectedPhotos changes only after read permission is granted, so a
                        // denied selection leaves the previous one in place.
                        PersonalActivity.this.selectedPhotos = photos;
                        // The new photo is shown locally before the upload finishes;
                        // onUploadFailure puts the old avatar back.
                        new PhotoPicker().displayImage(PersonalActivity.this.activity, PersonalActivity.this.avatarImage, photo.getPath(), true);
                        // The photo is decoded by BitmapUtil with the size arguments 800 and 480,
                        // and those bytes are uploaded instead of the original file.
                        byte[] data = BitmapUtil.decodeScaledBytes(photo.getPath(), 800.0F, 480.0F);
                        // Each upload gets a fresh file name, which onUploadSuccess receives back
                        // to build the avatar address.
                        PersonalActivity.this.uploadAvatar(ImageFileUtil.createFileName(), data);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
            }
        }

    }

    /**
     * OSS is initialised before every upload, and the object key is the name under the "Users/"
     * prefix. Completion is reported to this activity through UploadListener.
     */
    public void uploadAvatar(String picName, byte[] uploadBytes) {
        OssUploader.initOss(this.getApplicationContext());
        OssUploader.upload("Users/" + picName, uploadBytes, picName, this);
    }

    @Override
    public void onUploadSuccess(String picName) {
        // The address is a fixed prefix plus the same "Users/" name, so it matches only while the
        // key format in uploadAvatar is kept.
        String headImageUrl = "http://avatars.example/Users/" + picName;
        // Nickname comes from AppConfig, and sex and signature from prefs, so only the avatar
        // changes. The stored avatar is updated only when onUserInfo returns.
        this.userService.updateUserInfo(AppConfig.userId, AppConfig.userNickName, headImageUrl, this.userPrefs.getUserSex(), this.userPrefs.getSignature());
    }

    @Override
    public void onUploadFailure() {
        LogUtils.logErrorDefaultTag("error");
        AppUtil.showToast("头像上传失败,请重试");
        // The refresh is posted to the main thread because it touches views. It reloads
        // AppConfig.userHeadImageUrl, which still holds the old avatar because onUserInfo has not
        // run.
        AppUtil.runOnMainThread(new Runnable() { // 恢复显示原头像
            @Override
            public void run() {
                PersonalActivity.this.refreshUserInfo();
            }
        });
    }

    /**
     * Button index 0 is "man" and index 1 is "woman". Cancel or a touch outside dismisses the
     * sheet with no change.
     */
    public void showSexSheet() {
        ActionSheet.createBuilder(this, this.getSupportFragmentManager()).setCancelButtonTitle(this.getString(R.string.cancel)).setOtherButtonTitles(this.getString(R.string.text_man), this.getString(R.string.text_woman)).setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // "1" = male, "2" = female
                switch (index) {
                    case 0:
                        PersonalActivity.this.sexText.setText(PersonalActivity.this.getString(R.string.text_man));
                        // The label and toast change at once, without waiting for the server;
                        // prefs get the new sex only when onUserInfo arrives.
                        PersonalActivity.this.userService.updateUserInfo(AppConfig.userId, AppConfig.userNickName, AppConfig.userHeadImageUrl, "1", PersonalActivity.this.userPrefs.getSignature());
                        AppUtil.showToast(PersonalActivity.this.getString(R.string.text_sex_set_success));
                        break;
                    case 1:
                        PersonalActivity.this.sexText.setText(PersonalActivity.this.getString(R.string.text_woman));
                        PersonalActivity.this.userService.updateUserInfo(AppConfig.userId, AppConfig.userNickName, AppConfig.userHeadImageUrl, "2", PersonalActivity.this.userPrefs.getSignature());
                        AppUtil.showToast(PersonalActivity.this.getString(R.string.text_sex_set_success));
                        break;
                    default:
                }

            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on the nickname and signature screens appear on
        // return.
        this.refreshUserInfo();
    }

    private void refreshUserInfo() {
        // The avatar is taken from AppConfig, not prefs, and the placeholder shows while it loads
        // or if the address is empty.
        Glide.with(this).load(AppConfig.userHeadImageUrl).placeholder(ContextCompat.getDrawable(this, R.drawable.mr5)).into(this.avatarImage);
        this.nicknameText.setText(this.userPrefs.getNickName());
        // Stored sex "1" shows man and "2" shows woman; any other value blanks the label.
        switch (this.userPrefs.getUserSex()) {
            case "1":
                this.sexText.setText(this.getString(R.string.text_man));
                break;
            case "2":
                this.sexText.setText(this.getString(R.string.text_woman));
                break;
            default:
                this.sexText.setText("");
        }

        String signature = ImageFileUtil.isEmpty(this.userPrefs.getSignature()) ? "" : String.valueOf(this.userPrefs.getSignature());
        this.signText.setText(signature);
    }

    @Override
    public void onUserInfo(UserBean userBean) {
        // A null bean is ignored. Otherwise AppConfig and prefs are both updated first, because
        // refreshUserInfo reads the avatar from AppConfig and sex and signature from prefs.
        if (userBean != null) {
            AppConfig.userNickName = userBean.getNick();
            AppConfig.userHeadImageUrl = userBean.getHeadImage();
            this.userPrefs.setHeadImageUrl(userBean.getHeadImage());
            // The gender type is turned into a string so it matches the "1"/"2" cases in
            // refreshUserInfo.
            this.userPrefs.setUserSex(String.valueOf(userBean.getGenderType()));
            this.userPrefs.setSignature(userBean.getSignature());
            this.refreshUserInfo();
        }

    }
}
