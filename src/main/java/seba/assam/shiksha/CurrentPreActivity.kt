/*
 * Choice screen with two entries: one opens WebActivity when the session is logged in and
 * RegistrationActivity otherwise, while the other always opens WebActivityPre without checking
 * login.
 */
package seba.assam.shiksha

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import seba.assam.shiksha.activity.RegistrationActivity
import seba.assam.shiksha.activity.WebActivity
import seba.assam.shiksha.library.LoginSessionManager

class CurrentPreActivity : AppCompatActivity() {
    var context: Context? = null
    var doubleBackToExitPressedOnce = false
    var session: LoginSessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_pre)
        context=this
        session= LoginSessionManager(this)
        findViewById<LinearLayout>(R.id.llCrr).setOnClickListener {
            // Only the exact string "Yes" counts as logged in; any other stored value sends the
            // user to registration.
            if (session!!.login.equals("Yes")) {
                val intent = Intent(context, WebActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(context, RegistrationActivity::class.java)
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.llPre).setOnClickListener {
            val intent=Intent(context, WebActivityPre::class.java)
            startActivity(intent)
        }
    }
}
