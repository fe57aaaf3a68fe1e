/*
 * Application subclass that, when the process starts, sets up crash reporting, bundle-size
 * logging, the image loader, the dependency graph, and Facebook and Firebase analytics, then
 * exposes them through static accessors. The static fields instance, appContext and
 * firebaseAnalytics stay null until onCreate reaches the line that sets each one.
 */
package com.calrolix.astrology.tellmyluck;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.calrolix.astrology.tellmyluck.di.AppComponent;
import com.calrolix.astrology.tellmyluck.di.ApplicationComponent;
import com.calrolix.astrology.tellmyluck.di.module.ApplicationModule;
import com.calrolix.astrology.tellmyluck.util.image.ImageLoaderConfig;

public class BaseApplication extends android.support.multidex.MultiDexApplication {
    ApplicationComponent appComponent;
    public static com.google.firebase.analytics.FirebaseAnalytics firebaseAnalytics;

    public static com.google.firebase.analytics.FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    /**
     * Casts the application context; this throws ClassCastException if the running application is
     * not this class.
     */
    public static BaseApplication fromContext(Context context) {
        return (BaseApplication) context.getApplicationContext();
    }

    static Context appContext;

    public static BaseApplication getInstance() {
        return instance;
    }

    private static BaseApplication instance;


    /**
     * Returns new options on each call; RGB_565 stores 2 bytes per pixel instead of 4, with no
     * alpha, and EXIF orientation is applied.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions getImageOptions() {
        com.nostra13.universalimageloader.core.DisplayImageOptions options =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();

        return options;
    }

    public ApplicationComponent getAppComponent() {
        return appComponent;
    }

    public BaseApplication() {
    }


    @Override
    public void onCreate() {
        // One try covers every step, so an exception in any step skips all later ones and is only
        // printed; for instance, a failure in Fabric leaves instance, the component and analytics
        // null.
        try {
            super.onCreate();
            io.fabric.sdk.android.Fabric.with(this,
                    new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build(),
                    new Crashlytics());
            com.gu.toolargetool.TooLargeTool.startLogging(this, "toolargetool", Log.DEBUG);
            instance = this;
            ImageLoaderConfig.initImageLoader(this);
            appContext = getApplicationContext();
            // build the application-wide dependency graph
            appComponent = AppComponent.builder().setAppModule(new ApplicationModule(this)).build();
            // initializing FB
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
            // Uses appContext, so this line must stay after the line that sets it.
            firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
