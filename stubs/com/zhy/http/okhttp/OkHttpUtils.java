// Stand-in for OkHttpUtils, which no registry serves: it works on the real OkHttp 3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils sInstance;
    private OkHttpClient mOkHttpClient;

    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        sInstance = new OkHttpUtils();
        sInstance.mOkHttpClient = okHttpClient;
        return sInstance;
    }

    /**
     * Null before initClient here; OkHttpUtils creates a default client instead.
     */
    public static OkHttpUtils getInstance() {
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
