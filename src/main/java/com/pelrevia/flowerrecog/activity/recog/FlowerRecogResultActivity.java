/*
 * Shows the outcome of recognizing a plant photo. The photo path and camera type arrive as intent
 * extras, and the photo is displayed at once. recognizePicture runs on a worker thread: it decodes
 * the image, crops it to a square, and JPEG- and Base64-encodes it for the recognition presenter.
 * Results arrive in onResults, either from the presenter or directly when there is no path or
 * decoding fails. onResults builds one pager page per result plus a trailing help page, and
 * switchLayout chooses the success or failure panel. Paging calls showResultAt, which updates the
 * name text and, through updateButtons, swaps the result actions for the ask-for-help button. The
 * share, create-picture and shop actions all work on the result under the pager's current item.
 */
package com.pelrevia.flowerrecog.activity.recog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.BaseActivity;
import com.pelrevia.flowerrecog.activity.WelcomeActivity;
import com.pelrevia.flowerrecog.app.BaseApplication;
import com.pelrevia.flowerrecog.base.fragment.RecogResultFragment;
import com.pelrevia.flowerrecog.bean.ShareBean;
import com.pelrevia.flowerrecog.bean.recog.RecogResultBean;
import com.pelrevia.flowerrecog.bean.recog.RecogSharePicBean;
import com.pelrevia.flowerrecog.callback.recog.RecogResultCallback;
import com.pelrevia.flowerrecog.callback.recog.SharePicCallback;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.recog.RecogPresenter;
import com.pelrevia.flowerrecog.presenter.recog.RecogPresenterImpl;
import com.pelrevia.flowerrecog.presenter.recog.ShareCallback;
import com.pelrevia.flowerrecog.presenter.recog.SharePresenterImpl;
import com.pelrevia.flowerrecog.util.BitmapUtil;
import com.pelrevia.flowerrecog.util.JsonUtils;
import com.pelrevia.flowerrecog.util.LogUtils;
import com.pelrevia.flowerrecog.util.OssUploader;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.widget.DurationScroller;
import com.pelrevia.flowerrecog.widget.PageScaleTransformer;
import com.pelrevia.flowerrecog.widget.ScanView;
import com.pelrevia.flowerrecog.widget.popup.SharePopupWindow;
import com.pelrevia.flowerrecog.widget.progress.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 识别结果界面
 */

public class FlowerRecogResultActivity extends BaseActivity implements View.OnClickListener, RecogResultCallback, SharePicCallback, OssUploader.UploadListener, ScanView.ProgressListener {
    /**
     * Selects which of the three panels switchLayout shows: the scan progress, the result pager or
     * the failure message.
     */
    private enum LayoutState {
        LAYOUT_PROGRESS, LAYOUT_SUCCESS, LAYOUT_FAILURE
    }

    /**
     * NORMAL applies to pages that map to a result. FOR_HELP applies to the extra page after the
     * last result, where ask-for-help is the only action shown.
     */
    private enum ResultState {
        RECOG_RESULT_NORMAL, RECOG_RESULT_FOR_HELP
    }

    /**
     * Backing list for the pager adapter: one RecogResultFragment per result, followed by one
     * built with null. The adapter reads this list directly, so it is refilled before a new
     * adapter is set.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ScanView scanView;
    private TextView progressText;
    private LinearLayout progressLayout;
    private LinearLayout resultLayout;
    private LinearLayout failureLayout;
    private ImageView plantPicView;
    private ViewPager resultPager;
    private TextView takePhotoButton;
    private TextView createPhotoButton;
    private TextView shareResultButton;
    private TextView askForHelpButton;
    private TextView shopButton;
    private ProgressDialog loadingDialog;

    private TextView plantNameText;
    private TextView plantSubtitleText;

    /**
     * Loads the share pictures for a result; they are delivered to onSharePicsLoaded.
     */
    private ShareCallback sharePicPresenter;

    /**
     * Cropped picture decoded on the worker thread; onDestroy recycles it.
     */
    private Bitmap bitmap;
    private String imagePath;
    /**
     * Passed unchanged to the recognition presenter alongside the encoded image.
     */
    private String cameraType;

    private SharePopupWindow shareDialog;

