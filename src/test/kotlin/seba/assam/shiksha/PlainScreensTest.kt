/*
 * Checks the header that several plain screens share. Each screen shows its own title in
 * pageTitle, a non-web screen hides the refresh icon, and the header's notification entry opens
 * NotificationActivity. Every screen is built and set up fresh.
 */
package seba.assam.shiksha

import android.view.View
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlainScreensTest {

    @Test
    fun eachPlainScreenShowsItsTitleInTheSharedHeader() {
        // Each entry pairs a screen class with the title its header must show.
        mapOf(
            NotificationActivity::class.java to "Notifications",
            AboutBoardActivity::class.java to "About Board",
            CareerGuidActivity::class.java to "Career Guidance",
            SocialMediaActivity::class.java to "Social Media"
        ).forEach { (screen, title) ->
            val shown = Robolectric.buildActivity(screen).setup().get()
            assertEquals(title, shown.findViewById<TextView>(R.id.pageTitle).text.toString())
        }
    }

    @Test
    fun theHeaderOpensNotificationsAndRefreshesOnlyWebScreens() {
        val screen = Robolectric.buildActivity(AboutBoardActivity::class.java).setup().get()
        // AboutBoardActivity is not a web screen, so its refresh icon must be GONE rather than
        // merely invisible.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iv_refresh).visibility)

        // The notification entry lives in the shared header, so it works from a screen that is not
        // itself about notifications.
        screen.findViewById<View>(R.id.llnotification).performClick()
        nextStarted(screen, NotificationActivity::class.java)
    }
}
