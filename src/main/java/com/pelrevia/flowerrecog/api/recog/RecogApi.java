package com.pelrevia.flowerrecog.api.recog;

//api接口

public interface RecogApi {

    /**
     * 识别
     * @param imageData 识别的图片
     * @param cameraType 图片的来源
     */

    void recog(String imageData, String cameraType, RecogApiImpl.RecogResultsCallback callback);


    /**
     * 获取多张分享图片
     * @param recogId
     */
    void getSharePics(String recogId, RecogApiImpl.SharePicsCallback callback);

    /**
     * 此花卉信息纠错接口
     * @param recogId
     */
    void getThisFlower(String recogId, RecogApiImpl.ThisFlowerCallback callback);

    /**
     * 未识别花卉上传接口
     * @param guid
     */
    void getNoRecoged(String guid, RecogApiImpl.RecogNoResultCallback callback);
}
