/*
 * Base for the app's pages: it wraps each subclass layout in a shared frame that holds a title
 * bar, a loading view, an error-and-retry view and a network tip banner, and switches among them
 * with showLoading, showContent, showContentReset, showNetError and checkNetState. onCreate builds
 * this frame and registers the activity with BaseApplication.activities and EventBus. It then runs
 * the subclass hooks preInit, initViews, initListeners and initData in that order. Two shared
 * flags steer the view switching: canRetry blocks repeated retry taps until a result state is
 * shown, and layoutLocked stops later loading states from hiding loaded content. onDestroy undoes
 * the registrations and cancels this page's HTTP requests.
 */
package com.pelrevia.flowerrecog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.app.BaseApplication;
import com.pelrevia.flowerrecog.bean.NetStateBean;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.HttpClient;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.util.PermissionUtils;
import com.pelrevia.flowerrecog.util.http.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * View声明
     */
    // 最外层基础容器视图
    protected View baseView;
    // activity自定义视图内容
    protected View contentView;
    // 标题布局
    public LinearLayout titleLayout;
    // 返回按钮
    public ImageView backButton;
    // 标题文本
    public TextView titleText;
    // 操作文本
    public TextView operationText;
    // 操作按钮
    public ImageView operationIcon;
    // 加载状态
    private LinearLayout loadingLayout;
    // 错误刷新布局
    private View errorRefreshLayout;
    // 网络状态布局
    private LinearLayout netStateLayout;
    // 基础标题布局，当自定义布局被覆盖时的内容提示标头
    private LinearLayout titleBaseLayout;

    /**
     * 文本声明
     */
    // 基础标题文本,当自定义布局被覆盖时的内容提示
    private TextView titleBaseText;
    // 网络连接文本
    private TextView netTipsText;
    // 加载失败时的无数据提示文本
    private TextView noDataTipsText;

    // 分割线
    private LinearLayout dividerLayout;

    // 当前activity
    public Activity activity;

    // 标记可否进行刷新点击加载
    private boolean canRetry = true;

    // Layout布局解析器
    protected LayoutInflater layoutInflater;

    // 页面进入时间
    public long startTime;

    // 为true时不再显示加载状态
    protected boolean layoutLocked = false;

    /**
     * Builds the page in a fixed order: the no-title feature is requested before setContentView,
     * as Android requires. The subclass layout from getLayoutId is placed in the shared frame, and
     * every frame view is looked up. Only then do the subclass hooks run, so they can already use
     * titleText, backButton and the other frame fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 去除标题栏
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The activity joins BaseApplication.activities here and leaves it in onDestroy. startTime
        // holds the entry time in milliseconds until onDestroy turns it into seconds spent.
        BaseApplication.activities.add(this);
        startTime = System.currentTimeMillis();
        activity = this;
        // 设置友盟推送
        PushAgent.getInstance(this).onAppStart();
        /**
         * 初始化布局解析器对象并获取基础布局视图
         */
        layoutInflater = getLayoutInflater();
        baseView = layoutInflater.inflate(R.layout.activity_base,null);
        // Both inflations pass a null parent, so the inflater does not apply the root layout
        // parameters of either inflated file.
        contentView = layoutInflater.inflate(getLayoutId(), null);
        FrameLayout frameLayout = (FrameLayout) this.baseView.findViewById(R.id.container);
        // Index 1 needs the container from activity_base to already hold at least one child. The
        // content goes right after that first child, and a FrameLayout draws later children on top
        // of earlier ones.
        frameLayout.addView(contentView, 1);
        setContentView(baseView);
        // 初始化标题视图
        titleLayout = findView(R.id.ll_title);
        backButton = findView(R.id.iv_back);
        titleText = findView(R.id.tv_title);
        operationText = findView(R.id.tv_ope);
        operationIcon = findView(R.id.iv_ope);

        errorRefreshLayout = findView(R.id.ll_error_refresh);
        titleBaseLayout = findView(R.id.ll_title_base);
        titleBaseText = findView(R.id.tv_title_base);

        netStateLayout = findView(R.id.ll_net_state_tips);
        netTipsText = findView(R.id.tv_net_tips);

        noDataTipsText = findView(R.id.tv_no_data_tips);
        loadingLayout = findView(R.id.ll_loading);

        dividerLayout = findView(R.id.line);

        // 加载失败时的刷新重试点击事件
        errorRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps go through retryLoading, so further taps while a reload is pending are
                // ignored.
                retryLoading();
            }
        });

        netStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal compared here is the same text showNetTips sets when its argument is
                // false. Only that banner text opens the PageNavigator.openNetNoConnect page; with
                // the other text a tap does nothing.
                if("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e".equals(netTipsText.getText().toString())){
                    PageNavigator.openNetNoConnect(activity);
                }
            }
        });
        // 注册事件总线
        EventBus.getDefault().register(this);
        // EventBus registration has to find at least one @Subscribe method, and onEventMainThread
        // supplies it. The hooks run last, so subclasses see a fully wired frame.
        initPage();
    }

    /**
     * 处理view的重新加载
     */
    private void retryLoading() {
        // canRetry turns false on the first tap. Only showContentReset, showNetError or
        // checkNetState set it back, so another tap before one of those runs does nothing.
        if (canRetry) {
            canRetry = false;
            showLoading();
            // 重新加载数据
            AppUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // reloadData runs 100 ms later through AppUtil.postDelayed, after showLoading
                    // has switched to the loading view. The base reloadData is empty, so a page
                    // without an override only shows loading.
                    reloadData();
                }
            }, 100);

        }
    }

    /**
     * 初始化各组件
     */
    private void initPage(){
        // Subclasses depend on this order: views found in initViews are used by listeners set in
        // initListeners, and initData may start the first load, as
        // RecogniseFlowerCommentDetailActivity does through reloadData.
        preInit();
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result is handed to PermissionUtils, and the super implementation is
        // not called.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化前方法，主要用于设置布局等属性以及初始化控件
     */
    public void preInit(){

    }

    /**
     * 布局文件ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 重新加载数据
     */
    protected void reloadData(){

    }

    /**
     * 设置沉浸式状态栏
     */
    private void setTranslucentStatus() {
        // Both flags exist only from KITKAT (API 19), so on older versions the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 获取控件
     *
     * @param id
     * @param <A>
     * @return
     */
    protected <A extends View> A findView(int id) {
        // The caller's expected type decides A, so the cast is unchecked and a mismatch fails at
        // the caller's assignment. An id that is not found yields null.
        return (A) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        // 取消事件总线注册
        EventBus.getDefault().unregister(this);
        BaseApplication.activities.remove(this);
        // HttpClient is asked to cancel the requests tied to this activity, and the
        // PermissionUtils callback is cleared so it no longer refers to this page.
        HttpClient.getInstance().cancelRequests(activity);
        PermissionUtils.clearCallback();
        super.onDestroy();
        // After this line startTime holds the whole seconds spent on the page, not a timestamp.
        // For example, entry at 10000 ms and destruction at 73500 ms gives 63.
        startTime = (System.currentTimeMillis() - startTime) / 1000;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 退回按钮点击事件
     *
     * @param view
     */
    public void back(View view) {
        // When AppConfig.mainPageOpened is false, the flower recognition page is opened through
        // PageNavigator first. Finishing this page then leaves that page on screen.
        if(!AppConfig.mainPageOpened){
            PageNavigator.openFlowerRecog(activity);
        }
        finish();
    }

    /**
     * 基础标头退回按钮点击事件
     *
     * @param view
     */
    public void backBaseClick(View view) {
        // Behaves exactly like back, including opening the flower recognition page first when
        // AppConfig.mainPageOpened is false.
        if(!AppConfig.mainPageOpened){
            PageNavigator.openFlowerRecog(activity);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reported page name is the runtime subclass's simple name, so each subclass counts as
        // its own page. onPageStart here pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * 隐藏虚拟键盘
     */
    protected void hideKeyboard() {
        // When no view has focus nothing happens; otherwise the keyboard is hidden through the
        // focused view's window token.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示虚拟键盘
     */
    protected void showKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED requests the keyboard for the focused view; with no focused view the
            // call does nothing.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    // 不保存状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        // When layoutLocked is true the whole method does nothing. After showContentReset has
        // locked the layout, later loading requests therefore keep the loaded content visible.
        if(!layoutLocked){
            if (errorRefreshLayout.getVisibility() != View.GONE) {
                errorRefreshLayout.setVisibility(View.GONE);
            }
            if (netStateLayout.getVisibility() != View.GONE) {
                netStateLayout.setVisibility(View.GONE);
            }
            if (contentView.getVisibility() != View.GONE) {
                contentView.setVisibility(View.GONE);
            }
            // With a back button present, the base title copies titleText, or empty text when
            // titleText is null, so the page keeps a title while contentView is hidden. Without a
            // back button the base title stays hidden.
            if (backButton != null) {
                titleBaseText.setText(titleText != null?titleText.getText():"");
                if (titleBaseLayout.getVisibility()!= View.VISIBLE) {
                    titleBaseLayout.setVisibility(View.VISIBLE);
                }
            } else {
                titleBaseLayout.setVisibility(View.GONE);
            }
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every startActivity(Intent) issued from a subclass plays these enter and exit
        // animations.
        overridePendingTransition(R.anim.activity_open_anim, R.anim.activity_close_anim);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing a page plays the same animation pair used when starting one.
        overridePendingTransition(R.anim.activity_open_anim, R.anim.activity_close_anim);
    }

    /**
     * 将Resources配置重置为默认值
     *
     * @return
     */
    @Override
    public Resources getResources() {
        // Each call resets the configuration to defaults, such as a font scale of 1, before the
        // resources are returned. A larger system font size therefore does not scale text in these
        // pages.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    /**
     * 显示内容视图
     */
    public void showContent() {
        // Unlike showContentReset, this neither re-enables retries nor sets layoutLocked.
        if (titleBaseLayout.getVisibility() != View.GONE) {
            titleBaseLayout.setVisibility(View.GONE);
        }
        if (errorRefreshLayout.getVisibility() != View.GONE) {
            errorRefreshLayout.setVisibility(View.GONE);
        }
        if (netStateLayout.getVisibility() != View.GONE) {
            netStateLayout.setVisibility(View.GONE);
        }
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示内容视图，并重置
     */
    protected void showContentReset() {
        if (titleBaseLayout.getVisibility() != View.GONE) {
            titleBaseLayout.setVisibility(View.GONE);
        }
        if (errorRefreshLayout.getVisibility() != View.GONE) {
            errorRefreshLayout.setVisibility(View.GONE);
        }
        if (netStateLayout.getVisibility() != View.GONE) {
            netStateLayout.setVisibility(View.GONE);
        }
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
        // Focus moves to titleText. canRetry is set so retries work again, and layoutLocked is set
        // so later showLoading calls are ignored until setLayoutLocked(false) is called.
        if (titleText != null) {
            titleText.requestFocus();
        }
        canRetry = true;
        layoutLocked = true;
    }

    /**
     * 当网络请求失败显示网络错误页面
     */
    protected void showNetError() {
        // Shows the full-page error state even when layoutLocked is set. The tip text depends on
        // NetworkUtils.isConnected, so a failed request on a live connection gets a different
        // message than having no connection.
        if (backButton != null) {
            titleBaseText.setText(titleText != null?titleText.getText():"");
            titleBaseText.requestFocus();
            if (titleBaseLayout.getVisibility()!= View.VISIBLE) {
                titleBaseLayout.setVisibility(View.VISIBLE);
            }
        } else {
            titleBaseLayout.setVisibility(View.GONE);
        }
        if (NetworkUtils.isConnected(AppUtil.getContext())) {
            noDataTipsText.setText("\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\n\u8bf7\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d\u5427");
        } else {
            noDataTipsText.setText("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\n\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u91cd\u65b0\u52a0\u8f7d\u5427");
        }
        if (errorRefreshLayout.getVisibility() != View.VISIBLE) {
            errorRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (contentView.getVisibility() != View.GONE) {
            contentView.setVisibility(View.GONE);
        }
        if (loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
        // Re-enables retryLoading, so a tap on the error layout can start a reload.
        canRetry = true;
    }

    protected void checkNetState(){
        // Banner-only variant: contentView is left as it is and the tip banner is shown.
        // showNetTips receives isConnected's result, so true picks the first text, and false picks
        // the text the banner click listener in onCreate checks for.
        showNetTips(NetworkUtils.isConnected(AppUtil.getContext()));
        canRetry = true;
    }

    /**
     * 显示网络连接提示文本
     *
     * @param outOfNet
     */
    private void showNetTips(boolean outOfNet) {
        if (outOfNet) {
            netTipsText.setText("\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b,\u8bf7\u60a8\u4e0b\u62c9\u91cd\u65b0\u52a0\u8f7d");
        } else {
            netTipsText.setText("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
        }
        if(netStateLayout.getVisibility() != View.VISIBLE) {
            netStateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取网络状态
     *
     * @param netStateBean
     */
    @Subscribe
    public void onEventMainThread(NetStateBean netStateBean) {
        // Acts only on a connected event while the banner is visible: the banner is hidden and
        // retryLoading reloads the page. A null event, a disconnected event or an already hidden
        // banner leaves everything unchanged.
        if (netStateBean != null && netStateBean.isNetConnect()) {
            if(netStateLayout.getVisibility() != View.GONE) {
                netStateLayout.setVisibility(View.GONE);
                // 重新加载数据
                retryLoading();
            }
        }
    }

    protected void setLayoutLocked(boolean flag){
        // Lets a subclass clear the lock set by showContentReset, so that showLoading takes effect
        // again.
        this.layoutLocked = flag;
    }

    /**
     * 隐藏分割线
     */
    public void hideDivider(){
        // INVISIBLE keeps the divider's space in the layout, unlike GONE.
        dividerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     *　显示分割线
     */
    public void showDivider(){
        dividerLayout.setVisibility(View.VISIBLE);
    }
}
