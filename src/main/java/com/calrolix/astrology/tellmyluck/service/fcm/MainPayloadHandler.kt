/*
 * Turns a "main" push payload into a status-bar notification that opens MainActivity. handleData
 * stores the title and message in fields and starts an image load that returns at once. When the
 * load ends, the loader's listener reads those fields and calls showNotification. A successful
 * load adds the bitmap, a failed one posts the text only, and a cancelled one posts nothing. Each
 * outcome is logged through AnalyticsLogger before any notification is built.
 */
package com.calrolix.astrology.tellmyluck.service.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.app.NotificationCompat
import android.view.View
import com.calrolix.astrology.tellmyluck.BaseApplication
import com.calrolix.astrology.tellmyluck.R
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger
import com.calrolix.astrology.tellmyluck.common.NotificationHelper
import com.calrolix.astrology.tellmyluck.view.MainActivity
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class MainPayloadHandler(val mContext: Context) : MessageHandler {

    /**
     * handleData writes these and the image listener reads them when it fires, so a notification
     * shows whatever the latest payload set at that moment.
     */
    var title = ""
        private set
    var message = ""
        private set

    override fun handleData(payloadMap: Map<String, String>) {
        try {

            title = payloadMap["title"] ?: ""
            message = payloadMap["message"] ?: ""
            // Missing keys become empty strings, so the notification text and the loader call
            // never receive null.
            val url = payloadMap["image_url"] ?: ""

            loadImage(url)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null bitmap, from a failed load or a loader that hands back none, keeps the default style,
     * so only the title and text show.
     */
    private fun showNotification(title: String, message: String, bitmap: Bitmap? = null) {
        try {
            val intent = MainActivity.createFragmentIntent(mContext, null)

            // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK empties the
            // target task first, so a tap opens MainActivity on its own.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // With the fixed request code 0 and FLAG_UPDATE_CURRENT, a later main notification
            // reuses the same PendingIntent and replaces its extras.
            val pendingIntent = PendingIntent.getActivity(mContext, 0 /* Request code */, intent,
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

            // The fixed ID 241 makes each new main notification replace the previous one, and
            // update notifications use 240, so one of each kind can be shown at once.
            notificationManager.notify(241 /* ID of notification */, notificationBuilder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns before the image arrives, and exceptions thrown later in the callbacks fall outside
     * handleData's try block.
     */
    fun loadImage(url: String) {
        val imageLoader = ImageLoader.getInstance()

        imageLoader.loadImage(url, BaseApplication.getImageOptions(), object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View?) {
            }

            override fun onLoadingFailed(imageUri: String, view: View?, failReason: FailReason) {
                AnalyticsLogger.logVerbose(R.string.main_service_image_failure, mContext)
                showNotification(title, message)
            }

            override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap?) {
                AnalyticsLogger.logVerbose(R.string.main_service_image_success, mContext)
                showNotification(title, message, loadedImage)
            }

            // A cancelled load only logs, so that payload produces no notification.
            override fun onLoadingCancelled(imageUri: String, view: View?) {
                AnalyticsLogger.logVerbose(R.string.main_service_image_cancel, mContext)
            }
        })
    }

}
