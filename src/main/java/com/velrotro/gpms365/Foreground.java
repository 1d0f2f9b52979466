/*
 * Tracks whether the app is in the foreground by counting activities that are resumed but not yet
 * paused. init must run before get, which returns null until then; it builds a new instance and
 * registers it for the application's lifecycle callbacks. Only resume and pause change the count;
 * the other callbacks are empty.
 */
package com.velrotro.gpms365;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground mInstance;
    private int mResumed;

    public static void init(Application application) {
        mInstance = new Foreground();
        application.registerActivityLifecycleCallbacks(mInstance);
    }

    public static Foreground get() {
        return mInstance;
    }

    public boolean isForeground() {
        // A count rather than a flag, so it stays true while any activity is resumed: resume,
        // resume, pause leaves 1.
        return mResumed > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mResumed--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
