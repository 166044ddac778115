/*
 * Lets the user change the nickname. Submit sends the new name to the presenter together with the
 * head image URL, sex and signature read from LoginPrefs, so the profile update carries the other
 * fields unchanged. When the presenter reports back through onUserInfo, the new name goes into
 * AppConfig and LoginPrefs and the screen closes.
 */
package com.pelrevia.flowerrecog.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.BaseActivity;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.callback.user.UserInfoCallback;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.user.LoginPresenter;
import com.pelrevia.flowerrecog.presenter.user.LoginPresenterImpl;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.ImageFileUtil;
import com.pelrevia.flowerrecog.util.LoginPrefs;

/**
 * 用户修改昵称页面
 */
public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener, UserInfoCallback {

    /** 编辑框(昵称) */
    private EditText nickNameEdit;
    /** 提交按钮 */
    private TextView submitView;

    private LoginPresenter modifyInfoPresenter;
    private LoginPrefs userInfoManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_common_modify_info;
    }

    @Override
    protected void initViews() {

        nickNameEdit = findView(R.id.et_personal_info);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initListeners() {
        submitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The layout is shared with ModifyPersonalSignActivity, so the title and hint set here
        // turn it into the nickname form.
        titleText.setText(R.string.modify_nickname);
        nickNameEdit.setHint(R.string.input_nickname_hint);

        // The presenter gets this activity as its UserInfoCallback, which is how onUserInfo is
        // reached.
        modifyInfoPresenter = new LoginPresenterImpl(this);
        userInfoManager = new LoginPrefs(ModifyNickNameActivity.this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_submit:
                String nickName = nickNameEdit.getText().toString();
                // An empty name only shows a toast and sends nothing; AppConfig.userId is the
                // value LoginActivity.onUserLoaded stores after login.
                if(ImageFileUtil.isEmpty(nickName)){
                    AppUtil.showToast(getString(R.string.tips_empty_nick));
                }else{
                    modifyInfoPresenter.updateUserInfo(AppConfig.userId, nickName, userInfoManager.getHeadImageUrl(), userInfoManager.getUserSex(), userInfoManager.getSignature());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserInfo(UserBean response) {

        // The response is not read; the nickname saved is whatever the edit box holds when the
        // callback runs.
        AppConfig.userNickName = nickNameEdit.getText().toString();
        userInfoManager.setNickName(AppConfig.userNickName);
        finish();
    }
}
