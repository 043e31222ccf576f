/*
 * Tests DashBoardNew's greeting, counter and tiles against the BackendRule server. The session is
 * seeded with a mobile number and a short name. A lead posted to the server for that number makes
 * the dashboard look up the full name, show it and store it back into the session. With no stored
 * lead, or with the server closed, the greeting keeps the session name. Each tile must start its
 * own screen, while the news tile only shows a toast.
 */
package seba.assam.shiksha

import android.view.View
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

import seba.assam.shiksha.activity.WebActivity
import seba.assam.shiksha.library.LoginSessionManager
import seba.assam.shiksha.model.NewApiInput
import seba.assam.shiksha.rest.ApiClient
import seba.assam.shiksha.rest.ApiInterface

@RunWith(RobolectricTestRunner::class)
class DashBoardNewTest {

    /**
     * The API client talks to this rule's backend; the second test closes it so later lookups
     * cannot connect.
     */
    @get:Rule
    val server = BackendRule()

    /**
     * Seeded when the test instance is created, so every dashboard in either test reads this
     * number and name.
     */
    private val session = LoginSessionManager(RuntimeEnvironment.getApplication()).apply {
        setMobileNumber("9876543210")
        setUserName("Asha")
    }

    private fun dashboard() = Robolectric.buildActivity(DashBoardNew::class.java).setup().get()

    @Test
    fun greetsByTheLookedUpNameAndOpensEachTile() {
        // Posts the lead synchronously through the same API client the dashboard uses, so the
        // lookup made on start can find it.
        ApiClient.getClient()!!.create(ApiInterface::class.java)
            .newpost(NewApiInput("Higher Secondary Class 11-12", "10th", "Asha Das", "seba", "9876543210", ""))
            .execute()
        val dash = dashboard()
        val greeting = dash.findViewById<TextView>(R.id.tvNameNewDash)

        // The lookup is asynchronous, so eventually retries until the greeting shows the looked-up
        // name.
        eventually { greeting.text.toString().takeIf { it == "Hi Asha Das" } }
        assertEquals("Asha Das", session.getusrname())

        // Tiles are clicked one after another on the same dashboard, and each click must start
        // exactly the paired screen.
        mapOf(
            R.id.ivLatestResult to WebActivity::class.java,
            R.id.ivAboutBoard to AboutBoardActivity::class.java,
            R.id.ivCareerGuid to CareerGuidActivity::class.java,
            R.id.ivConnectWithUs to SocialMediaActivity::class.java,
            R.id.llnotificationNew to NotificationActivity::class.java
        ).forEach { (tile, screen) ->
            dash.findViewById<View>(tile).performClick()
            nextStarted(dash, screen)
        }
        dash.findViewById<View>(R.id.ivLatestNews).performClick()
        // The news tile starts no screen; it only shows this toast.
        assertEquals("Coming Soon!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutTheServerOrAStoredLeadTheGreetingKeepsTheSessionNameAndShowsTheCounter() {
        val unknown = dashboard() // no lead is stored: the lookup answers 404
        // The sleep gives the network answer real time to arrive before the main looper is idled
        // to deliver it. Otherwise the assertion could run before the lookup finishes and pass for
        // the wrong reason.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertEquals("Hi Asha", unknown.findViewById<TextView>(R.id.tvNameNewDash).text.toString())

        server.backend.close()
        val dash = dashboard()
        Thread.sleep(500) // the refused lookup's failure reaches the main looper
        ShadowLooper.idleMainLooper()
        assertEquals("Hi Asha", dash.findViewById<TextView>(R.id.tvNameNewDash).text.toString())
        // The counter shows 0 on this path.
        assertEquals("0", dash.findViewById<TextView>(R.id.tvcartcounternew).text.toString())
    }
}
