/*
 * Gives the Universal Image Loader singleton a configuration whose default display options come
 * from BaseApplication.
 */
package com.calrolix.astrology.tellmyluck.util.image;

import android.content.Context;

import com.calrolix.astrology.tellmyluck.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the process-wide Universal Image Loader that the notification handlers use.
 */
public class ImageLoaderConfig {

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(BaseApplication.getImageOptions())
                .build();
        // The singleton keeps the first configuration and ignores later init calls; display
        // requests fail until this has run.
        ImageLoader.getInstance().init(config);
    }
}
