/*
 * Checks the account presenters against the stub server: phone logins and logins of type "2",
 * profile updates and feedback. Failures are expected as toasts with no callback.
 */
package com.pelrevia.flowerrecog.presenter.user;

import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.presenter.ServerJobTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class UserJobsTest extends ServerJobTest {

    private static void waitForToast(String text) throws InterruptedException {
        // Polls until the latest toast equals the text; a toast that never appears ends in the 10
        // s timeout.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginFindsOrCreatesTheUser() throws Exception {
        UserBean phone = login("13800000001");
        assertEquals("1", phone.getLoginType());
        assertEquals("13800000001", phone.getPhone());
        // Logging in again with the same phone returns the same id instead of creating a second
        // user.
        assertEquals(phone.getId(), login("13800000001").getId());

        // Login type "2" with a union id and a nickname and no phone creates a separate user named
        // by the given nick.
        new AccountPresenterImpl(view).login("2", "", "union-7", "{}", "1", "http://avatars.example/Users/w.jpg", "Flora");
        UserBean weChat = await("onUserLoaded");
        assertNotEquals(phone.getId(), weChat.getId());
        assertEquals("Flora", weChat.getNick());
        // login() removed any earlier clearSavedPhoneAndCode entry, so this one comes from the
        // type "2" login.
        assertEquals(true, await("clearSavedPhoneAndCode"));

        // An empty phone is refused with a toast; await already removed the last onUserLoaded, so
        // the map check shows the callback was not called again.
        new AccountPresenterImpl(view).login("1", "", "", "", "0", "", "");
        waitForToast("登录失败");
        assertFalse(view.got.containsKey("onUserLoaded"));
    }

    @Test
    public void userInfoIsUpdated() throws Exception {
        String id = login("13800000001").getId();
        new LoginPresenterImpl(view).updateUserInfo(id, "小花", "http://avatars.example/Users/a.jpg", "2", "爱花");
        UserBean user = await("onUserInfo");
        assertEquals("小花", user.getNick());
        assertEquals("2", user.getGenderType());
        assertEquals("爱花", user.getSignature());
        // A fresh login returns the new nick, so the update was stored on the server.
        assertEquals("小花", login("13800000001").getNick());

        new LoginPresenterImpl(view).updateUserInfo("99", "小花", "", "2", "");
        waitForToast("用户不存在");
    }

    @Test
    public void feedbackIsSent() throws Exception {
        login("13800000001");
        new ValidatePresenterImpl(view).submitFeedback("拍照识别很准", "1");
        assertEquals(true, await("onFeedbackSubmitted"));
        new ValidatePresenterImpl(view).submitFeedback("", "1");
        // The error names the missing parameter.
        waitForToast("缺少参数 feedContent");
        assertFalse(view.got.containsKey("onFeedbackSubmitted"));
    }
}
