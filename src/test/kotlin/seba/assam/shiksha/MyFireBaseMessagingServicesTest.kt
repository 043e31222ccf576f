/*
 * Checks that a push message carrying only a body makes MyFireBaseMessagingServices post
 * notification 1000, titled with the app name, on the "Result app" channel. The service is built
 * and created through Robolectric so its system services are available, and the posted
 * notification is read back from the NotificationManager's shadow.
 */
package seba.assam.shiksha

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle

import com.google.firebase.messaging.RemoteMessage

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFireBaseMessagingServicesTest {

    @Test
    fun anyMessagePostsNotification1000WithTheAppName() {
        val service = Robolectric.buildService(MyFireBaseMessagingServices::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("body", "Results are out") }))

        // The title checked is the app name, not the message body, whatever the message says.
        val posted = shadowOf(service.getSystemService(NotificationManager::class.java)).getNotification(1000)
        assertEquals("SEBA Results", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Result app", posted.channelId)
    }
}
