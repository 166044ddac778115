/*
 * Drives the recognition square through Robolectric against the stub server that ServerJobTest
 * provides. Each test first creates posts or comments through presenters as a logged-in user. It
 * then usually clears AppConfig.userId and opens the feed activity to check what a visitor sees.
 * The helpers share the fields feed and list, so count, text, item, post and scrollToEnd act on
 * whichever RecyclerView was assigned last: the feed's after openFeed, the detail page's after
 * openDetail. Paging is checked by scrolling to the last bound item and comparing counts, and
 * settle runs after each UI step before anything is read.
 */
package com.pelrevia.flowerrecog.square;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.RecogniseFlowerCommentDetailActivity;
import com.pelrevia.flowerrecog.activity.RecogniseFlowerSquareActivity;
import com.pelrevia.flowerrecog.activity.personal.LoginActivity;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerSquareBean;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.ServerJobTest;
import com.pelrevia.flowerrecog.presenter.recog.RecogPresenterImpl;
import com.pelrevia.flowerrecog.presenter.square.CommentPresenterImpl;
import com.pelrevia.flowerrecog.util.LoginPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The square feed, commenting from it and the comment detail page, on the stub server. */
public class SquareScreensTest extends ServerJobTest {

    /**
     * Set by openFeed; started and operationText read from it, so each test calls openFeed before
     * using them.
     */
    private RecogniseFlowerSquareActivity feed;
    /**
     * The list every helper reads; openDetail reassigns it, after which count, text and
     * scrollToEnd act on the detail page.
     */
    private RecyclerView list;

    @Before
    public void loggedOut() {
        // Every test starts with no user id, the state in which the tests expect the feed's filter
        // and comment button and the detail's send button to open LoginActivity.
        AppConfig.userId = "";
    }

    /** A post on the square: the logged-in user recognises a photo and asks for help with it. */
    private void askForHelp(int rgb) throws Exception {
        // Takes the id of the first recognition result and turns it into a help request; waiting
        // on onHelpRequested means each post exists on the server before the next call or the feed
        // load.
        new RecogPresenterImpl(view).requestHelp(recognise(rgb).get(0).getId());
        await("onHelpRequested");
    }

