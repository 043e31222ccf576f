/*
 * Builds a shared page shell: it inflates a base layout holding a back control, a title and a
 * frame, puts the caller's layout inside that frame, and sets the result as the screen content. It
 * then looks up the refresh, notification and footer views. The refresh control is shown only for
 * two screen classes, and the notification row opens NotificationActivity. Subclasses must call
 * setCustomContentView before using the three view fields, which stay null until then.
 */
package seba.assam.shiksha.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import seba.assam.shiksha.NotificationActivity
import seba.assam.shiksha.R
import seba.assam.shiksha.library.CustomTextViewBold

open class BaseActivity : AppCompatActivity() {

    var ivFotterLogo: ImageView? = null
    var iv_refresh: ImageView? = null
    var llnotification: LinearLayout? = null

    /**
     * layoutResourceId is the page layout placed inside the frame, and str becomes the page title
     * text.
     */
    fun setCustomContentView(layoutResourceId: Int, str: String) {
        val llAdd = layoutInflater.inflate(R.layout.activity_base, null) as RelativeLayout
        val back = llAdd.findViewById<View>(R.id.backNavigation) as ImageView
        val pageTitle = llAdd.findViewById<View>(R.id.pageTitle) as CustomTextViewBold


        pageTitle.text = str

        val frameLayout = llAdd.findViewById<View>(R.id.frame) as FrameLayout;
        // Passing attachToRoot as true adds the page layout straight into the frame, so no
        // separate addView call is needed.
        layoutInflater.inflate(layoutResourceId, frameLayout, true);

        super.setContentView(llAdd)

        // These lookups run after super.setContentView, so findViewById searches the newly set
        // hierarchy rather than returning null.
        iv_refresh = findViewById<ImageView>(R.id.iv_refresh)
        llnotification = findViewById<LinearLayout>(R.id.llnotification)
        ivFotterLogo = findViewById<ImageView>(R.id.ivFotterLogo)

        // Matching is done on the runtime class's simple name, so a subclass with any other name
        // keeps refresh in its layout default state.
        val activityIntent = this@BaseActivity.javaClass.simpleName

        // The refresh button is only shown on the web pages
        if (activityIntent == "WebActivity") {
            iv_refresh?.visibility = View.VISIBLE
        }
        if (activityIntent == "WebActivityPre") {
            iv_refresh?.visibility = View.VISIBLE
        }

        // The !! throws if the base layout lacks llnotification.
        llnotification!!.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this, NotificationActivity::class.java))
        })
    }

}
