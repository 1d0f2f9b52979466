// Stand-in for XAOP, which no registry serves.
package com.xuexiang.xaop.util;

import android.text.TextUtils;

import java.util.List;

public class Utils {
    public static String listToString(List<?> list) {
        return TextUtils.join(",", list);
    }
}
