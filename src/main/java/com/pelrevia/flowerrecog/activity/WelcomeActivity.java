/*
 * Shows either a three-page guide or a splash image on launch. It then requests storage and camera
 * permissions and opens the main page whether they are granted or denied. A launch counter in
 * shared preferences chooses the path: 0 shows the guide and stores 1 plus the current version
 * code, and any other value shows the splash for splashDelay milliseconds. After an upgrade, the
 * counter is reset to 0 when AppConfig.showGuideAfterUpgrade is set, so the guide appears again.
 * The guide ends either by tapping its last page or by dragging past it.
 */
package com.pelrevia.flowerrecog.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.ImageFileUtil;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.util.PermissionUtils;
import com.pelrevia.flowerrecog.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/*
    **作用：引导页面
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener, PermissionUtils.PermissionCallback {

    private ImageView splashImage;
    private ViewPager guidePager;
    private List<View> guideViews; //viewpager数据源
    private int launchState; //判断启动状态
    /**
     * Last state reported by onPageScrollStateChanged; it tells a drag past the last page apart
     * from simply settling on it.
     */
    private int pageScrollState;
    private int splashDelay = 1000; // 开屏图片延时1s
    /**
     * One guide page is built per drawable, so the array length sets the page count.
     */
    private int[] guideImageIds = new int[]{R.drawable.qidongye1,
            R.drawable.qidongye2,
            R.drawable.qidongye3,
    };
    private Timer timer = new Timer();
    /**
     * Pages are the prebuilt views in guideViews, so instantiateItem adds and returns the view
     * itself and isViewFromObject compares by identity. guideViews must be filled before
     * setAdapter is called.
     */
    PagerAdapter guideAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(guideViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(guideViews.get(position));
            return guideViews.get(position);
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        setTransparentStatusBar(this);
        guidePager = findView(R.id.welcome_vp_tab);
        splashImage = findView(R.id.welcome_image);
    }


    public static void setTransparentStatusBar(Activity activity) {//方法为透明状态栏
        // The translucent status and navigation flags are only applied from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void initData() {
        // 版本升级后重置启动次数，重新显示引导页
        int lastVersionCode = ImageFileUtil.toInt(SharedPrefsHelper.getValue(activity, AppConfig.PREF_KEY_VERSION_CODE, 0));
        if (AppUtil.getVersionCode(activity) > lastVersionCode) {
            if (AppConfig.showGuideAfterUpgrade) {
                SharedPrefsHelper.putValue(activity, AppConfig.PREF_KEY_COUNT, 0);
            }
        }
        launchState = (int) SharedPrefsHelper.getValue(activity, AppConfig.PREF_KEY_COUNT, 0);
        if (launchState == 0) {
            initGuidePages();
            // The version code is stored only on the guide path, right after the guide is chosen.
            SharedPrefsHelper.putValue(activity, AppConfig.PREF_KEY_VERSION_CODE, AppUtil.getVersionCode(activity));
            // Saving 1 means the next launch takes the splash path.
            launchState += 1;
            SharedPrefsHelper.putValue(activity, AppConfig.PREF_KEY_COUNT, launchState);
            guidePager.setVisibility(View.VISIBLE);
            splashImage.setVisibility(View.GONE);
        } else if (launchState != 0) {
            splashImage.setImageResource(R.drawable.qidongye);
            // The permission request follows the splash after splashDelay milliseconds, 1s by
            // default.
            AppUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPermissionsThenEnter();
                }
            }, splashDelay);
        }
    }

    private void initGuidePages() {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        guideViews = new ArrayList<>(); //将图片设置为viewpager数据源
        for (int i = 0; i < guideImageIds.length; i++) {
            // Each page is the loading layout with one guide drawable as its background.
            View view = layoutInflater.inflate(R.layout.loading, null);
            view.setBackgroundResource(guideImageIds[i]);
            guideViews.add(view);
        }

        // Only the last page reacts to taps, and its tap ends the guide.
        guideViews.get(guideViews.size() - 1).setContentDescription("立即体验");
        guideViews.get(guideViews.size() - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionsThenEnter();
            }
        });

        guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // True when the user keeps dragging on the last page with zero pixel offset, which
                // means pulling past the end. Setting the state to IDLE stops the same drag from
                // triggering again.
                if (position == guideViews.size() - 1 && positionOffsetPixels == 0 && pageScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    pageScrollState = ViewPager.SCROLL_STATE_IDLE;
                    requestPermissionsThenEnter();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageScrollState = state;
            }
        });
        guidePager.setAdapter(guideAdapter);
    }

    private void requestPermissionsThenEnter() {
        // The result arrives in onGranted or onDenied, and both lead into the app.
        PermissionUtils.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Splash taps are received but do nothing.
            case R.id.welcome_image:
                break;
        }
    }

    @Override
    public void onGranted() {
        PageNavigator.openFlowerRecog(activity);
        finish();
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        // Denied permissions still enter the app.
        PageNavigator.openFlowerRecog(activity);
        finish();
    }

    @Override
    protected void initListeners() {
        splashImage.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() { //启动界面后不能返回

    }

    @Override
    protected void onDestroy() {
        // Cancels the timer before the base teardown.
        timer.cancel();
        super.onDestroy();
    }
}
