/*
 * State for one update query: its id, target package, callback and the update infos parsed from
 * responses.
 */
package com.qihoo.appstore.common.update;

import android.text.TextUtils;

import com.qihoo.appstore.common.product.ApkUpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateRequest {
    public int requestId;
    public String packageName; // apk's package name which need to update
    public UpdateCallback callback; // callback when update query done.
    public String extraTag;
    boolean enabled = true;
    public List updateInfos = new ArrayList();

    public UpdateRequest() {
    }

    public void addUpdateInfo(JSONObject json) {
        ApkUpdateInfo info = new ApkUpdateInfo();
        info.parse(json);
        // Entries without a package name inherit the request's package name.
        if (TextUtils.isEmpty(info.packageName)) {
            info.packageName = packageName;
        }

        updateInfos.add(info);
    }

}
