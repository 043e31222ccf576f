/*
 * Posts a local notification whenever a push message arrives: on Android O and later it first
 * registers a high-importance channel, then builds a notification titled with the app name and
 * shows it under a fixed id.
 */
package seba.assam.shiksha

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFireBaseMessagingServices: FirebaseMessagingService() {

    override fun onNewToken(p0: String) {

    }

    override fun onMessageReceived(p0: RemoteMessage) {

        var notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "Result app"
        val title = "Your Notifications"


        // Channels exist only from API 26; the same channel id is registered on every message, and
        // registering an existing id keeps its original importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationChannel = NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH)

            // Configure the notification channel.
            notificationChannel.description = "Description"
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            // The pattern reads off 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
            notificationChannel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
            notificationChannel.enableVibration(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var notificationChannels = notificationManager.getNotificationChannel(channelId)
            notificationChannels.canBypassDnd()
        }

        var notificationBuilder = NotificationCompat.Builder(this@MyFireBaseMessagingServices,channelId)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this@MyFireBaseMessagingServices,R.color.colorAccent))
                .setContentTitle(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.img_logo)
                .setAutoCancel(true)


        // Reusing id 1000 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(1000, notificationBuilder.build());

    }

}
