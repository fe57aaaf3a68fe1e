package com.calrolix.astrology.tellmyluck.common;

import android.graphics.Bitmap;
import android.support.v4.b.ak;

public class NotificationHelper {

    /**
     * The bitmap is set before the text on the same payload object.
     */
    public static ak.b_2 buildPayload(Bitmap bitmap, String text) {
        ak.b_2 payload = new ak.b_2();
        payload.a(bitmap);
        payload.a(text);
        return payload;
    }
}
