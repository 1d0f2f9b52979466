// Stand-in for XAOP, which no registry serves.
package com.xuexiang.xaop;

import android.app.Application;

import com.xuexiang.xaop.util.PermissionUtils;

public class XAOP {
    private static PermissionUtils.OnPermissionDeniedListener sOnPermissionDeniedListener;

    /**
     * Does nothing here; XAOP's init keeps the application's context.
     */
    public static void init(Application application) {
    }

    public static void debug(boolean isDebug) {
    }

    public static void setPriority(int priority) {
    }

    public static void setOnPermissionDeniedListener(PermissionUtils.OnPermissionDeniedListener listener) {
        sOnPermissionDeniedListener = listener;
    }

    public static PermissionUtils.OnPermissionDeniedListener getOnPermissionDeniedListener() {
        return sOnPermissionDeniedListener;
    }
}
