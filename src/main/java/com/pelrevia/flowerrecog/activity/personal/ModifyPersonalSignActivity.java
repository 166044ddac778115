/*
 * Lets the user change the personal signature in the layout it shares with the nickname screen.
 * Submit sends the typed signature along with the nickname, head image URL and sex taken from
 * LoginPrefs, so only the signature changes. The presenter's onUserInfo callback saves the
 * signature from the response and closes the screen.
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
 * 用户修改个性签名页面
 */
public class ModifyPersonalSignActivity extends BaseActivity implements View.OnClickListener, UserInfoCallback {

    /** 编辑框(签名) */
    private EditText signEdit;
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

        signEdit = findView(R.id.et_personal_info);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initListeners() {
        submitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The layout is shared with ModifyNickNameActivity, so the title and hint are set here,
        // and this screen also relabels the submit button.
        titleText.setText(R.string.modify_personal_sign);
        signEdit.setHint(R.string.input_personal_sign_hint);
        submitView.setText(R.string.confirm_submit);

        modifyInfoPresenter = new LoginPresenterImpl(this);
        userInfoManager = new LoginPrefs(ModifyPersonalSignActivity.this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_submit:
                String sign = signEdit.getText().toString();
                // An empty signature only shows a toast and sends nothing.
                if(ImageFileUtil.isEmpty(sign)){
                    AppUtil.showToast(getString(R.string.tips_empty_sign));
                }else{
                    modifyInfoPresenter.updateUserInfo(AppConfig.userId, userInfoManager.getNickName(),
                            userInfoManager.getHeadImageUrl(), userInfoManager.getUserSex(), sign);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserInfo(UserBean response) {
        // Unlike the nickname screen, the saved value comes from the server response rather than
        // the edit box; a null response skips the save, but the screen still closes.
        if(response!=null) {
            userInfoManager.setSignature(String.valueOf(response.getSignature()));
        }

        finish();
    }
}
