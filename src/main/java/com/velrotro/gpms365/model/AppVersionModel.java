package com.velrotro.gpms365.model;

import android.support.annotation.NonNull;

import com.velrotro.gpms365.BuildConfig;
import com.velrotro.gpms365.service.HttpConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AppVersionModel {

    private static String TAG = AppVersionModel.class.getSimpleName();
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
                // The disposable guard keeps at most one retry pending. Calls made while a retry
                // is pending are dropped, and only the first callback is retried.
                mCheckoutAppVersionDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                    public void accept(Long time) throws Exception {
                        // The field is cleared before the retry so that a still-missing domain can
                        // schedule the next 5-second retry.
                        mCheckoutAppVersionDisposable = null;
                        checkoutAppVersion(callback);
                    }
                });
            }
            return;
        }

        // A false return from the callback ends the check here.
        if (!callback.callNewVersionCheck()) {
            return;
        }

    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
