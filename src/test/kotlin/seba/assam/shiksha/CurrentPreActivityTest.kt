/*
 * Checks the choice screen CurrentPreActivity. On start it requests the notification permission,
 * and the previous-results tile opens WebActivityPre with no login needed. The current-results
 * tile routes on the stored login flag, to WebActivity when logged in or to RegistrationActivity
 * otherwise. Each test builds a fresh activity, and any login state is written through
 * LoginSessionManager before the screen is built.
 */
package seba.assam.shiksha

import android.widget.LinearLayout

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import seba.assam.shiksha.activity.CurrentPreActivity
import seba.assam.shiksha.activity.RegistrationActivity
import seba.assam.shiksha.activity.WebActivity
import seba.assam.shiksha.activity.WebActivityPre
import seba.assam.shiksha.library.LoginSessionManager

@RunWith(RobolectricTestRunner::class)
class CurrentPreActivityTest {

    private fun choiceScreen() = Robolectric.buildActivity(CurrentPreActivity::class.java).setup().get()

    @Test
    fun asksForTheNotificationPermissionAndOpensPreviousResultsWithoutLogin() {
        val screen = choiceScreen()
        // The request is made during setup, before any click, and it asks for exactly this one
        // permission.
        assertArrayEquals(
            arrayOf("android.permission.POST_NOTIFICATIONS"),
            shadowOf(screen).lastRequestedPermission.requestedPermissions
        )

        screen.findViewById<LinearLayout>(R.id.llPre).performClick()
        nextStarted(screen, WebActivityPre::class.java)
    }

    @Test
    fun currentResultsOpenWhenLoggedIn() {
        // The login flag is stored before choiceScreen builds the activity.
        LoginSessionManager(RuntimeEnvironment.getApplication()).setLogin("Yes")
        val screen = choiceScreen()
        screen.findViewById<LinearLayout>(R.id.llCrr).performClick()
        nextStarted(screen, WebActivity::class.java)
    }

    @Test
    fun currentResultsAskANewUserToRegisterFirst() {
        // With no login stored, the same tile sends a new user to registration instead of the
        // results page.
        val screen = choiceScreen()
        screen.findViewById<LinearLayout>(R.id.llCrr).performClick()
        nextStarted(screen, RegistrationActivity::class.java)
    }
}
