// Stand-in for XUpdate, which no registry serves.
package com.xuexiang.xupdate;

import android.app.Application;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class XUpdate {
    private static final XUpdate sInstance = new XUpdate();

    public final Map<String, Object> params = new LinkedHashMap<>();
    public OnUpdateFailureListener failureListener;
    public IUpdateHttpService httpService;
    public IUpdateParser parser;

    public static XUpdate get() {
        return sInstance;
    }

    /**
     * Ignores the flag here, as isWifiOnly, isGet, isAutoMode and supportSilentInstall do; XUpdate
     * stores each setting.
     */
    public XUpdate debug(boolean isDebug) {
        return this;
    }

    public XUpdate isWifiOnly(boolean isWifiOnly) {
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        return this;
    }

    public XUpdate isAutoMode(boolean isAutoMode) {
        return this;
    }

    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean isSilentInstall) {
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        httpService = service;
        return this;
    }

    public XUpdate setIUpdateParser(IUpdateParser updateParser) {
        parser = updateParser;
        return this;
    }

    /**
     * Empty here, unlike XUpdate, which keeps the application context.
     */
    public void init(Application application) {
    }
}
