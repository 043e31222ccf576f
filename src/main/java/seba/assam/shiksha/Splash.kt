/*
 * Splash screen that waits two seconds on a worker thread, then opens CurrentPreActivity and
 * closes itself.
 */
package seba.assam.shiksha

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import seba.assam.shiksha.activity.CurrentPreActivity
import seba.assam.shiksha.library.LoginSessionManager

class Splash : AppCompatActivity() {
    var context: Context? = null
    var session: LoginSessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        context=this
        session=LoginSessionManager(this)
        splash()
    }

    fun splash() {
        // Sleeping on a separate thread keeps the main thread free to draw the splash layout.
        val splashScreenTread = Thread {
            try {
                Thread.sleep(2000L)
                val intent = Intent(this@Splash, CurrentPreActivity::class.java)
                startActivity(intent)
                // finish removes the splash from the back stack, so Back from the next screen does
                // not return here.
                finish()
            } catch (ex: Exception) {

            }
        }

        splashScreenTread.start()
    }
}
