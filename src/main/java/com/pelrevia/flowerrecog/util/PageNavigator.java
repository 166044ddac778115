/*
 * Static entry points that start each screen with an explicit Intent and put its inputs into
 * extras under fixed string keys, which the target activities must read with the same names.
 * Nothing here adds FLAG_ACTIVITY_NEW_TASK, so the Context passed in is expected to be an
 * Activity. Some helpers delegate: openFlowerRecog and openCamera go through the two
 * FlowerRecogActivity variants, and openListenFlowersApp hands the install check and launch to
 * AppUtil.
 */
package com.pelrevia.flowerrecog.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelrevia.flowerrecog.activity.MakeComplaintsActivity;
import com.pelrevia.flowerrecog.activity.NetNoConnectActivity;
import com.pelrevia.flowerrecog.activity.RecogniseFlowerCommentDetailActivity;
import com.pelrevia.flowerrecog.activity.RecogniseFlowerSquareActivity;
import com.pelrevia.flowerrecog.activity.ShareActivity;
import com.pelrevia.flowerrecog.activity.ShowWebViewActivity;
import com.pelrevia.flowerrecog.activity.WelcomeActivity;
import com.pelrevia.flowerrecog.activity.personal.LoginActivity;
import com.pelrevia.flowerrecog.activity.personal.ModifyNickNameActivity;
import com.pelrevia.flowerrecog.activity.personal.ModifyPersonalSignActivity;
import com.pelrevia.flowerrecog.activity.personal.PersonalActivity;
import com.pelrevia.flowerrecog.activity.recog.FlowerRecogActivity;
import com.pelrevia.flowerrecog.activity.recog.FlowerRecogResultActivity;
import com.pelrevia.flowerrecog.activity.recog.RecogGalleyPicCropActivity;
import com.pelrevia.flowerrecog.activity.recog.RecogPlantInfoActivity;
import com.pelrevia.flowerrecog.activity.recog.RecogPlantSharePicActivity;
import com.pelrevia.flowerrecog.activity.recog.RecommendProductActivity;
import com.pelrevia.flowerrecog.bean.ShareBean;
import com.pelrevia.flowerrecog.bean.recog.RecogResultBean;
import com.pelrevia.flowerrecog.bean.recog.RecogSharePicBean;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerSquareBean;

import java.util.ArrayList;
import java.util.Map;

