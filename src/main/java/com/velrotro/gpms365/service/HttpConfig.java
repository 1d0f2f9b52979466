/*
 * Holds the API domain, which it loads asynchronously from a navigation URL. setNavigationUrl
 * returns at once, and getApiDomain keeps giving the old value (empty at first) until the reply
 * arrives, so callers must poll or wait.
 */
package com.velrotro.gpms365.service;

import android.util.Log;

import com.velrotro.gpms365.util.OkHttpProvider;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpConfig {

    /**
     * volatile because OkHttp's callback thread writes it while other threads read it.
     */
    private static volatile String mApiDomain = "";

    public static void setNavigationUrl(String navigationUrl) {
        Request request = new Request.Builder().url(navigationUrl).build();
        OkHttpProvider.createOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("HttpConfig", "navigation error", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply's status is not checked, and the whole body is trimmed, so a body of "
                // host\n" becomes "host".
                mApiDomain = response.body().string().trim();
            }
        });
    }

    public static String getApiDomain() {
        return mApiDomain;
    }
}
