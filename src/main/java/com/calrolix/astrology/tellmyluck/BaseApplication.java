package com.calrolix.astrology.tellmyluck;

import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.c.i;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.calrolix.astrology.tellmyluck.di.AppComponent;
import com.calrolix.astrology.tellmyluck.di.SingletonScope;
import com.calrolix.astrology.tellmyluck.di.module.ApplicationModule;
import com.calrolix.astrology.tellmyluck.util.image.ImageLoaderConfig;

public class BaseApplication extends android.support.c.b_2 {
    SingletonScope appComponent;
    public static com.google.firebase.a.a_2 firebaseAnalytics;

    public static com.google.firebase.a.a_2 getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public static BaseApplication fromContext(Context context) {
        // Throws ClassCastException if the process's application object is not a BaseApplication.
        return (BaseApplication) context.getApplicationContext();
    }

    static Context appContext;

    public static BaseApplication getInstance() {
        return instance;
    }

    private static BaseApplication instance;


    public static com.e.a.b.c_2 getImageOptions() {
        // Builds a new options object on every call. RGB_565 uses 2 bytes per pixel instead of 4
        // for ARGB_8888, so a 100x100 bitmap takes 20,000 bytes.
        com.e.a.b.c_2 options =
                new com.e.a.b.c_2.a_2()
                        .b(true)
                        .c(true)
                        .a(true)
                        .a(Bitmap.Config.RGB_565).a();

        return options;
    }

    public SingletonScope getAppComponent() {
        return appComponent;
    }

    public BaseApplication() {
    }


    @Override
    public void onCreate() {
        // Any exception skips all remaining steps and is only printed. instance, appContext,
        // appComponent and firebaseAnalytics can then stay null for the whole process.
        try {
            super.onCreate();
            c.a.a.a.c_2.a(this,
                    new com.b.a.a_2.a_3().a(new i.a_2().a(false).a()).a(),
                    new com.b.a.a_2());
            com.d.a.a_2.a(this, "toolargetool", 3);
            instance = this;
            ImageLoaderConfig.initImageLoader(this);
            // Must be set before firebaseAnalytics is created below, which reads it.
            appContext = getApplicationContext();
            // build the application-wide dependency graph
            appComponent = AppComponent.builder().applicationModule(new ApplicationModule(this)).build();
            // initializing FB
            FacebookSdk.a(getApplicationContext());
            AppEventsLogger.a(this);
            this.firebaseAnalytics = com.google.firebase.a.a_2.a(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
