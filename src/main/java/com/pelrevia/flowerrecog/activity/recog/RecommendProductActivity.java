/*
 * Lists recommended goods for a plant name in a two-column grid with pull-to-refresh, paged
 * loading and a back-to-top button. Paging uses lastSkipTarget as a cursor. A refresh sets it to
 * an empty string and asks for the first page, and load-more sends the skip target of the last
 * item received. onCityGoodsLoaded treats an empty cursor as a first page that replaces the list,
 * and a non-empty one as a page to append. An item tap copies its skip fields and titles into
 * jumpParams and hands them to PageNavigator. Once scrolling settles, the scroll listener shows
 * the top button if the first visible item is past position 8.
 */
package com.pelrevia.flowerrecog.activity.recog;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.BaseActivity;
import com.pelrevia.flowerrecog.adapter.recog.FlowerSearchProductAdapter;
import com.pelrevia.flowerrecog.bean.recog.FlowerCityGoodBean;
import com.pelrevia.flowerrecog.callback.recog.CityGoodCallback;
import com.pelrevia.flowerrecog.listener.GlideScrollListener;
import com.pelrevia.flowerrecog.presenter.recog.CityGoodsPresenter;
import com.pelrevia.flowerrecog.presenter.recog.CityGoodsPresenterImpl;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.widget.decoration.LinearSpacingDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

