/*
 * Abstract page fragment that wraps a subclass layout inside a shared frame and switches that
 * frame between loading, content, network-error and network-tip states. Subclasses supply the
 * layout id and hooks, called in lifecycle order: initialize from onCreate, bindViews at the end
 * of onCreateView, then setupViews and loadData from onActivityCreated, with onRefresh on retries.
 * A retry clears the shared canLoad flag and the state methods set it again, so retries cannot
 * overlap. Network changes arrive through the default EventBus.
 */
package com.pelrevia.flowerrecog.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.bean.NetStateBean;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.HttpClient;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.util.http.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class PageStateFragment extends BaseFragment {
    public View rootView;
    protected View contentView;
    protected static final int LAYOUT_TYPE_DEFAULT = 1;
    protected static final int LAYOUT_TYPE_TITLE = 3;
    /**
     * Must be chosen before onCreateView, for example in initialize, since it only picks the frame
     * layout when rootView is first inflated; values other than the two constants fall back to the
     * default frame.
     */
    protected int layoutType = LAYOUT_TYPE_DEFAULT;
    /**
     * Holds the time of the last onCreateView in milliseconds until onDestroy replaces it with the
     * elapsed whole seconds.
     */
    public long stayTime;

    private TextView netTipsText;
    protected ExecutorService executor = Executors.newSingleThreadExecutor();
    private LinearLayout titleView;
    private LinearLayout netStateTipsView;
    private View errorRefreshView;
    private LinearLayout loadingView;
    private TextView noDataTipsText;
    private boolean canLoad = true;

    protected abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so subclasses can set fields such as layoutType here.
        initialize();
    }

    public void initialize() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stayTime = System.currentTimeMillis();
        // The view tree is built once and reused when the fragment's view is recreated, so
        // bindViews sees the same views again.
        if (null == rootView) {
            switch (layoutType) {
                case LAYOUT_TYPE_DEFAULT:
                    rootView = inflater.inflate(R.layout.fragment_base, container, false);
                    break;
                case LAYOUT_TYPE_TITLE:
                    rootView = inflater.inflate(R.layout.fragment_base_title, container, false);
                    break;
                default:
                    rootView = inflater.inflate(R.layout.fragment_base, container, false);
                    break;
            }

            contentView = inflater.inflate(getLayoutResId(), null);
            FrameLayout contentContainer = (FrameLayout) rootView.findViewById(R.id.container);
            // Index 1 places the content after the first child already in the container, so the
            // frame layout must hold at least one child there or addView throws.
            contentContainer.addView(contentView, 1);
        }
        // 先将rootView从其父组件中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so a reused rootView must leave its old container
        // before the framework attaches it again.
        if (null != parent) {
            parent.removeView(rootView);
        }
        // 初始化所有view
        errorRefreshView = findView(R.id.ll_error_refresh);
        titleView = findView(R.id.ll_title_base);
        netStateTipsView = findView(R.id.ll_net_state_tips);
        netTipsText = findView(R.id.tv_net_tips);
        noDataTipsText = findView(R.id.tv_no_data_tips);
        loadingView = findView(R.id.ll_loading);

        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
        netStateTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the offline message set by showNetTips(false) opens the no-connection page;
                // with the weak-network message a banner click does nothing.
                if ("网络请求失败,请检查您的网络设置".equals(netTipsText.getText().toString())) {
                    if (activity != null && isAdded()) {
                        PageNavigator.openNetNoConnect(activity);
                    }
                }
            }
        });
        bindViews(rootView);
        return rootView;
    }

    private void retryLoad() {
        // Further clicks are ignored until showContent, showContentState, showNetError or
        // refreshNetState sets canLoad back to true.
        if (canLoad) {
            canLoad = false;
            showLoading();
            // onRefresh runs about 100 ms later, after the loading view is already shown.
            AppUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 100L);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Checked first because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupViews();
        loadData();
    }

    public abstract void setupViews();

    /**
     * The cast is unchecked: the caller's target type decides it, and a mismatch fails with
     * ClassCastException at the assignment.
     */
    protected <A extends View> A findView(int id) {
        return (A) rootView.findViewById(id);
    }

    /***
     * findViewsAndInit
     */
    public abstract void bindViews(View rootView);

    public abstract void loadData();

    protected void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause and keyed by the subclass's simple name, so each page
        // is counted separately.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels pending HttpClient requests for this fragment's context.
        HttpClient.getInstance().cancelRequests(getContext());
        super.onDestroy();
        // Example: created at 10,000 ms and destroyed at 25,500 ms gives 15,500 / 1000 = 15
        // seconds, as integer division drops the fraction.
        stayTime = (System.currentTimeMillis() - stayTime) / 1000;
    }

    protected void showContent() {
        if (null != titleView) {
            if (titleView.getVisibility() != View.GONE) {
                titleView.setVisibility(View.GONE);
            }
        }
        if (netStateTipsView.getVisibility() != View.GONE) {
            netStateTipsView.setVisibility(View.GONE);
        }
        if (errorRefreshView.getVisibility() != View.GONE) {
            errorRefreshView.setVisibility(View.GONE);
        }
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        canLoad = true;
    }

    protected void showNetError() {
        // The error view's message depends on connectivity: when connected it asks the user to tap
        // to reload, when offline it asks them to check the network.
        if (null != titleView && titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (NetworkUtils.isConnected(AppUtil.getContext())) {
            noDataTipsText.setText("您的网络不给力\n请点击重新加载吧");
        } else {
            noDataTipsText.setText("网络请求失败\n请检查您的网络重新加载吧");
        }
        if (errorRefreshView.getVisibility() != View.VISIBLE) {
            errorRefreshView.setVisibility(View.VISIBLE);
        }
        if (contentView.getVisibility() != View.GONE) {
            contentView.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        canLoad = true;
    }

    /***
     * 网络状态的切换
     * state :
     * true 有网
     * false 无网
     */
    protected void refreshNetState() {
        // Shows the banner with the weak-network text when connected and the offline text
        // otherwise; unlike showNetError it leaves the content visible.
        showNetTips(NetworkUtils.isConnected(AppUtil.getContext()));
        canLoad = true;
    }

    private void showNetTips(boolean state) {
        if (state) {
            netTipsText.setText("您的网络不给力,请您下拉重新加载");
        } else {
            netTipsText.setText("网络请求失败,请检查您的网络设置");
        }
        if (netStateTipsView.getVisibility() != View.VISIBLE) {
            netStateTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示loding
     */
    public void showLoading() {
        // Leaves canLoad and the banner alone; retryLoad clears canLoad itself before calling
        // this.
        if (null != titleView && titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (errorRefreshView.getVisibility() != View.GONE) {
            errorRefreshView.setVisibility(View.GONE);
        }
        if (contentView.getVisibility() != View.GONE) {
            contentView.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示正常页面
     */
    public void showContentState() {
        // Runs the same steps as showContent.
        if (null != titleView) {
            if (titleView.getVisibility() != View.GONE) {
                titleView.setVisibility(View.GONE);
            }
        }
        if (netStateTipsView.getVisibility() != View.GONE) {
            netStateTipsView.setVisibility(View.GONE);
        }
        if (errorRefreshView.getVisibility() != View.GONE) {
            errorRefreshView.setVisibility(View.GONE);
        }
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
        canLoad = true;
    }

    @Subscribe
    public void onEventMainThread(NetStateBean bean) {
        // Acts only on a connected event while the banner is showing: the banner is hidden and a
        // retry starts; with the banner already hidden, no reload happens.
        if (null != bean && bean.isNetConnect()) {
            if (netStateTipsView.getVisibility() != View.GONE) {
                netStateTipsView.setVisibility(View.GONE);
                retryLoad();
            }
        }
    }
}
