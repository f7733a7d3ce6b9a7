/*
 * Holds the scheme-prefix constants shared by the back-navigation code. It also holds a fixed
 * table mapping some native page schemes to equivalent ajx schemes whose path value is
 * URL-encoded. Callers look up each incoming scheme here before choosing a page comparer.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.Nullable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 将返回其他界面的原生Scheme转换成ajx Scheme
 *
 */
public class PageBackScheme {
    /**
     * Filled once in the static block and only read afterwards. Keys match the native scheme
     * exactly, including any query string.
     */
    private static Map<String,String> sScheme = new HashMap<String, String>();

    // 选择车辆
    public static final String CAR_SELECT = "kuaikeyyd://drive/vehicleSelect";
    // 位置反馈
    public static final String FEEDBACK_LOCATION = "kuaikeyyd://feedback/location";
    // 扫一扫
    public static final String QR_SCAN = "kuaikeyyd://qrscan/mainView";
    // AJX Scheme Head
    public static final String AJX_SCHEME_HEAD = "kuaikeyyd://ajx?";
    /** ajx schme头 */
    public static final String AJX_SCHEME="kuaikeyyd://ajx?path=";
    /** ajx pageid scheme头 */
    public static final String AJX_SCHEME_PAGEID= "kuaikeyyd://ajx?pageid=";

    static {
        sScheme.put(CAR_SELECT,
                AJX_SCHEME+ URLEncoder.encode("path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js"));
        sScheme.put(FEEDBACK_LOCATION,
                AJX_SCHEME+ URLEncoder.encode("path://amap_lifeservice/src/feedback/FeedbackLocation.page.js"));
    }

    @Nullable
    public static String getAjxSchemeByNativeScheme(String nativeScheme) {
        if (nativeScheme == null) {
            return null;
        }
        // Returns null both for a null input and for any scheme not in the table, such as QR_SCAN,
        // so callers keep the original scheme.
        return sScheme.get(nativeScheme);
    }
}
