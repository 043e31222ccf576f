/*
 * Shows a choice between current and previous content. The current row opens WebActivity when the
 * session's login value is "Yes" and otherwise opens RegistrationActivity. The previous row always
 * opens WebActivityPre. The session is created in onCreate before the click handlers that read it
 * are set.
 */
package seba.assam.shiksha.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import seba.assam.shiksha.R
import seba.assam.shiksha.library.LoginSessionManager

class CurrentPreActivity : AppCompatActivity() {

    var activity: Activity? = null
    var context: Context? = null
    var session: LoginSessionManager? = null

    var llCrr: LinearLayout? = null
    var llPre: LinearLayout? = null

    /**
     * registerForActivityResult must run before the activity is started, which a property
     * initializer satisfies; the callback ignores the grant result.
     */
    private val pushNotificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_pre)
        context = this@CurrentPreActivity
        session = LoginSessionManager(context!!)

        llCrr = findViewById(R.id.llCrr)
        llPre = findViewById(R.id.llPre)

        // The notification permission request is launched on every onCreate.
        pushNotificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")

        llCrr!!.setOnClickListener {
            // Only the exact string "Yes" counts as logged in; null or any other value leads to
            // registration.
            if (session!!.login == "Yes") {
                startActivity(Intent(context!!, WebActivity::class.java));
            } else {
                intent = Intent(context!!, RegistrationActivity::class.java)
                startActivity(intent)
            }
        }

        llPre!!.setOnClickListener {
                startActivity(Intent(context, WebActivityPre::class.java));
        }

    }
}