///////  识花推荐商品
public class RecommendProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, CityGoodCallback {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView productList;
    private FlowerSearchProductAdapter productAdapter;
    /**
     * Paging cursor. Empty means the next reply is a first page; otherwise it holds the skip
     * target of the last loaded item.
     */
    private String lastSkipTarget = "";
    private ImageView topButton;
    private CityGoodsPresenter presenter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Read from the intent once and sent with every request.
     */
    private String plantName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_product;
    }

    @Override
    protected void initViews() {
        titleText = findView(R.id.tv_title);
        topButton = findView(R.id.iv_top);
        titleText.setText("推荐商品");
        refreshLayout = findView(R.id.swipe_refresh_widget);
        refreshLayout.setColorSchemeResources(R.color.primary, R.color.primary_dark, R.color.primary_light, R.color.accent);
        productList = findView(R.id.rv_product_list);
        productList.setHasFixedSize(true);
        ////设定 RecyclerView 为 2 列的网格
        gridLayoutManager = new GridLayoutManager(this, 2);
        productList.setLayoutManager(gridLayoutManager);   //productList  RecyclerView 控件
        productList.addItemDecoration(new LinearSpacingDecoration(AppUtil.dp2px(5)));
        productAdapter = new FlowerSearchProductAdapter();
        productList.setAdapter(productAdapter);
        // setEmptyView with a layout id inflates into the bound RecyclerView, so binding has to
        // come first.
        productAdapter.bindToRecyclerView(productList); //adapter绑定到 RecyclerView
        productAdapter.setEmptyView(R.layout.layout_simple_empty);
    }

    // RecyclerView  - Item的 点击事件 和  数据滑动监听
    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FlowerCityGoodBean flowerCityGoodBean = productAdapter.getItem(position);   //点击对应Item 的数据
                if (flowerCityGoodBean != null) {

                    // The same map is reused for every tap, so it is cleared first to drop the
                    // keys of any earlier item.
                    jumpParams.clear();
                    jumpParams.put("skipType", flowerCityGoodBean.getSkipType());
                    jumpParams.put("skipTarget", flowerCityGoodBean.getSkipTarget());
                    jumpParams.put("bannerTitle", flowerCityGoodBean.getGoodsTitle());
                    jumpParams.put("bannerImageUrl", flowerCityGoodBean.getGoodsImageUrl());
                    jumpParams.put("des", flowerCityGoodBean.getGoodsTitleSub());

                    PageNavigator.openListenFlowersApp(activity, jumpParams);
                }
            }
        });
        productList.addOnScrollListener(scrollListener);
        // The listener is attached with productList so the adapter can trigger onLoadMoreRequested
        // as the list nears its end.
        productAdapter.setOnLoadMoreListener(this, productList);
    }

    @Override
    protected void initData() {
        plantName = getIntent().getStringExtra("plantName");
        presenter = new CityGoodsPresenterImpl(this);
        // The loading screen is shown only here. onRequestFinish replaces it with content when the
        // first request ends.
        showLoading();
        onRefresh();
    }

    @Override
    public void onRequestStart() {

    }

    /**
     * Runs after every request, whether refresh or load-more, and stops the pull-to-refresh
     * spinner.
     */
    @Override
    public void onRequestFinish() {
        refreshLayout.setRefreshing(false);
        showContent();
    }

    /**
     * Clearing the cursor before the request makes onCityGoodsLoaded treat the reply as a fresh
     * first page.
     */
    @Override
    public void onRefresh() {
        lastSkipTarget = "";
        presenter.loadCityGoods(plantName, lastSkipTarget);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top:
                productList.scrollToPosition(0);
                // After jumping to the first item, the button hides at once instead of waiting for
                // the scroll listener.
                topButton.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        onRefresh();   //重新请求接口数据
    }

    /**
     * Sends the current cursor so the presenter returns the page after the last loaded item.
     */
    @Override
    public void onLoadMoreRequested() {
        presenter.loadCityGoods(plantName, lastSkipTarget);   //请求接口
    }

    /**
     * A null list means the request failed. With no items shown, the error screen appears;
     * otherwise the items stay and checkNetState is called. On a first page, even an empty list
     * replaces the data and lets the empty view show. On later pages, an empty list ends paging
     * through loadMoreEnd. For example, after a first page of 20 items, the cursor becomes the
     * skip target of item 19, and the next load-more sends it.
     */
    @Override
    public void onCityGoodsLoaded(List<FlowerCityGoodBean> flowerCityGoodBeans) {
        if (flowerCityGoodBeans != null) { //数据已加载
            if (TextUtils.isEmpty(lastSkipTarget)) { //加载第一页数据
                showContentReset();
                productAdapter.setNewData(flowerCityGoodBeans);  ////刷新 adapter 数据 （第一页数据）
                productAdapter.loadMoreComplete(); //本次加载完成
            } else { //加载更多数据  item的数量 大于0的话
                if (flowerCityGoodBeans != null && flowerCityGoodBeans.size() > 0) {
                    productAdapter.addData(flowerCityGoodBeans); //adapter 添加数据
                    productAdapter.loadMoreComplete(); //本次加载完成
                } else {
                    productAdapter.loadMoreEnd();  //已经加载完全部数据了  添加 END 页尾
                }
            }
            if (flowerCityGoodBeans != null && flowerCityGoodBeans.size() > 0) {
                // Only a non-empty page moves the cursor; an empty page leaves it unchanged.
                lastSkipTarget = flowerCityGoodBeans.get(flowerCityGoodBeans.size() - 1).getSkipTarget(); //获取skipTarget 最后一个Item 的数据
            }
        } else {   //数据没加载
            productAdapter.loadMoreComplete();  //本次加载完成
            if (productAdapter.getItemCount() == 0) {   //如果item的布局数量为 0
                showNetError();  //显示错误页
            } else {
                checkNetState();
            }
        }
    }

    // 滑动停止时根据第一个可见item的位置显示或隐藏置顶按钮
    private RecyclerView.OnScrollListener scrollListener = new GlideScrollListener() {
        // Updated on every scroll callback, but read only when scrolling becomes idle.
        private int firstVisiblePosition;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();//屏幕第一个item的位置
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerview, int newState) {
            super.onScrollStateChanged(recyclerview, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) //判断当前滑动状态是不是Idle  (静止)
            {
                // In this two-column grid, position 10 is the first item of the sixth row, so the
                // button appears once about five rows have passed.
                if (firstVisiblePosition > 8) {
                    topButton.setVisibility(View.VISIBLE);   //第一个可见item的位置大于8时显示置顶按钮
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Shared by every item tap, and cleared and refilled each time.
     */
    private Map<String, String> jumpParams = new HashMap<>();


}