    /** Binds the last item, which asks for the next page. */
    private void scrollToEnd() throws InterruptedException {
        // Binding the final position is what asks for the next page, so the view is scrolled there
        // and settle lets the request and its layout finish before counts are read.
        list.scrollToPosition(count() - 1);
        settle();
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    private android.view.View item(int position) {
        // A position that is not laid out gives a null holder and so a NullPointerException, so
        // callers read only positions on screen after settle.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) item(position).findViewById(id)).getText().toString();
    }

    private void openFeed() throws InterruptedException {
        // setup runs create, start and resume, so the first page request is made here, and settle
        // waits for it.
        feed = Robolectric.buildActivity(RecogniseFlowerSquareActivity.class).setup().get();
        list = feed.findViewById(R.id.rv_recognise_flower_square);
        settle();
    }

    private RecogniseFlowerSquareBean post(int position) {
        // Reads the bean behind a row through BaseQuickAdapter, so its id can be compared with
        // what the card passes on.
        return (RecogniseFlowerSquareBean) ((BaseQuickAdapter) list.getAdapter()).getItem(position);
    }

    private Intent started() {
        // Pops the next intent the feed started; each call consumes one, so a test reads it once
        // per click.
        return shadowOf(feed).getNextStartedActivity();
    }

    @Test
    public void feedLoadsPageByPageToItsEnd() throws Exception {
        String owner = login("13800000001").getId();
        // Twelve posts with pages of ten give a full first page, a second page of two and an empty
        // third.
        for (int i = 0; i < 12; i++) askForHelp(0xbe283c);
        // Logged out again so the feed opens as a visitor; the posts stay on the server.
        AppConfig.userId = "";
        openFeed();
        assertEquals(10, count());
        assertEquals("像月季吗? 求鉴定", text(0, R.id.tv_title));
        assertEquals("花友" + owner, text(0, R.id.tv_user_name));
        // A card click starts the detail screen and hands it the card's bean under the extra
        // recogniseFlowerSquareBean, matched here by id.
        item(0).performClick();
        Intent detail = started();
        assertEquals(RecogniseFlowerCommentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post(0).getID(), ((RecogniseFlowerSquareBean) detail.getParcelableExtra("recogniseFlowerSquareBean")).getID());
        scrollToEnd();
        // 10 from the first page plus 2 from the second gives 12.
        assertEquals(12, count());
        scrollToEnd();  // page 3 is empty: the end
        // Logged in again because askForHelp posts as the current user; since the empty third page
        // ended the paging, scrolling does not fetch this thirteenth post and the count stays 12.
        login("13800000001");
        askForHelp(0xbe283c);
        scrollToEnd();
        assertEquals(12, count());

        android.view.View top = feed.findViewById(R.id.iv_top);
        list.scrollToPosition(0);
        settle();
        // Smooth scrolling runs on the main looper, so idling it for two seconds of clock time
        // lets the list reach position 11, which shows the back-to-top button iv_top.
        list.smoothScrollToPosition(11);
        shadowOf(feed.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(android.view.View.VISIBLE, top.getVisibility());
        // Clicking iv_top takes the list back to the top and hides the button; a holder at
        // position 0 shows the first card is laid out again.
        top.performClick();
        settle();
        assertEquals(android.view.View.GONE, top.getVisibility());
        assertNotNull(list.findViewHolderForAdapterPosition(0));

        // Refresh reloads page one and lets paging run again: 10 items, then 13 once the next page
        // brings in the post added after the end.
        feed.onRefresh();  // pull to refresh
        settle();
        assertEquals(10, count());
        scrollToEnd();
        assertEquals(13, count());
    }

    private void filter(int id) throws InterruptedException {
        // operationText opens a popup, and the content of the latest popup window holds the filter
        // choices, clicked by id.
        feed.operationText.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        settle();
    }

    @Test
    public void filtersNeedLoginAndNarrowTheFeed() throws Exception {
        // Three posts: two by the first account and one by the second, whose id is kept as mine.
        login("13800000001");
        askForHelp(0xbe283c);
        askForHelp(0xbe283c);
        String mine = login("13800000002").getId();
        askForHelp(0xe1b41e);
        AppConfig.userId = "";
        openFeed();
        assertEquals(3, count());
        // Logged out, the my-publish choice opens LoginActivity and leaves both the label and the
        // three posts as they were.
        filter(R.id.tv_select_my_publish);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("全部", feed.operationText.getText().toString());
        assertEquals(3, count());

        // Setting the id directly is enough for the filter to treat the user as logged in; no
        // login call is made.
        AppConfig.userId = mine;
        filter(R.id.tv_select_my_publish);
        assertEquals("我的发布", feed.operationText.getText().toString());
        // Only the second account's post remains.
        assertEquals(1, count());
        assertEquals("花友" + mine, text(0, R.id.tv_user_name));
        filter(R.id.tv_select_my_recognise);  // no comments of mine yet: the empty view
        assertEquals("我的鉴定", feed.operationText.getText().toString());
        // With no rows the adapter's only item is its empty view, which is itself a TextView.
        assertEquals("暂无数据", ((TextView) item(0)).getText().toString());
        filter(R.id.tv_select_all);
        assertEquals(3, count());
    }

    /** Opens the comment dialog of the first card and sends the text. */
    private void comment(String content) throws InterruptedException {
        // The dialog content is a row with the EditText at child 0 and the send view at child 1;
        // the hint check makes sure the right dialog was found before typing.
        item(0).findViewById(R.id.iv_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(feed.getString(R.string.comment_hint_content), ((EditText) row.getChildAt(0)).getHint().toString());
        ((EditText) row.getChildAt(0)).setText(content);
        row.getChildAt(1).performClick();
        settle();
    }

    @Test
    public void commentFromTheFeedShowsOnItsCard() throws Exception {
        // The user is saved to LoginPrefs so the test can later take the id and nickname from
        // there, the nickname being what the card shows in front of a comment.
        LoginPrefs prefs = new LoginPrefs(RuntimeEnvironment.getApplication());
        prefs.saveUser(login("13800000001"));
        askForHelp(0xbe283c);
        AppConfig.userId = "";
        openFeed();
        item(0).findViewById(R.id.iv_comment).performClick();
        // Logged out, the comment button opens LoginActivity instead of the dialog.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        AppConfig.userId = prefs.getUserId();
        // Blank text is rejected with a toast that repeats the dialog's hint.
        comment("  ");
        assertEquals(feed.getString(R.string.comment_hint_content), ShadowToast.getTextOfLatestToast());
        comment("是月季");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The card shows the comment as nickname, colon and text right after sending, and still
        // does after a refresh, so the server returned it too.
        assertEquals(prefs.getNickName() + ":是月季", text(0, R.id.tv_comment_list));
        feed.onRefresh();
        settle();
        assertEquals(prefs.getNickName() + ":是月季", text(0, R.id.tv_comment_list));
    }

    @Test
    public void aFailedCommentIsNotShownOnTheCard() throws Exception {
        login("13800000001");
        askForHelp(0xbe283c);
        openFeed();
        // With the server stopped the comment request fails, so no success toast appears and the
        // card's comment line stays GONE.
        server.stop();
        comment("是月季");
        assertNotEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, item(0).findViewById(R.id.tv_comment_list).getVisibility());
    }

    /** The first post's comment page, opened from its card. */
    private RecogniseFlowerCommentDetailActivity openDetail() throws InterruptedException {
        item(0).performClick();
        // The intent recorded by the card click is passed to a newly built detail activity,
        // because Robolectric only records started activities.
        RecogniseFlowerCommentDetailActivity detail = Robolectric.buildActivity(RecogniseFlowerCommentDetailActivity.class, started()).setup().get();
        // From here on, list and the helpers read the detail page.
        list = detail.findViewById(R.id.rv_recognise_flower_and_comment);
        settle();
        return detail;
    }

    private void addComment(String post, String content) throws InterruptedException {
        new CommentPresenterImpl(view).addComment(post, content);
        await("onCommentPosted");
    }

    @Test
    public void detailShowsThePostAndItsCommentsPageByPage() throws Exception {
        String owner = login("13800000001").getId();
        askForHelp(0x8264b4);
        openFeed();
        String post = post(0).getID();
        // Twenty-five comments on one post, sent in order from 评论0 to 评论24.
        for (int i = 0; i < 25; i++) addComment(post, "评论" + i);
        RecogniseFlowerCommentDetailActivity detail = openDetail();
        // Row 0 is the post itself and the comments follow newest first: 1 + 10 = 11 rows, then
        // 21, then 26 with the last five, so row 25 holds the oldest.
        assertEquals(11, count());
        assertEquals("花友" + owner, text(0, R.id.tv_publisher_name));
        assertEquals("评论24", text(1, R.id.tv_comment_content));
        scrollToEnd();
        assertEquals(21, count());
        scrollToEnd();
        assertEquals(26, count());
        scrollToEnd();  // page 4 is empty: the end
        assertEquals(26, count());
        assertEquals("评论0", text(25, R.id.tv_comment_content));

        // Scrolled back to the top so that row 1 is laid out after the refresh and text can read
        // it.
        list.scrollToPosition(0);
        settle();
        addComment(post, "是薰衣草");
        // Refresh reloads page one: 11 rows again, with the new comment first among the comments.
        detail.onRefresh();  // pull to refresh
        settle();
        assertEquals(11, count());
        assertEquals("是薰衣草", text(1, R.id.tv_comment_content));
    }

    @Test
    public void sendingFromTheDetailNeedsLoginAndText() throws Exception {
        login("13800000001");
        askForHelp(0x8264b4);
        AppConfig.userId = "";
        openFeed();
        RecogniseFlowerCommentDetailActivity detail = openDetail();
        EditText edit = detail.findViewById(R.id.et_write_comment);
        android.view.View send = detail.findViewById(R.id.tv_send_comment);
        edit.setText("是薰衣草");
        // Logged out, sending opens LoginActivity even though there is text.
        send.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login("13800000002");
        edit.setText(" ");
        send.performClick();
        // The detail page rejects blank text with tips_empty_comment, not the hint text the feed
        // dialog shows.
        assertEquals(detail.getString(R.string.tips_empty_comment), ShadowToast.getTextOfLatestToast());
        edit.setText("是薰衣草");
        send.performClick();
        // A successful send clears the input and adds the comment as row 1 under the post, which
        // makes two rows.
        settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", edit.getText().toString());
        assertEquals(2, count());
        assertEquals("是薰衣草", text(1, R.id.tv_comment_content));
    }
}
