// Stand-in for Umeng social's com.umeng.socialize.weixin.view.WXCallbackActivity (not rebuilt): WeChat's reply screen;
// with no WeChat to reply, it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
