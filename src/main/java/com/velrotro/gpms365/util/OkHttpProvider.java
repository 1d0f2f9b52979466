/*
 * Builds a new OkHttp client on every call, with 15-second connect and read timeouts; nothing is
 * shared or cached.
 */
package com.velrotro.gpms365.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpProvider {

    public static OkHttpClient createOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }
}
