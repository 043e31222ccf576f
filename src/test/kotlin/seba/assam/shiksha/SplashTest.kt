/*
 * Checks that the splash screen waits at least two seconds of real time, then starts the choice
 * screen and finishes.
 */
package seba.assam.shiksha

import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import seba.assam.shiksha.activity.CurrentPreActivity

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @Test
    fun afterItsTwoSecondsSplashOpensTheChoiceScreenAndCloses() {
        // Taken before setup, because the splash's timer counts real time, not the looper's clock.
        val started = System.nanoTime()
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        assertNull(shadowOf(splash).peekNextStartedActivity())

        eventually { if (splash.isFinishing) true else null }

        assertTrue(System.nanoTime() - started >= 2_000_000_000L)
        nextStarted(splash, CurrentPreActivity::class.java)
    }
}
