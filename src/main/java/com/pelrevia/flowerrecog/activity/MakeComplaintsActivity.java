/*
 * Complaint form page built on BaseActivity: the user types text, a counter shows how many of 200
 * characters remain, and the title bar's operation text acts as the submit button. A tap checks
 * the text with ImageFileUtil.isEmpty and, if it has content, hands it to ValidatePresenterImpl,
 * which answers through UserActionCallback. onFeedbackSubmitted then shows a toast and closes the
 * page.
 */
package com.pelrevia.flowerrecog.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.callback.user.UserActionCallback;
import com.pelrevia.flowerrecog.presenter.user.ValidatePresenter;
import com.pelrevia.flowerrecog.presenter.user.ValidatePresenterImpl;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.ImageFileUtil;

/**
 * 投诉界面
 */
public class MakeComplaintsActivity extends BaseActivity implements View.OnClickListener,UserActionCallback {
    private EditText complaintContent;
    private TextView wordCountText;
    private ValidatePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_complaints;
    }

    @Override
    protected void initViews() {
        complaintContent = findView(R.id.et_complaint_content);
        wordCountText = findView(R.id.tv_et_count);
        titleText.setText(getString(R.string.title_make_complaint));
        operationText.setText(getString(R.string.submit));
    }

    @Override
    protected void initListeners() {
        complaintContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count comes from the field's full text on every edit; for example, 15 typed
                // characters show 185.
                wordCountText.setText(200-complaintContent.getText().toString().length()+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        operationText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        operationText.setVisibility(View.VISIBLE);
        // The presenter is created with this activity as its callback receiver for submission
        // results.
        presenter = new ValidatePresenterImpl(this);
    }

    @Override
    public void onFeedbackSubmitted() {
        AppUtil.showToast(getString(R.string.tips_complete_feedback));
        finish();
    }

    /**
     * Request start and finish are ignored, so no BaseActivity loading state appears while
     * submitting.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_ope:
                // The text is sent untrimmed; only a result that ImageFileUtil.isEmpty reports as
                // empty blocks submission, with a toast instead.
                String content = complaintContent.getText().toString();
                if(ImageFileUtil.isEmpty(content)){
                    AppUtil.showToast(getString(R.string.tips_empty_comment));
                } else {
                    presenter.submitFeedback(content, "1");
                }
                break;
            default:
                break;
        }
    }
}