    private RecogPresenter recogPresenter;
    /**
     * Null until onResults runs, and null again after a failed decode. Index i matches pager page
     * i; the trailing help page has no entry here.
     */
    private List<RecogResultBean> results;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flower_recog_result;
    }

    @Override
    protected void initViews() {
        plantPicView = findView(R.id.iv_recog_pic);
        scanView = findView(R.id.scanView);
        progressText = findView(R.id.tv_progress);
        progressLayout = findView(R.id.ll_recog_progress);
        resultLayout = findView(R.id.ll_recog_result);
        failureLayout = findView(R.id.ll_recog_failure);
        resultPager = findView(R.id.vp_recog_result);
        plantNameText = findView(R.id.tv_plants_name);
        plantSubtitleText = findView(R.id.tv_plants_subtitle);
        takePhotoButton = findView(R.id.tv_take_photo);
        createPhotoButton = findView(R.id.tv_create_photo);
        shareResultButton = findView(R.id.tv_share_result);
        askForHelpButton = findView(R.id.tv_ask_for_help);
        shopButton = findView(R.id.tv_share_shop);

        WelcomeActivity.setTransparentStatusBar(activity);
        resultPager.setPageTransformer(false, new PageScaleTransformer(this));
        loadingDialog = ProgressDialog.create(activity);
        loadingDialog.setCancelable(false);
        // The image area height is 0.625333 of the screen width. For example, a width of 1080
        // gives (int) 675.36 = 675 px. The scan overlay and the photo get the same size so that
        // they line up.
        int imageHeight = (int) (AppConfig.screenWidth * 0.625333);
        scanView.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.screenWidth, imageHeight));
        plantPicView.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.screenWidth, imageHeight));
        // Either extra may be absent. A missing path makes recognizePicture report an empty result
        // list.
        imagePath = getIntent().getStringExtra("imageDirectory");
        cameraType = getIntent().getStringExtra("cameraType");
        Glide.with(activity).load(imagePath).into(plantPicView);
    }

    @Override
    protected void initListeners() {
        // 通过反射替换 ViewPager 的滚动器，放慢翻页动画
        try {
            // Reads a private field of the support ViewPager by name. Any failure is caught below,
            // and the pager keeps its default scroller and animation speed.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            DurationScroller scroller = new DurationScroller(this, new android.support.v4.view.animation.LinearOutSlowInInterpolator());
            // Each page change animates over 1000 ms, eased by the LinearOutSlowIn interpolator.
            scroller.setDuration(1000);
            mScroller.setAccessible(true);
            mScroller.set(resultPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scanView.setOnProgressListener(this);
        resultPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the name text and the button set in step with the page the user settles
                // on.
                showResultAt(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager height is 0.6906 of the screen width, for example (int) 745.848 = 745 px on a
        // 1080 px wide screen.
        int pagerHeight = (int) (AppConfig.screenWidth * 0.6906);
        resultPager.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.screenWidth, pagerHeight));
        takePhotoButton.setOnClickListener(this);
        createPhotoButton.setOnClickListener(this);
        shareResultButton.setOnClickListener(this);
        askForHelpButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        operationIcon.setOnClickListener(this);
    }

    /**
     * Does nothing while results is null. A position inside the list shows that result's name and
     * the normal buttons. A position past the end is the trailing help page: it clears the texts
     * and shows only ask-for-help. With two results, pages 0 and 1 show names and page 2 is the
     * help page. A null bean at a valid position leaves the previous texts in place but still
     * shows the normal buttons.
     */
    private void showResultAt(int position) {
        if (results != null) {
            if (results.size() > position) {
                RecogResultBean bean = results.get(position);
                if (bean != null) {
                    plantNameText.setText(bean.getName());
                    plantSubtitleText.setText(bean.getName());
                }
                updateButtons(ResultState.RECOG_RESULT_NORMAL);
            } else {
                plantNameText.setText("");
                plantSubtitleText.setText("");
                updateButtons(ResultState.RECOG_RESULT_FOR_HELP);
            }
        }
    }

    @Override
    protected void initData() {
        titleText.setText("");
        titleText.setTextColor(AppUtil.getColor(R.color.white));
        backButton.setImageResource(R.drawable.iv_back_to_flowershow_unselect);
        // mutate() gives this view its own drawable state, so the zero alpha does not fade other
        // views that share the same background drawable.
        titleLayout.getBackground().mutate().setAlpha(0);
        operationIcon.setImageResource(R.drawable.ic_to_recog);
        operationIcon.setContentDescription("识花");
        hideDivider();
        recogPresenter = new RecogPresenterImpl(this);
        sharePicPresenter = new SharePresenterImpl(this);
        // Runs after both presenters are created, because the worker thread calls recogPresenter.
        recognizePicture();
    }

    /**
     * 异步识别图片
     */
    private void recognizePicture() {
        // With no path there is nothing to decode, so an empty list is reported on the calling
        // thread. onResults turns that into the failure layout.
        if (TextUtils.isEmpty(imagePath)) {
            onResults(new ArrayList<RecogResultBean>());
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Bitmap picture = BitmapUtil.decodeScaledBitmap(imagePath);
                    if (picture != null) {
                        // Requests a center crop whose sides both equal the picture's width.
                        picture = BitmapUtil.cropCenter(picture, picture.getWidth(), picture.getWidth());
                        // Base64.DEFAULT inserts line breaks into the output. The string built
                        // from these bytes keeps those breaks.
                        byte[] bytes = Base64.encode(BitmapUtil.bitmapToJpegBytes(picture), Base64.DEFAULT);
                        bitmap = picture; // 用完后才交给 onDestroy 回收
                        String base64Image = null;
                        try {
                            // Base64 output is ASCII, and UTF-8 is always available, so the catch
                            // is not expected to run. If it did, base64Image would stay null and
                            // null would be sent on.
                            base64Image = new String(bytes, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Called on the worker thread, not the main thread.
                        recogPresenter.recognize(base64Image, cameraType);
                    } else {
                        // Decoding failed, so null is reported. onResults posts the failure layout
                        // to the main thread.
                        onResults(null);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {
        showContent();
    }

    @Override
    public void onResults(List<RecogResultBean> results) {
        // Stored before branching because switchLayout(LAYOUT_SUCCESS) reads results.get(0).
        // showResultAt and the click handlers also read this field.
        this.results = results;
        if (results != null) {
            int size = results.size();
            if (size > 0) {
                switchLayout(LayoutState.LAYOUT_SUCCESS);
                fragments.clear();
                for (int i = 0; i < size; i++) {
                    fragments.add(RecogResultFragment.newInstance(results.get(i)));
                }
                // The null-bean page is the help page. showResultAt recognizes it because its
                // index equals results.size().
                fragments.add(RecogResultFragment.newInstance(null));
                resultPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

                    @Override
                    public int getCount() {
                        return fragments.size();
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return fragments.get(position);
                    }
                });
                // The first page is filled explicitly because setting an adapter does not report
                // the initial page through onPageSelected.
                showResultAt(0);
            } else {
                switchLayout(LayoutState.LAYOUT_FAILURE);
            }
        } else {
            // Only this null branch posts its layout change to the main thread.
            AppUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    switchLayout(LayoutState.LAYOUT_FAILURE);
                }
            });
        }
    }

    @Override
    public void onHelpRequested(String msg) {
        // Once the help request succeeds, the user is taken to the flower square and this screen
        // closes.
        PageNavigator.openFlowerSquare(activity);
        finish();
    }

    @Override
    public void onHelpRequestFailed(String errorMsg) {
        AppUtil.showToast(errorMsg);
    }

    @Override
    public void onUploadSuccess(String url) {

    }

    @Override
    public void onSharePicsLoaded(List<RecogSharePicBean> data) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // recogId was stored by the create-picture click that started this load. The list is cast
        // to ArrayList to hand to the navigator.
        PageNavigator.openPlantSharePic(activity, recogId, (ArrayList<RecogSharePicBean>) data);
    }

    @Override
    public void onUploadFailure() {
        // Upload failures only produce a toast; the screen state is left unchanged.
        AppUtil.showToast("图片上传,请重试");
    }

    /**
     * Each button's visibility is set only when it differs from the target. NORMAL shows create,
     * share and shop and hides help; FOR_HELP does the reverse.
     */
    private void updateButtons(ResultState state) {
        switch (state) {
            case RECOG_RESULT_NORMAL:
                if (createPhotoButton.getVisibility() != View.VISIBLE) {
                    createPhotoButton.setVisibility(View.VISIBLE);
                }
                if (shareResultButton.getVisibility() != View.VISIBLE) {
                    shareResultButton.setVisibility(View.VISIBLE);
                }
                if (shopButton.getVisibility() != View.VISIBLE) {
                    shopButton.setVisibility(View.VISIBLE);
                }
                if (askForHelpButton.getVisibility() != View.GONE) {
                    askForHelpButton.setVisibility(View.GONE);
                }
                break;
            case RECOG_RESULT_FOR_HELP:
                if (createPhotoButton.getVisibility() != View.GONE) {
                    createPhotoButton.setVisibility(View.GONE);
                }
                if (shareResultButton.getVisibility() != View.GONE) {
                    shareResultButton.setVisibility(View.GONE);
                }
                if (shopButton.getVisibility() != View.GONE) {
                    shopButton.setVisibility(View.GONE);
                }
                if (askForHelpButton.getVisibility() != View.VISIBLE) {
                    askForHelpButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The success case reads the first result's shop button label, so it needs a non-empty results
     * list.
     */
    private void switchLayout(LayoutState state) {
        switch (state) {
            case LAYOUT_PROGRESS:
                scanView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                failureLayout.setVisibility(View.GONE);
                // INVISIBLE hides the title-bar icon during scanning but keeps its space, so the
                // title bar does not shift.
                operationIcon.setVisibility(View.INVISIBLE);
                break;
            case LAYOUT_SUCCESS:
                scanView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                failureLayout.setVisibility(View.GONE);
                operationIcon.setVisibility(View.VISIBLE);
                shopButton.setText(results.get(0).getAndroidLocation().getBtnName());
                break;
            case LAYOUT_FAILURE:
                scanView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                failureLayout.setVisibility(View.VISIBLE);
                operationIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_result:
                // The size check excludes the trailing help page, which has no bean.
                if (results != null && results.size() > resultPager.getCurrentItem()) {
                    RecogResultBean bean = results.get(resultPager.getCurrentItem());
                    if (bean != null) {
                        if (shareDialog == null) {
                            shareDialog = new SharePopupWindow(this);
                        }
                        shareDialog.setShareBean(new ShareBean(bean.getShareTitle(), bean.getShareTitleSub(), bean.getShareImgUrl(), bean.getHtmlUrl()));
                        shareDialog.show();
                    }
                }
                break;
            // Both the title-bar icon and the take-photo button reopen the camera.
            case R.id.iv_ope:
            case R.id.tv_take_photo:
                PageNavigator.openCamera(activity);
                break;
            case R.id.tv_share_shop:
                // The shop button is visible only on result pages (see updateButtons), so the
                // current index falls inside results here.
                int currentIndex = resultPager.getCurrentItem();
                RecogResultBean bean = results.get(currentIndex);
                RecogResultBean.AndroidLocation androidLocation = bean.getAndroidLocation();
                String pageName = androidLocation.getPageName();
                String className = androidLocation.getClassName();
                String downloadUrl = androidLocation.getDownloadUrl();
                String param = androidLocation.getParam();
                // param holds JSON text. It becomes a map whose entries are passed as extras to
                // the shop screen.
                Map<String, String> map = JsonUtils.toMap(JsonUtils.parseJson(param));
                openShop(pageName, className, map, downloadUrl);
                break;
            case R.id.tv_create_photo:
                if (results != null && results.size() > resultPager.getCurrentItem()) {
                    RecogResultBean recogBean = results.get(resultPager.getCurrentItem());
                    if (recogBean != null) {
                        // The dialog stays up until onSharePicsLoaded dismisses it.
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                        recogId = recogBean.getId();
                        sharePicPresenter.loadSharePics(recogBean.getId());
                    }
                }
                break;
            case R.id.tv_ask_for_help:
                // A user who is not logged in is sent to login, and no help request is made.
                if (!BaseApplication.isLoggedIn()) {
                    PageNavigator.openLogin(activity);
                } else {
                    requestHelp();
                }
                break;
        }
    }

    /**
     * Id of the result whose share pictures are loading. It is set just before loadSharePics and
     * read in onSharePicsLoaded.
     */
    private String recogId;

    /**
     * If the target package is installed, starts the given component with the MAIN action and
     * every map entry as a string extra. Launch errors are logged and swallowed. Otherwise the url
     * is opened with ACTION_VIEW.
     */
    private void openShop(String pageName, String className, Map<String, String> map, String url) {
        if (isPackageInstalled(pageName)) {
            try {
                Intent it = new Intent("android.intent.action.MAIN");
                ComponentName cn = new ComponentName(pageName, className);
                it.setComponent(cn);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    it.putExtra(entry.getKey(), entry.getValue());
                    System.out.println("key= " + entry.getKey() + " and value= "
                            + entry.getValue());
                }
                startActivity(it);
            } catch (Exception e) {
                LogUtils.logErrorDefaultTag("异常：" + e.getMessage());
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Scans every installed package and compares names case-insensitively. It returns false when
     * nothing matches.
     */
    public boolean isPackageInstalled(String packagename) {
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        boolean isInstalled = false;
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase(packagename)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    /**
     * Always uses the first result's id, whatever page is showing.
     */
    private void requestHelp() {
        if (results != null && results.size() > 0) {
            RecogResultBean recogBean = results.get(0);
            if (recogBean != null) {
                recogPresenter.requestHelp(recogBean.getId());
            }
        }
    }

    /**
     * 上传图片
     *
     * @param fileName  图片文件名
     * @param imageData 图片数据
     */
    public void uploadImage(String fileName, byte[] imageData) {
        // The uploader is initialized before each upload. The object key is the file name with the
        // "HuaShuo/" prefix, and results come back through onUploadSuccess and onUploadFailure.
        OssUploader.initOss(getApplicationContext());
        OssUploader.upload("HuaShuo/" + fileName, imageData, fileName, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recycled bitmap is cleared so that a later check does not touch a recycled object.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (shareDialog != null) {
            shareDialog.releaseResources();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onProgress(float current, int total) {
        // Shows the progress as a truncated percentage. Because current is a float, the division
        // is done in floats. For example, 37.5 of 50 gives 75. A total of 0 yields infinity or
        // NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        progressText.setText(String.valueOf((int) ((current / total) * 100)));
    }
}
