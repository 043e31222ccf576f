/*
 * Helpers that let Robolectric tests wait for app work and drive it. They run the main looper's
 * queued tasks, against real time where other threads feed that looper, or against the looper's
 * own clock when drawing. They also check or follow the intents an activity starts. Through
 * BackendRule, each test gets a fresh LocalBackend, and ApiClient's global base URL points at it
 * for that test.
 */
package seba.assam.shiksha

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow

import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

import java.time.Duration

import seba.assam.shiksha.backend.LocalBackend
import seba.assam.shiksha.rest.ApiClient

/**
 * Runs the main looper's due tasks until [value] gives a non-null answer, waiting up to [seconds]
 * of real time for work that other threads (the network, Splash's timer) hand to it.
 */
fun <T> eventually(seconds: Int = 10, value: () -> T?): T {
    // The arithmetic is Long, so 10 s gives 10_000_000_000 ns, which is past Int's range.
    val deadline = System.nanoTime() + seconds * 1_000_000_000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        // Checked after value, so an answer in the final poll still counts; past the deadline this
        // throws IllegalStateException.
        check(System.nanoTime() < deadline) { "nothing came within $seconds s" }
        Thread.sleep(20)
    }
}

/** Draws [activity]'s window frame by frame for [millis] of the looper's clock, so animations run. */
fun frames(activity: Activity, millis: Long = 1000) {
    val decor = activity.window.decorView
    val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
    // One 16 ms step per frame: 1000 ms gives 62 frames and moves the clock 992 ms.
    repeat((millis / 16).toInt()) {
        decor.draw(canvas)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
}

/** The next activity [from] started, asserted to be of [expected]. */
fun nextStarted(from: Activity, expected: Class<out Activity>): Intent {
    // Taking the intent removes it, so the next call sees the one after it.
    val intent = shadowOf(from).nextStartedActivity
        ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
    check(intent.component?.className == expected.name) { "started ${intent.component?.className}, not ${expected.name}" }
    return intent
}

/** Starts the activity that [intent] names, as the system would, through onResume. */
@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** Runs the backend stand-in for each test, with the app's ApiClient pointed at it. */
class BackendRule : ExternalResource() {
    lateinit var backend: LocalBackend

    override fun before() {
        backend = LocalBackend.start()
        ApiClient.BASE_URL = backend.baseUrl
    }

    override fun after() = backend.close()
}

/** Taps suggestion [n] in the field's dropdown, as a user would, once the suggestions are there. */
fun AutoCompleteTextView.pickSuggestion(n: Int) {
    // Waits for at least n + 1 items: n = 2 needs a count of 3.
    eventually { adapter?.takeIf { it.count > n } }
    showDropDown()
    shadowOf(Looper.getMainLooper()).idle()
    val list = ReflectionHelpers.getField<ListPopupWindow>(this, "mPopup").listView!!
    // Child indexes count from the first visible row: n = 3 with row 1 first visible is child 2.
    list.performItemClick(list.getChildAt(n - list.firstVisiblePosition), n, list.adapter.getItemId(n))
}
