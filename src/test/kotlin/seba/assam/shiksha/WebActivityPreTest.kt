/*
 * Robolectric tests for the result screen WebActivityPre and its subclass WebActivity, run with
 * ShadowRenderedWebView so the web view has a size and a page to capture. Each test builds the
 * screen through onResume, then calls the WebView's client and download listener directly, as a
 * loading page would. It then checks the progress bar, footer and download bar, toasts, permission
 * requests, MediaStore inserts and started intents. openResult is the shared step that brings a
 * result page up before download and share are tried.
 */
package seba.assam.shiksha

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

import seba.assam.shiksha.activity.WebActivity
import seba.assam.shiksha.activity.WebActivityPre

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRenderedWebView::class])
class WebActivityPreTest {

    /**
     * One result URL serves both as the link that is followed and as the URL that fails to load.
     */
    private val resultPage = "https://www.board-portal.example/assam/seba-app-results/result.asp?roll=0101"

    /**
     * WebActivity is passed here to test the current-results subclass through the same steps.
     */
    private fun open(screen: Class<out WebActivityPre> = WebActivityPre::class.java) =
        Robolectric.buildActivity(screen).setup().get()

    private fun Activity.view(id: Int): View = findViewById(id)

    /**
     * Robolectric's WebView shadow records the last loaded URL and the client and download
     * listener that the screen set.
     */
    private val Activity.page get() = shadowOf(findViewById<WebView>(R.id.webViewPre))

    /** Follows a link to the result page, which the WebView then loads. */
    private fun Activity.openResult() {
        // Finishes the first page's load through the client's callbacks before the link is
        // followed.
        page.performSuccessfulPageLoadClientCallbacks()
        page.webViewClient.shouldOverrideUrlLoading(findViewById(R.id.webViewPre), resultPage)
        // The bar shows as soon as the link is taken, before any posted work runs.
        assertEquals(View.VISIBLE, view(R.id.progressBar3Pre).visibility)
        // The bar is hidden only after the main looper runs its queued tasks.
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, view(R.id.progressBar3Pre).visibility)
    }

    @Test
    fun previousResultsLoadTheirPageUnderTheSharedHeader() {
        val screen = open()
        assertEquals("SEBA Results", (screen.view(R.id.pageTitle) as TextView).text.toString())
        val web = screen.findViewById<WebView>(R.id.webViewPre)
        assertTrue(screen.page.lastLoadedUrl.endsWith("/seba-data-view9.htm"))
        // The shadow never starts or finishes a load on its own, so the client is called by hand,
        // start before finish.
        screen.page.webViewClient.onPageStarted(web, screen.page.lastLoadedUrl, null)
        assertEquals(View.VISIBLE, screen.view(R.id.progressBar3Pre).visibility)
        screen.page.webViewClient.onPageFinished(web, screen.page.lastLoadedUrl)
        assertEquals(View.GONE, screen.view(R.id.progressBar3Pre).visibility)
        // The download bar stays hidden on a page that is not a result.
        assertEquals(View.GONE, screen.view(R.id.llBottomDownloadResults).visibility)

        screen.view(R.id.backNavigation).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aResultPageIsDownloadedIntoThePreviewAndSharedWithoutAStoragePrompt() {
        val screen = open()
        screen.openResult()
        // Once a result page is open, the footer logo gives way to the download bar.
        assertEquals(View.GONE, screen.view(R.id.ivFotterLogo).visibility)
        assertEquals(View.VISIBLE, screen.view(R.id.llBottomDownloadResults).visibility)

        screen.view(R.id.ivDownloadResults).performClick()
        val preview = screen.view(R.id.ivScreenShort) as ImageView
        assertEquals(View.VISIBLE, screen.view(R.id.llScreenshort).visibility)
        // The preview is as tall as the page: content height 900 times scale 1 from
        // ShadowRenderedWebView gives 900 px.
        assertEquals(ShadowRenderedWebView.PAGE_HEIGHT, (preview.drawable as BitmapDrawable).bitmap.height)
        assertEquals("Result downloaded! Thank you!", ShadowToast.getTextOfLatestToast())

        screen.view(R.id.ivShareBase).performClick()
        // At the runner's SDK level, sharing asks for no storage permission.
        assertNull(shadowOf(screen).lastRequestedPermission)

        // Sharing writes exactly one JPEG row into MediaStore's external images table.
        val row = shadowOf(screen.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.uri)
        assertEquals("image/jpeg", row.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share Image", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Dropping the last path segment must give the table's URI, so .../images/media/42 becomes
        // .../images/media, which shows the shared URI is a row of that table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shared.buildUpon().path(shared.path!!.substringBeforeLast('/')).build())

        screen.view(R.id.ivBackBase).performClick()
        // Back from the preview starts WebActivityPre again.
        nextStarted(screen, WebActivityPre::class.java)
    }

    @Test
    fun sharingBeforeADownloadSharesTheResultAndBeforeAndroid10AStorageDenialOnlyToasts() {
        val screen = open()
        screen.openResult()
        // With no download yet, sharing still opens the chooser.
        screen.view(R.id.ivShareBase).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).nextStartedActivity.action)

        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is set to Android 9 for this click only, to reach the storage path used before
        // Android 10; finally restores it, because the static field outlives the test.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            screen.view(R.id.ivShareBase).performClick()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        val asked = shadowOf(screen).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions)
        // The denial is delivered by hand, as the system would deliver it after the prompt.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        assertEquals("Storage Permission Denied", ShadowToast.getTextOfLatestToast())
        // After the denial, no chooser may start.
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(screen).nextStartedActivity.action)
    }

    @Test
    fun aLoadErrorShowsTheNoInternetImage() {
        val screen = open()
        @Suppress("DEPRECATION")
        screen.page.webViewClient.onReceivedError(screen.findViewById(R.id.webViewPre), -2, "net::ERR_NAME_NOT_RESOLVED", resultPage)
        assertEquals(View.VISIBLE, screen.view(R.id.ivNoInternePre).visibility)
    }

    @Test
    fun aFileLinkIsHandedToDownloadManager() {
        val screen = open()
        val file = "https://www.board-portal.example/files/marksheet.pdf"
        // Called as the WebView calls it when a link leads to a file.
        screen.page.downloadListener.onDownloadStart(file, "ua", "", "application/pdf", 2048)

        val downloads = shadowOf(screen.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(Uri.parse(file), request.uri)
        // The title is the URL's last path segment.
        assertEquals("marksheet.pdf", request.title)
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun currentResultsLoadTheCurrentPageAndRefreshReopensThem() {
        val screen = open(WebActivity::class.java)
        assertTrue(screen.page.lastLoadedUrl.endsWith("/seba-current-results.htm"))

        // Refresh starts a new WebActivity and finishes this one.
        screen.view(R.id.iv_refresh).performClick()
        nextStarted(screen, WebActivity::class.java)
        assertTrue(screen.isFinishing)
    }
}
