/*
 * Hands out Retrofit service proxies for the backend. One lazily built Retrofit instance, created
 * on first use from a string resource and shared by every accessor, serves the default base URL,
 * while createService builds a fresh, uncached instance for any other URL. Every instance posts
 * callbacks of enqueued calls to the main looper, converts bodies with scalars first and Gson
 * second, and can return RxJava Observables.
 */
package com.calrolix.astrology.tellmyluck.util.api;

import android.os.Handler;
import android.os.Looper;

import com.calrolix.astrology.tellmyluck.BaseApplication;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.network.CalrolixService;
import com.calrolix.astrology.tellmyluck.network.ImageService;
import com.calrolix.astrology.tellmyluck.network.MahadashaService;
import com.calrolix.astrology.tellmyluck.network.PaymentService;
import com.calrolix.astrology.tellmyluck.network.RandomUrlService;
import com.calrolix.astrology.tellmyluck.network.RemedyService;
import com.calrolix.astrology.tellmyluck.network.UserService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.Executor;

/**
 * The backend services, built with Retrofit against the base URL of the api_base_url setting.
 */
public class ApiClient {

    /**
     * Set once by client() under its lock and never reset, so a changed api_base_url takes effect
     * only in a new process.
     */
    private static Retrofit retrofit;

    /**
     * Callbacks of enqueued calls run on the main thread, as Retrofit runs them on a device (which
     * it tells by the VM's name, so not under a JVM).
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Every command goes to the main looper's queue, so callbacks run one at a time on the
            // UI thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private static Retrofit build(String baseUrl) {
        // Retrofit asks converter factories in the order they were added. Scalars comes first so
        // String and primitive bodies stay plain text; Gson accepts any type and would take them
        // otherwise.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so that two first calls on different threads cannot build two instances. The
     * first call needs BaseApplication's instance to exist already.
     */
    private static synchronized Retrofit client() {
        if (retrofit == null) {
            retrofit = build(BaseApplication.getInstance().getString(R.string.api_base_url));
        }
        return retrofit;
    }

    public static CalrolixService calrolixService() {
        // Each call creates a new proxy, while the Retrofit instance underneath is shared.
        return client().create(CalrolixService.class);
    }

    /**
     * The same service against another base URL, as handed out by the random-URL endpoint.
     */
    public static CalrolixService createService(String baseUrl) {
        // Nothing is cached here: each call builds a new Retrofit, so callers that reuse the URL
        // keep the returned service.
        return build(baseUrl).create(CalrolixService.class);
    }

    public static RandomUrlService randomUrlService() {
        return client().create(RandomUrlService.class);
    }

    public static MahadashaService mahadashaService() {
        return client().create(MahadashaService.class);
    }

    public static UserService userService() {
        return client().create(UserService.class);
    }

    /**
     * Same interface and same client as userService, so both return equivalent proxies.
     */
    public static UserService textService() {
        return client().create(UserService.class);
    }

    public static PaymentService matchService() {
        return client().create(PaymentService.class);
    }

    public static RemedyService authService() {
        return client().create(RemedyService.class);
    }

    public static ImageService imageService() {
        return client().create(ImageService.class);
    }
}
