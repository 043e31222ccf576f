package seba.assam.shiksha

import android.app.Activity
import android.content.Intent
import android.os.Looper

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper's due tasks until [value] gives a non-null answer, waiting up to [seconds]
 * of real time for work that other threads (the network, Splash's timer) hand to it.
 */
fun <T> eventually(seconds: Int = 10, value: () -> T?): T {
    val deadline = System.nanoTime() + seconds * 1_000_000_000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.nanoTime() < deadline) { "nothing came within $seconds s" }
        Thread.sleep(20)
    }
}

/** The next activity [from] started, asserted to be of [expected]. */
fun nextStarted(from: Activity, expected: Class<out Activity>): Intent {
    val intent = shadowOf(from).nextStartedActivity
        ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
    check(intent.component?.className == expected.name) { "started ${intent.component?.className}, not ${expected.name}" }
    return intent
}

/** Starts the activity that [intent] names, as the system would, through onResume. */
@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
