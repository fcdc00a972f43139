/*
 * It drives FCMMessagingService directly as a Robolectric service and inspects what reaches the
 * shadow NotificationManager and the preferences file. Messages are built from plain string pairs,
 * so each test chooses whether a data body, a notification payload or neither is present.
 */
package com.dorredor.ptable.firebase

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.dorredor.ptable.R
import com.dorredor.ptable.ui.activity.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FCMMessagingServiceTest {

    /**
     * JUnit creates a new test instance for each test, so every test gets a fresh service and no
     * notifications carry over.
     */
    private val service = Robolectric.setupService(FCMMessagingService::class.java)
    private val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Hands the service a message as Google Play services would and returns the one notification.
    private fun receive(vararg pairs: Pair<String, String>): Notification {
        val bundle = Bundle()
        pairs.forEach { bundle.putString(it.first, it.second) }
        service.onMessageReceived(RemoteMessage(bundle))
        // single() fails the test if the message posted no notification or more than one.
        return shadowOf(manager).allNotifications.single()
    }

    /**
     * Missing text reads as an empty string, which the empty-message test relies on.
     */
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: ""

    @Test
    fun dataMessageBecomesANotificationThatOpensSplash() {
        val notification = receive("body" to "Time for the 7 table")
        // The notification must use the default channel, and that channel must already be
        // registered, which Android requires from API 26 on.
        assertEquals(service.getString(R.string.default_channel_id), notification.channelId)
        assertNotNull(manager.getNotificationChannel(notification.channelId))
        assertEquals("Time for the 7 table", notification.text())
        assertEquals(
            SplashActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntent.component!!.className
        )
    }

    @Test
    fun eachNotificationOpensSplashAfterAnotherWasTapped() {
        // cancelAll lets the second receive find exactly one notification, and both intents are
        // then sent to check that an earlier tap does not stop a later notification from opening
        // SplashActivity.
        val first = receive("body" to "one").contentIntent
        manager.cancelAll()
        val second = receive("body" to "two").contentIntent
        first.send()
        second.send()
        val app = shadowOf(service.application)
        assertEquals(SplashActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals(SplashActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun notificationPayloadBodyWins() {
        // gcm.n.e set to 1 together with gcm.notification.body gives RemoteMessage a notification
        // payload, and its body must be shown instead of the data body.
        val notification = receive("body" to "data", "gcm.n.e" to "1", "gcm.notification.body" to "payload")
        assertEquals("payload", notification.text())
    }

    @Test
    fun messageWithNeitherHasEmptyText() {
        // With no body anywhere a notification is still posted, with empty text.
        assertEquals("", receive().text())
    }

    @Test
    fun newTokenIsKept() {
        service.onNewToken("token-1")
        // The token is read under fcm-token from e_shared_pref, the same file ESharedPref uses.
        val prefs = service.getSharedPreferences("e_shared_pref", Context.MODE_PRIVATE)
        assertEquals("token-1", prefs.getString("fcm-token", null))
    }
}
