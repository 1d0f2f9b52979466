/*
 * Asks the server whether a newer app version exists and reports the outcome through exactly one
 * Callback method. Until HttpConfig has an API domain, it keeps retrying on a timer.
 */
package com.velrotro.gpms365.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.velrotro.gpms365.BuildConfig;
import com.velrotro.gpms365.core.version.CheckAppVersionResponse;
import com.velrotro.gpms365.service.HttpConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class AppVersionModel {

    private static String TAG = AppVersionModel.class.getSimpleName();
    /**
     * Non-null while a retry timer is pending, so repeated calls with no domain do not stack
     * timers. It is cleared when the timer fires.
     */
    private static Disposable mCheckoutAppVersionDisposable;

    public interface Callback {
        boolean callNewVersionCheck();
        void onUpgrade(String url);
        void onWebMaintenance();
        void onError(String errorCode);
        void onSuccess(String response);
    }

    public static void checkoutAppVersion(@NonNull final Callback callback) {
        if (HttpConfig.getApiDomain().isEmpty()) {
            // Retry after a delay while the API domain is not yet known
            if (mCheckoutAppVersionDisposable == null) {
                // Each retry waits 5 seconds and runs the whole check again. A callback passed in
                // while a timer is already pending is dropped, and only the first one is retried.
                mCheckoutAppVersionDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                    public void accept(Long time) throws Exception {
                        mCheckoutAppVersionDisposable = null;
                        checkoutAppVersion(callback);
                    }
                });
            }
            return;
        }

        // Lets the caller veto the request, and when it returns false no request is made and no
        // callback fires.
        if (!callback.callNewVersionCheck()) {
            return;
        }

        // Sends an empty form POST to the API domain plus "/api/app/version".
        Request request = new Request.Builder()
                .url(HttpConfig.getApiDomain() + "/api/app/version")
                .post(new FormBody.Builder().build())
                .build();
        // The request is enqueued asynchronously, so every Callback method runs on an OkHttp
        // worker thread rather than the main thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read first because it can be consumed only once, and the raw text is
                // what onSuccess receives.
                String body = response.body().string();
                if (response.code() == 503) {
                    callback.onWebMaintenance();
                    return;
                }
                CheckAppVersionResponse versionResponse = new Gson().fromJson(body, CheckAppVersionResponse.class);
                // A non-success status goes to onError with its code. Otherwise a version mismatch
                // goes to onUpgrade with the download URL, and a match goes to onSuccess.
                if (!"0000".equals(versionResponse.getStatus())) {
                    callback.onError(versionResponse.getStatus());
                } else if (versionResponse.isNeedUpdate()) {
                    callback.onUpgrade(versionResponse.getApkUrl());
                } else {
                    callback.onSuccess(body);
                }
            }
        });
    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
