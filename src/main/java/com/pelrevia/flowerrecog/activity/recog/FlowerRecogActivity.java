/*
 * Runs the camera screen of a flower-recognition app: a live preview with tap focus, pinch or
 * slider zoom, flash toggle, lens switching, capture and gallery picking, plus a left drawer with
 * account and menu entries. The lifecycle owns the single Camera: onResume opens it, the surface
 * callbacks bind or rebind the preview through bindPreview, and onStop or surfaceDestroyed release
 * it. Autofocus runs after zoom changes, after surface changes, and when the accelerometer sees
 * the phone come to rest; the shared focusing flag keeps these from overlapping and pauses motion
 * tracking. Captured or picked images pass a storage permission request before going to the result
 * or crop page, and drawer choices run only once the drawer has closed.
 */
package com.pelrevia.flowerrecog.activity.recog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.BaseActivity;
import com.pelrevia.flowerrecog.app.BaseApplication;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.util.DialogUtils;
import com.pelrevia.flowerrecog.util.BlurUtils;
import com.pelrevia.flowerrecog.util.LogUtils;
import com.pelrevia.flowerrecog.util.MarketUtils;
import com.pelrevia.flowerrecog.util.PermissionUtils;
import com.pelrevia.flowerrecog.util.ImageFileUtil;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.util.photoutils.libray.utils.PhotoPicker;
import com.pelrevia.flowerrecog.util.photoutils.libray.bean.PhotoItem;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.LoginPrefs;
import com.pelrevia.flowerrecog.widget.VerticalSeekBar;
import com.pelrevia.flowerrecog.widget.camera.CameraHelper;
import com.pelrevia.flowerrecog.widget.image.CircularImage;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Acts as its own picture, sensor, surface, click and permission callback, so capture, motion,
 * surface and gallery-permission events all come back into the methods below.
 */
