/*
 * Converts between JSON text and Java objects: fastjson parses, Gson serialises and org.json reads
 * flat objects into string maps. The typed parse helpers and toJson catch any exception, log it at
 * info level and return null, so callers must check for null. parseJson falls back to "{}"
 * instead, and toMap falls back to an empty map.
 */
package com.pelrevia.flowerrecog.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clz) {
        T result = null;
        try {
            result = JSON.parseObject(json, clz);
        } catch (Exception e) {
            LogUtils.logInfo("JsonParseUtil", json);
            LogUtils.logInfo("JsonParseUtil", e.toString());
        }

        return result;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clz) {
        List<T> result = null;
        try {
            result = JSON.parseArray(json, clz);
        } catch (Exception e) {
            LogUtils.logInfo("JsonParseUtil", json);
            LogUtils.logInfo("JsonParseUtil", e.toString());
        }
        return result;
    }

    /**
     * Use this for generic targets such as List<Foo>, where a Class object cannot carry the type
     * arguments; the empty Feature array adds no parser options.
     */
    public static <T> T fromJsonType(String json, TypeReference<T> type) {
        T result = null;
        try {
            result = JSON.parseObject(json, type, new Feature[0]);
        } catch (Exception e) {
            LogUtils.logInfo("JsonParseUtil", json);
            LogUtils.logInfo("JsonParseUtil1", e.toString());
        }
        return result;
    }

    /**
     * 将对象通过json转化成字符串
     */
    public static String toJson(final Object object) {
        String result = null;
        try {
            result = new Gson().toJson(object);
        } catch (Exception e) {
            LogUtils.logInfo("JsonParseUtil", result);
            LogUtils.logInfo("JsonParseUtil1", e.toString());
        }
        return result;
    }


    /**
     * 规范化 json 对象文本, 为空或无法解析时返回 "{}"
     */
    public static String parseJson(String json) {
        // Any exception thrown while parsing or re-serialising lands in the catch, which logs the
        // input and returns the fallback text.
        try {
            return JSON.parseObject(json).toJSONString();
        } catch (Exception e) {
            LogUtils.logInfo("JsonParseUtil", String.valueOf(json));
            return "{}";
        }
    }

    /**
     * Reads only the top level, turning each value into a string with optString, so a nested
     * object or array is kept as its JSON text. Text that is not a JSON object makes the
     * JSONObject constructor throw, and the empty map is returned.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> data = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator iterator = jsonObject.keys();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                key = String.valueOf(iterator.next());
                value = jsonObject.optString(key);
                data.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }
}
