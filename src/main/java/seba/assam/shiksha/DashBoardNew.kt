/*
 * Home screen that greets the user by name, shows the notification count and opens the other
 * sections from image tiles. The greeting is first filled from the name cached in
 * LoginSessionManager, then leadInfo posts the stored mobile number to the server and, on a reply
 * with a body, saves the returned full name and rewrites the greeting.
 */
package seba.assam.shiksha

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import seba.assam.shiksha.activity.WebActivity
import seba.assam.shiksha.library.CustomTextViewBold
import seba.assam.shiksha.library.LoginSessionManager
import seba.assam.shiksha.model.CareerGuidInfoInput
import seba.assam.shiksha.model.CareerGuidInfoResponse
import seba.assam.shiksha.rest.ApiClient
import seba.assam.shiksha.rest.ApiInterface

class DashBoardNew : AppCompatActivity() {
    var context: Context? = null
    var session: LoginSessionManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dash_board_new)
        context=this
        session= LoginSessionManager(this)
        // A stored mobile number is a precondition; if the session has none, the !! throws and the
        // screen never opens.
        val stMobile=session!!.mobileNumber!!
        // enqueue returns at once, so the cached name set below is shown first and the server's
        // name replaces it later.
        leadInfo(stMobile)
        val typeface= Typeface.createFromAsset(context!!.assets,"fonts/HelveticaNeueLTProBd.otf")

        findViewById<CustomTextViewBold>(R.id.tvNameNewDash).setTypeface(typeface)
        findViewById<CustomTextViewBold>(R.id.tvNameNewDash).setText("Hi " +session!!.getusrname())

        // Read once in onCreate, so the counter does not change while this activity stays open.
        findViewById<TextView>(R.id.tvcartcounternew).setText(session!!.notificationCounetr.toString())
        findViewById<ImageView>(R.id.ivLatestResult).setOnClickListener {
            val intent= Intent(context, WebActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.ivAboutBoard).setOnClickListener {
            val intent= Intent(context, AboutBoardActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.ivLatestNews).setOnClickListener {
            Toast.makeText(context,"Coming Soon!", Toast.LENGTH_LONG).show()
        }
        findViewById<ImageView>(R.id.ivCareerGuid).setOnClickListener {
            val intent= Intent(context, CareerGuidActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.ivConnectWithUs).setOnClickListener {
            val intent= Intent(context, SocialMediaActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.llnotificationNew).setOnClickListener {
            val intent=Intent(context,NotificationActivity::class.java)
            startActivity(intent)
        }
    }
    fun leadInfo(stMobile: String) {
        val retrofit = ApiClient.getClient()!!
        val apiService = retrofit.create(ApiInterface::class.java)
        val call = apiService.leadinfo(
            CareerGuidInfoInput(
                stMobile
            )
        )
        // Retrofit delivers these callbacks on Android's main thread, which is why onResponse can
        // update the greeting view directly.
        call.enqueue(object : Callback<CareerGuidInfoResponse> {
            override fun onResponse(
                call: Call<CareerGuidInfoResponse>,
                response: Response<CareerGuidInfoResponse>
            ) {

                // body() is null for a non-2xx response; the greeting then keeps the cached name.
                if (response.body() == null) return
                // Saving the name lets the next launch greet the user before the network reply
                // arrives.
                session!!.setUserName(
                    response.body()!!.fullName
                )
                findViewById<CustomTextViewBold>(R.id.tvNameNewDash).setText( "Hi "+response.body()!!.fullName)


            }
            // A network failure leaves both the session and the greeting unchanged.
            override fun onFailure(call: Call<CareerGuidInfoResponse>, t: Throwable) {
            }
        })
    }
}
