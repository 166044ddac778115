/*
 * Fetches a URL's body as one string over HttpURLConnection and, when signing is on, adds version
 * and timestamp headers and checks a signature on the response. readUrl sets up the connection and
 * calls addEncHeaders before connecting. It then reads the body and, for HTTP 200, calls
 * verifyResponse, which flattens the headers for verifySignature. A failed check sets the shared
 * hijacked flag and yields null, and any exception also yields null. The flag is reset only in
 * addEncHeaders, so it describes the latest signed request made on this instance.
 */
package com.qihoo.appstore.common.utils.http;

import android.text.TextUtils;

import com.qihoo.appstore.common.utils.AppKeyProvider;
import com.qihoo.appstore.common.utils.CryptoUtil;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.ConfigUtil;
import com.qihoo.appstore.common.utils.Md5Util;
import com.qihoo.appstore.common.utils.crypto.RsaCipher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignedHttpRequest {

    /**
     * Sent as the X-ENC-V header on every signed request.
     */
    public static int encVersion = 1;

    String tag = "HttpRequest";

    /**
     * Set when a signed 200 response fails its check. It is only reset when the next signed
     * request starts.
     */
    public boolean hijacked = false;

    private boolean signRequests = false;

    /**
     * Base64 key text handed to RsaCipher to decrypt the X-ENC-S response header.
     */
    public String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAsagQrTRKMG6y" +
            "896gomvvsU0v yCvzmCXRUzB62vNofwVGmwaKmZP8icUeHTKQXaDZa+gln7jxtvQdVVRQzNXeYhwR w" +
            "oZQpTMIcEoAP2zesLJmNRMjj6spqXpieL6bRG6CnpM0PgqTIBisZtNnI/VU+v6I ArrNy9w4oYUfEI" +
            "a5rwIDAQAB";

    public SignedHttpRequest(boolean signRequests) {
        this.signRequests = signRequests;
    }

    /**
     * Returns null both on I/O failure and on a failed signature check, so callers must read
     * hijacked after the call to tell them apart.
     */
    public String fetch(final String url) {
        String response = readUrl(url);
        if (TextUtils.isEmpty(response)) {
            if (hijacked) {
            }
        }
        LogUtil.log(tag, "Response: hijacked="+hijacked);
        LogUtil.log(tag, "Response: response="+response);
        return response;
    }

    /** Requests with encryption off, or over HTTPS in any case, are sent without signing headers */
    private static boolean isUnsigned(String url) {
        return !ConfigUtil.isEncEnabled() || url.toLowerCase().startsWith("https://");
    }

    /**
     * Clears hijacked first so that a flag from an earlier request does not leak into this one,
     * even when the request turns out unsigned.
     */
    private void addEncHeaders(URLConnection urlCon, String url, long timeStamp) {
        hijacked = false;
        if (isUnsigned(url)) {
            return;
        }

        LogUtil.log(tag, "request: url: " + url);
        LogUtil.log(tag, "request: ver: " + encVersion);
        LogUtil.log(tag, "request: timeStamp: " + timeStamp);
        urlCon.setRequestProperty("X-ENC-V", String.valueOf(encVersion));
        urlCon.setRequestProperty("X-ENC-TS", String.valueOf(timeStamp));

        // In debug builds a signed URL without an "m2=" parameter throws here; release builds send
        // it anyway.
        if (!url.contains("m2=")) {
            if (LogUtil.isDebug()) {
                throw new RuntimeException("beforeConnect url without m2");
            }
        }
    }

    /**
     * Must run after the body is fully read, because the signature covers the exact concatenated
     * content and the same timestamp that was sent in X-ENC-TS.
     */
    private boolean verifyResponse(URLConnection urlCon, final String url, final String response, long timeStamp) {
        // Responses to unsigned requests (encryption off or HTTPS) and empty bodies are accepted without a check
        if (isUnsigned(url)) {
            return true;
        }

        if (TextUtils.isEmpty(response)) {
            return true;
        }

        Map<String, String> headers = new HashMap<String, String>();

        Map<String, List<String>> map = urlCon.getHeaderFields();
        // Multi-valued headers are joined with ";", so values ["a","b"] become "a;b".
        // HttpURLConnection reports the status line under a null key, which HashMap accepts.
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            List<String> values = entry.getValue();
            StringBuilder sb = new StringBuilder();
            sb.append(values.get(0));
            for (int i = 1; i < values.size(); i++) {
                sb.append(";").append(values.get(i));
            }
            headers.put(entry.getKey(), sb.toString());
        }

        // The device id passed here is the m2 value mixed into the signed text.
        return verifySignature(headers, response, CryptoUtil.getSecondaryDeviceId(AppKeyProvider.getContext()), timeStamp);
    }

    /**
     * Decrypts X-ENC-S with the RSA public key and compares the result, case-insensitively, with a
     * local MD5 of response + m2 + timestamp; for example, body "ok", m2 "abc" and ts 1000 hash
     * "okabc1000".
     */
    private boolean verifySignature(Map<String, String> headers, String response, String m2, long timeStamp) {
        String signature = headers != null ? headers.get("X-ENC-S") : null;
        LogUtil.log(tag, "response: X-ENC-S " + signature);
        String signatureDec = null;
        if (!TextUtils.isEmpty(signature)) {
            RsaCipher rsaCipher = new RsaCipher();
            rsaCipher.setPublicKey(publicKey);
            signatureDec = rsaCipher.decrypt(signature);
            LogUtil.log(tag, "response: X-ENC-S： " + signatureDec);
        }
        LogUtil.log(tag, "response: m2: " + m2+" timeStamp: "+timeStamp);
        LogUtil.log(tag, "response: "+response);
        String signedText = response + m2 + timeStamp;
        String signatureLocal = Md5Util.getMd5(signedText);
        LogUtil.log(tag, "response: signatureLocal " + signatureLocal);
        // False when the header is missing or empty, when decryption gives null, or when the two
        // digests differ.
        return !(signatureDec == null || signatureLocal == null || !signatureDec.equalsIgnoreCase(signatureLocal));

    }

    private String readUrl(String url) {
        BufferedReader reader = null;
        String content = "";
        try {
            // The connection goes to the URL mapped by ConfigUtil, while signing decisions and the
            // m2 check use the caller's original URL.
            HttpURLConnection connection = (HttpURLConnection) new URL(ConfigUtil.getServerUrl(url)).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            // Taken once so that the header value and the verified value are identical.
            long timeStamp = System.currentTimeMillis();
            if (signRequests) {
                addEncHeaders(connection, url, timeStamp);
            }
            connection.connect();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line = "";
            // Lines are joined without separators, so newlines are dropped from both the returned
            // body and the signed text.
            while ((line = reader.readLine()) != null) {
                content += line;
            }
            // Only 200 responses are verified; any other status that reaches here returns its
            // content unchecked.
            if (signRequests && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (!verifyResponse(connection, url, content, timeStamp)) {
                    hijacked = true;
                    return null;
                } else {
                    return content;
                }
            } else {
                return content;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Timeouts, bad URLs and error statuses where getInputStream throws all end here and
            // return null.
            content = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }
}
