/*
 * Shows one recognition result as an image over a sized background, and opens the plant detail
 * page when the image is tapped. newInstance packs the result into the argument Bundle, and
 * onCreate reads it back under the same key into recogResult. loadData and onClick then both rely
 * on recogResult. bindViews must run before setupViews and loadData, because both use the views it
 * looks up.
 */
package com.pelrevia.flowerrecog.base.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.base.PageStateFragment;
import com.pelrevia.flowerrecog.bean.recog.RecogResultBean;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.PageNavigator;

///识别结果fragment

public class RecogResultFragment extends PageStateFragment implements View.OnClickListener{
    /**
     * Null when the fragment was created without arguments or without this key; loadData then
     * shows the error image.
     */
    private RecogResultBean recogResult;

    private ImageView resultImageView;
    private ImageView backgroundImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key must match the one written in newInstance, or recogResult stays null.
            recogResult = arguments.getParcelable("recogResultBean");
        }
    }

    public static RecogResultFragment newInstance(RecogResultBean result) {
        Bundle args = new Bundle();
        args.putParcelable("recogResultBean", result);
        RecogResultFragment fragment = new RecogResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recog_result;
    }

    @Override
    public void bindViews(View view) {
        resultImageView = findView(R.id.iv_recog_result);
        backgroundImage = findView(R.id.iv_bg);

        //动态计算图片显示的尺寸
        int bgSize=(int)(AppConfig.screenWidth * 0.6906);
        int flowerSize=bgSize - AppUtil.dp2px(35);
        backgroundImage.setLayoutParams(new RelativeLayout.LayoutParams(bgSize,bgSize));
        resultImageView.setLayoutParams(new RelativeLayout.LayoutParams(flowerSize,flowerSize));

    }

    @Override
    public void setupViews() {
        resultImageView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        if (recogResult != null) {
            // The placeholder is a plain background-colour drawable, shown until Glide delivers
            // the image at getImageUrl().
            Glide.with(activity)
                    .load(recogResult.getImageUrl())
                    .placeholder(new ColorDrawable(AppUtil.getColor(R.color.background)))
                    .into(resultImageView);
        } else {//无数据
            resultImageView.setImageResource(R.drawable.ic_result_error);
            // Without a result, the background and the detail backdrop are hidden, leaving only
            // the error image.
            findView(R.id.iv_bg).setVisibility(View.GONE);
            findView(R.id.tv_detail_bg).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recog_result:
                // Navigation happens only when both activity and recogResult are present;
                // otherwise the tap does nothing.
                if (activity != null) {
                    if (recogResult != null) {
                        PageNavigator.openPlantInfo(activity, recogResult);
                    }
                }
                break;
        }
    }
}