public class FlowerRecogActivity extends BaseActivity
        implements Camera.PictureCallback, SensorEventListener,
        SurfaceHolder.Callback, View.OnClickListener,
        PermissionUtils.PermissionCallback {

    /**
     * A single-finger drag on the preview opens the drawer only when it moves right by more than
     * this many pixels and more horizontally than vertically.
     */
    private static final int SWIPE_THRESHOLD = 50; //最小滑动检测，控制滑动的灵敏度
    private static final int FOCUS_MARGIN = 20; //闪光点边距
    /**
     * touchMode values: one finger is treated as a drag (swipe to open the drawer), two fingers
     * spread apart as a pinch zoom.
     */
    private static final int MODE_DRAG = 1; //拖动模式
    private static final int MODE_ZOOM = 2; //缩放模式

    private DrawerLayout drawerLayout;
    private LinearLayout userBackground;
    private TextView complaintText;
    private TextView checkupText;
    private LoginPrefs userInfo;
    private GestureDetector gestureDetector;
    private ImageView takePhotoButton;
    private ImageView galleryButton;
    private ImageView changeCameraButton;
    private TextView evaluateText;
    private TextView aboutUsText;
    private Camera camera;
    private SurfaceView cameraView;
    /**
     * Position of the last ACTION_DOWN, which the click listener reuses as the tap-to-focus point.
     */
    private float touchDownX, touchDownY;
    /**
     * Finger spacing when the second finger went down; pinch zoom is measured as a change relative
     * to it.
     */
    private float pinchStartDistance; //缩放起始距离
    private int touchMode; //事件模式
    private FrameLayout contentFrame;
    private Camera.Parameters cameraParams;
    private TextView userNameText;
    private CircularImage headImage;
    private SensorManager sensorManager;
    private ArrayList<String> selectedPaths;
    /**
     * Time of the previous back press, compared with exitIntervalMs so a double press is needed to
     * exit.
     */
    private long lastBackPressTime;
    /**
     * Id of the drawer entry tapped last; handleMenuItem acts on it after the drawer finishes
     * closing, and it is reset to 0 when the drawer opens.
     */
    private int clickedViewId;
    private TextView userSignText;
    private Sensor accelerometer;
    private SurfaceHolder surfaceHolder;
    private TextView logoutText;
    private VerticalSeekBar zoomSeekBar;
    private View focusIndicator;
    /**
     * Previous accelerometer reading, truncated to whole m/s², compared with each new sample to
     * measure movement.
     */
    private int lastAccelX;
    private int lastAccelY;
    private int lastAccelZ;
    private Calendar calendar;
    private ImageView circleView;
    /**
     * Divisor used to shrink the downloaded head image before blurring, and the blur radius
     * applied to the shrunken copy.
     */
    private int sampleScale = 4;
    private int blurRadius = 8;
    /**
     * Index passed to Camera.open; 0 is treated as the back lens (back tip, 90° save rotation),
     * any other value as the front lens.
     */
    private int cameraId = 0;
    private TextView tipsText;
    private View statusBarPadding;
    private int pendingZoom = 0;
    private UMShareAPI shareApi;
    /**
     * Set when a pinch starts; the next click skips focusing and only clears it.
     */
    private boolean pinchActive = false; //双指缩放后屏蔽一次点击对焦

    /**
     * Single-slot holder for the decoded head image, written on the download thread and read on
     * the main thread; refreshUserInfo clears it first.
     */
    Bitmap[] bitmapHolder = new Bitmap[1];

    /**
     * Two back presses closer together than this many milliseconds close the app.
     */
    private long exitIntervalMs = 1500;
    /**
     * Time the phone was first seen calm after moving; autofocus fires once the calm has lasted
     * longer than STABLE_DURATION_MS.
     */
    private long lastStableTime = 0;
    /**
     * True while a focus indicator or autofocus is running; it blocks new indicator animations in
     * focusCamera and pauses motion tracking in onSensorChanged.
     */
    private boolean focusing = false;
    /**
     * Armed when movement has just stopped, disarmed once the resulting autofocus has started or
     * the motion state is reset.
     */
    private boolean shakePending = false;

    /**
     * Motion state machine: IDLE until a first sample seeds it, then STATIC or MOVING depending on
     * the change between consecutive readings.
     */
    private int motionState = 0;
    public static final int STATE_IDLE = 0;
    public static final int STATE_STATIC = 1;
    public static final int STATE_MOVING = 2;

    /**
     * How long, in milliseconds, the phone must stay still after moving before autofocus is
     * triggered.
     */
    public static final int STABLE_DURATION_MS = 500;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flower_recog;
    }

    @Override
    protected void initViews() {

        CameraHelper.init(this);
        cameraView = findView(R.id.ccv);
        // The holder's callbacks (surfaceCreated, surfaceChanged, surfaceDestroyed) drive preview
        // binding and camera release.
        surfaceHolder = cameraView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        focusIndicator = findViewById(R.id.focus_index);
        circleView = findView(R.id.iv_circle);
        galleryButton = findView(R.id.iv_galley);
        takePhotoButton = findView(R.id.iv_take_photo);
        changeCameraButton = findView(R.id.iv_change_camera);
        tipsText = findView(R.id.tv_take_pic_tips);
        drawerLayout = findView(R.id.dlayout);
        headImage = findView(R.id.iv_head_image);
        userNameText = findView(R.id.tv_user_name);
        userSignText = findView(R.id.tv_user_sign);
        evaluateText = findView(R.id.tv_evaluate);
        complaintText = findView(R.id.tv_complaint);
        checkupText = findView(R.id.tv_checkup);
        aboutUsText = findView(R.id.tv_about_us);
        logoutText = findView(R.id.tv_logout);
        zoomSeekBar = findView(R.id.seekbar_vertical);
        contentFrame = findView(R.id.content_frame);
        userBackground = findView(R.id.ll_main_user);
        // On KitKat and later the window is drawn under a translucent status bar, and a
        // transparent view of the status-bar height is pinned to the top of the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            statusBarPadding = new View(getWindow().getContext());
            int statusBarHeight = getStatusBarHeight(getWindow().getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            layoutParams.gravity = Gravity.TOP;
            statusBarPadding.setLayoutParams(layoutParams);
            statusBarPadding.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            decorView.addView(statusBarPadding);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; when the resource is not found
     * it returns 0 and the padding view has no height.
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    protected void initListeners() {
        galleryButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        changeCameraButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        evaluateText.setOnClickListener(this);
        complaintText.setOnClickListener(this);
        checkupText.setOnClickListener(this);
        aboutUsText.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        userSignText.setOnClickListener(this);
        operationIcon.setOnClickListener(this);

        // Drawer menu actions are deferred: onClick records the id and closes the drawer, and
        // onDrawerClosed then runs handleMenuItem.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Clearing the id on open means closing the drawer without picking an entry
                // matches none of handleMenuItem's cases.
                clickedViewId = 0;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                handleMenuItem();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Every progress change, from the user or from the pinch code calling setProgress, applies
        // the zoom and then runs autofocus.
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setZoom(progress);
                focusCamera();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Only tracks gestures; returning false leaves the event unconsumed so the click listener
        // below can still handle taps.
        cameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Remember where the finger went down; the click handler focuses at this
                        // point.
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        touchMode = MODE_DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A pinch starts only when the two fingers are more than 10 px apart;
                        // otherwise the mode stays drag and the start distance is never divided
                        // by.
                        pinchStartDistance = getFingerDistance(event);
                        if (getFingerDistance(event) > 10f) {
                            touchMode = MODE_ZOOM;
                            pinchActive = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Leftward or mostly vertical drags are ignored, and the drawer is not
                        // reopened while already open.
                        if (touchMode == MODE_DRAG) {
                            float deltaX = event.getX() - touchDownX;
                            float deltaY = event.getY() - touchDownY ;

                            if (Math.abs(deltaX) > Math.abs(deltaY) && deltaX > SWIPE_THRESHOLD
                                    && !drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        } else if (touchMode == MODE_ZOOM) {
                            float pinchDistance = getFingerDistance(event);
                            if (pinchDistance > 10f) {
                                // New progress is the current progress plus the relative change in
                                // spacing times 5, truncated. Example: progress 10, start spacing
                                // 200 px, now 300 px gives 10 + 0.5 × 5 = 12.5, so 12. The start
                                // spacing is not updated, so each move event adds again relative
                                // to the same start.
                                int myProgress = (int) ((zoomSeekBar.getProgress() + ((pinchDistance - pinchStartDistance)
                                        / pinchStartDistance) * 5));
                                // Clamp to the seek bar's range 0..max; setProgress then reaches
                                // setZoom through the seek bar listener.
                                if (myProgress >= zoomSeekBar.getMax()) {
                                    myProgress = zoomSeekBar.getMax();
                                } else if (myProgress < 0) {
                                    myProgress = 0;
                                }
                                zoomSeekBar.setProgress(myProgress);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger returns to drag mode, so further moves no longer
                        // change the zoom.
                        touchMode = MODE_DRAG;
                        break;
                }
                return false;
            }
        });
        // Tap-to-focus: sets focus and metering areas at the touch-down point and plays an
        // indicator there; the first click after a pinch only clears pinchActive.
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null && !pinchActive) {
                    try {

                        // Parameter calls inside focusAt can throw a RuntimeException; it is
                        // logged and the indicator animation still runs.
                        focusAt((int) touchDownX, (int) touchDownY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (focusing && pinchActive) {
                        return;
                    }
                    focusing = true;
                    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(focusIndicator.getLayoutParams());
                    // Places the indicator's top-left corner 50 dp up and to the left of the touch
                    // point.
                    layout.setMargins((int) touchDownX - AppUtil.dp2px(50), (int) touchDownY - AppUtil.dp2px(50), 0, 0);
                    focusIndicator.setLayoutParams(layout);
                    focusIndicator.setVisibility(View.VISIBLE);
                    // The indicator shrinks from 1.4× to normal size in 300 ms; the parallel 1500
                    // ms identity scale keeps the set running, so the indicator stays visible for
                    // about 1.5 s.
                    ScaleAnimation sa = new ScaleAnimation(1.4f, 1f, 1.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    sa.setDuration(300);
                    sa.setInterpolator(new AccelerateDecelerateInterpolator());
                    ScaleAnimation holdAnimation = new ScaleAnimation(1f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    holdAnimation.setDuration(1500);
                    AnimationSet animationSet = new AnimationSet(false);
                    animationSet.addAnimation(sa);
                    animationSet.addAnimation(holdAnimation);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hiding it and clearing focusing at the end lets the next tap or
                            // motion-triggered focus show the indicator again.
                            focusIndicator.setVisibility(View.INVISIBLE);
                            focusing = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Cancel any indicator animation still running before the new set starts.
                    if (null != focusIndicator.getAnimation()) {
                        focusIndicator.getAnimation().cancel();
                    }
                    focusIndicator.startAnimation(animationSet);
                } else {
                    pinchActive = false;
                }
            }
        });
    }


    @Override
    protected void initData() {
        // The title bar is blanked and its background made fully transparent over the preview;
        // mutate() keeps the alpha change from reaching other users of the same drawable.
        titleText.setText("");
        titleText.setTextColor(AppUtil.getColor(R.color.white));
        backButton.setImageResource(R.drawable.ic_drawer_switch);
        backButton.setContentDescription("我的");
        titleLayout.getBackground().mutate().setAlpha(0);
        hideDivider();

        // Flash starts off; onResume and toggleFlash keep this icon in step with the camera's
        // flash mode.
        operationIcon.setImageResource(R.drawable.np_image_photo_taker_flash_off);
        operationIcon.setContentDescription("闪光");
        operationIcon.setVisibility(View.VISIBLE);
        changeCameraButton.setVisibility(CameraHelper.canSwitchCamera() ? View.VISIBLE : View.INVISIBLE);
        userInfo = new LoginPrefs(activity);
        shareApi = UMShareAPI.get(this);
        AppConfig.mainPageOpened = true;

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Can be null on devices without an accelerometer; onResume checks it before registering.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); //获取加速度感应器

        com.qihoo.appstore.common.updatesdk.lib.UpdateHelper.getInstance().init(getApplicationContext(), Color.parseColor("#5BA997")); // 设置默认颜色
        // The interval argument is 60 × 60 × 1000 = 3,600,000 ms, one hour.
        com.qihoo.appstore.common.updatesdk.lib.UpdateHelper.getInstance().autoUpdate(getPackageName(), false, 60 * 60 * 1000); //设置检查时间

    }

    /**
     * Fills the drawer header from LoginPrefs and the login state, loads the head image with
     * Glide, and builds a blurred header background from the same image on a worker thread; called
     * from onResume and after logout.
     */
    private void refreshUserInfo() {
        // Drop the previous decoded image so an old bitmap is not blurred for the next user.
        bitmapHolder[0] = null;
        logoutText.setVisibility(BaseApplication.isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
        // Logged-out users see the login text, which leads to the login page through
        // handleMenuItem.
        userNameText.setText(BaseApplication.isLoggedIn() ? userInfo.getNickName() : "登录");
        userSignText.setText(ImageFileUtil.isEmpty(userInfo.getSignature())
                ? "你需要一个伟大的签名" : userInfo.getSignature());
        //glide
        Glide.with(this).load(userInfo.getHeadImageUrl())
                .asBitmap()
                .placeholder(ContextCompat.getDrawable(this, R.drawable.mr5))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(headImage);

        // With no head image URL the default background is used and no thread is started.
        if (!ImageFileUtil.isEmpty(userInfo.getHeadImageUrl())) {
            final String headImageUrl = userInfo.getHeadImageUrl();
            // The default background shows until the worker delivers a blurred image, and stays if
            // it fails.
            userBackground.setBackgroundResource(R.drawable.iv_default_personal_bg); //下载完成前或失败时显示默认背景
            new Thread(new Runnable() { //开辟子线程下载

                @Override
                public void run() {
                    try {
                        // Integer.MIN_VALUE for both sizes asks Glide for the source at its
                        // original size; get() blocks this worker thread until the file is cached
                        // or the load fails.
                        File file = Glide.with(activity).load(headImageUrl)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        if (file != null) {
                            String path = file.getPath();
                            bitmapHolder[0] = BitmapFactory.decodeFile(path);
                            AppUtil.runOnMainThread(new Runnable() { //转主线程
                                @Override
                                public void run() {
                                    // Compares with the URL current when the result arrives, so a
                                    // logout or account change in the meantime discards this
                                    // result.
                                    if (!headImageUrl.equals(userInfo.getHeadImageUrl())) {
                                        return; // 用户已切换或退出
                                    }
                                    if (bitmapHolder[0] != null) {
                                        // Scaled down by sampleScale before blurring; for example
                                        // a 640 × 480 image becomes 160 × 120, and stackBlur with
                                        // radius 8 runs on that small copy.
                                        Bitmap bmp = Bitmap.createScaledBitmap(bitmapHolder[0],
                                                bitmapHolder[0].getWidth() / sampleScale,
                                                bitmapHolder[0].getHeight() / sampleScale, false);
                                        bmp = BlurUtils.stackBlur(bmp, blurRadius, true);
                                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
                                        // setBackground exists from Jelly Bean; older versions use
                                        // setBackgroundDrawable.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            userBackground.setBackground(bitmapDrawable);
                                        } else {
                                            userBackground.setBackgroundDrawable(bitmapDrawable);
                                        }
                                    } else {
                                        userBackground.setBackgroundResource(R.drawable.iv_default_personal_bg);
                                    }
                                }
                            });

                        }
                    } catch (InterruptedException e) {
                        // Interruption or a failed download is only logged; the default background
                        // set earlier stays.
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            userBackground.setBackgroundResource(R.drawable.iv_default_personal_bg);
        }

    }

    /**
     * Another page can bring this activity back with isToGalley true to go straight into the
     * gallery permission and picker flow.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean toGallery = intent.getBooleanExtra("isToGalley", false);
        if (toGallery) {
            requestGalleryPermission();
        }
    }

    /**
     * The result arrives in this activity's onGranted, which opens the photo picker, or onDenied,
     * which does nothing.
     */
    private void requestGalleryPermission() {
        PermissionUtils.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, FlowerRecogActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_galley:
                requestGalleryPermission();
                break;

            // takePicture delivers the JPEG to onPictureTaken; exceptions from it are ignored, so
            // a failed capture leaves the screen unchanged.
            case R.id.iv_take_photo:
                if (camera != null) {
                    try {
                        camera.takePicture(null, null, this);
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.iv_change_camera: //切换镜头
                // The index only advances when a camera is open; with two cameras it alternates 0,
                // 1, 0. The current camera is released before the next one is opened.
                if (camera != null) {
                    cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
                }
                releaseCamera();
                if (cameraId == 0) {
                    showBackCameraTip();
                } else {
                    showFrontCameraTip();
                }
                //打开前或后摄像头
                this.camera = openCamera(this.cameraId);
                // If opening fails the camera stays null and no preview is bound.
                if (this.camera != null && surfaceHolder != null) {
                    bindPreview(this.camera, surfaceHolder);
                }
                break;
            case R.id.iv_head_image:
            case R.id.tv_user_name:
            case R.id.tv_user_sign:
            case R.id.tv_evaluate:
            case R.id.tv_complaint:
            case R.id.tv_checkup:
            case R.id.tv_about_us:
            case R.id.tv_logout:
                // Menu entries only record their id and close the drawer; the action runs from
                // onDrawerClosed.
                clickedViewId = v.getId();
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            // The back icon is shown as the drawer switch (see initData), so it opens the drawer.
            case R.id.iv_back:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;

            case R.id.iv_ope:
                toggleFlash(camera);  //闪光灯
                break;

        }

    }

    /**
     * Only picker results are handled; the picker returns chosen file paths as a serializable list
     * under outputList, which are wrapped in PhotoItem objects.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            selectedPaths = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (PhotoPicker.isNotEmpty(selectedPaths)) {
                ArrayList<PhotoItem> photos = new ArrayList<>();
                for (String pathItem : selectedPaths) {
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setPath(pathItem);
                    photos.add(photoItem);
                }
                processPhotos(photos);
            }
        }

    }

    /**
     * Only the first photo is used: after read permission is granted it is sent to the crop page.
     * An empty list or a null first entry does nothing.
     */
    public void processPhotos(ArrayList<PhotoItem> photos) {
        if (PhotoPicker.isNotEmpty(photos)) {
            final PhotoItem photoItem = photos.get(0);
            if (photoItem == null) {
                return;
            }

            final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
            PermissionUtils.requestPermissions(activity, permissions, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    PageNavigator.openGalleyPicCrop(activity, photoItem.getPath());
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                }
            });
        }
    }

    /**
     * Reopens the camera if onStop released it, forces flash off and resets the icon so both
     * agree, and rebinds the preview; the sensor is registered again on each resume and
     * unregistered in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
        if (this.camera == null) {
            this.camera = openCamera(cameraId);
            // If the camera cannot be opened this returns before registering the sensor, so
            // motion-triggered focus stays off.
            if (this.camera == null) return;

            cameraParams = this.camera.getParameters();
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            try {
                this.camera.setParameters(cameraParams);
            } catch (Exception e) {
            }
            operationIcon.setImageResource(R.drawable.np_image_photo_taker_flash_off);
            if (surfaceHolder != null) {
                bindPreview(this.camera, surfaceHolder);
            }
        }
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * The camera is released in onStop rather than onPause, so it stays held while the activity is
     * paused but still visible.
     */
    @Override
    protected void onStop() {
        releaseCamera();
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lens tips shown after a switch: the front tip for any cameraId other than 0, the back tip
     * for 0.
     */
    public void showFrontCameraTip() {
        tipsText.setText("自拍一下,看看你像什么花");
    }

    public void showBackCameraTip() {
        tipsText.setText("拍照时请保持主体清晰");
    }


    /**
     * 退出登录
     */

    public void confirmLogout() {
        // On confirm, a login of type "2" also has its WEIXIN authorization removed without
        // waiting for the result; then stored and global user data are cleared and the drawer
        // header refreshed.
        DialogUtils.showOkCancelDialog(activity, getString(R.string.text_confirm_exit_login), new DialogUtils.DialogClickListener() {
            @Override
            public void onConfirm(View v) {
                if ("2".equals(userInfo.getLoginType())) {//微信登录先删除授权
                    shareApi.deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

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
                //清空个人信息
                userInfo.clear();
                //清空设备信息
                AppConfig.userId = "";
                AppConfig.userNickName = "";
                AppConfig.userHeadImageUrl = "";
                // refreshUserInfo now sees the logged-out state, hiding logout and restoring the
                // default name, signature and background.
                refreshUserInfo();
                AppUtil.showToast("退出成功");
            }
        });
    }

    /**
     * Storage permission for the gallery button was granted: open the picker, whose result returns
     * in onActivityResult.
     */
    @Override
    public void onGranted() {
        new PhotoPicker().openGallery(activity, null);
    }

    /**
     * Denial leaves the screen as it is.
     */
    @Override
    public void onDenied(List<String> deniedPermissions) {

    }

    /**
     * The first press shows a toast and records the time; a second within exitIntervalMs finishes
     * this and all other activities. Example: presses at 0 ms and 1200 ms exit; presses at 0 ms
     * and 1600 ms show the toast twice.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime < exitIntervalMs) {
            super.onBackPressed();
            BaseApplication.getInstance().finishAllActivities();
        } else {
            AppUtil.showToast(getString(R.string.text_repeat_exit));
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Stops and rebinds the preview whenever the surface size or format changes, then runs
     * autofocus on the new preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            camera.stopPreview();
            bindPreview(camera, holder);
            focusCamera();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        bindPreview(camera, holder);
    }

    /**
     * The camera is freed when the surface goes away; onResume opens it again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }


    /**
     * Returns null instead of throwing when the camera cannot be opened; callers check for null.
     */
    private Camera openCamera(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
        }
        return camera;
    }

    /**
     * Parameters and the display surface are set before startPreview; a failure in any step skips
     * the rest and is only logged.
     */
    private void bindPreview(Camera camera, SurfaceHolder holder) {
        try {
            applyCameraParameters(camera);
            camera.setPreviewDisplay(holder);
            CameraHelper.getInstance().setDisplayOrientation(FlowerRecogActivity.this, cameraId, camera);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the callback and stops the preview before release; setting the field to null is what
     * lets onResume reopen a camera later.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Runs on every bind and after each successful autofocus: auto focus mode if supported,
     * CameraHelper's preview and picture sizes, the seek bar's zoom range, the current zoom, and a
     * preview view sized to the preview's aspect ratio.
     */
    private void applyCameraParameters(Camera camera) {
        if (null != camera) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> supported = parameters.getSupportedFocusModes();
            if (supported.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            //设置预览尺寸
            Camera.Size size = CameraHelper.getOptimalPreviewSize(camera);
            parameters.setPreviewSize(size.width, size.height);
            //设置拍照尺寸
            Camera.Size pictureSize = CameraHelper.getInstance().getOptimalPictureSize(parameters.getSupportedPictureSizes(), 1000);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            try {
                // A getMaxZoom of 0 means no zoom steps, so the seek bar is hidden; otherwise its
                // range becomes 0..maxZoom.
                if (parameters.getMaxZoom() > 0) {
                    zoomSeekBar.setMax(parameters.getMaxZoom());
                } else {
                    zoomSeekBar.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
            }
            //设置缩放比
            if (parameters.isZoomSupported() && zoomSeekBar.getProgress() > 0) {
                parameters.setZoom(zoomSeekBar.getProgress());
            }
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
            }
            // The preview size is taken as landscape, so the view's height is screen width ×
            // preview width / preview height. Example: screen width 1080 with a 1920 × 1080
            // preview gives 1080 × 1920 / 1080 = 1920 px.
            int layoutWidth = CameraHelper.screenWidth;
            int layoutHeight = layoutWidth * size.width / size.height;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
            cameraView.setLayoutParams(params);
        }
    }

    /**
     * 点击对焦
     *
     * @param x
     * @param y
     */

    private void focusAt(int x, int y) {
        // Cancels a running autofocus, reloads cameraParams from the camera, adds focus and
        // metering areas for the touch on Ice Cream Sandwich and later, and applies them;
        // setParameters can throw, and the click handler catches it.
        camera.cancelAutoFocus();
        cameraParams = camera.getParameters();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setFocusArea(x, y);
        }
        camera.setParameters(cameraParams);
    }

    /**
     * Euclidean distance between pointers 0 and 1, read only while a second pointer is down.
     * Example: (100, 200) and (400, 600) are 500 px apart.
     */
    private float getFingerDistance(MotionEvent event) {
        if (null == event) return 0;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Maps the screen point into the camera's -1000..1000 area space and builds a 200-unit square
     * around it. Screen x maps, inverted, to one axis and screen y to the other, because the Rect
     * arguments are passed as bottom, right, top, left. Example: screen 1080 × 1920, touch (540,
     * 960) gives left 0 and top 0, so right and bottom -100, left and top 100, and Rect(-100,
     * -100, 100, 100). Weight 800 is on the API's 1..1000 scale.
     */
    private void setFocusArea(int x, int y) {
        if (cameraParams.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<>();
            int left = -x * 2000 / CameraHelper.screenWidth + 1000;
            int top = y * 2000 / CameraHelper.screenHeight - 1000;
            // Near an edge the far side snaps to ±1000 instead; e.g. x = 0 gives left 1000 and
            // right 900, then left stays clamped at 1000.
            int right = left < -900 ? -1000 : left - 100;
            int bottom = top < -900 ? -1000 : top - 100;
            left = left > 900 ? 1000 : left + 100;
            top = top > 900 ? 1000 : top + 100;
            Rect rect = new Rect(bottom, right, top, left);
            areas.add(new Camera.Area(rect, 800));
            cameraParams.setMeteringAreas(areas);
            // Focus areas reuse the metering list only when the camera supports at least one focus
            // area.
            if (cameraParams.getMaxNumFocusAreas() > 0) {
                cameraParams.setFocusAreas(areas);
            }
        }
        // Continuous picture focus replaces the auto mode when supported; applyCameraParameters
        // sets auto again on the next bind or successful autofocus.
        String focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        //支持时使用连续聚焦
        if (cameraParams.getSupportedFocusModes().contains(focusMode)) {
            cameraParams.setFocusMode(focusMode);
        }
    }

    /**
     * 自动对焦
     */
    private void focusCamera() {
        // Shows the indicator at the centre of circleView unless one is already running, then asks
        // the camera to autofocus in either case; focusing is cleared by whichever finishes first,
        // the 1.5 s timer or the autofocus callback.
        if (camera != null) {
            if (!focusing) {
                focusing = true;
                // circleView has width 0 before layout, and the indicator then keeps its previous
                // position.
                if (circleView.getWidth() > 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(focusIndicator.getLayoutParams());
                    int x = (int) (circleView.getX() + circleView.getWidth() / 2 - AppUtil.dp2px(50));
                    int y = (int) (circleView.getY() + circleView.getHeight() / 2 - AppUtil.dp2px(50));
                    params.setMargins(x, y, 0, 0);
                    focusIndicator.setLayoutParams(params);
                }


                focusIndicator.setVisibility(View.VISIBLE);
                ScaleAnimation sa = new ScaleAnimation(1.4f, 1f, 1.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                sa.setDuration(300);
                sa.setInterpolator(new AccelerateDecelerateInterpolator());
                focusIndicator.startAnimation(sa);
                // Unlike the tap path, the indicator is hidden here by a delayed runnable after
                // 1500 ms rather than by an animation listener.
                AppUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusIndicator.setVisibility(View.INVISIBLE);
                        focusing = false;
                    }
                }, 1500);
            }

            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {

                            // A successful focus reapplies all parameters, which also resets the
                            // focus mode to auto and refreshes sizes and zoom.
                            applyCameraParameters(camera);
                        }
                        focusing = false;
                    }
                });
            } catch (Exception e) {
                // autoFocus can throw a RuntimeException; clearing focusing lets later triggers
                // try again.
                focusing = false;
            }
        }

    }

    /**
     * 切换闪光灯
     */

    private void toggleFlash(Camera camera) {
        // Cycles only between off and auto, each move requiring the target mode to be supported;
        // any other current mode, or a camera with no flash modes, leaves flash and icon
        // unchanged.
        if (camera != null && camera.getParameters() != null && camera.getParameters().getSupportedFlashModes() != null) {
            Camera.Parameters parameters = camera.getParameters();
            String flashMode = camera.getParameters().getFlashMode();
            List<String> supportedModes = camera.getParameters().getSupportedFlashModes();
            if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) && supportedModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {

                }
                // The flash-on icon stands for auto mode.
                operationIcon.setImageResource(R.drawable.np_image_photo_taker_flash_on);
            } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode) && supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                operationIcon.setImageResource(R.drawable.np_image_photo_taker_flash_off);
                try {
                    camera.setParameters(parameters);  //setParameters硬件限定，加try catch
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Receives the JPEG from takePicture: stops the preview, asks for storage permission, and on
     * grant saves on a worker thread, rotated 90° for camera 0 or 270° otherwise and sized from
     * the preview view, then opens the result page with the path and camera id.
     */
    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        if (data != null) {
            if (this.camera != null) {
                this.camera.stopPreview();
            }
            // 申请存储权限后保存图片
            PermissionUtils.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String localPath = ImageFileUtil.saveImage(
                                                activity,
                                                data,
                                                ImageFileUtil.createFileName(),
                                                FlowerRecogActivity.this.cameraId == 0 ? 90 : 270,
                                                cameraView.getWidth(),
                                                cameraView.getHeight()
                                        );
                                        // An empty path counts as a failed save, the same as an
                                        // IOException; both show a message and restart the
                                        // preview.
                                        if (!TextUtils.isEmpty(localPath)) {
                                            PageNavigator.openRecogResult(
                                                    activity,
                                                    localPath,
                                                    String.valueOf(FlowerRecogActivity.this.cameraId)
                                            );
                                        } else {
                                            AppUtil.showToast("图片保存失败");
                                            restartPreview();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        AppUtil.showToast("图片保存失败");
                                        restartPreview();
                                    }
                                }
                            }).start();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            // Without permission nothing is saved and the preview resumes.
                            restartPreview();
                        }
                    });

        } else {
            // With no data the preview is restarted so the user can shoot again.
            if (FlowerRecogActivity.this.camera != null) {
                FlowerRecogActivity.this.camera.stopPreview();
                FlowerRecogActivity.this.camera.startPreview();
            }
        }
    }

    /**
     * 在主线程重新开始预览
     */
    private void restartPreview() {
        // Worker-thread failure paths come here so startPreview runs on the main thread; camera is
        // checked again because it may have been released meanwhile.
        AppUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    /**
     * 设置缩放
     */
    private void setZoom(int progress) {
        // Called for each seek bar change; progress is the zoom index in the 0..maxZoom range set
        // in applyCameraParameters. Errors are logged and the previous zoom stays.
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isZoomSupported()) {
                    parameters.setZoom(progress);
                    camera.setParameters(parameters);
                } else {
                    LogUtils.logErrorDefaultTag("不支持修改焦距");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after the drawer has closed, using the id recorded in onClick. Profile and complaint
     * entries send logged-out users to login instead, and logout goes through a confirmation
     * dialog; an id of 0 matches no case.
     */
    private void handleMenuItem() {
        switch (clickedViewId) {
            case R.id.iv_head_image:
            case R.id.tv_user_name:
            case R.id.tv_user_sign:
                if (!BaseApplication.isLoggedIn()) {
                    PageNavigator.openLogin(FlowerRecogActivity.this);
                    return;
                }
                PageNavigator.openPersonal(FlowerRecogActivity.this);
                break;
            case R.id.tv_evaluate:
                MarketUtils.openAppMarket(this);
                break;
            case R.id.tv_complaint:
                if (!BaseApplication.isLoggedIn()) {
                    PageNavigator.openLogin(FlowerRecogActivity.this);
                    return;
                }
                PageNavigator.openMakeComplaints(FlowerRecogActivity.this);
                break;
            case R.id.tv_checkup:
                PageNavigator.openFlowerSquare(FlowerRecogActivity.this);
                break;
            case R.id.tv_about_us:
                // The about page opens in the in-app web view with a fixed title and address.
                PageNavigator.openWebView(FlowerRecogActivity.this, "关于我们", "http://api.recogapp.example/html/alllink/about.html", "", "");
                break;
            case R.id.tv_logout:
                confirmLogout();
                break;
        }
    }

    /**
     * 传感器变化回调事件
     *
     * @param event
     */

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Detects the phone settling after movement and then triggers autofocus once; null events
        // are ignored.
        if (event == null || event.sensor == null) {
            return;
        }
        // During a focus the state returns to IDLE, so the first sample afterwards only reseeds
        // the baseline and time, and movement from before the focus cannot trigger another.
        if (focusing) {
            resetMotionState();
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || event.values == null || event.values.length < 3) {
            return;
        }

        // Readings are truncated toward zero to whole m/s², so only changes that cross a whole
        // number register.
        int currentAccelX = (int) event.values[0]; //当前X值
        int currentAccelY = (int) event.values[1]; //当前Y值
        int currentAccelZ = (int) event.values[2]; //当前Z值
        calendar = Calendar.getInstance();
        long currentTimeStamp = calendar.getTimeInMillis(); //获取当前系统时间
        if (motionState != STATE_IDLE) {
            int diffX = Math.abs(lastAccelX - currentAccelX);
            int diffY = Math.abs(lastAccelY - currentAccelY);
            int diffZ = Math.abs(lastAccelZ - currentAccelZ); //三轴加速度差
            // Magnitude of the change between consecutive samples. Example: last (0, 9, 3), now
            // (1, 8, 3) gives sqrt(1 + 1 + 0) ≈ 1.41 > 1.4, so MOVING; now (1, 9, 3) gives 1, so
            // calm.
            double acceleration = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ);

            if (acceleration > 1.4) {
                motionState = STATE_MOVING;
            } else {
                // The first calm sample after movement starts the stability timer and arms
                // shakePending.
                if (motionState == STATE_MOVING) {
                    lastStableTime = currentTimeStamp;
                    shakePending = true;
                }
                // After more than STABLE_DURATION_MS of calm samples the armed trigger fires
                // focusCamera once and disarms. Example: calm from 1000 ms, a calm sample at 1600
                // ms focuses; new movement re-arms only when it calms again.
                if (shakePending && (currentTimeStamp - lastStableTime) > STABLE_DURATION_MS && !focusing) {
                    shakePending = false;
                    focusCamera();
                }
                motionState = STATE_STATIC;
            }
        } else {
            // The first sample after IDLE only seeds the baseline and the time.
            lastStableTime = currentTimeStamp;
            motionState = STATE_STATIC;
        }
        // The baseline is always the previous sample, so each comparison measures the change since
        // the last reading only.
        lastAccelX = currentAccelX;
        lastAccelY = currentAccelY;
        lastAccelZ = currentAccelZ;
    }

    /**
     * 传感器精准度变化回调事件
     *
     * @param sensor
     * @param accuracy
     */

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Back to IDLE with a zeroed baseline and disarmed trigger; onSensorChanged calls it while
     * focusing so motion during a focus is not acted on later.
     */
    private void resetMotionState() {
        motionState = STATE_IDLE;
        shakePending = false;
        lastAccelX = 0;
        lastAccelY = 0;
        lastAccelZ = 0;
    }


}
