/*
 * Plays a splash video and then moves on to the next screen. onCreate binds the TextureView,
 * starts the version and device-id services, and registers this activity as the texture listener.
 * Once the surface exists, a MediaPlayer plays a bundled asset into it; when preparation
 * completes, playback starts and a NavigationTask is queued for 3000 ms later. That task chooses
 * the update screen, the tutorial or the main screen from stored preferences, then finishes the
 * splash. onDestroy cancels any queued task and releases the player, and a throw inside onCreate
 * sends the user straight to MainActivity.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.CheckAppVersionService;
import com.calrolix.astrology.tellmyluck.service.DeviceIdScheduler;
import com.calrolix.astrology.tellmyluck.service.device.DeviceIdService;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.base.BaseActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SplashScreen extends BaseActivity implements TextureView.SurfaceTextureListener {
    public static final String LOG_TAG = SplashScreen.class.getName();
    /**
     * The handler is static, so every instance shares one handler, and onDestroy clears all of its
     * queued callbacks, not only this instance's.
     */
    static final DelayHandler delayHandler = new DelayHandler();
    @BindView(R.id.splash_video_view)
    TextureView mTextureView;
    /**
     * Created in onSurfaceTextureAvailable and released in onDestroy; it stays null if the surface
     * never became available.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the texture in a Surface so the MediaPlayer can draw video frames into the
        // TextureView.
        Surface videoSurface = new Surface(surface);
        try {
            // openFd throws an IOException, caught below, if the asset cannot be opened as a file
            // descriptor.
            AssetFileDescriptor assetFileDescriptor = getAssets().openFd("splash_screen_video.mp4");
            mediaPlayer = new MediaPlayer();
            // The offset and length pick out the asset's bytes inside the descriptor; the
            // descriptor may be closed once setDataSource returns, as the next line does.
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaPlayer.setSurface(videoSurface);
            mediaPlayer.setLooping(false);
            // prepareAsync returns at once, and playback starts only in the prepared callback, so
            // navigation is queued only from there.
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    try {
                        player.start();
                        // The delay starts with playback: if the video starts at time t,
                        // NavigationTask runs at about t + 3000 ms.
                        scheduleNavigation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            Log.d(LOG_TAG, e.getMessage());
        } catch (SecurityException e) {
            Log.d(LOG_TAG, e.getMessage());
        } catch (IllegalStateException e) {
            Log.d(LOG_TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(LOG_TAG, e.getMessage());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    void scheduleNavigation() {
        // Posts to the shared static handler; the task holds only weak references, so the queued
        // task does not keep this activity strongly reachable.
        delayHandler.postDelayed(new NavigationTask(this), 3000);
    }

    private void navigateToMain() {
        try {
            // isFinishing() prevents starting MainActivity from a splash that is already closing.
            if (!isFinishing()) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isAppTutorial() acts as a "tutorial shown" flag: on the first launch it is false, it is set
     * to true before the tutorial starts, and later launches go directly to MainActivity.
     */
    public static void launch(Context applicationContext) {
        //check for displaying tutorial
        if (PreferenceStore.isAppTutorial()) {
            Intent intent = new Intent(applicationContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(intent);
        } else {
            PreferenceStore.setAppTutorial(true);
            Intent intent = TutorialActivity.createIntent(applicationContext);
            // Both paths set NEW_TASK because the caller may pass an application context;
            // CLEAR_TASK also empties the task, so the tutorial becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            applicationContext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash_screen);
            ButterKnife.bind(this);
            CheckAppVersionService.start(getApplicationContext());

            DeviceIdScheduler.schedule(this);
            DeviceIdService.start(getApplicationContext());

            // The player is created in onSurfaceTextureAvailable, so this registration is what
            // leads to playback and navigation.
            mTextureView.setSurfaceTextureListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure skips the video and goes straight to MainActivity.
            navigateToMain();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // A navigation not yet run is dropped with the screen.
            delayHandler.removeCallbacksAndMessages(null);
            if (mediaPlayer != null) {
                try {
                    // stop() can throw IllegalStateException, for example when the screen is
                    // destroyed before onPrepared; catching it lets release() still run.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Logged on every resume, not only on the first display.
            AnalyticsLogger.logWarning(R.string.splash_screen, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class NavigationTask implements Runnable {
        final WeakReference<Context> contextRef;
        /**
         * activityRef is used only to finish the splash; contextRef holds the application context,
         * which is used to start the next screen.
         */
        final WeakReference<Activity> activityRef;

        public NavigationTask(Activity activity) {
            contextRef = new WeakReference<Context>(activity.getApplicationContext());
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            try {
                Context context = contextRef.get();
                // When the update check is not marked done: if latestUserAddedCount is, say, 2
                // (not -1), AppUpdateActivity opens and the flag stays false; if it is -1, all
                // preferences are cleared, the flag is set to true, and launch() routes as usual.
                boolean isV1UpdateCheckDone = PreferenceStore.isAppUpdateVersionOne();
                if(!isV1UpdateCheckDone){
                    int latestUserAddedCount = PreferenceStore.getLatestUserAddedCount();
                    if (latestUserAddedCount != -1) {
                        Intent intent = new Intent(context, AppUpdateActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        PreferenceStore.clearAll();
                        PreferenceStore.setAppUpdateVersionOne(true);
                        launch(context);
                    }
                }else{
                    launch(context);
                }
                // Runs on every branch that did not throw, so the splash closes behind whichever
                // screen was started.
                activityRef.get().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds no behaviour to Handler; it only gives the static field its own type.
     */
    private static class DelayHandler extends Handler {
    }
}
