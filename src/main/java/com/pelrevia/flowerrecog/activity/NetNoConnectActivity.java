/*
 * Page that BaseActivity's banner tap opens: it adds only activity_net_not_connect to the shared
 * frame and takes its title from a string resource.
 */
package com.pelrevia.flowerrecog.activity;

import com.pelrevia.flowerrecog.R;

/**
 * 网络连接失败界面
 */

public class NetNoConnectActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_not_connect;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        titleText.setText(R.string.text_net_not_connect);
    }
}
