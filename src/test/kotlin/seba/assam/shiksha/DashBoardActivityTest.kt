/*
 * Drives DashBoardActivity's toolbar and drawer. It checks that both the action bar and the
 * toolbar carry the app title, then opens and closes the drawer through the toolbar toggle,
 * running frames after each click. Finally it checks that the career counselling entry starts
 * CareerGuidActivity.
 */
package seba.assam.shiksha

import android.view.View
import android.widget.ImageButton

import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashBoardActivityTest {

    @Test
    fun theToolbarToggleOpensAndClosesTheDrawerAndCareerCounsellingOpens() {
        val dash = Robolectric.buildActivity(DashBoardActivity::class.java).setup().get()
        val toolbar = dash.findViewById<Toolbar>(R.id.toolbar)
        val drawer = dash.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertEquals("SEBA Results", dash.supportActionBar!!.title)
        assertEquals("SEBA Results", toolbar.title)
        // The toggle is found as the toolbar's only ImageButton child; single throws if the
        // toolbar holds none or several.
        val toggle = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }

        toggle.performClick()
        // Frames are run after the click so the drawer's animation has played before its state is
        // read.
        frames(dash)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        toggle.performClick()
        frames(dash)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        dash.findViewById<View>(R.id.llCareerCounselling).performClick()
        nextStarted(dash, CareerGuidActivity::class.java)
    }
}
