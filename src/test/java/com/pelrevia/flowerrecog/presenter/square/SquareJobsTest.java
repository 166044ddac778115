/*
 * Exercises the recognition square against the stub server: help requests create posts, which are
 * listed by type and page, commented on and listed again. Type "0" lists all posts, while types
 * "1" and "2" are checked to hold only the logged-in user's own posts and the posts that user
 * commented on. A final test points the presenter at a server that replies with no body.
 */
package com.pelrevia.flowerrecog.presenter.square;

import android.os.Parcel;

import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerCommentBean;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerSquareBean;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.ServerJobTest;
import com.pelrevia.flowerrecog.presenter.recog.RecogPresenterImpl;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SquareJobsTest extends ServerJobTest {

    /**
     * Recognises a one-colour picture and posts its first result to the square as the current
     * user, waiting until the post is confirmed.
     */
    private void askForHelp(int rgb) throws Exception {
        new RecogPresenterImpl(view).requestHelp(recognise(rgb).get(0).getId());
        await("onHelpRequested");
    }

    private List<RecogniseFlowerSquareBean> squares(String type, int page) throws Exception {
        new SquarePresenterImpl(view).loadSquares(AppConfig.SQUARE_LIST_API, type, page);
        return await("onSquaresLoaded");
    }

    @Test
    public void squareIsFilteredAndPaged() throws Exception {
        login("13800000001");
        // Twelve posts in all, eleven from the first user and one from the second; with ten per
        // page, page 1 holds 10 and page 2 the other 2.
        for (int i = 0; i < 11; i++) askForHelp(0xbe283c);
        // From here AppConfig.userId belongs to the second user, so types "1" and "2" below are
        // filtered for that user.
        String mine = login("13800000002").getId();
        askForHelp(0xe1b41e);
        assertEquals(10, squares("0", 1).size());
        assertEquals(2, squares("0", 2).size());
        // Index 1 of page 2 is taken as a post of the first user, which the second user then
        // comments on.
        RecogniseFlowerSquareBean someoneElses = squares("0", 2).get(1);
        new CommentPresenterImpl(view).addComment(someoneElses.getID(), "是月季");
        await("onCommentPosted");

        List<RecogniseFlowerSquareBean> posted = squares("1", 1), commented = squares("2", 1);
        assertEquals(1, posted.size());
        assertEquals("像向日葵吗? 求鉴定", posted.get(0).getTitle());
        // The nickname is "花友" followed by the user id.
        assertEquals("花友" + mine, posted.get(0).getNickName());
        assertEquals(1, commented.size());
        assertEquals(someoneElses.getID(), commented.get(0).getID());
        assertEquals("是月季", commented.get(0).getCommentList().get(0).getContent());

        Parcel parcel = Parcel.obtain();
        commented.get(0).writeToParcel(parcel, 0);
        // Reading must restart at position 0, since writing leaves the position at the end of the
        // data.
        parcel.setDataPosition(0);
        assertEquals("是月季", RecogniseFlowerSquareBean.CREATOR.createFromParcel(parcel).getCommentList().get(0).getContent());
    }

    @Test
    public void commentsAreAddedAndListed() throws Exception {
        login("13800000001");
        askForHelp(0x8264b4);
        String post = squares("0", 1).get(0).getID();
        new CommentPresenterImpl(view).addComment(post, "薰衣草");
        assertEquals("评论成功", await("onCommentPosted"));
        new CommentPresenterImpl(view).addComment("no-such-post", "薰衣草");
        assertEquals("帖子不存在", await("onCommentFailed"));

        new CommentListPresenterImpl(view).loadComments(post, 1);
        List<RecogniseFlowerCommentBean> comments = await("onCommentsLoaded");
        assertEquals(1, comments.size());
        assertEquals("薰衣草", comments.get(0).getContent());
        // Each test starts a fresh server, so the first user who logs in is expected to get id 1,
        // giving this nickname.
        assertEquals("花友1", comments.get(0).getNickName());
        new CommentListPresenterImpl(view).loadComments(post, 2);
        // Page 2 of a post with one comment is an empty list, not null.
        assertTrue(((List<?>) await("onCommentsLoaded")).isEmpty());
    }

    @Test
    public void anEmptyReplyGivesNoList() throws Exception {
        // Port 0 lets the system choose a free loopback port.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends the 200 status with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // Sets StubServer.SETTING to the empty server's address so the square request gets the
        // bodiless reply, which the presenter reports as null.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            assertNull(squares("0", 1));
        } finally {
            empty.stop(0);
        }
    }
}
