/*
 * Runs the app interactively under Robolectric as a text-driven session. The current screen is
 * threaded through every step as a return value. play acts on that screen, settle pumps frames and
 * real time, systemAsks drains the intents the screen started, and follow opens the app screen
 * found there and prints it with show. System requests such as permission dialogs or choosers are
 * only printed. The toastsShown field is the one piece of state shared across steps, letting show
 * report each new toast once.
 */
package seba.assam.shiksha

import android.app.Activity
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.RemoteMessage

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

import java.io.File

import seba.assam.shiksha.backend.LocalBackend
import seba.assam.shiksha.rest.ApiClient

/**
 * The app's start, not a test (Surefire's default includes skip this name). It starts the backend
 * stand-in, launches the activity the manifest declares as the launcher, follows it to the first
 * screen it opens and prints each screen. Then it plays the user's steps from -Dsteps, separated
 * by ";" (see the README). Run with: mvn -q test -Dtest=Launcher [-Dsteps="..."]
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [ShadowRenderedWebView::class])
class Launcher {

    /**
     * The count of toasts already reported, so show prints a toast line only when ShadowToast's
     * count has grown since the last print.
     */
    private var toastsShown = 0

    @Test
    fun launch() = LocalBackend.start().use { backend ->
        ApiClient.BASE_URL = backend.baseUrl
        val app = RuntimeEnvironment.getApplication()
        // The first screen gets up to ten seconds to settle, for instance for a splash screen that
        // opens the next screen after a delay. Each later step gets the default two.
        var screen = settle(follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!), 10)
        // For example, -Dsteps="type etCity guw; tap Register" becomes two steps after splitting
        // on ";", trimming and dropping blank entries. The first word of each step is the verb,
        // and each play returns the screen that later steps act on.
        System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            println("-- $it")
            screen = play(screen, it.substringBefore(' '), it.substringAfter(' ', ""))
        }
    }

    private fun play(screen: Activity, verb: String, rest: String): Activity {
        // The rest of a step splits into a target word and the remaining text, which is empty when
        // absent. "select spClass 2" gives target spClass and text "2", while "page webView" gives
        // an empty text.
        val target = rest.substringBefore(' ')
        val text = rest.substringAfter(' ', "")
        when (verb) {
            "open" -> return follow(Intent(screen, Class.forName(if ('.' in rest) rest else "seba.assam.shiksha.$rest")))
            "tap" -> control(screen, rest).performClick()
            "type" -> (view(screen, target) as TextView).setText(text)
            "select" -> (view(screen, target) as Spinner).setSelection(text.toInt())
            "pick" -> (view(screen, target) as AutoCompleteTextView).pickSuggestion(text.toInt())
            "page" -> with(view(screen, target) as WebView) {
                // Reports a finished page load to the page's client, then asks that client whether
                // to override the given URL, or the last loaded URL when no text is given.
                shadowOf(this).performSuccessfulPageLoadClientCallbacks()
                shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, text.ifEmpty { shadowOf(this).lastLoadedUrl })
            }
            @Suppress("DEPRECATION")
            "fail" -> with(view(screen, target) as WebView) {
                // Feeds the page's client a name-resolution error for the last loaded URL.
                shadowOf(this).webViewClient.onReceivedError(this, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(this).lastLoadedUrl)
            }
            "download" -> with(view(screen, target) as WebView) {
                // Starts a download of the given URL with the page's user agent. It then prints
                // the title of the newest DownloadManager request, so the listener must have
                // enqueued at least one.
                shadowOf(this).downloadListener.onDownloadStart(text, settings.userAgentString, "", "", 0)
                val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
                println("   (DownloadManager: ${shadowOf(downloads.getRequest(downloads.requestCount - 1L)).title})")
            }
            "allow", "deny" -> {
                // Answers the latest permission request, giving every requested permission the
                // same answer. For allow, the permissions are granted to the application before
                // the result is delivered, so checks made inside the callback already see them.
                val asked = shadowOf(screen).lastRequestedPermission
                if (verb == "allow") shadowOf(screen.application).grantPermissions(*asked.requestedPermissions)
                val answer = if (verb == "allow") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { answer })
            }
            "push" -> {
                // A fresh messaging service receives a message whose body is the whole rest. Every
                // notification the manager holds is then printed, including ones posted by earlier
                // pushes.
                val service = Robolectric.buildService(MyFireBaseMessagingServices::class.java).create().get()
                service.onMessageReceived(RemoteMessage(Bundle().apply { putString("body", rest) }))
                shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
                    println("   (notification on channel \"${it.channelId}\": ${it.extras.getString(Notification.EXTRA_TITLE)})")
                }
            }
            else -> error("unknown step: $verb")
        }
        // Every step other than open ends with the default two-second settle, which may return a
        // newly opened screen.
        return settle(screen)
    }

    /** Opens the screen that [intent] names, then shows it with what it asks of the system. */
    private fun follow(intent: Intent): Activity = open(intent).also { systemAsks(it); show(it) }

    /** Prints what [screen] asked of the system since last time; returns the app's screen it started, if any. */
    private fun systemAsks(screen: Activity): Intent? {
        // nextStartedActivity returns null once no intent is left, so the sequence drains them
        // all. The list is reversed so that lastOrNull below picks the most recently started app
        // screen.
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.toList().reversed()
        // Intents without a component are system requests such as a chooser or a permission
        // dialog; they are printed but never followed.
        started.filter { it.component == null }.forEach {
            val shared = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            val asked = it.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.joinToString()
            println(if (it.action == Intent.ACTION_CHOOSER) "   (chooser \"${it.getCharSequenceExtra(Intent.EXTRA_TITLE)}\" for $shared)"
                    else "   (the system asks the user for: ${asked ?: it.action})")
        }
        // Only the latest app screen is followed; any screens started earlier are dropped.
        return started.lastOrNull { it.component != null }
    }

    /**
     * Lets answers from the backend and animations run for up to [seconds], drawing the screen as a
     * device would; a screen that opens another of the app's screens is followed to it.
     */
    private fun settle(screen: Activity, seconds: Int = 2): Activity {
        // The deadline is in wall-clock time, so answers produced on other threads get real time
        // to arrive between frame batches.
        val deadline = System.nanoTime() + seconds * 1_000_000_000L
        while (System.nanoTime() < deadline) {
            frames(screen, 16)
            // A newly started screen is opened and shown at once, without waiting out the rest of
            // the deadline or settling the new screen here.
            systemAsks(screen)?.let { return follow(it) }
            // The short sleep keeps the loop from spinning while background work completes.
            Thread.sleep(10)
        }
        show(screen)
        return screen
    }

    /**
     * The id name is resolved through resources; a name that matches nothing ends in this error,
     * which names the view and the screen.
     */
    private fun view(screen: Activity, id: String): View =
        screen.findViewById(screen.resources.getIdentifier(id, "id", screen.packageName))
            ?: error("no view $id on ${screen.javaClass.simpleName}")

    /** A control by its id, or by the word it shows: the view with that text or description, or its clickable parent. */
    private fun control(screen: Activity, name: String): View {
        val id = screen.resources.getIdentifier(name, "id", screen.packageName)
        // A matching id always wins over a text match.
        if (id != 0) return view(screen, name)
        // Searches depth-first through shown views only and returns the first whose text or
        // content description equals the name exactly.
        fun find(v: View): View? = when {
            !v.isShown -> null
            (v as? TextView)?.text?.toString() == name || v.contentDescription?.toString() == name -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var found = find(screen.window.decorView) ?: error("nothing shows \"$name\" on ${screen.javaClass.simpleName}")
        // Climbs to the nearest clickable ancestor, since a label inside a clickable layout does
        // not handle clicks itself. If no ancestor is clickable, the top view is returned.
        while (!found.isClickable && found.parent is View) found = found.parent as View
        return found
    }

    private fun show(activity: Activity) {
        println("== Showing ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("   $it") }
        // ShadowToast keeps a running count, so only the latest toast is printed and only when new
        // ones appeared. Several new toasts still print just the last one.
        ShadowToast.shownToastCount().let { count ->
            if (count > toastsShown) println("   (toast: ${ShadowToast.getTextOfLatestToast()})")
            toastsShown = count
        }
        // Screenshots are taken only in native graphics mode, where drawing produces real pixels.
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") screenshot(activity)
    }

    /**
     * What a user sees: shown texts, empty fields' hints in [], suggestions in {}, image controls'
     * words in <>, and a field flagged with an error as !hint!.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // A TextInputLayout with its error enabled shows as its hint between exclamation marks,
        // followed by the texts of its first child only.
        view is TextInputLayout && view.isErrorEnabled -> listOf("!${view.hint}!") + texts(view.getChildAt(0))
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // Suggestions are appended after the field's own text, so a field holding two suggestions
        // adds "{A | B}".
        view is AutoCompleteTextView && (view.adapter?.count ?: 0) > 0 -> texts(view as TextView) +
            (0 until view.adapter.count).joinToString(" | ", "{", "}") { view.adapter.getItem(it).toString() }
        // An empty field shows its hint in brackets, or nothing when it has no hint.
        view is EditText && view.text.isEmpty() -> listOfNotNull(view.hint?.let { "[$it]" })
        view is TextView -> texts(view)
        // Clickable images are checked before merely drawn ones; a clickable image without a
        // description adds nothing.
        view is ImageView && view.hasOnClickListeners() -> listOfNotNull(view.contentDescription?.let { "<$it>" })
        view is ImageView && view.drawable != null && view.contentDescription != null -> listOf("(image: ${view.contentDescription})")
        else -> emptyList()
    }

    /**
     * Blank texts are dropped, so empty labels add no lines.
     */
    private fun texts(view: TextView): List<String> = listOf(view.text.toString()).filter { it.isNotBlank() }

    private fun screenshot(activity: Activity) {
        val decor = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, so this needs a screen that has been
        // measured with a nonzero width and height.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // Files are named by activity class, so revisiting a screen overwrites its earlier
        // screenshot.
        val out = File("target/screens/${activity.javaClass.simpleName}.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (screenshot: ${out.path})")
    }
}
