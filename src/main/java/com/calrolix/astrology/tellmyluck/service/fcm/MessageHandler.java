package com.calrolix.astrology.tellmyluck.service.fcm;

import java.util.Map;

/**
 * Handles the key/value data of an FCM message.
 */
public interface MessageHandler {

    /**
     * Receives one message's data, where keys and values are both strings.
     */
    void handleData(Map<String, String> data);
}
