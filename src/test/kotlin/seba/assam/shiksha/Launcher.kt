package seba.assam.shiksha

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

import java.io.File

import seba.assam.shiksha.backend.LocalBackend
import seba.assam.shiksha.rest.ApiClient

/**
 * The app's start, not a test (Surefire's default includes skip this name). It starts the backend
 * stand-in, launches the activity the manifest declares as the launcher, follows it to the first
 * screen it opens and prints each screen. Then it plays the user's steps from -Dsteps, separated
 * by ";": tap ID, type ID TEXT, select ID N (a spinner's entry), pick ID N (a suggestion), open
 * CLASS (a screen started by an intent). Run with: mvn -q test -Dtest=Launcher [-Dsteps="..."]
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {

    private var toastsShown = 0

    @Test
    fun launch() = LocalBackend.start().use { backend ->
        ApiClient.BASE_URL = backend.baseUrl
        val app = RuntimeEnvironment.getApplication()
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        show(splash)
        var screen = open(eventually { shadowOf(splash).nextStartedActivity }).also { show(it) }
        System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            println("-- $it")
            screen = play(screen, it)
        }
    }

    private fun play(screen: Activity, step: String): Activity {
        val (verb, target, text) = (step.split(' ', limit = 3) + listOf("", "")).take(3)
        if (verb == "open") {
            val name = if ('.' in target) target else "seba.assam.shiksha.$target"
            return open(Intent(screen, Class.forName(name))).also { show(it) }
        }
        val view = screen.findViewById<View>(screen.resources.getIdentifier(target, "id", screen.packageName))
            ?: error("no view $target on ${screen.javaClass.simpleName}")
        when (verb) {
            "tap" -> view.performClick()
            "type" -> (view as TextView).setText(text)
            "select" -> (view as Spinner).setSelection(text.toInt())
            "pick" -> (view as AutoCompleteTextView).pickSuggestion(text.toInt())
            else -> error("unknown step: $step")
        }
        // Answers from the backend reach the main looper; a screen that opens another is followed.
        val deadline = System.nanoTime() + 1_500_000_000L
        while (System.nanoTime() < deadline) {
            ShadowLooper.idleMainLooper()
            generateSequence { shadowOf(screen).nextStartedActivity }
                .firstOrNull { it.component != null } // not the system's permission dialog
                ?.let { return open(it).also { next -> show(next) } }
            Thread.sleep(20)
        }
        show(screen)
        return screen
    }

    private fun show(activity: Activity) {
        println("== Showing ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("   $it") }
        ShadowToast.shownToastCount().let { count ->
            if (count > toastsShown) println("   (toast: ${ShadowToast.getTextOfLatestToast()})")
            toastsShown = count
        }
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") screenshot(activity)
    }

    /**
     * What a user sees: shown texts, empty fields' hints in [], suggestions in {}, image controls'
     * words in <>, and a field flagged with an error as !hint!.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextInputLayout && view.isErrorEnabled -> listOf("!${view.hint}!") + texts(view.getChildAt(0))
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is AutoCompleteTextView && (view.adapter?.count ?: 0) > 0 -> texts(view as TextView) +
            (0 until view.adapter.count).joinToString(" | ", "{", "}") { view.adapter.getItem(it).toString() }
        view is EditText && view.text.isEmpty() -> listOfNotNull(view.hint?.let { "[$it]" })
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ImageView && view.hasOnClickListeners() -> listOfNotNull(view.contentDescription?.let { "<$it>" })
        else -> emptyList()
    }

    private fun texts(view: TextView): List<String> = listOf(view.text.toString()).filter { it.isNotBlank() }

    private fun screenshot(activity: Activity) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File("target/screens/${activity.javaClass.simpleName}.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (screenshot: ${out.path})")
    }
}
