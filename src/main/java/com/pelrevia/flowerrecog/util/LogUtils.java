/*
 * Wraps android.util.Log and writes only when logLevel equals LOG_LEVEL_ON. logLevel starts at
 * LOG_LEVEL_OFF and nothing in this class reassigns it, so every method here currently discards
 * its message. Messages pass through String.valueOf, so a null message would be written as the
 * text null rather than throwing.
 */
package com.pelrevia.flowerrecog.util;

import android.util.Log;

import java.util.List;

/**
 * 打印LOG
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "TAG";

    private static final int LOG_LEVEL_OFF = 1;

    private static final int LOG_LEVEL_ON = 0;

    /**
     * The one switch all methods read; any value other than LOG_LEVEL_ON falls to the default
     * branch and stays silent.
     */
    private static int logLevel = LOG_LEVEL_OFF;

    public static void logInfo(String tag, String info) {
        switch (logLevel) {
        case LOG_LEVEL_ON:
            Log.i(tag, String.valueOf(info));
            break;
        default:
            break;
        }
    }

    public static void logDebug(String tag, String debug) {
        switch (logLevel) {
        case LOG_LEVEL_ON:
            Log.d(tag, String.valueOf(debug));
            break;
        default:
            break;
        }
    }

    public static void logError(String tag, String error) {
        switch (logLevel) {
        case LOG_LEVEL_ON:
            Log.e(tag, String.valueOf(error));
            break;
        default:
            break;
        }
    }

    public static void logVerbose(String tag, String verbose) {
        switch (logLevel) {
        case LOG_LEVEL_ON:
            Log.v(tag, String.valueOf(verbose));
            break;
        default:
            break;
        }
    }

    public static void logWarn(String tag, String warn) {
        switch (logLevel) {
        case LOG_LEVEL_ON:
            Log.w(tag, String.valueOf(warn));
            break;
        default:
            break;
        }
    }

    /**
     * The DefaultTag variants use the fixed DEFAULT_TAG instead of a caller-supplied tag;
     * otherwise they match their tagged counterparts.
     */
    public static void logInfoDefaultTag(String info) {
        switch (logLevel) {
        case LOG_LEVEL_ON:
            Log.i(DEFAULT_TAG, String.valueOf(info));
            break;
        default:
            break;
        }
    }

    public static void logDebugDefaultTag(String debug) {
        switch (logLevel) {
        case LOG_LEVEL_ON:
            Log.d(DEFAULT_TAG, String.valueOf(debug));

            break;
        default:
            break;
        }
    }

    public static void logErrorDefaultTag(String error) {
        switch (logLevel) {
        case LOG_LEVEL_ON:
            Log.e(DEFAULT_TAG, String.valueOf(error));
            break;
        default:
            break;
        }
    }

    public static void logVerboseDefaultTag(String verbose) {
        switch (logLevel) {
        case LOG_LEVEL_ON:
            Log.v(DEFAULT_TAG, String.valueOf(verbose));
            break;
        default:
            break;
        }
    }

    public static void logWarnDefaultTag(String warn) {
        switch (logLevel) {
        case LOG_LEVEL_ON:
            Log.w(DEFAULT_TAG, String.valueOf(warn));
            break;
        default:
            break;
        }
    }
    /**
     * Logs each element's toString() between begin and end markers under DEFAULT_TAG. With logging
     * on, a null list or a null element throws NullPointerException; with logging off, the list is
     * not touched.
     */
    public static void logList(List list) {
        switch (logLevel) {
            case LOG_LEVEL_ON:
                LogUtils.logInfoDefaultTag("=======list begin=====");
                for (Object o : list) {
                    LogUtils.logInfoDefaultTag(o.toString());
                }
                LogUtils.logInfoDefaultTag("=======list end=====");
                break;
            default:
                break;
        }
    }
}
