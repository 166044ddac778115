/*
 * Shows one square post followed by its comments, with pull-to-refresh, load-more paging and a box
 * for writing new comments. CommentListPresenterImpl delivers pages to onCommentsLoaded, and
 * CommentPresenterImpl reports posting through onCommentPosted or onCommentFailed. The request
 * start and finish callbacks toggle BaseActivity's loading and content views. The page field holds
 * the next page to request: reloadData resets it to 1, and it advances after each non-empty
 * result. The post itself, read from the intent, becomes the first list item on every first-page
 * load.
 */
package com.pelrevia.flowerrecog.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.adapter.RecogniseFlowerCommentDetailAdapter;
import com.pelrevia.flowerrecog.app.BaseApplication;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerCommentBean;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerSquareBean;
import com.pelrevia.flowerrecog.callback.square.CommentActionCallback;
import com.pelrevia.flowerrecog.callback.square.CommentListCallback;
import com.pelrevia.flowerrecog.presenter.square.CommentListPresenter;
import com.pelrevia.flowerrecog.presenter.square.CommentListPresenterImpl;
import com.pelrevia.flowerrecog.presenter.square.CommentPresenter;
import com.pelrevia.flowerrecog.presenter.square.CommentPresenterImpl;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.ImageFileUtil;
import com.pelrevia.flowerrecog.util.PageNavigator;

import java.util.List;

/**
 * 对该条动态的详细评论页面
 */
public class RecogniseFlowerCommentDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, CommentActionCallback, CommentListCallback {
    private RecyclerView commentList;
    private LinearLayoutManager layoutManager;
    private RecogniseFlowerCommentDetailAdapter adapter;
    private EditText commentEdit;
    private TextView sendText;
    private RecogniseFlowerSquareBean squareBean;
    private CommentListPresenter commentLoader;
    private CommentPresenter commentSender;
    /**
     * Next page number to request; it starts at 1 and reloadData sets it back to 1.
     */
    private int page = 1;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recognise_flower_and_comment;
    }

    @Override
    protected void initViews() {
        commentList = findView(R.id.rv_recognise_flower_and_comment);
        commentEdit = findView(R.id.et_write_comment);
        sendText = findView(R.id.tv_send_comment);
        refreshLayout = findView(R.id.srl);
        refreshLayout.setColorSchemeResources(R.color.primary, R.color.primary_dark, R.color.primary_light, R.color.accent);
        layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        commentList.setLayoutManager(layoutManager);
        adapter = new RecogniseFlowerCommentDetailAdapter(activity);
        commentList.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // The adapter reports load-more requests to onLoadMoreRequested, tied to commentList.
        adapter.setOnLoadMoreListener(this, commentList);
        sendText.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("");
        titleText.setTextColor(AppUtil.getColor(R.color.white));
        backButton.setImageResource(R.drawable.iv_back_blue);
        // mutate() gives this view its own copy of the background drawable. The zero alpha
        // therefore makes only this title bar transparent, not other views that share the
        // drawable.
        titleLayout.getBackground().mutate().setAlpha(0);
        hideDivider();
        // The post comes from the intent extra recogniseFlowerSquareBean; when it is absent,
        // reloadData sends no request.
        squareBean = getIntent().getParcelableExtra("recogniseFlowerSquareBean");
        commentLoader = new CommentListPresenterImpl(this);
        commentSender = new CommentPresenterImpl(this);
        reloadData();
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // Every reload restarts at page 1, so the next result replaces the list instead of
        // appending to it.
        page = 1;
        if(squareBean != null) {
            commentLoader.loadComments(squareBean.getID(), page);
        }
    }

    /**
     * 当加载更多请求时
     */
    @Override
    public void onLoadMoreRequested() {
        // Requests the current page, which onCommentsLoaded has already moved past the last page
        // loaded.
        commentLoader.loadComments(squareBean.getID(), page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_comment:
                // A user who is not logged in is sent to the login page instead. Otherwise the
                // comment is trimmed, and the field is cleared and the keyboard hidden before the
                // request is sent.
                if(BaseApplication.isLoggedIn()) {
                    String comment = commentEdit.getText().toString().trim();
                    if (ImageFileUtil.isEmpty(comment)) {
                        AppUtil.showToast(getString(R.string.tips_empty_comment));
                    } else {
                        if (squareBean != null) {
                            hideKeyboard();
                            commentEdit.setText("");
                            commentSender.addComment(squareBean.getID(), comment);
                        }
                    }
                } else {
                    PageNavigator.openLogin(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestStart() {
        // Once the first page has loaded, showContentReset has set layoutLocked, so this no longer
        // hides the list on later requests.
        showLoading();
    }

    @Override
    public void onRequestFinish() {
        showContent();
    }

    @Override
    public void onCommentsLoaded(List<RecogniseFlowerCommentBean> comments) {
        refreshLayout.setRefreshing(false);
        if (comments != null) {
            if (page == 1) {
                // On the first page the layout is shown and locked, and the post becomes a MAIN
                // item placed first. With 10 comments the list gets 11 items; with none it holds
                // only the post.
                showContentReset();
                if (squareBean != null) {
                    // 第一个为square评论
                    RecogniseFlowerCommentBean squareCommentBean = new RecogniseFlowerCommentBean(
                            RecogniseFlowerCommentBean.MAIN, squareBean.getImagePath(), squareBean.getNickName(), squareBean.getHeadImage());
                    if (comments.size() > 0) {
                        comments.add(0, squareCommentBean);
                    } else {
                        comments.add(squareCommentBean);
                    }
                }
                adapter.setNewData(comments);
                adapter.loadMoreComplete();
            } else if (comments != null && comments.size() > 0) {
                adapter.addData(comments);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }

            // page advances only for a non-empty list. On page 1 the added post item counts, so
            // page becomes 2 even when no comments came back.
            if (comments != null && comments.size() > 0) {
                page++;
            }

        } else {
            // A null list counts as a failure. With nothing shown yet, the full error page
            // appears; otherwise only the network banner, so loaded comments stay visible.
            adapter.loadMoreComplete();
            if(ImageFileUtil.isEmpty(adapter.getData())) {
                showNetError();
            } else {
                checkNetState();
            }
        }
    }

    @Override
    public void onCommentPosted(String result) {
        AppUtil.showToast(result);
        // Reloads from page 1 so the whole list is fetched again after posting.
        reloadData();
    }

    @Override
    public void onCommentFailed(String result) {
        // Only a toast is shown; onClick already cleared the typed text before sending.
        AppUtil.showToast(result);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh shares reloadData with retries and posting, and onCommentsLoaded stops
        // the spinner on both success and failure.
        reloadData();
    }
}
