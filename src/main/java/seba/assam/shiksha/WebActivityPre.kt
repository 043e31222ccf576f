/*
 * Shows a results web page inside a WebView and, once a page whose URL contains ".asp" finishes
 * loading, shows a bottom bar to capture, preview and share an image of that page. onCreate sets
 * up the WebView and calls startWebView, whose client keeps every navigation inside the WebView
 * and switches the progress and no-internet views. The download click draws the WebView into a
 * bitmap with takeScreenshot and shows it in ivScreenShort. Sharing reads that image back, inserts
 * it into MediaStore and sends it through a chooser. Below Android 10 it first passes through
 * checkPermission and onRequestPermissionsResult with request code 1.
 */
package seba.assam.shiksha

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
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

import java.io.File

class WebActivityPre : BaseActivity() {
    var webview: WebView? = null
    var progressBar2: ProgressBar? = null
    var progressBar3: ProgressBar? = null
    var ivNoInternet: ImageView? = null
    /**
     * Loaded by startWebView in onCreate; the refresh button restarts the activity, so each
     * refresh loads this same address again.
     */
    var strUrl = "https://www.exam-portal.example/assam/seba-app-results/seba-data-view9.htm"
    var loaderDialog: Dialog? = null
    var tvLeft: TextView? = null
    var doubleBackToExitPressedOnce = false
    var mContext: Context? = null
    var MobilePattern: String? = "[0-9]{10}"
    var mobno: EditText? = null
    var next: Button? = null
    var MobileNo: String? = null
    /**
     * Together with Phone, names the private preferences file and key read in onCreate; getString
     * gives null when no value is stored under the key.
     */
    val MyPREFERENCES = "MyPrefs"
    val Phone = "phoneKey"
    var sharedpreferences: SharedPreferences? = null

    private var mHandler: Handler? = null
    private var displayAd: Runnable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any WebView exists in the process; it lets WebView.draw in
        // takeScreenshot render the whole document, including parts scrolled off screen, not only
        // the visible area.
        WebView.enableSlowWholeDocumentDraw()

