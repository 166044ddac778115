/*
 * Runs the main camera screen for flower recognition, with a left drawer for the user's account.
 * The camera preview starts in onStart once storage and camera permissions are granted, stops in
 * onStop and is released in onDestroy. A shutter press stops the preview and saves the image on a
 * background thread, then opens the recognition result; a save failure or a permission denial
 * restarts the preview. A gallery pick goes through PhotoPicker to the crop screen instead. The
 * drawer header is refreshed in onResume from LoginPrefs, and its background is a blurred copy of
 * the downloaded avatar. Two back presses within 1.5 seconds close every activity.
 */
package com.pelrevia.flowerrecog.activity.recog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.BaseActivity;
import com.pelrevia.flowerrecog.app.BaseApplication;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.BlurUtils;
import com.pelrevia.flowerrecog.util.DialogUtils;
import com.pelrevia.flowerrecog.util.ImageFileUtil;
import com.pelrevia.flowerrecog.util.LogUtils;
import com.pelrevia.flowerrecog.util.LoginPrefs;
import com.pelrevia.flowerrecog.util.MarketUtils;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.util.PermissionUtils;
import com.pelrevia.flowerrecog.util.photoutils.libray.bean.PhotoItem;
import com.pelrevia.flowerrecog.util.photoutils.libray.utils.PhotoPicker;
import com.pelrevia.flowerrecog.widget.camera.CameraHelper;
import com.pelrevia.flowerrecog.widget.camera.CustomCameraView;
import com.pelrevia.flowerrecog.widget.image.CircularImage;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * The activity itself is the PermissionCallback used by openGallery, which is why onGranted and
 * onDenied appear at the class level.
 */
