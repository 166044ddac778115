/*
 * Shows a paged, two-column staggered list of flower-identification posts. The user can filter the
 * list from a popup (all, own posts, own identifications), open a post's detail page, and post a
 * comment from a dialog. The list is loaded through listPresenter: onRefresh restarts at page 1,
 * onLoadMoreRequested asks for the current pageNum, and onSquaresLoaded replaces or appends the
 * data, advancing pageNum only when a non-empty page arrives. Comments go through
 * commentPresenter. The target position and the comment text are kept in fields so onCommentPosted
 * can insert the new comment locally. filterType is sent with every list request, so changing it
 * must be followed by a refresh.
 */
package com.pelrevia.flowerrecog.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.adapter.RecogniseFlowerSquareAdapter;
import com.pelrevia.flowerrecog.app.BaseApplication;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogCommentBean;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerSquareBean;
import com.pelrevia.flowerrecog.callback.square.CommentActionCallback;
import com.pelrevia.flowerrecog.callback.square.SquareListCallback;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.square.CommentPresenter;
import com.pelrevia.flowerrecog.presenter.square.CommentPresenterImpl;
import com.pelrevia.flowerrecog.presenter.square.SquarePresenter;
import com.pelrevia.flowerrecog.presenter.square.SquarePresenterImpl;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.ImageFileUtil;
import com.pelrevia.flowerrecog.util.LoginPrefs;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.widget.CommentDialog;
import com.pelrevia.flowerrecog.widget.decoration.HeaderSpacingDecoration;
import com.pelrevia.flowerrecog.widget.popup.SelectPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用:鉴定花界列表页面
 */
public class RecogniseFlowerSquareActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, CommentActionCallback,
        SquareListCallback, SelectPopup.OnItemClickListener {

    private RecogniseFlowerSquareAdapter adapter;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager; //主要负责管理Item重要部分，它会根据调用不同的方法去帮助RecyclerView设置横向、纵向、还有动画效果等。
    private HeaderSpacingDecoration itemDecoration; //装饰Item
    private SwipeRefreshLayout refreshLayout; //刷新布局
    private SelectPopup filterPopup;
    private CommentDialog commentDialog;
    private SquarePresenter listPresenter;
    private CommentPresenter commentPresenter;
    private ImageView topButton;

    /**
     * Filter index chosen in the popup: 0 all, 1 own posts, 2 own identifications; sent as a
     * string with each list request.
     */
    private int filterType = 0;
    /**
     * Next page to request; set to 1 on refresh and incremented in onSquaresLoaded only after a
     * non-empty page.
     */
    private int pageNum = 1;
    /**
     * Text of the comment being submitted, kept so onCommentPosted can show it, since that
     * callback only receives a message.
     */
    private String pendingComment;
    /**
     * Adapter position captured when a comment is submitted; onCommentPosted updates the item
     * found at this position.
     */
    private int commentPosition;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_recognise_flower_square;
    }


    @Override
    protected void initViews() {
        recyclerView = findView(R.id.rv_recognise_flower_square);
        // Two columns laid out vertically; items of different heights produce the staggered look.
        layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL );
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE); //当上下两个Item，一个很长，一个很短的时候，长会占用短下方的位置，再加入一个图片时，这个图片会直接排到短下方的空位。
        recyclerView.setLayoutManager(layoutManager);
        // 5dp spacing for a two-span grid.
        itemDecoration = new HeaderSpacingDecoration(AppUtil.dp2px(5), 2);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new RecogniseFlowerSquareAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = findView(R.id.srl);
        refreshLayout.setColorSchemeResources(R.color.primary, R.color.primary_dark, R.color.primary_light, R.color.accent);

        filterPopup = new SelectPopup(this);
        topButton = findView(R.id.iv_top);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemChildClickListener(this);
        // Binding load-more to recyclerView makes the adapter call onLoadMoreRequested as the end
        // of the list is reached.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        operationText.setOnClickListener(this);
        filterPopup.setOnItemClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // One entry per span (2), refreshed on every onScrolled call and read when scrolling
            // stops.
            private int[] lastItems;
            private int[] firstItems;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstItems = new int[2];
                lastItems = new int[2];
                firstItems = layoutManager.findFirstVisibleItemPositions(firstItems);
                lastItems = layoutManager.findLastVisibleItemPositions(lastItems);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Drops cached span assignments so the next layout places items across the two
                // columns again after a scroll.
                layoutManager.invalidateSpanAssignments();
                // 停止滚动后，滑过前几行才显示回到顶部按钮
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only the first column's positions are checked. For example, first 3 and last
                    // 7 shows the button; first 2 hides it.
                    if (lastItems[0] > 4
                            && firstItems[0] > 2) {
                        topButton.setVisibility(View.VISIBLE);
                    } else {
                        topButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        topButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Shown by the adapter whenever it holds no items.
        adapter.setEmptyView(R.layout.layout_simple_empty);

        titleText.setText(R.string.recognise);
        operationText.setText("全部");
        operationText.setTextColor(AppUtil.getColor(R.color.blue_of_theme));
        operationText.setVisibility(View.VISIBLE);

        listPresenter = new SquarePresenterImpl(this);
        commentPresenter = new CommentPresenterImpl(this);

        // Shows the loading state, then fetches page 1. The presenters must already exist, which
        // is why they are created just above.
        showLoading();
        onRefresh();
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // A reload always restarts from page 1 with the current filter.
        onRefresh();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {      //点击进入评论界面
        if (adapter instanceof RecogniseFlowerSquareAdapter) {
            switch (view.getId()) {
                case R.id.iv_comment:
                    // Guests are sent to the login page, and no dialog opens.
                    if (BaseApplication.isLoggedIn()) {
                        if (adapter.getItem(position) != null) {
                            showCommentDialog(view, ((RecogniseFlowerSquareBean) adapter.getItem(position)).getID(), position);
                        }
                    } else {
                        PageNavigator.openLogin(this.activity);
                    }
                    break;
                case R.id.tv_ope:
                    filterPopup.show(operationText);
                    break;
            }
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // pageNum was already advanced by the previous non-empty load, so this requests the
        // following page.
        listPresenter.loadSquares(AppConfig.SQUARE_LIST_API, String.valueOf(filterType), pageNum);
    }

    //弹出评论的对话框
    private void showCommentDialog(View view, final String squareId, final int position) {
        //我要评论 弹出对话框填写评论内容
        commentDialog = new CommentDialog(view.getContext());
        commentDialog.setListener(new CommentDialog.OnSubmitListener() {
            @Override
            public void onSubmit(String content) {
                // An empty comment only shows the hint toast; no request is made.
                if (TextUtils.isEmpty(content)) {
                    AppUtil.showToast(activity.getString(R.string.comment_hint_content));
                } else {
                    if (BaseApplication.isLoggedIn()) {
                        //有登陆状态
                    } else {
                    }
                    // Position and text are stored before the request because the success callback
                    // cannot identify the comment.
                    commentPosition = position;
                    pendingComment = content;
                    commentPresenter.addComment(squareId, content);
                }
            }
        });
        commentDialog.showWithHint(activity.getString(R.string.comment_hint_content));
    }

    @Override
    public void onRequestStart() {
        // The refresh spinner follows the request lifecycle, for both refresh and load-more
        // requests.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onRequestFinish() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSquaresLoaded(List<RecogniseFlowerSquareBean> list) { //填充界面
        // A null list is treated as a failed request. An empty list is a valid, empty page.
        if (list != null) {
            // Page 1 replaces all data and resets the content state; loadMoreComplete re-arms
            // load-more for the new list.
            if (pageNum == 1) {
                showContentReset();
                adapter.setNewData(list);
                adapter.loadMoreComplete();
            } else {
                // On later pages, an empty result calls loadMoreEnd, so no further pages are
                // requested.
                if (list != null && list.size() > 0) {
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
            // For example, page 1 with 10 items moves pageNum to 2; an empty page 3 leaves it at
            // 3.
            if (list != null && list.size() > 0) {
                pageNum++;
            }
        } else {
            // If nothing is shown yet, the full network-error view appears. Otherwise the existing
            // items stay and checkNetState is called.
            adapter.loadMoreComplete();
            if (ImageFileUtil.isEmpty(adapter.getData())) {
                showNetError();
            } else {
                checkNetState();
            }
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        listPresenter.loadSquares(AppConfig.SQUARE_LIST_API, String.valueOf(filterType), pageNum);
    }

    @Override
    public void onClick(View view, int type) {
        // Filters 1 and 2 concern the user's own content, so guests go to login and the filter
        // stays unchanged.
        if (!BaseApplication.isLoggedIn() && (1 == type || 2 == type)) {
            PageNavigator.openLogin(activity);
            return;
        }
        switch (type) {
            case 0:
                operationText.setText("全部");
                break;
            case 1:
                operationText.setText("我的发布");
                break;
            case 2:
                operationText.setText("我的鉴定");
                break;
        }
        pageNum = 1;
        // Called before filterType is overwritten, so the popup receives both the old and the new
        // index.
        filterPopup.updateSelection(filterType, type);
        filterType = type;
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top:
                // The button hides right away, since the idle-scroll check only runs after a
                // scroll.
                recyclerView.scrollToPosition(0);
                topButton.setVisibility(View.GONE);
                break;
            case R.id.tv_ope:
                if (null != filterPopup) {
                    filterPopup.show(operationText);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != filterPopup) {
            filterPopup.dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {  //进入鉴定详情
        // Opens the detail page only for a non-null item.
        if(adapter.getItem(position)!=null){
            RecogniseFlowerSquareBean item = (RecogniseFlowerSquareBean) adapter.getItem(position);
            PageNavigator.openCommentDetail(activity,item);
        }
    }


    @Override
    public void onCommentFailed(String message) {
        AppUtil.showToast(message);
    }

    @Override
    public void onCommentPosted(String message) {
        AppUtil.showToast(message);
        // Guards against the list having shrunk since the comment was submitted.
        if (null != adapter && commentPosition < adapter.getItemCount()) {
            // Builds the new comment locally from the stored nickname and avatar, so the card
            // updates without reloading the list.
            LoginPrefs loginPrefs = new LoginPrefs(activity);
            RecogniseFlowerSquareBean item = (RecogniseFlowerSquareBean) adapter.getItem(commentPosition);
            List<RecogCommentBean> comments = item.getCommentList();
            RecogCommentBean comment = new RecogCommentBean();
            comment.setContent(pendingComment);
            comment.setNickName(loginPrefs.getNickName());
            comment.setHeadImage(loginPrefs.getHeadImageUrl());
            if(null == comments){
                comments = new ArrayList<>();
                item.setCommentList(comments);
            }else if(comments.size()>4){
                while (4<comments.size()) {
                    comments.remove(4);
                }
            }
            // The new comment goes first, and notifyItemChanged rebinds just that card.
            comments.add(0,comment);
            adapter.notifyItemChanged(commentPosition);
        }
    }
}
