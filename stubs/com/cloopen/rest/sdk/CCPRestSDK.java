// Stand-in for Cloopen's (Yuntongxun) REST SDK com.cloopen.rest.sdk.CCPRestSDK (not rebuilt): sends nothing; records each
// message it would send in SENT and answers as the service does.
package com.cloopen.rest.sdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CCPRestSDK {

    /** Every message asked for, oldest first (thread-safe): its fields by the SDK's parameter names, plus kind, server, accountSid, appId. */
    public static final List<HashMap<String, Object>> SENT = Collections.synchronizedList(new ArrayList<HashMap<String, Object>>());
    /** Test hook: when set, the answers fail with this statusMsg; null (the default) answers statusCode "000000". */
    public static volatile String failure;

    private String server;
    private String accountSid;
    private String appId;

    public void init(String serverIP, String serverPort) {
        server = serverIP + ":" + serverPort;
    }

    public void setAccount(String accountSid, String accountToken) {
        this.accountSid = accountSid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public HashMap<String, Object> sendTemplateSMS(String to, String templateId, String[] datas) {
        return send("templateSMS", "to", to, "templateId", templateId, "datas", datas);
    }

    public HashMap<String, Object> voiceVerify(String verifyCode, String to, String displayNum, String playTimes,
                                               String respUrl, String lang, String userData) {
        return send("VoiceVerify", "verifyCode", verifyCode, "to", to, "displayNum", displayNum, "playTimes", playTimes,
                "respUrl", respUrl, "lang", lang, "userData", userData);
    }

    private HashMap<String, Object> send(String kind, Object... fields) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("kind", kind);
        message.put("server", server);
        message.put("accountSid", accountSid);
        message.put("appId", appId);
        for (int i = 0; i < fields.length; i += 2) {
            message.put((String) fields[i], fields[i + 1]);
        }
        SENT.add(message);
        HashMap<String, Object> result = new HashMap<>();
        String error = failure;
        if (error == null) {
            HashMap<String, Object> detail = new HashMap<>();
            detail.put("dateCreated", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
            HashMap<String, Object> data = new HashMap<>();
            data.put(kind, detail);
            result.put("statusCode", "000000");
            result.put("data", data);
        } else {
            result.put("statusCode", "160000");
            result.put("statusMsg", error);
        }
        return result;
    }
}
