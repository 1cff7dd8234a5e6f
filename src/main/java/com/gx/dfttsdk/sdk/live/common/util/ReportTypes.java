/*
 * Builds the fixed option lists for reporting and for likes. Report reasons are parsed from
 * "title-id" strings, like icons are looked up by drawable name, and heart entries get fixed
 * colours. Each call builds new Type objects.
 */
package com.gx.dfttsdk.sdk.live.common.util;

import android.content.Context;

import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.common.bean.Type;

import java.util.ArrayList;

/**
 * 描述：举报类型辅助类
 */
public class ReportTypes {

    /**
     * Each entry is a title and an id joined by "-". A title must not contain "-", because
     * getReportTypes keeps only the first two parts of the split.
     */
    private static String[] reportTypeLabels = {
            "政治敏感-1",
            "色情低俗-2",
            "广告欺诈-3",
            "骚扰谩骂-4",
            "其他内容-0",
    };

    public static ArrayList<Type> getReportTypes() {
        ArrayList<Type> types = new ArrayList<Type>();
        for (int i = 0; i < reportTypeLabels.length; i++) {
            // For example, the last entry splits into its title and "0", so that option gets the
            // id "0".
            String[] attrs = StringUtils.split(reportTypeLabels[i], "-");
            Type type = new Type();
            type.setTitle(attrs[0]);
            type.setId(attrs[1]);
            types.add(type);
        }
        return types;
    }

    public static ArrayList<Type> getLikeTypes(Context context) {
        ArrayList<Type> types = new ArrayList<Type>();
        // Ids run from 1 to 5, and each looks up the drawable named with its id as suffix, for
        // example shds_live_living_record_like_3 for id 3.
        for (int i = 1; i < 6; i++) {
            Type type = new Type();
            type.setId("" + i);
            int resId = getDrawableId(context, "shds_live_living_record_like_" + i);
            type.setResId(resId);
            // The picture URL field holds the resource id as text.
            type.setPicUrl("" + resId);
            types.add(type);
        }
        return types;
    }

    public static int getDrawableId(Context context, String picName) {
        // getIdentifier returns 0 when the app's package has no drawable of that name.
        return context.getResources().getIdentifier(picName, "drawable", context.getPackageName());
    }

    /**
     * The hearts a like sends up, each of its own colour.
     */
    public static ArrayList<Type> getHeartTypes(Context context) {
        int[] colors = {0xffff4f6b, 0xffffa73d, 0xffffe03d, 0xff3dd5ff, 0xffa56bff};
        ArrayList<Type> types = new ArrayList<Type>();
        // Ids run from 1, one per colour, in the array's order.
        for (int i = 0; i < colors.length; i++) {
            Type type = new Type();
            type.setId("" + (i + 1));
            type.setColor(colors[i]);
            types.add(type);
        }
        return types;
    }
}
