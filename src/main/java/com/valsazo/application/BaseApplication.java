/*
 * An Application subclass that runs once at process start. It stores static handles for the
 * context and a main-looper Handler, registers itself for activity lifecycle callbacks, and
 * initialises the shared ImageLoader with default settings. The location client is built lazily
 * from the stored context. Only the start and stop callbacks change the started-activity count.
 */
package com.valsazo.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Keeps the app context, a main-thread Handler and one location client, counts the started
 * activities (more than 0 = in the foreground) and sets up the image loader.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate; the static getters return null if called before it runs.
     */
    private static Context appContext;
    private static Handler mainHandler;
    private static AMapLocationClient locationClient;
    /**
     * Rises on each start and falls on each stop. For example, moving from one screen to another
     * briefly reads 2, and the first screen's stop brings it back to 1.
     */
    private int count;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        mainHandler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Made on first use and shared by LocationService and CityListFragment.
     */
    public static AMapLocationClient getLocationClient() {
        if (locationClient == null) {
            // Uses appContext, so this must not run before onCreate has stored it.
            locationClient = new AMapLocationClient(appContext);
        }
        return locationClient;
    }

    /**
     * The number of activities between onStart and onStop.
     */
    public int getCount() {
        return count;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        count++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        count--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
