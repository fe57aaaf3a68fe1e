/*
 * Turns an "update" push payload into a notification that opens this app's store listing when
 * tapped. handleData saves the title and message in fields and starts an image load that returns
 * immediately. The loader's listener later reads those fields and calls showNotification, adding
 * the bitmap when the load succeeds and leaving it out when the load fails. A cancelled load posts
 * nothing. Every outcome is first logged through AnalyticsLogger.
 */
package com.calrolix.astrology.tellmyluck.service.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.app.NotificationCompat
import android.view.View
import com.calrolix.astrology.tellmyluck.BaseApplication
import com.calrolix.astrology.tellmyluck.R
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger
import com.calrolix.astrology.tellmyluck.common.NotificationHelper
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class UpdatePayloadHandler(val mContext: Context) : MessageHandler {

    /**
     * The listener reads these when it fires rather than when the load starts, so a newer payload
     * arriving in between changes the text of the pending notification.
     */
    var title = ""
        private set
    var message = ""
        private set

    override fun handleData(payloadMap: Map<String, String>) {
        try {

            title = payloadMap["title"] ?: ""
            message = payloadMap["message"] ?: ""
            // Absent keys fall back to empty strings, so neither the notification nor the loader
            // receives null.
            val url = payloadMap["image_url"] ?: ""

            loadImage(url)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showNotification(title: String, message: String, bitmap: Bitmap? = null) {
        try {
            // The market: URI asks the installed store app to show the listing for this package
            // id.
            val playStoreIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.calrolix.astrology.tellmyluck"))
            // The request code 0 is the same one the main handler uses, but the two intents differ
            // in action and data, so they produce separate PendingIntents.
            val pendingIntent = PendingIntent.getActivity(mContext, 0, playStoreIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT)

            // icon, title, text, auto-cancel, level 1 and the tap intent
            val notificationBuilder = NotificationCompat.Builder(mContext)
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setContentIntent(pendingIntent)

            if (bitmap != null) {
                notificationBuilder.setStyle(NotificationHelper.buildBigPictureStyle(bitmap, message))
            }

            val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Fixed ID 240: a newer update notification replaces the older one and leaves the main
            // handler's 241 in place.
            notificationManager.notify(240 /* ID of notification */, notificationBuilder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The shared display options come from BaseApplication, and one of the listener callbacks
     * below runs when the load ends.
     */
    fun loadImage(url: String) {
        val imageLoader = ImageLoader.getInstance()

        imageLoader.loadImage(url, BaseApplication.getImageOptions(), object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View?) {
            }

            override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {
                AnalyticsLogger.logVerbose(R.string.update_service_image_failure, mContext)
                showNotification(title, message)
            }

            override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap?) {
                AnalyticsLogger.logVerbose(R.string.update_service_image_success, mContext)
                showNotification(title, message, loadedImage)
            }

            // Cancellation only logs, so no notification is posted in this case.
            override fun onLoadingCancelled(imageUri: String, view: View?) {
                AnalyticsLogger.logVerbose(R.string.update_service_image_cancel, mContext)
            }
        })
    }

}
