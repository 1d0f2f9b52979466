/*
 * Gson mapping of the version-check response, with helpers that turn the result code into a status
 * and read the first entry of type 1 to decide whether an upgrade is needed.
 */
package com.velrotro.gpms365.core.version;

import com.velrotro.gpms365.BuildConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckAppVersionResponse implements Serializable {
    @SerializedName("code")
    private String code;

    @SerializedName("data")
    private ArrayList<DeviceVersion> data;

    public String getStatus() {
        // "common.success" maps to "0000", the value AppVersionModel treats as success. Any other
        // code is returned unchanged.
        return code.equals("common.success") ? "0000" : code;
    }

    public String getApkUrl() {
        if (data != null && data.size() > 0) {
            for (DeviceVersion deviceVersion : data) {
                // Only the first entry with type 1 is used, and with no such entry the result is
                // null.
                if (deviceVersion.type == 1) {
                    return deviceVersion.apkUrl;
                }
            }
        }
        return null;
    }

    public boolean isNeedUpdate() {
        if (data != null && data.size() > 0) {
            for (DeviceVersion deviceVersion : data) {
                if (deviceVersion.type == 1) {
                    // Any difference in the strings counts as an upgrade, with no ordering. A
                    // server "1.1.1457" against local "1.1.1458" still returns true.
                    return !deviceVersion.version.equals(BuildConfig.VERSION_NAME);
                }
            }
        }
        return false;
    }

    public static class DeviceVersion {

        @SerializedName("mobileOsType")
        public int type;

        @SerializedName("version")
        public String version;

        @SerializedName("downloadUrl")
        public String apkUrl;

    }
}
