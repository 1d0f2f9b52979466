/*
 * Sets up process-wide services when the app process starts, keeps a static handle to the single
 * Application object, and holds two flags that other components set and read. onCreate configures
 * the XAOP aspect library and its permission-denied handler and starts foreground tracking. It
 * then reads the navigation host from build config, applies the locale, and installs the shared
 * OkHttp client before configuring XUpdate, with AppVersionUpdateService as both its HTTP service
 * and its parser. registerPushq is called later with a device token and wires push registration
 * through PushqManager, posting device data through OkHttpUtils.
 */
package com.velrotro.gpms365;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.velrotro.gpms365.core.version.AppVersionUpdateService;
import com.velrotro.gpms365.service.HttpConfig;
import com.velrotro.gpms365.util.OkHttpProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xuexiang.xaop.XAOP;
import com.xuexiang.xaop.util.PermissionUtils;
import com.xuexiang.xaop.util.Utils;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import tw.com.velrotro.android.pushq.core.PushqManager;
import tw.com.velrotro.android.pushq.pushy.PushyController;

public class AIOApplication extends Application {


    /**
     * Assigned in onCreate, so getInstance returns null to anything that runs before the
     * application is created.
     */
    private static AIOApplication mInstance;
    private static final String TAG = AIOApplication.class.getSimpleName();
    /**
     * Captured once when the class loads, so initAppLanguage applies that locale even if the
     * system locale changes later.
     */
    private static final Locale DEFAULT_LANG = Locale.getDefault();

    /**
     * Neither flag is read or written inside this class apart from its getters and setters.
     */
    private boolean mInMain;
    private boolean mIsMainLauncher;

    public static AIOApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XAOP.init(this); //初始化插件
        XAOP.debug(BuildConfig.DEBUG);///日志打印开关
        XAOP.setPriority(Log.INFO);///日志打印级别
        // Every permission refusal reported by XAOP is logged and shown to the user as a long
        // toast listing the denied permissions.
        XAOP.setOnPermissionDeniedListener(new PermissionUtils.OnPermissionDeniedListener() {
            @Override
            public void onDenied(List<String> permissionsDenied) {

                    Log.d("HWLog", "权限申请被拒绝:" + Utils.listToString(permissionsDenied));
                    Toast.makeText(getApplicationContext(), "deny require permission:"+ Utils.listToString(permissionsDenied), Toast.LENGTH_LONG).show();

            }
        });
        // Must run before isForeground is called, because isForeground delegates to
        // Foreground.get().
        Foreground.init(this);
        mInstance = this;
        // The navigation URL is set before the language and update service, so HttpConfig already
        // holds it when those run.
        initialNavigationUrl();
        initAppLanguage();
        initAppUpgradeService();
    }

    private void initialNavigationUrl() {
        // HOST_MAP is a JSON object keyed by flavor name, and each entry carries a navigationHost
        // string. The current FLAVOR must have an entry, or startup fails with an exception.
        JsonObject jsonObject = new Gson().fromJson(BuildConfig.HOST_MAP, JsonObject.class);
        String navigationHost = jsonObject.getAsJsonObject(BuildConfig.FLAVOR).getAsJsonPrimitive("navigationHost").getAsString();
        HttpConfig.setNavigationUrl(navigationHost);
    }

    public void registerPushq(String deviceToken, Activity currentActivity) {
        // With no push providers configured, the method returns before PushqManager is touched.
        if (BuildConfig.PUSH_PROVIDER_LIST == null || BuildConfig.PUSH_PROVIDER_LIST.length <= 0) {
            Log.d(TAG, "The app is not support push notification.");
            return;
        }
        String[] topics = BuildConfig.PUSH_NOTIFICATION_TOPICS;
        List<String> providerList = Arrays.asList(BuildConfig.PUSH_PROVIDER_LIST);
        PushqManager.Builder builder = new PushqManager.Builder(deviceToken);
        // Only the name "PUSHY" is recognised, so any other names in the list add no provider.
        if(providerList.contains("PUSHY")) {
            PushyController pushController = new PushyController(getApplicationContext(), topics);
            builder.addPushProvider(pushController);
            Log.d(TAG, "PushqManager: Add Pushy provider");
        }
        // PushqManager is initialised with the builder and the current activity. It then hands
        // registration data back through the IRegister callback.
        PushqManager.getInstance()
                .init(getApplicationContext(), builder)
                .setDeviceType(currentActivity)
                .setRegister(new PushqManager.IRegister() {
                    @Override
                    public void send(String url, String name, Map<String, String> params) {
                        Log.d(TAG, url);
                        Log.d(TAG, name);
                        Log.d(TAG, params.toString());
                        // Sends the params as an asynchronous form POST through OkHttpUtils. That
                        // client is installed in initAppUpgradeService, so this needs onCreate to
                        // have finished, and the result is only logged.
                        OkHttpUtils.post()
                                .url(url)
                                .params(params)
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e(TAG, "send appDevice error", e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e(TAG, "send appDevice response: " + response);
                            }
                        });
                    }
                }).start();
    }

    public void initAppLanguage() {
        // Every APP_LANGUAGE value falls through to the default branch, so the locale captured in
        // DEFAULT_LANG is always the one applied.
        switch (BuildConfig.APP_LANGUAGE) {
            case "":
            default:
                setAppLanguage(DEFAULT_LANG);
                break;
        }
    }

    private void setAppLanguage(Locale newLang) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // From API 24 the primary locale is the first entry of getLocales(). Older versions expose
        // only the single locale field.
        Locale lang = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
        // Skips the configuration update when the resources already use the requested locale.
        if (!lang.equals(newLang)) {
            configuration.setLocale(newLang);
            resources.updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    public void setInMain(boolean inMain) {
        mInMain = inMain;
    }

    public boolean getInMain() {
        return mInMain;
    }

    public boolean getMainLauncher() {
        return mIsMainLauncher;
    }

    public void setIsMainLauncher(boolean mainLauncher) {
        mIsMainLauncher = mainLauncher;
    }

    public boolean isForeground() {
        return Foreground.get().isForeground();
    }


    private void initAppUpgradeService() {
        // Installs the client that later OkHttpUtils calls share, including the version check in
        // AppVersionModel and push registration.
        OkHttpUtils.initClient(OkHttpProvider.createOkHttpClient());
        AppVersionUpdateService updateService = new AppVersionUpdateService();
        // Version checks are POST requests on any network, and auto mode is on only in debug
        // builds. Each check carries the version code and the package name as common parameters.
        XUpdate.get()
                .debug(false)
                .isWifiOnly(false)                                               //不只在wifi下检查版本更新
                .isGet(false)                                                    //使用post请求检查版本
                .isAutoMode(BuildConfig.DEBUG)                                   //默认设置非自动模式，可根据具体使用配置
                .param("versionCode", UpdateUtils.getVersionCode(this))          //设置默认公共请求参数
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {      //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        // Update failures are only printed and logged, and the app carries on
                        // without retrying.
                        error.printStackTrace();
                        Log.d("HWLog",error.toString());
                    }
                })
                .supportSilentInstall(false)                                     //设置是否支持静默安装
                .setIUpdateHttpService(updateService)                            //这个必须设置！实现网络请求功能。
                .setIUpdateParser(updateService)
                .init(this);                                                     //这个必须初始化
    }
}
