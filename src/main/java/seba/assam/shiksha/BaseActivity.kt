/*
 * Wraps each screen's layout inside a shared header frame: setCustomContentView inflates the base
 * layout, nests the caller's layout in its frame, sets the page title and wires the notification
 * button to open NotificationActivity. Subclasses call it instead of setContentView.
 */
package seba.assam.shiksha

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import seba.assam.shiksha.library.CustomTextViewBold

open class BaseActivity : AppCompatActivity() {

    fun setCustomContentView(layoutResID: Int, str: String) {
        val fullView = layoutInflater.inflate(R.layout.activity_base, null) as RelativeLayout
        val ivback = fullView.findViewById<ImageView>(R.id.ivback)
        fullView.findViewById<CustomTextViewBold>(R.id.pageTitle)
                .setText(str)
        val activityContainer = fullView.findViewById<FrameLayout>(R.id.frame)
        layoutInflater.inflate(layoutResID, activityContainer, true)
        super.setContentView(fullView)
        // The refresh button is shown by matching the runtime class's simple name, so a renamed or
        // further subclassed web screen no longer gets it.
        val className = javaClass.simpleName

        // The web screens show a refresh button in the shared header
        if (className =="WebActivity"){
        val iv_refresh = findViewById<ImageView>(R.id.iv_refresh)
            iv_refresh?.visibility = View.VISIBLE
        }
        if (className =="WebActivityPre"){
            val iv_refresh = findViewById<ImageView>(R.id.iv_refresh)
            iv_refresh?.visibility = View.VISIBLE
        }
        val llnotification = findViewById<LinearLayout>(R.id.llnotification)
        llnotification.setOnClickListener {
            val intent = Intent(this, NotificationActivity::class.java)
            startActivity(intent)
        }
    }
}