public class FlowerRecogActivity2 extends BaseActivity implements View.OnClickListener, PermissionUtils.PermissionCallback, CustomCameraView.CameraStateListener, CustomCameraView.TakePicListener {
    private DrawerLayout drawerLayout;
    private CircularImage headImage;
    private TextView userNameText;
    private TextView userSignText;
    private TextView evaluateText;
    private TextView complaintText;
    private TextView checkupText;
    private TextView aboutUsText;
    private TextView logoutText;
    private LoginPrefs userPrefs;
    private UMShareAPI shareApi;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private long exitIntervalMillis = 1500L;
    /**
     * Starts at 0, so the first back press only shows the hint and records its time.
     */
    private long lastBackPressTime;
    private LinearLayout mainUserLayout;
    private SeekBar zoomSeekBar;
    private GestureDetector gestureDetector;
    /**
     * Swipe thresholds: the distance is in pixels, from MotionEvent x values, and the velocity is
     * GestureDetector's value in pixels per second.
     */
    private static final int MIN_SWIPE_DISTANCE = 50;
    private static final int MIN_SWIPE_VELOCITY = 20;
    private FrameLayout contentFrame;
    /**
     * Divisor for the avatar size before blurring. For example, a 1080x1080 avatar is shrunk to
     * 270x270 and then blurred with radius 8.
     */
    private int sampleScale = 4;
    private int blurRadius = 8;
    /**
     * Last decoded avatar. It is cleared at the start of each updateUserState, written from the
     * download thread and read on the main thread.
     */
    Bitmap[] cachedBitmaps = new Bitmap[1];
    private CustomCameraView cameraView;
    private ImageView galleryButton;
    private ImageView takePhotoButton;
    private ImageView changeCameraButton;
    private TextView tipsText;
    private ArrayList<String> selectedPaths;
    private View statusBarView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flower_recog;
    }

    @Override
    protected void initViews() {
        this.cameraView = this.findView(R.id.ccv);
        this.galleryButton = this.findView(R.id.iv_galley);
        this.takePhotoButton = this.findView(R.id.iv_take_photo);
        this.changeCameraButton = this.findView(R.id.iv_change_camera);
        this.tipsText = this.findView(R.id.tv_take_pic_tips);
        this.drawerLayout = this.findView(R.id.dlayout);
        this.headImage = this.findView(R.id.iv_head_image);
        this.userNameText = this.findView(R.id.tv_user_name);
        this.userSignText = this.findView(R.id.tv_user_sign);
        this.evaluateText = this.findView(R.id.tv_evaluate);
        this.complaintText = this.findView(R.id.tv_complaint);
        this.checkupText = this.findView(R.id.tv_checkup);
        this.aboutUsText = this.findView(R.id.tv_about_us);
        this.logoutText = this.findView(R.id.tv_logout);
        this.zoomSeekBar = this.findView(R.id.seekbar_vertical);
        this.contentFrame = this.findView(R.id.content_frame);
        this.mainUserLayout = this.findView(R.id.ll_main_user);
        // From KitKat on, the status bar is made translucent. A transparent view of the status
        // bar's height is added to the decor view at the top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar, covered by a transparent view of the status bar's height
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
            this.statusBarView = new View(this.getWindow().getContext());
            int statusBarHeight = getStatusBarHeight(this.getWindow().getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            params.gravity = Gravity.TOP;
            this.statusBarView.setLayoutParams(params);
            this.statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            decorView.addView(this.statusBarView);
        }

    }

    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name; if it is missing the height
        // is 0 and the added view takes no space.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    protected void initListeners() {
        this.galleryButton.setOnClickListener(this);
        this.takePhotoButton.setOnClickListener(this);
        this.changeCameraButton.setOnClickListener(this);
        // The title bar's back button is used to open the drawer (case iv_back in onClick), and
        // the operation icon toggles the flash.
        this.backButton.setOnClickListener(this);
        this.cameraView.setOnCameraChangeCallBack(this);
        this.cameraView.setOnTakePicCallBack(this);
        this.headImage.setOnClickListener(this);
        this.userNameText.setOnClickListener(this);
        this.evaluateText.setOnClickListener(this);
        this.complaintText.setOnClickListener(this);
        this.checkupText.setOnClickListener(this);
        this.aboutUsText.setOnClickListener(this);
        this.logoutText.setOnClickListener(this);
        this.operationIcon.setOnClickListener(this);
        this.zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar progress is passed straight through as the camera zoom level, so
                // the bar's maximum must fit the zoom range CustomCameraView accepts.
                FlowerRecogActivity2.this.cameraView.setZoom(progress);
            }
        });
        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                LogUtils.logError("<--滑动测试-->", "开始滑动");
                float swipeLeftDistance = event1.getX() - event2.getX();
                float swipeRightDistance = event2.getX() - event1.getX();
                // For example, a fling from x=300 to x=200 gives a left distance of 100, above 50,
                // and is only logged. The same fling the other way opens the drawer if the
                // horizontal speed is above 20.
                if (swipeLeftDistance > MIN_SWIPE_DISTANCE && Math.abs(velocityX) > MIN_SWIPE_VELOCITY) {
                    LogUtils.logError("<--滑动测试-->", "向左手势");
                } else if (swipeRightDistance > MIN_SWIPE_DISTANCE && Math.abs(velocityX) > MIN_SWIPE_VELOCITY) {
                    LogUtils.logError("<--滑动测试-->", "向右手势");
                    FlowerRecogActivity2.this.drawerLayout.openDrawer(Gravity.LEFT);
                }

                return false;
            }
        };
        this.gestureDetector = new GestureDetector(this, listener);
        this.drawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the drawer layout is passed to the detector, and its result is
                // returned as the touch result.
                return FlowerRecogActivity2.this.gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    protected void initData() {
        this.titleText.setText("");
        this.titleText.setTextColor(AppUtil.getColor(R.color.white));
        this.backButton.setImageResource(R.drawable.ic_drawer_switch);
        this.backButton.setContentDescription("我的");
        // mutate() gives the title bar its own drawable, so setting the alpha to 0 does not change
        // other views that share the same resource.
        this.titleLayout.getBackground().mutate().setAlpha(0);
        this.hideDivider();
        // The flash starts off, so the icon starts in its off state; toggleFlash keeps the icon
        // and the camera in step afterwards.
        this.operationIcon.setImageResource(R.drawable.np_image_photo_taker_flash_off);
        this.operationIcon.setContentDescription("闪光");
        this.operationIcon.setVisibility(View.VISIBLE);
        // The switch button stays hidden, but still takes its space, on devices where CameraHelper
        // reports no second camera.
        this.changeCameraButton.setVisibility(CameraHelper.canSwitchCamera() ? View.VISIBLE : View.INVISIBLE);
        this.userPrefs = new LoginPrefs(this.activity);
        this.shareApi = UMShareAPI.get(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requested on every onStart, which pairs with stopPreview in onStop. If the user denies,
        // the preview is never started.
        PermissionUtils.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                FlowerRecogActivity2.this.cameraView.startPreview();
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        });
    }

    private void updateUserState() {
        // Clears the old avatar bitmap, so a download from an earlier call cannot leave a stale
        // image for this refresh.
        this.cachedBitmaps[0] = null;
        // Logout is shown only when logged in, and the name row shows the login prompt otherwise.
        this.logoutText.setVisibility(BaseApplication.isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
        this.userNameText.setText(BaseApplication.isLoggedIn() ? this.userPrefs.getNickName() : "登录");
        this.userSignText.setText(ImageFileUtil.isEmpty(this.userPrefs.getSignature()) ? "你需要一个伟大的签名" : this.userPrefs.getSignature());
        Glide.with(this).load(this.userPrefs.getHeadImageUrl()).asBitmap().placeholder(ContextCompat.getDrawable(this, R.drawable.mr5)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.headImage);
        if (!ImageFileUtil.isEmpty(this.userPrefs.getHeadImageUrl())) {
            // The address is kept so the main-thread step can check that it is still current once
            // the download ends.
            final String headImageUrl = this.userPrefs.getHeadImageUrl();
            // until the avatar is downloaded (or if that fails) the header shows the default background
            this.mainUserLayout.setBackgroundResource(R.drawable.iv_default_personal_bg);
            // download the avatar and use a blurred copy as the drawer header background
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Downloading at Glide's original-size value blocks inside get(), which is
                        // why this runs on its own thread.
                        FutureTarget<File> futureTarget = Glide.with(FlowerRecogActivity2.this.activity).load(headImageUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        File cacheFile = futureTarget.get();
                        if (cacheFile != null) {
                            String path = cacheFile.getPath();
                            // decodeFile may return null; the main-thread step then falls back to
                            // the default background.
                            FlowerRecogActivity2.this.cachedBitmaps[0] = BitmapFactory.decodeFile(path);
                            AppUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If prefs now hold a different avatar address, this result is
                                    // dropped so it cannot overwrite a newer header.
                                    if (!headImageUrl.equals(FlowerRecogActivity2.this.userPrefs.getHeadImageUrl())) {
                                        return; // the user has changed or logged out
                                    }
                                    if (FlowerRecogActivity2.this.cachedBitmaps[0] != null) {
                                        // Shrinks the bitmap by sampleScale, then blurs it by
                                        // blurRadius.
                                        Bitmap blurBitmap = BlurUtils.stackBlur(Bitmap.createScaledBitmap(FlowerRecogActivity2.this.cachedBitmaps[0], FlowerRecogActivity2.this.cachedBitmaps[0].getWidth() / FlowerRecogActivity2.this.sampleScale, FlowerRecogActivity2.this.cachedBitmaps[0].getHeight() / FlowerRecogActivity2.this.sampleScale, false), FlowerRecogActivity2.this.blurRadius, true);
                                        BitmapDrawable backgroundDrawable = new BitmapDrawable(blurBitmap);
                                        // View.setBackground exists only from Jelly Bean on; older
                                        // versions use setBackgroundDrawable.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            FlowerRecogActivity2.this.mainUserLayout.setBackground(backgroundDrawable);
                                        } else {
                                            FlowerRecogActivity2.this.mainUserLayout.setBackgroundDrawable(backgroundDrawable);
                                        }
                                    } else {
                                        FlowerRecogActivity2.this.mainUserLayout.setBackgroundResource(R.drawable.iv_default_personal_bg);
                                    }

                                }
                            });
                        }
                    } catch (InterruptedException interruptedException) {
                        // Failures are only printed; the header keeps the default background set
                        // before the thread started.
                        interruptedException.printStackTrace();
                    } catch (ExecutionException executionException) {
                        executionException.printStackTrace();
                    }

                }
            })).start();
        } else {
            this.mainUserLayout.setBackgroundResource(R.drawable.iv_default_personal_bg);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Another screen can reopen this activity with the "isToGalley" extra set to true to go
        // straight to the gallery; it defaults to false.
        boolean isToGalley = intent.getBooleanExtra("isToGalley", false);
        if (isToGalley) {
            this.openGallery();
        }

    }

    private void openGallery() {
        // Passes this activity as the callback, so a grant lands in the class-level onGranted,
        // which opens the gallery.
        PermissionUtils.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_galley:
                this.openGallery();
                break;
            case R.id.iv_take_photo:
                this.cameraView.takePicture();
                break;
            case R.id.iv_change_camera:
                this.cameraView.switchCamera();
                break;
            case R.id.tv_about_us:
                this.drawerLayout.closeDrawer(Gravity.LEFT);
                PageNavigator.openWebView(this, "关于我们", "http://api.example/html/alllink/about.html", "", "");
                break;
            case R.id.tv_checkup:
                // A logged-out user is sent to login with the drawer left open. A logged-in user
                // has the drawer closed before the square opens.
                if (!BaseApplication.isLoggedIn()) {
                    PageNavigator.openLogin(this);
                } else {
                    this.drawerLayout.closeDrawer(Gravity.LEFT);
                    PageNavigator.openFlowerSquare(this);
                }
                break;
            case R.id.tv_complaint:
                // Unlike the check-up entry, the drawer closes here before the login check.
                this.drawerLayout.closeDrawer(Gravity.LEFT);
                if (!BaseApplication.isLoggedIn()) {
                    PageNavigator.openLogin(this);
                } else {
                    PageNavigator.openMakeComplaints(this);
                }
                break;
            case R.id.tv_evaluate:
                this.drawerLayout.closeDrawer(Gravity.LEFT);
                MarketUtils.openAppMarket(this);
                break;
            case R.id.iv_head_image:
            case R.id.tv_user_name:
                if (!BaseApplication.isLoggedIn()) {
                    PageNavigator.openLogin(this);
                } else {
                    this.drawerLayout.closeDrawer(Gravity.LEFT);
                    PageNavigator.openPersonal(this);
                }
                break;
            case R.id.tv_logout:
                this.confirmLogout();
                break;
            // iv_back is the title bar's back button, which was repurposed in initListeners to
            // open the drawer.
            case R.id.iv_back:
                this.drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_ope:
                this.toggleFlash();
        }

    }

    private void toggleFlash() {
        if (this.cameraView.isFlashOn()) {
            this.cameraView.closeFlash();
            this.operationIcon.setImageResource(R.drawable.np_image_photo_taker_flash_off);
        } else {
            this.cameraView.openFlash();
            this.operationIcon.setImageResource(R.drawable.np_image_photo_taker_flash_on);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            // Same handling as a picker result elsewhere: the "outputList" paths become PhotoItem
            // objects before recognition.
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

                this.recognizeSelectedPhotos(photos);
            }
        }

    }

    public void recognizeSelectedPhotos(ArrayList<PhotoItem> photos) {
        if (PhotoPicker.isNotEmpty(photos)) {
            // Only the first selected photo is used; it goes to the crop screen after read
            // permission is granted, and a denial does nothing.
            PhotoItem photo = photos.get(0);
            if (photo != null) {
                PermissionUtils.requestPermissions(this.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PageNavigator.openGalleyPicCrop(FlowerRecogActivity2.this.activity, photo.getPath());
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.updateUserState();
    }

    @Override
    protected void onStop() {
        // The preview is stopped before the superclass call, and onStart restarts it when the
        // activity returns.
        this.cameraView.stopPreview();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The camera is released before the superclass tears the activity down.
        this.cameraView.release();
        super.onDestroy();
    }

    @Override
    public void onPictureTaken(final byte[] data) {
        // With null data there is nothing to save, so the preview is simply restarted.
        if (data != null) {
            // Stopping the preview freezes the frame while the file is saved.
            this.cameraView.stopPreview();
            PermissionUtils.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // back camera (position 0) pictures are rotated by 90, others by 270
                                String path = ImageFileUtil.saveImage(FlowerRecogActivity2.this.activity, data, ImageFileUtil.createFileName(), FlowerRecogActivity2.this.cameraView.getCameraPosition() == 0 ? 90 : 270, FlowerRecogActivity2.this.cameraView.getWidth(), FlowerRecogActivity2.this.cameraView.getHeight());
                                if (!TextUtils.isEmpty(path)) {
                                    // The camera position is passed as a string so the result
                                    // screen knows which camera took the picture.
                                    PageNavigator.openRecogResult(FlowerRecogActivity2.this.activity, path, String.valueOf(FlowerRecogActivity2.this.cameraView.getCameraPosition()));
                                } else {
                                    AppUtil.showToast("图片保存失败");
                                    // A failed save, whether an empty path or an IOException,
                                    // restarts the preview through the main thread.
                                    FlowerRecogActivity2.this.restartPreview();
                                }
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                                AppUtil.showToast("图片保存失败");
                                FlowerRecogActivity2.this.restartPreview();
                            }

                        }
                    })).start();
                }

                @Override
                public void onDenied(List<String> permissions) {
                    // If write permission is denied the photo is dropped and the preview resumes.
                    FlowerRecogActivity2.this.restartPreview();
                }
            });
        } else {
            this.cameraView.stopPreview();
            this.cameraView.startPreview();
        }

    }

    /**
     * 在主线程重新开始预览
     */
    private void restartPreview() {
        AppUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The preview is not restarted while the activity is finishing.
                if (!FlowerRecogActivity2.this.isFinishing()) {
                    FlowerRecogActivity2.this.cameraView.startPreview();
                }
            }
        });
    }

    @Override
    public void onFrontCamera() {
        this.tipsText.setText("自拍一下,看看你像什么花");
    }

    @Override
    public void onBackCamera() {
        this.tipsText.setText("拍照时请保持主体清晰");
    }

    public void confirmLogout() {
        DialogUtils.showOkCancelDialog(this.activity, getString(R.string.text_confirm_exit_login), new DialogUtils.DialogClickListener() {
            @Override
            public void onConfirm(View view) {
                FlowerRecogActivity2.this.drawerLayout.closeDrawer(Gravity.LEFT);
                // For login type "2", the SHARE_MEDIA.WEIXIN authorization is also deleted. The
                // listener ignores every outcome, so local logout goes on without waiting.
                if ("2".equals(FlowerRecogActivity2.this.userPrefs.getLoginType())) {
                    FlowerRecogActivity2.this.shareApi.deleteOauth(FlowerRecogActivity2.this.activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                        }
                    });
                }

                // Clears prefs and the static user fields, then redraws the drawer. With an empty
                // avatar address, updateUserState shows the default background.
                FlowerRecogActivity2.this.userPrefs.clear();
                AppConfig.userId = "";
                AppConfig.userNickName = "";
                AppConfig.userHeadImageUrl = "";
                FlowerRecogActivity2.this.updateUserState();
                AppUtil.showToast("退出成功");
            }
        });
    }

    @Override
    public void onGranted() {
        // Reached only after openGallery's write permission is granted.
        new PhotoPicker().openGallery(this.activity, null);
    }

    @Override
    public void onDenied(List<String> permissions) {
    }

    @Override
    public void onBackPressed() {
        // For example, a press 1000 ms after the last one is below 1500 and exits. A press 2000 ms
        // after shows the hint again and resets the time.
        if (System.currentTimeMillis() - this.lastBackPressTime < this.exitIntervalMillis) {
            super.onBackPressed();
            // super.onBackPressed finishes this activity, and finishAllActivities closes the rest
            // of the app's activities.
            BaseApplication.getInstance().finishAllActivities();
        } else {
            AppUtil.showToast(this.getString(R.string.text_repeat_exit));
            this.lastBackPressTime = System.currentTimeMillis();
        }

    }
}
