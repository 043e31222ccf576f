/*
 * Shows a results web page inside a WebView and lets the user save and share what it displays.
 * onCreate configures the WebView, wires the refresh and back controls and a download listener
 * that hands file links to the system DownloadManager, then startWebView installs a client and
 * loads the page. When a finished page's URL contains ".asp", the client reveals a download bar
 * whose buttons capture the whole page with takeScreenshot, show it in ivScreenShort and share it
 * through sendFileSocal. Before Android 10, sharing first goes through checkPermission and
 * onRequestPermissionsResult, which share only once storage write access is granted.
 */
package seba.assam.shiksha.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.interstitial.InterstitialAd

import java.io.File

import seba.assam.shiksha.R

/**
 * Open, so other activities can extend it; the view fields are nullable and only assigned in
 * onCreate, so every member that dereferences them with !! must run after onCreate.
 */
open class WebActivityPre : BaseActivity() {
    var webview: WebView? = null
    var progressBar3: ProgressBar? = null
    private var ivNoInternet: ImageView? = null
    var next: Button? = null
    var mobno: EditText? = null
    var tvLeft: TextView? = null
    private var mHandler: Handler? = null
    private var displayAd: Runnable? = null
    var doubleBackToExitPressedOnce = false
    private var mInterstitialAd: InterstitialAd? = null
    var MobileNo: String? = null
    /**
     * As a whole-string regex this matches exactly ten digits and nothing else.
     */
    var MobilePattern: String? = "[0-9]{10}"
    /**
     * Start page that onCreate passes to startWebView for the first load.
     */
    var strUrl = " https://www.board-portal.example/assam/seba-app-results/seba-data-view9.htm"
    /**
     * Preferences file name and key under which onCreate looks up a stored phone value.
     */
    val MyPREFERENCES = "MyPrefs"
    val Phone = "phoneKey"
    var mContext: Context? = null
    var sharedpreferences: SharedPreferences? = null
    var weblayout: RelativeLayout? = null
    var progressBar2: ProgressBar? = null
    var weblayoutPre: RelativeLayout? = null
    var backNavigation: ImageView? = null
    var loaderDialog: Dialog? = null

    var llBottomDownloadResults: LinearLayout? = null
    var ivDownloadResults: ImageView? = null
    var llScreenshort: RelativeLayout? = null
    var ivScreenShort: ImageView? = null
    var ivBackBase: ImageView? = null
    var ivShareBase: ImageView? = null


    @SuppressLint("WrongConstant", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setCustomContentView(R.layout.activity_web_pre, "SEBA Results")
        webview = findViewById(R.id.webViewPre)
        progressBar3 = findViewById(R.id.progressBar3Pre)
        ivNoInternet = findViewById(R.id.ivNoInternePre)

        weblayoutPre = findViewById(R.id.weblayoutPre)
        backNavigation = findViewById(R.id.backNavigation)
        weblayout = findViewById(R.id.weblayoutPre)
        progressBar3 = findViewById(R.id.progressBar3Pre)

        ivScreenShort = findViewById(R.id.ivScreenShort)
        ivFotterLogo = findViewById(R.id.ivFotterLogo)
        llBottomDownloadResults = findViewById(R.id.llBottomDownloadResults)
        ivDownloadResults = findViewById(R.id.ivDownloadResults)
        llScreenshort = findViewById(R.id.llScreenshort)
        ivBackBase = findViewById(R.id.ivBackBase)
        backNavigation = findViewById(R.id.backNavigation)

        ivShareBase = findViewById(R.id.ivShareBase)

        // Private mode keeps the preferences file readable by this app only.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)

        val preName = sharedpreferences!!.getString(Phone, null)
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )

        if (preName != null) {
            weblayoutPre!!.visibility = View.VISIBLE
        } else {
            weblayoutPre!!.visibility = View.VISIBLE
        }
        backNavigation!!.setOnClickListener {
            finish()
        }

        // Passing true also drops cached files on disk, and together with the history reset each
        // launch fetches the page fresh with nothing to go back to.
        webview!!.clearCache(true)
        webview!!.clearHistory()
        val webSettings = webview!!.getSettings()
        webSettings.domStorageEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setPluginState(WebSettings.PluginState.ON)
        webSettings.setAllowFileAccess(true);
        // Appends a fixed suffix to the WebView's default user agent string, so every request this
        // WebView makes carries it.
        webview!!.getSettings().setUserAgentString(webview!!.getSettings().getUserAgentString() + "_iol");

