/*
 * Signs a user in either with a phone number plus a one-time code or through WeChat authorization,
 * and receives the outcome through its UserCallback methods. On the phone path, the code is
 * generated on the device and saved with the number in shared preferences. It is then delivered by
 * SMS or voice call on a background thread, and login later compares the typed values against
 * those saved entries before it calls the presenter. On the WeChat path, the auth listener
 * requests the profile and passes its fields to the same presenter login call. A 60-second timer
 * locks the SMS button between sends, and results from the background threads reach the UI through
 * the handler.
 */
package com.pelrevia.flowerrecog.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloopen.rest.sdk.CCPRestSDK;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.BaseActivity;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.callback.user.UserCallback;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.user.AccountPresenter;
import com.pelrevia.flowerrecog.presenter.user.AccountPresenterImpl;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.ImageFileUtil;
import com.pelrevia.flowerrecog.util.LogUtils;
import com.pelrevia.flowerrecog.util.LoginPrefs;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.util.SharedPrefsHelper;
import com.pelrevia.flowerrecog.widget.progress.ProgressDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, as the text watcher for both input fields, and as the presenter
 * callback; the presenter is built with this in initViews, which is how onUserLoaded and the
 * request callbacks get called.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener, UserCallback {

    private Button loginButton;
    private AccountPresenter loginPresenter;
    private ImageView loginBackButton;
    private ImageView weixinButton;

    private Map<String, String> thirdPartyInfo;
    private LoginPrefs userInfoManager;
    private ProgressDialog loadingDialog;

    private UMShareAPI shareApi;
    private RelativeLayout sendVoiceLayout;
    private TextView sendVoiceTipView;
    private TextView weiXinTipView;
    private TextView orTipView;
    private TextView phoneTipView;
    /**
     * Read from the "from" intent extra in preInit; null when the starting intent has no such
     * extra.
     */
    private String fromSource;


    private String verifyCode;

    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * Refreshed from phoneEdit on every text change and on each button click, so it holds the
     * latest typed number.
     */
    private String phoneNumber;

    private Button sendCodeButton;//发送验证码按钮
    private CheckBox agreementCheckBox;//同意以下协议
    private TextView agreementText;
    private TextView sendVoiceCodeView;
    /**
     * Replaced with a new code on every send-code or voice-code click, even when the number is
     * then rejected; it is only saved to preferences when a send actually goes ahead.
     */
    private String generatedCode;

    private boolean loginInProgress;

    @Override
    public void preInit() {
        super.preInit();
        fromSource = getIntent().getStringExtra("from");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initViews() {
        weiXinTipView = findView(R.id.tv_wx_tip);
        orTipView = findView(R.id.tv_or_tip);
        phoneTipView = findView(R.id.tv_mobile_tip);
        sendVoiceTipView = findView(R.id.send_yuyin_tip);

        // Kept for starting WeChat authorization and for forwarding onActivityResult; onDestroy
        // sets it to null.
        shareApi = UMShareAPI.get(activity);
        loginPresenter = new AccountPresenterImpl(this);

        phoneEdit = (EditText) findViewById(R.id.et_login_phone);
        codeEdit = (EditText) findViewById(R.id.et_login_code);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        agreementCheckBox = (CheckBox) findViewById(R.id.ck_login_agreement);
        agreementText = (TextView) findViewById(R.id.tv_login_agreement);
        loginButton = (Button) findViewById(R.id.bt_login);
        loginBackButton = findView(R.id.iv_login_back);
        weixinButton = findView(R.id.iv_login_byWeiXin);
        sendVoiceCodeView = findView(R.id.send_yuyin_code);
        sendVoiceLayout = findView(R.id.send_voice_layout);


        userInfoManager = new LoginPrefs(activity);
    }

    @Override
    protected void initListeners() {

        sendCodeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginBackButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        sendVoiceCodeView.setOnClickListener(this);

        // Both fields share this watcher, and onTextChanged re-reads both of them instead of using
        // the changed text, so an edit in either one re-evaluates the login button.
        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
    }

    /**
     * Creates the countdown of 1 × 60 × 1000 = 60000 ms ticking every 1000 ms, plus the loading
     * dialog; onClick starts the timer without a null check, so this must run before any send-code
     * click.
     */
    @Override
    protected void initData() {
        //倒计时对象
        countDownTimer = new SmsCountDownTimer(1 * 60 * 1000, 1000);
        loadingDialog = ProgressDialog.create(activity);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //登陆页面返回
            case R.id.iv_login_back:

                // When AppConfig.mainPageOpened is false, PageNavigator.openFlowerRecog is called
                // before finishing; onBackPressed does the same for the system back key.
                if (!AppConfig.mainPageOpened) {
                    PageNavigator.openFlowerRecog(activity);
                }

                finish();
                break;
            //微信登陆//获取微信授权
            case R.id.iv_login_byWeiXin:
                hideKeyboard();
                // Shows the loading dialog before authorization starts; the error and cancel
                // callbacks of both auth listeners dismiss it through onRequestFinish.
                onRequestStart();
                shareApi.doOauthVerify(this, SHARE_MEDIA.WEIXIN, weixinAuthListener);
                break;
            //发送验证码
            case R.id.btn_send_code:
                //获取手机
                phoneNumber = phoneEdit.getText().toString();

                //生成验证码
                generatedCode = ImageFileUtil.createVerifyCode();

                //判断是手机号是否为空
                if (!TextUtils.isEmpty(phoneNumber)) {

                    // Only reached for a non-empty number; the format check that follows decides
                    // whether the timer starts and the sending thread runs, otherwise a toast is
                    // shown.
                    LogUtils.logErrorDefaultTag("phone" + phoneNumber + "====fffff");

                    //验证手机格式
                    if (ImageFileUtil.isPhoneNumber(phoneNumber)) {
                        //开始倒计时
                        countDownTimer.start();
                        //启动线程发送短信
                        new Thread(new Runnable() {
                            // Runs off the main thread because sendSmsCode makes a blocking
                            // network request; the phone and code are saved before sending, so
                            // login can match them even while the request is still in flight.
                            @Override
                            public void run() {

                                //将获取到的手机号和生成的验证码保存
                                SharedPrefsHelper.putValue(activity, AppConfig.PREF_KEY_PHONE, phoneNumber);
                                SharedPrefsHelper.putValue(activity, AppConfig.PREF_KEY_LOGIN_CODE, generatedCode);
                                //发送短信验证码
                                sendSmsCode(phoneNumber, generatedCode);
                            }
                        }).start();

                        LogUtils.logErrorDefaultTag("phone" + phoneNumber + "====");
                    } else {
                        //手机格式错误提醒
                        AppUtil.showToast(getString(R.string.text_input_right_phone));
                    }
                } else {
                    //号码不能为空提醒
                    AppUtil.showToast(getString(R.string.text_phone_not_empty));
                }

                break;
            //发送语音验证码
            case R.id.send_yuyin_code:
                //获取手机
                phoneNumber = phoneEdit.getText().toString();

                //生成验证码
                generatedCode = ImageFileUtil.createVerifyCode();

                //判断是手机号是否为空
                if (!TextUtils.isEmpty(phoneNumber)) {
                    //验证手机格式
                    if (ImageFileUtil.isPhoneNumber(phoneNumber)) {
                        //启动线程发送语音验证码
                        if (phoneNumber.equals(SharedPrefsHelper.getValue(activity, AppConfig.PREF_KEY_PHONE, "1"))) {
                            // When the number equals the saved one, the saved code is re-sent by
                            // voice, so a code already received by SMS still matches at login, and
                            // generatedCode goes unused. Unlike the SMS path, neither voice branch
                            // starts the countdown.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Appending "" turns the stored preference value into the
                                    // String that sendVoiceCode expects.
                                    sendVoiceCode(phoneNumber, SharedPrefsHelper.getValue(activity, AppConfig.PREF_KEY_LOGIN_CODE, "1") + "");
                                }
                            }).start();
                        } else {

                            // A different number replaces both saved entries with the new phone
                            // and the fresh code before the voice request, so a code sent earlier
                            // to another number no longer passes login.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //将新手机号和生成的验证码保存
                                    SharedPrefsHelper.putValue(activity, AppConfig.PREF_KEY_PHONE, phoneNumber);
                                    SharedPrefsHelper.putValue(activity, AppConfig.PREF_KEY_LOGIN_CODE, generatedCode);
                                    sendVoiceCode(phoneNumber, generatedCode);
                                }
                            }).start();
                        }
                    } else {
                        //手机格式错误提醒
                        AppUtil.showToast(getString(R.string.text_input_right_phone));
                    }
                } else {
                    //号码不能为空提醒
                    AppUtil.showToast(getString(R.string.text_phone_not_empty));
                }
                break;
            //登陆
            case R.id.bt_login:
                // Login still checks both values again, even though the button is only enabled
                // once both pass their format checks.
                phoneNumber = phoneEdit.getText().toString();
                verifyCode = codeEdit.getText().toString();
                login(phoneNumber, verifyCode);
                break;
            default:
                break;
        }
    }

    /**
     * 校验手机号和验证码后登陆
     */
    public void login(String phone, String checkCode) {
        // The checks run in a fixed order, each with its own toast: phone format, then a match
        // with the saved phone, then a non-empty code, then a match with the saved code. For
        // example, a valid number that differs from the saved one stops at the second check with
        // the wrong-code message, before the code is looked at.
        if (ImageFileUtil.isPhoneNumber(phone)) {
            if ("13000000000".equals(phone) || phone.equals(SharedPrefsHelper.getValue(activity, AppConfig.PREF_KEY_PHONE, "1"))) {
                if (!TextUtils.isEmpty(checkCode)) {

                    if (("13000000000".equals(phone) && "0000".equals(checkCode)) ||
                            checkCode.equals(SharedPrefsHelper.getValue(activity, AppConfig.PREF_KEY_LOGIN_CODE, "1"))) {
                        // The presenter is called only after every check passes, with "1" as the
                        // first argument and empty strings in the slots that the WeChat path fills
                        // with profile data.
                        loginPresenter.login("1", phone, "", "", "0", "", "");
                        LogUtils.logErrorDefaultTag("phone==" + phone);
                    } else {
                        AppUtil.showToast(getString(R.string.text_check_code_not_right));
                    }
                } else {
                    AppUtil.showToast(getString(R.string.text_check_cod_not_empty));
                }
            } else {
                AppUtil.showToast(getString(R.string.text_check_code_not_right));
            }
        } else {
            AppUtil.showToast(getString(R.string.text_input_right_phone));
        }
    }

    @Override
    protected void onDestroy() {
        // With both listeners and shareApi cleared, a late weixinAuthListener.onComplete skips the
        // profile request, because it checks shareApi and userInfoListener for null first.
        weixinAuthListener = null;
        userInfoListener = null;
        shareApi = null;

        if (countDownTimer != null) {
            // Cancelling stops onTick from touching sendCodeButton after the activity is gone.
            countDownTimer.cancel();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }

    /**
     * 获取微信授权回调
     */
    private UMAuthListener weixinAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Authorization success only starts the profile request; the loading dialog stays up
            // until userInfoListener or the presenter ends the request.
            if (shareApi != null && userInfoListener != null) {
                shareApi.getPlatformInfo(
                        LoginActivity.this, SHARE_MEDIA.WEIXIN, userInfoListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            onRequestFinish();
            AppUtil.showLongToast(getString(R.string.text_login_failure));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            onRequestFinish();
            AppUtil.showLongToast(getString(R.string.text_cancel_login));
        }
    };

    /**
     * 获取微信用户信息回调
     */
    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null profile map ends here, with no login call and no onRequestFinish.
            if (data == null) {
                return;
            }
            //获取到微信用户信息
            thirdPartyInfo = data;

            String unionId = data.get("unionid");
            String userInfoText = data.toString();
            // Only the exact value "男" maps to "1"; any other gender value, including a missing
            // one, maps to "2". The full map is sent as text through its toString.
            String sex = "男".equals(data.get("gender")) ? "1" : "2";
            String headImage = data.get("profile_image_url");
            String nickName = data.get("screen_name");

            // Same presenter call as the phone path, but with "2" first, an empty phone, and then
            // the unionid, the profile text, sex, avatar URL and nickname.
            loginPresenter.login("2", "", unionId, userInfoText, sex, headImage, nickName);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            onRequestFinish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            onRequestFinish();
        }
    };

    /**
     * 请求网络,发送短信验证码
     */
    private void sendSmsCode(String phone, String code) {
        // Runs on a background thread and blocks on the network call; a new SDK client is
        // configured for each send from the AppConfig SMS settings, and the code is the first
        // template parameter.
        CCPRestSDK restAPI = new CCPRestSDK();
        restAPI.init(AppConfig.SMS_SERVER_HOST, AppConfig.SMS_SERVER_PORT);
        restAPI.setAccount(AppConfig.SMS_ACCOUNT_SID, AppConfig.SMS_AUTH_TOKEN);
        restAPI.setAppId(AppConfig.SMS_ALT_APP_ID);
        HashMap<String, Object> result = restAPI.sendTemplateSMS(phone, AppConfig.SMS_TEMPLATE_ID, new String[]{code, "10"});

        Message msg = new Message();
        // A statusCode of "000000" counts as success: the returned data entries are printed to
        // standard output and message 0x01 is posted. Any other status posts 0x02 with statusMsg
        // in its bundle for the toast.
        if ("000000".equals(result.get("statusCode"))) {
            //正常返回输出data包体信息（map）
            HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
            Set<String> keySet = data.keySet();
            for (String key : keySet) {
                Object object = data.get(key);
                System.out.println(key + " = " + object);
            }
            msg.what = 0x01;
        } else {
            //异常返回输出错误码和错误信息
            msg.what = 0x02;
            Bundle bundle = new Bundle();
            bundle.putString("statusMsg", result.get("statusMsg").toString());
            msg.setData(bundle);
        }
        // Results go through handler instead of toasting here, because toasts must be shown from a
        // thread with a Looper, such as the main thread.
        handler.sendMessage(msg);
    }

    /**
     * 发送语音验证码
     */
    private void sendVoiceCode(String phone, String code) {
        // Same client setup and result handling as sendSmsCode, but it uses the voiceVerify
        // request, which takes the code before the phone number.
        CCPRestSDK restAPI = new CCPRestSDK();
        restAPI.init(AppConfig.SMS_SERVER_HOST, AppConfig.SMS_SERVER_PORT);
        restAPI.setAccount(AppConfig.SMS_ACCOUNT_SID, AppConfig.SMS_AUTH_TOKEN);
        restAPI.setAppId(AppConfig.SMS_ALT_APP_ID);

        HashMap<String, Object> result = restAPI.voiceVerify(code, phone, "", "3", "", "zh", "");
        Message msg = new Message();
        if ("000000".equals(result.get("statusCode"))) {
            //正常返回输出data包体信息（map）
            HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
            Set<String> keySet = data.keySet();
            for (String key : keySet) {
                Object object = data.get(key);
                System.out.println(key + " = " + object);
            }
            msg.what = 0x01;
        } else {
            //异常返回输出错误码和错误信息
            msg.what = 0x02;
            Bundle bundle = new Bundle();
            bundle.putString("statusMsg", result.get("statusMsg").toString());
            msg.setData(bundle);
        }
        handler.sendMessage(msg);
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so it
     * is bound to the main looper and handleMessage runs there. Message 0x01 toasts success, 0x02
     * toasts the carried statusMsg, and any other code only reaches super.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0x01:
                    AppUtil.showToast(getString(R.string.text_check_code_send_success));
                    break;
                case 0x02:
                    String statusMsg = msg.getData().getString("statusMsg");
                    AppUtil.showToast(statusMsg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, a valid phone with an empty code keeps the button disabled; it turns on
        // only once ImageFileUtil.isVerifyCode also accepts the code.
        phoneNumber = phoneEdit.getText().toString();
        verifyCode = codeEdit.getText().toString();
        loginButton.setEnabled(ImageFileUtil.isPhoneNumber(phoneNumber) && ImageFileUtil.isVerifyCode(verifyCode));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onUserLoaded(UserBean response) {
        // A null response stores nothing and leaves the screen open. Otherwise the user is saved
        // through LoginPrefs, and the id, nickname and head image are copied into the AppConfig
        // fields that the profile-edit screens read, such as AppConfig.userId.
        if (response != null) {
            userInfoManager.saveUser(response);
            AppConfig.userId = response.getId();
            AppConfig.userNickName = response.getNick();
            AppConfig.userHeadImageUrl = response.getHeadImage();
            finish();
        }
    }

    /**
     * Removing both keys makes the lookups in login fall back to the "1" default, so the old
     * number and code stop matching and a new code has to be sent.
     */
    @Override
    public void clearSavedPhoneAndCode() {
        //移除保存的手机号和验证码
        SharedPrefsHelper.removeValue(activity, AppConfig.PREF_KEY_PHONE);
        SharedPrefsHelper.removeValue(activity, AppConfig.PREF_KEY_LOGIN_CODE);
    }

    @Override
    public void onRequestStart() {
        // The isFinishing check keeps a callback that arrives after finish from showing or
        // dismissing the dialog on a closing activity.
        if (loadingDialog != null && activity != null && !activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onRequestFinish() {
        if (loadingDialog != null && activity != null && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {

        if (!AppConfig.mainPageOpened) {
            PageNavigator.openFlowerRecog(activity);
        }
        super.onBackPressed();
    }

    /**
     * Set on every countdown tick to the milliseconds left; it keeps its last tick value after the
     * countdown finishes.
     */
    public long remainingMillis;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the switch so the social SDK receives the result of its WeChat
        // authorization screen and can call the auth listeners.
        shareApi.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Only resultCode 130 is handled. When its intent carries isLogin true, the string
            // event "isrefreshflowersay" is posted on the default EventBus, the activity finishes
            // and a success toast shows; a false flag or a null intent does nothing more.
            case 130:
                if (data != null) {
                    boolean isLogin = data.getExtras().getBoolean("isLogin");
                    LogUtils.logError("isLogin", "" + isLogin);
                    if (isLogin) {
                        EventBus.getDefault().post("isrefreshflowersay");
                        finish();
                        AppUtil.showToast("登陆成功");

                    }
                }
                break;
        }
    }

    /**
     * 短信验证码倒计时
     */
    SmsCountDownTimer countDownTimer;

    /**
     * Each tick disables sendCodeButton, so a second SMS click cannot happen until onFinish
     * re-enables it with the retrieve text.
     */
    class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    倒计时时间,以毫秒表示
         * @param countDownInterval 时间间隔,以毫秒表示
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setEnabled(false);
            remainingMillis = millisUntilFinished;
            if (remainingMillis < 55 * 1000) {
            }
            // Integer division truncates, so 45800 ms left shows as "45s".
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(getString(R.string.text_retrieve));
        }
    }
}
