// Stand-in for Umeng social's com.umeng.socialize.UMShareAPI (not rebuilt): no WeChat/QQ/Weibo on this host, so every sign-in
// and share is answered on the main thread with onCancel, unless a test has set a platform answer with setAnswer.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    private static UMShareAPI instance;
    private static volatile Map<String, String> answer;
    /** The platforms authorised by doOauthVerify and not yet deleted with deleteOauth (the real SDK keeps their tokens). */
    public static final Set<SHARE_MEDIA> AUTHORIZED = Collections.synchronizedSet(EnumSet.noneOf(SHARE_MEDIA.class));
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Test hook: with a map, the platforms are there: sign-in calls complete with it as the user data (WeChat keys
     * unionid, gender, profile_image_url, screen_name) and shares succeed; with null (the default) they are all cancelled.
     */
    public static void setAnswer(Map<String, String> data) {
        answer = data;
    }

    /**
     * The activity is ignored here, unlike the real SDK, which starts the platform's sign-in from
     * it.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auth(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auth(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        AUTHORIZED.remove(platform);
        auth(platform, UMAuthListener.ACTION_DELETE, listener);
    }

    /** The real SDK reads the platform app's reply here; no platform app is started, so there is none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the answers not yet delivered, as the real SDK drops its listeners. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    private void auth(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> data = answer;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data != null) {
                    if (action == UMAuthListener.ACTION_AUTHORIZE) AUTHORIZED.add(platform);
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }

    void share(final SHARE_MEDIA platform, final UMShareListener listener) {
        final boolean shared = answer != null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (shared) {
                    listener.onResult(platform);
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }
}