public class PageNavigator {
    public static void openWelcome(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WelcomeActivity.class);
        context.startActivity(intent);
    }
    public static void openFlowerRecog(Context context) {
        // Passes null, so no tabSkipTarget extra is added.
        PageNavigator.openFlowerRecogTab(context,null);
    }
    public static void openFlowerRecogTab(Context context,String tabSkipTarget) {
        Intent intent = new Intent();
        intent.setClass(context, FlowerRecogActivity.class);
        // Null or empty targets are left out, so the receiver sees the extra as absent rather than
        // empty.
        if(!TextUtils.isEmpty(tabSkipTarget)){
            intent.putExtra("tabSkipTarget",tabSkipTarget);
        }
        context.startActivity(intent);
    }
    public static void openNetNoConnect(Context context){
        Intent intent = new Intent(context,NetNoConnectActivity.class);
        context.startActivity(intent);
    }
    public static void openCamera(Context context) {
        // Camera mode is the same screen with the gallery flag set to false.
        PageNavigator.openFlowerRecogWithGalleryFlag(context,false);
    }
    public static void openFlowerRecogWithGalleryFlag(Context context,boolean isToGallery) {
        Intent intent = new Intent(context, FlowerRecogActivity.class);
        // The key is spelled isToGalley here; the receiving activity must use this exact string.
        intent.putExtra("isToGalley", isToGallery);
        context.startActivity(intent);
    }
    public static void openRecogResult(Context context, String filePath, String type) {
        Intent intent = new Intent(context, FlowerRecogResultActivity.class);
        intent.putExtra("imageDirectory", filePath);
        intent.putExtra("cameraType", type);
        context.startActivity(intent);
    }

    public static void openPersonal(Context context){
        Intent intent = new Intent(context,PersonalActivity.class);
        context.startActivity(intent);
    }

    public static void openFlowerSquare(Context context){
        Intent intent = new Intent(context,RecogniseFlowerSquareActivity.class);
        context.startActivity(intent);
    }

    public static void openMakeComplaints(Context context){
        Intent intent = new Intent(context,MakeComplaintsActivity.class);
        context.startActivity(intent);
    }

    public static void openPlantInfo(Context context, RecogResultBean recog){
        Intent intent = new Intent(context,RecogPlantInfoActivity.class);
        // RecogResultBean must be Parcelable or Serializable for this putExtra overload to apply.
        intent.putExtra("recogResultBean",recog);
        context.startActivity(intent);
    }

    public static void openPlantSharePic(Context context, String recogId, ArrayList<RecogSharePicBean> recogSharePicBeans){
        Intent intent = new Intent(context,RecogPlantSharePicActivity.class);
        // The id goes under the key gecogId as written; putParcelableArrayListExtra requires
        // RecogSharePicBean to be Parcelable.
        intent.putExtra("gecogId",recogId);
        intent.putParcelableArrayListExtra("recogSharePicList",recogSharePicBeans);
        context.startActivity(intent);
    }

    public static void openRecommendProduct(Context context, String name){
        Intent intent = new Intent(context,RecommendProductActivity.class);
        intent.putExtra("plantName",name);
        context.startActivity(intent);
    }

    public static void openModifyNickName(Context context){
        Intent intent = new Intent(context,ModifyNickNameActivity.class);
        context.startActivity(intent);
    }

    public static void openModifyPersonalSign(Context context){
        Intent intent = new Intent(context,ModifyPersonalSignActivity.class);
        context.startActivity(intent);
    }

    public static void openLogin(Context context){
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
    }

    public static void openGalleyPicCrop(Context context,String uri){
        Intent intent = new Intent(context,RecogGalleyPicCropActivity.class);
        // The image Uri travels as a String, so the receiver has to parse it back.
        intent.putExtra("imageUri",uri);
        context.startActivity(intent);
    }

    public static void openCommentDetail(Context context,RecogniseFlowerSquareBean bean){
        Intent intent = new Intent(context,RecogniseFlowerCommentDetailActivity.class);
        // As with openPlantInfo, the bean must be Parcelable or Serializable to be stored as an
        // extra; openShare has the same need for ShareBean.
        intent.putExtra("recogniseFlowerSquareBean",bean);
        context.startActivity(intent);
    }

    public static void openShare(Context context,ShareBean bean){
        Intent intent = new Intent(context,ShareActivity.class);
        intent.putExtra("shareBean",bean);
        context.startActivity(intent);
    }

    /**
     * When the companion package is installed, it launches its WelcomeActivity with paramMap as
     * Uri query parameters; otherwise it shows a toast and passes the package name to
     * MarketUtils.openMarketDetail with an empty second argument.
     */
    public static void openListenFlowersApp(Context context,Map<String,String>paramMap){
        // The install check is a full scan of installed packages inside AppUtil.isAppInstalled.
        if(AppUtil.isAppInstalled(context, "com.flowerrecog.listenflowers")){
            AppUtil.startAppByComponent(context, "com.flowerrecog.listenflowers", "com.flowerrecog.listenflowers.activity.WelcomeActivity",paramMap);
        }else {
            AppUtil.showToast("请先安装听花app");
            MarketUtils.openMarketDetail(context, "com.flowerrecog.listenflowers", "");
        }
    }

    /**
     * Any of the four strings may be null; putExtra stores the null, and the receiver reads null
     * for that key.
     */
    public static void openWebView(Context context, String title, String url, String imageUrl, String shareDesc) {
        Intent intent = new Intent(context, ShowWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("web_url", url);
        intent.putExtra("image_url",imageUrl);
        intent.putExtra("share_des",shareDesc);
        context.startActivity(intent);
    }
}
