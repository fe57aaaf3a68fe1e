package com.calrolix.astrology.tellmyluck.common;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {

    /**
     * The bitmap is set before the text on the same payload object.
     */
    public static NotificationCompat.BigPictureStyle buildPayload(Bitmap bitmap, String text) {
        NotificationCompat.BigPictureStyle payload = new NotificationCompat.BigPictureStyle();
        payload.bigPicture(bitmap);
        payload.setSummaryText(text);
        return payload;
    }
}