        setCustomContentView(R.layout.activity_web_pre, "SEBA Results")
        webview = findViewById(R.id.webViewPre)
        progressBar3 = findViewById(R.id.progressBar3Pre)
        ivNoInternet = findViewById(R.id.ivNoInternePre)
        sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE)
        val phone = sharedpreferences!!.getString(Phone, null)


        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        if (phone != null) {
            findViewById<RelativeLayout>(R.id.weblayoutPre).visibility = View.VISIBLE

        } else {
            findViewById<RelativeLayout>(R.id.weblayoutPre).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.backNavigation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })

        // Clearing the cache and history first means each new activity fetches the page again
        // instead of showing a stored copy.
        webview!!.clearCache(true)
        webview!!.clearHistory()
        val webSettings = webview!!.settings
        webSettings.domStorageEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.allowFileAccess = true
        // The server receives the WebView's default user agent with "_iol" appended, for example
        // "…Mobile Safari/537.36_iol".
        val newUA = webview!!.settings.userAgentString + "_iol"
        webSettings.userAgentString = newUA
        webSettings.javaScriptEnabled = true
        startWebView(strUrl)

        val ivRefresh = findViewById<ImageView>(R.id.iv_refresh)
        // Starts a fresh instance, clears the app cache directory, then finishes this one, so the
        // refreshed page loads in a new WebView.
        ivRefresh.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@WebActivityPre, WebActivityPre::class.java)
            startActivity(intent)
            deleteCache(this@WebActivityPre)
            finish()
        })

        mContext = this@WebActivityPre
    }

    /**
     * Any exception during deletion is swallowed, so the callers' finish() still runs when the
     * cache cannot be removed.
     */
    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Depth first: each child is deleted recursively and the walk stops with false at the first
     * child that fails, because File.delete cannot remove a non-empty directory. For cache/a/b.txt
     * it deletes b.txt, then a, then cache. A null path, or one that is neither a file nor a
     * directory, gives false.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }

            }
            dir.delete()

        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }

    }


    private fun startWebView(url: String) {

        webview!!.setWebViewClient(object : WebViewClient() {

            // Every link opens in this same WebView with the spinner shown; returning true tells
            // WebView the app handled the load itself, and onPageFinished hides the spinner again.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.i("WEBURL", "startWebView-$url")
                progressBar3!!.setVisibility(View.VISIBLE)
                view.loadUrl(url)
                return true
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.e("failingUrl", "dggfdgdgdgdgdd$failingUrl")
                ivNoInternet!!.setVisibility(View.VISIBLE)
            }

            override fun onLoadResource(view: WebView, url: String) {
            }

            // Runs after every page load; only URLs containing ".asp" swap the footer logo for the
            // download bar. The three click listeners are set again on each such load, replacing
            // earlier ones. Any exception, such as a missing view, is caught after the spinner is
            // hidden.
            override fun onPageFinished(view: WebView, url: String) {
                try {
                    progressBar3!!.setVisibility(View.GONE)
                    Log.e("url", "djfdjfkdfdjd$url")
                    if (url.contains(".asp")) {
                        (findViewById<View>(R.id.ivFotterLogo) as ImageView).setVisibility(View.GONE)
                        (findViewById<View>(R.id.llBottomDownloadResults) as LinearLayout).setVisibility(View.VISIBLE)

                        (findViewById<View>(R.id.ivDownloadResults) as ImageView).setOnClickListener(object : View.OnClickListener {
                            // The preview views are made visible before the capture;
                            // takeScreenshot draws only the WebView, so these views never appear
                            // in the image.
                            override fun onClick(v: View) {
                                (findViewById<View>(R.id.ivScreenShort) as ImageView).setVisibility(View.VISIBLE)
                                (findViewById<View>(R.id.llScreenshort) as RelativeLayout).setVisibility(View.VISIBLE)
                                val bitmap = takeScreenshot()
                                (findViewById<View>(R.id.ivScreenShort) as ImageView).setImageBitmap(bitmap)
                                Toast.makeText(this@WebActivityPre, "Result downloaded! Thank you!", Toast.LENGTH_SHORT)
                                        .show()
                            }
                        })
                        (findViewById<View>(R.id.ivBackBase) as ImageView).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                deleteCache(this@WebActivityPre)
                                finish()
                            }
                        })
                        (findViewById<View>(R.id.ivShareBase) as ImageView).setOnClickListener(object : View.OnClickListener {
                            // From Android 10 on, MediaStore takes the image without the storage
                            // permission, which is never granted there from Android 13 on.
                            override fun onClick(v: View) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) sendFileSocal()
                                else checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
                            }
                        })

                    }

                } catch (e: Exception) {
                    progressBar3!!.setVisibility(View.GONE)
                    e.printStackTrace()
                }

            }
        })
        webview!!.loadUrl(url)

    }

    fun sendFileSocal() {
        // Shares the BitmapDrawable set by the download click, or a fresh capture when nothing has
        // been downloaded yet.
        val d = (findViewById<View>(R.id.ivScreenShort) as ImageView).drawable
        // The fallback covers a share click made before any download, when the ImageView holds no
        // BitmapDrawable.
        val bitmap = (d as? BitmapDrawable)?.bitmap ?: takeScreenshot()
        //Save bitmap
        val path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, "Image Description", null)
        val uri = Uri.parse(path)
        val shareIntent = Intent(Intent.ACTION_SEND)
        // Lets the app chosen from the chooser read the MediaStore URI.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.type = "image/jpeg"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(shareIntent, "Share Image"))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Code 1 is the one the share click passes to checkPermission. An empty result array,
            // as on a cancelled request, is treated as a denial.
            1 -> if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendFileSocal()
            } else {
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Either asks for the permission, which leaves sharing to onRequestPermissionsResult, or
     * shares at once when the permission is already held.
     */
    fun checkPermission(permission: String, requestCode: Int) {
        // Checking if permission is not granted
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        } else {
            sendFileSocal()
        }
    }

    fun takeScreenshot(): Bitmap {
        // contentHeight is in CSS pixels, so it is multiplied by the scale to get view pixels. For
        // example, a contentHeight of 2000 at scale 1.5 gives a bitmap 3000 pixels tall at the
        // WebView's width.
        val scale = webview!!.getScale()
        val height = webview!!.contentHeight.toFloat() * scale
        // RGB_565 uses two bytes per pixel and has no alpha, so a 1080 × 3000 capture takes about
        // 6.5 MB.
        val bitmap = Bitmap.createBitmap(webview!!.width, height.toInt(), Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        webview!!.draw(canvas)
        return bitmap
    }

}
