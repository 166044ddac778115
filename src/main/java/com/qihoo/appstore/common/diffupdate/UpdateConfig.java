/*
 * Holds the path and expected MD5 of the old and new native library files, and stores them as a
 * JSON object in update.qh under PathUtil's root directory. saveConfig writes all four fields and
 * loadConfig reads them back. Reading keeps the current values when the file text is empty or is
 * not valid JSON.
 */
package com.qihoo.appstore.common.diffupdate;

import android.text.TextUtils;

import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.PathUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateConfig {
    public String configPath = PathUtil.getRootDir() + "/update.qh";
    public String oldSoFile;
    public String newSoFile;

    public String oldSoMd5;
    public String newSoMd5;

    void saveConfig() {
        JSONObject root = new JSONObject();
        try {
            root.put("oldSoFile", this.oldSoFile);
            root.put("newSoFile", this.newSoFile);
            root.put("oldSoMd5", this.oldSoMd5);
            root.put("newSoMd5", this.newSoMd5);
            FileUtil.writeText(new File(configPath), root.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void loadConfig() {
        String json = FileUtil.readText(new File(configPath));
        // Empty text keeps the current values; optString turns absent keys into empty strings.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                this.oldSoFile = root.optString("oldSoFile");
                this.newSoFile = root.optString("newSoFile");
                this.oldSoMd5 = root.optString("oldSoMd5");
                this.newSoMd5 = root.optString("newSoMd5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
