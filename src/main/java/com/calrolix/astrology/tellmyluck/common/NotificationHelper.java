package com.calrolix.astrology.tellmyluck.common;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {

    /**
     * The bitmap is set before the text on the same style object.
     */
    public static NotificationCompat.BigPictureStyle buildBigPictureStyle(Bitmap bitmap, String text) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(bitmap);
        style.setSummaryText(text);
        return style;
    }
}
