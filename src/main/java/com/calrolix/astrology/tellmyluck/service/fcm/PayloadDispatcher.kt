/*
 * Routes each push payload to a handler chosen by its "type" value and reuses one handler instance
 * per type for every message.
 */
package com.calrolix.astrology.tellmyluck.service.fcm

import android.content.Context

/**
 * deligates to appropirate message handler based on payload type
 */
class PayloadDispatcher(ctx: Context) : MessageHandler {

    private var handlers = HashMap<String, MessageHandler>()

    init {
        handlers = HashMap()
        handlers["update"] = UpdatePayloadHandler(ctx)
        handlers["main"] = MainPayloadHandler(ctx)
    }

    override fun handleData(payloadMap: Map<String, String>) {
        try {

            val payloadType = payloadMap["type"]
            // A type other than "update" or "main", or no type at all, finds no entry, and the
            // safe call then drops the message without any output.
            val messageHandler = handlers[payloadType]
            messageHandler?.handleData(payloadMap)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
