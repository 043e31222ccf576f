package seba.assam.shiksha

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import java.io.File

/**
 * The app's start, not a test (Surefire's default includes skip this name): launches the activity
 * the manifest declares as the launcher and follows it to the first screen it opens, printing
 * each screen's visible texts. Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = open(launcher)
        show(splash)
        val first = open(eventually { shadowOf(splash).nextStartedActivity })
        show(first)
    }

    private fun show(activity: Activity) {
        println("== Showing ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("   $it") }
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") screenshot(activity)
    }

    /** What a user sees: shown texts, empty fields' hints in [], image controls' words in <>. */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is EditText && view.text.isEmpty() -> listOfNotNull(view.hint?.let { "[$it]" })
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ImageView && view.hasOnClickListeners() -> listOfNotNull(view.contentDescription?.let { "<$it>" })
        else -> emptyList()
    }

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
