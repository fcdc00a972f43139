package com.dorredor.ptable.firebase

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dorredor.core.util.ESharedPref
import com.dorredor.ptable.R
import com.dorredor.ptable.ui.activity.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FCMMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "FCMMessagingService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Handle Notification
        var notificationBody: String? = if (remoteMessage.data.isNotEmpty()) {
            remoteMessage.data["body"]
        } else {
            ""
        }
        if (remoteMessage.notification != null) {
            notificationBody = remoteMessage.notification!!.body
        }
        val intent = Intent(applicationContext, SplashActivity::class.java)
        sendNotification(notificationBody, intent)
    }

    private fun sendNotification(messageBody: String?, intent: Intent) {
        // CLEAR_TOP reuses an existing SplashActivity instance instead of stacking another on top
        // of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0: all notifications share this intent, so it must stay usable after a tap.
        val pendingIntent = PendingIntent.getActivity(
            this, 0 /* requestCode */, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val defaultSoundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, getString(R.string.default_channel_id))
                .setCategory(getString(R.string.notification_category_default))
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android 8 on, a notification posted to a channel that doesn't exist is dropped.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(
                getString(R.string.default_channel_id), NotificationManagerCompat.IMPORTANCE_DEFAULT
            ).setName(getString(R.string.app_name)).build()
        )
        // The millisecond time truncated to Int serves as the notification id, so each message
        // gets its own entry instead of replacing the previous one.
        notificationManager.notify(
            System.currentTimeMillis().toInt(),
            notificationBuilder.build()
        )
    }

    /**
     * There are two scenarios when onNewToken is called:
     * 1) When a new token is generated on initial app startup
     * 2) Whenever an existing token is changed
     * Under #2, there are three scenarios when the existing token is changed:
     * A) App is restored to a new device
     * B) User uninstalls/reinstalls the app
     * C) User clears app data
     */
    override fun onNewToken(token: String) {
        // Every new or rotated token replaces the stored "fcm-token" value; it is only kept
        // locally.
        super.onNewToken(token)
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        ESharedPref.putString("fcm-token", token)
    }
}