        // JavaScript is switched on before startWebView so that the very first page load can run
        // scripts.
        val webSettingjava = webview!!.settings
        webSettingjava.javaScriptEnabled = true
        startWebView(strUrl)

        mContext = this@WebActivityPre

        // Refresh starts a new instance of this same class, clears the cache directory and then
        // finishes the current instance, so the page reloads in a fresh WebView.
        iv_refresh!!.setOnClickListener {
            val intent = Intent(this@WebActivityPre, this@WebActivityPre.javaClass)
            startActivity(intent)
            deleteCache(this@WebActivityPre)
            finish()
        }

        webview!!.setDownloadListener(object : DownloadListener {
            // Created once per listener, so every download registers this same object again; it
            // toasts on any download-complete broadcast, since it never checks the download id.
            var onComplete: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    Toast.makeText(
                        applicationContext,
                        "Downloading Complete",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onDownloadStart(
                url: String,
                userAgent: String,
                contentDisposition: String,
                mimetype: String,
                contentLength: Long
            ) {
                Log.e("url", "#######$url")
                // The file name is guessed from the URL, the Content-Disposition header and the
                // MIME type; for example, a link ending in result.pdf with no disposition header
                // gives result.pdf.
                val request = DownloadManager.Request(Uri.parse(url))
                var filename =
                    URLUtil.guessFileName(url, contentDisposition, mimetype)
                request.setTitle(filename)
                request.setDescription("Downloading file...")
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // The same three arguments are passed again, so the saved file in the public
                // Downloads folder gets the same name as the notification title.
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    URLUtil.guessFileName(url, contentDisposition, mimetype)
                )
                val dManager =
                    getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                dManager.enqueue(request)
                Toast.makeText(
                    applicationContext,
                    "Downloading...",
                    Toast.LENGTH_SHORT
                ).show()
                // Registered only after enqueue, so the toast fires when the system broadcasts
                // that a download has finished.
                registerReceiver(
                    onComplete,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                )
            }
        })


    }

    /**
     * Clears this app's cache directory; any exception raised during the walk is swallowed, so the
     * refresh flow carries on even if deletion fails.
     */
    fun deleteCache(context: Context) {
        try {
            val dir: File = context.cacheDir
            deleteDir(dir)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Deletes depth first and returns true only if everything went; for a folder holding file a
     * and empty folder b, it deletes a, then b, then the folder itself, and it stops at the first
     * child that fails.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children: Array<String> = dir.list()
            for (file in children) {
                val success: Boolean = deleteDir(File(dir, file))
                if (!success) {
                    return false
                }
            }
            // The directory can be deleted only after its children, because File.delete fails on a
            // folder that is not empty.
            return dir.delete()
        } else if (dir != null && dir.isFile) {
            return dir.delete();
        } else {
            // A null path, or one that is neither a file nor a directory, reports failure.
            return false;
        }
    }


    /**
     * The client is installed before loadUrl so that the first page already goes through these
     * callbacks.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun startWebView(url: String) {

        webview!!.webViewClient = object : WebViewClient() {
            // Every link is loaded in this same WebView, and returning true tells the WebView the
            // load has already been handled here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.i("WEBURL", "startWebView-${url}")
                progressBar3!!.visibility = View.VISIBLE
                view.loadUrl(url)
                return true
            }


            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String,
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.e("failingUrl", "dggfdgdgdgdgdd$failingUrl")

                // Shows the no-internet image over the page whenever a load error is reported.
                ivNoInternet!!.visibility = View.VISIBLE
            }


            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar3!!.visibility = View.VISIBLE

            }


            // Hides the spinner on every finished load; the try block makes sure a missing view
            // only logs the error instead of crashing the callback.
            override fun onPageFinished(view: WebView, url: String) {
                try {
                    progressBar3!!.visibility = View.GONE

                    Log.e("url", "djfdjfkdfdjd$url")


                    // Only pages whose URL contains ".asp" get the download bar; on any other page
                    // the footer logo and bar are left as they were.
                    if (url.contains(".asp")){
                        ivFotterLogo!!.visibility = View.GONE
                        llBottomDownloadResults!!.visibility = View.VISIBLE

                        // The listeners are replaced each time a matching page finishes, so only
                        // the latest binding is active.
                        ivDownloadResults!!.setOnClickListener {
                            ivScreenShort!!.visibility = View.VISIBLE
                            llScreenshort!!.visibility = View.VISIBLE

                            // Captures the whole page at that moment and keeps the bitmap in
                            // ivScreenShort, where sendFileSocal later picks it up.
                            ivScreenShort!!.setImageBitmap(takeScreenshot())
                            Toast.makeText(this@WebActivityPre, "Result downloaded! Thank you!", Toast.LENGTH_SHORT).show()

                        }

                        // Starts a new instance without finishing this one, so pressing back
                        // returns here.
                        ivBackBase!!.setOnClickListener {
                            val intent = Intent(this@WebActivityPre, this@WebActivityPre.javaClass)
                            startActivity(intent)
                        }

                        // From Android 10 on, MediaStore takes the image without the storage
                        // permission, which is never granted there from Android 13 on.
                        ivShareBase!!.setOnClickListener {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) sendFileSocal()
                            else checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
                        }

                    }



                } catch (e: Exception) {
                    // Runs when any view in the block is null, keeping the spinner from staying on
                    // screen.
                    progressBar3!!.visibility = View.GONE
                    e.printStackTrace()
                }
            }


            // Left empty, so loading individual resources triggers nothing.
            override fun onLoadResource(view: WebView, url: String) {}
        }

        webview!!.loadUrl(url)
    }


    fun sendFileSocal() {
        // Shares the bitmap that the download put into ivScreenShort, or a fresh screenshot when
        // nothing has been downloaded yet.
        val bitmap = (ivScreenShort!!.getDrawable() as? BitmapDrawable)?.bitmap ?: takeScreenshot()
        // Writes the bitmap into the shared images collection and returns a content URI string for
        // it, which is then parsed and attached to the share intent.
        val path = MediaStore.Images.Media.insertImage(
            getContentResolver(),
            bitmap,
            "Image Description",
            null
        )
        val uri = Uri.parse(path)
        val sharingIntent = Intent(Intent.ACTION_SEND)
        // Lets whichever app receives the share read the image URI.
        sharingIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        sharingIntent.type = "image/jpeg"
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(
            Intent.createChooser(
                sharingIntent,
                "Share Image"
            )
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> run {
                // Request code 1 matches the code checkPermission is called with; an empty result
                // array, which happens when the prompt is cancelled, counts as denied.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendFileSocal()
                } else {
                    Toast.makeText(
                        this@WebActivityPre,
                        "Storage Permission Denied",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * If the permission is already granted, this shares at once; otherwise the result arrives
     * later in onRequestPermissionsResult.
     */
    private fun checkPermission(permission: String, requestCode: Int) {
        if (ContextCompat.checkSelfPermission(this@WebActivityPre, permission)
            == PackageManager.PERMISSION_DENIED
        ) {
            ActivityCompat.requestPermissions(
                this@WebActivityPre, arrayOf(permission),
                requestCode
            )
        } else {
            sendFileSocal()

        }
    }


    /**
     * The bitmap height is the content height times the current zoom; for example, 2000 content
     * units at scale 1.5 on a 1080-pixel-wide view gives 1080×3000 pixels, about 6.5 MB at 2 bytes
     * per pixel. createBitmap rejects a zero height, so the page must already have content.
     */
    fun takeScreenshot(): Bitmap {
        val viewScale: Float = webview!!.getScale()
        val picHeight: Int = (webview!!.getContentHeight() * viewScale).toInt()

        val screenshot = Bitmap.createBitmap(
            webview!!.getWidth(),
            picHeight,
            Bitmap.Config.RGB_565
        )
        val screenshotCanvas = Canvas(screenshot)
        // Drawing onto a canvas the height of the whole content captures parts of the page that
        // are scrolled out of view as well as the visible part.
        webview!!.draw(screenshotCanvas)

        return screenshot
    }


}
