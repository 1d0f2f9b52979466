// Stand-in for XAOP, which no registry serves.
package com.xuexiang.xaop.util;

import java.util.List;

public class PermissionUtils {
    public interface OnPermissionDeniedListener {
        void onDenied(List<String> permissionsDenied);
    }
}
