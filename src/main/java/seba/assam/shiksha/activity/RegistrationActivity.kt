/*
 * Collects a student's mobile number, name and study choice, checks them locally, posts them to a
 * registration endpoint through Retrofit and then moves on to WebActivity. onCreate binds the
 * views, applies one asset font, fills the class spinner and installs the listeners. The mobile
 * field is checked as the user types, each edit of the city field triggers a city lookup, and the
 * button runs validation and then registerMethod. Spinner and dropdown choices are kept in the
 * ClassName, CityID and CityName fields, which later steps read. Network calls are asynchronous,
 * and their callbacks start the next activity and finish this one.
 */
package seba.assam.shiksha.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.user.livefitt.library.StringWithTagKtn

import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern

import results.shiksha.model.MobileInput
import results.shiksha.model.MobileResponse
import results.shiksha.model.cityResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

import seba.assam.library.CustomTextViewMedium
import seba.assam.shiksha.R
import seba.assam.shiksha.library.LoginSessionManager
import seba.assam.shiksha.model.NewApiInput
import seba.assam.shiksha.model.NewResponse
import seba.assam.shiksha.rest.ApiClient
import seba.assam.shiksha.rest.ApiInterface

class RegistrationActivity : AppCompatActivity() {

    /**
     * activity and context both point to this instance once onCreate has run, and are null before
     * that.
     */
    var activity: Activity? = null
    var session: LoginSessionManager? = null
    /**
     * Progress dialog, built lazily on the first loading call and reused after that.
     */
    var loaderDialog: Dialog? = null
    /**
     * Confirm dialog used by checkMobile; it is created in onCreate and dismissed and cleared in
     * onDestroy.
     */
    var dialog: Dialog? = null
    var tvMobileNumber: TextInputLayout? = null
    var tvNameStudent: TextInputLayout? = null
    var tvcity: TextInputLayout? = null
    var etMobileSeba: TextInputEditText? = null
    var etSebaCity: MaterialAutoCompleteTextView? = null
    var etNameStudent: TextInputEditText? = null
    var btnregisterRegister: Button? = null
    var spStudentClass : Spinner? = null
    /**
     * CityName and CityID are set only by the city dropdown's item click, so they stay empty until
     * the user picks an entry.
     */
    var CityName : String? = ""
    /**
     * Holds the spinner's current label; validation rejects the placeholder text, and
     * registerMethod passes it as the first argument of NewApiInput.
     */
    var ClassName : String? = ""
    var CityID : String? = ""
    var context: Context? = null
    /**
     * This is the spinner adapter's backing list, so a selected position indexes straight into it.
     */
    val classNames : ArrayList<String> = ArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        context = this
        activity = this
        session = LoginSessionManager(this)
        dialog = Dialog(context)
        // Sets the process-wide default to light mode, so it applies to this activity and to later
        // ones.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        tvMobileNumber = findViewById(R.id.tvMobileNumber)
        tvNameStudent = findViewById(R.id.tvNameStudent)
        tvcity = findViewById(R.id.tvcity)
        etMobileSeba = findViewById(R.id.etMobileSeba)
        etSebaCity = findViewById(R.id.etSebaCity)
        etNameStudent = findViewById(R.id.etNameStudent)
        btnregisterRegister = findViewById(R.id.btn_register_Register)
        spStudentClass = findViewById(R.id.spStudentClass)
        // One font loaded from assets is shared by the labelled inputs and the button; the class
        // spinner is not given it.
        val typeface = Typeface.createFromAsset(context!!.assets, "fonts/Proxima_Nova_Regular.otf")
        tvMobileNumber!!.typeface = typeface
        etMobileSeba!!.typeface = typeface
        tvNameStudent!!.typeface = typeface
        etNameStudent!!.typeface = typeface
        tvcity!!.typeface = typeface
        etSebaCity!!.typeface = typeface
        btnregisterRegister!!.typeface = typeface
        // Fills the spinner and attaches its selection listener, which sets ClassName before the
        // button handler reads it.
        classIntrested()


        etMobileSeba!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The check runs only when exactly ten characters are present, so partial input
                // gives no warning; for example, 5123456789 triggers the toast because its first
                // digit is below 6.
                if (s.length == 10) {
                    val stMobile = etMobileSeba!!.text.toString()
                    if (!isValid(stMobile)) {
                        Toast.makeText(context, "Please enter a valid mobile number", Toast.LENGTH_LONG).show()
                    }
                }
            }
        })

        etSebaCity!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Every change, deletions included, sends a lowercased query, and each successful
                // response replaces the dropdown adapter.
                val stcity = etSebaCity!!.text.toString().lowercase(Locale.getDefault())
                Log.e("stcity", "dfdfdfdfdfq" + stcity)
                cityMethod(stcity)
            }
        })

        btnregisterRegister!!.setOnClickListener(View.OnClickListener {
            val stname: String = tvNameStudent!!.editText?.text.toString()
            val stMobile: String = tvMobileNumber!!.editText?.text.toString()

            // registerMethod runs only when every validation check passes, and the app type is
            // always sent as seba.
            if (validation(stname, stMobile)) {
                registerMethod(stname, stMobile, "seba")
            }
        })


    }
    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps it from holding a window that belongs to a destroyed
        // activity when checkMobile had shown it.
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    /**
     * Called once from onCreate. Each call appends three more entries to classNames, because the
     * list is a field and is never cleared.
     */
    fun classIntrested() {
        classNames.add("What do you want to study?")
        classNames.add("Higher Secondary Class 11-12")
        classNames.add("Diploma Course after 10th")
        val adapter = ArrayAdapter(this, R.layout.spinner_dropdown_item, R.id.textViewDrop, classNames)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spStudentClass!!.adapter = adapter
        spStudentClass?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // The position comes from the adapter backed by classNames, so this lookup stays
                // in range even if duplicates were appended.
                ClassName = classNames[i]
                Log.e("ClassName", "ddfbvcv" + ClassName)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    /**
     * Checks run in the order mobile, name, class and stop at the first failure, so only one field
     * is flagged per tap; a field that passes has its error cleared before the next check.
     */
    fun validation(name: String, mobileno: String): Boolean {
        // Fields count as empty when only control characters or spaces were typed
        if (mobileno.trim { it <= ' ' }.length < 1) {
            // An empty number gets focus and the error state but no error text, unlike the
            // invalid-number branch below.
            tvMobileNumber!!.isErrorEnabled = true
            tvMobileNumber!!.requestFocus()
            return false
        } else {
            if (!isValid(mobileno)) {
                tvMobileNumber!!.isErrorEnabled = true
                tvMobileNumber!!.error = "Please enter a valid mobile number"
                return false
            }
            tvMobileNumber!!.isErrorEnabled = false
            tvMobileNumber!!.error = null
        }

        if (name.trim { it <= ' ' }.length < 1) {
            tvNameStudent!!.isErrorEnabled = true
            tvNameStudent!!.requestFocus()
            return false
        }else {
            tvNameStudent!!.error = null
            tvNameStudent!!.isErrorEnabled = false
        }

        // Kotlin's equals on a nullable String returns false for null, so this cannot throw; it
        // rejects only the placeholder label at spinner position 0.
        if (ClassName.equals("What do you want to study?")) {
            Toast.makeText(context, "Kindly select What do you want to study?", Toast.LENGTH_LONG).show()
            return false
        }


        return true
    }

    /**
     * Accepts a string only when the first match found is the whole string. For 9876543210 the
     * match covers all ten digits and it passes. For 19876543210, find matches from the second
     * character, so the group differs from the input and it fails.
     */
    fun isValid(s: String): Boolean {
        var isValidMobileNumber = false
        // The optional group matches the literal characters 0/91; after it, the body needs one
        // digit from 6 to 9 followed by nine more digits, ten in total.
        var mobilePattern = "(0/91)?[6-9][0-9]{9}"
        val pattern = Pattern.compile(mobilePattern)
        val matcher = pattern.matcher(s)
        if (matcher.find() && matcher.group() == s) {
            isValidMobileNumber = true
        } else {
            isValidMobileNumber = false
        }
        return isValidMobileNumber
    }

    /**
     * Asks the server about the number. A successful response with a false status opens a confirm
     * dialog, and a true status does nothing. An error status or a failed call stores the number,
     * sets the login flag and opens CurrentPreActivity.
     */
    fun checkMobile(stMobile: String) {
        Log.e("kolabari2", "dfdfdfdfdfkolabari2")
        val retrofit: Retrofit = ApiClient.getClient()!!
        val api: ApiInterface = retrofit.create(ApiInterface::class.java)
        val call: Call<MobileResponse> = api.mobileVerifiy(MobileInput(stMobile))
        call.enqueue(object : Callback<MobileResponse?> {
            override fun onResponse(call: Call<MobileResponse?>, response: Response<MobileResponse?>) {
                Log.e("kolabari3", "dfdfdfdfdfkolabari3")
                if (response.isSuccessful()) {
                    Log.e("kolabari4", "dfdfdfdfdfkolabari4")
                    val status: Boolean = response.body()!!.getStatus()
                    Log.e("status", "dfdfdddddfdfdf" + status)
                    if (!status) {
                        // Cancel clears the mobile field so the user can type again; OK stores the
                        // number, opens CurrentPreActivity and finishes this activity.
                        dialog!!.setCanceledOnTouchOutside(false)
                        dialog!!.setContentView(R.layout.layout_dialog_mobilenumber)
                        val tvCancel: CustomTextViewMedium = dialog!!.findViewById(R.id.tvCancel)
                        val tvOkey = dialog!!.findViewById<View>(R.id.tvOkey) as CustomTextViewMedium
                        tvCancel.setOnClickListener {
                            dialog!!.dismiss()
                            etMobileSeba!!.setText("")
                        }
                        tvOkey.setOnClickListener(View.OnClickListener {
                            session!!.setMobileNumber(stMobile)
                            startActivity(Intent(context, CurrentPreActivity::class.java))
                            session?.setLogin("Yes")
                            finish()
                        })
                        dialog!!.show()
                    }
                } else {
                    session!!.setMobileNumber(stMobile)
                    val intent = Intent(context, CurrentPreActivity::class.java)
                    startActivity(intent)
                    session?.setLogin("Yes")
                    finish()
                }
            }

            override fun onFailure(call: Call<MobileResponse?>, t: Throwable) {
                Log.e("kolabari5", "dfdfdfdfdf" + t)
                session!!.setMobileNumber(stMobile)
                val intent = Intent(context, CurrentPreActivity::class.java)
                startActivity(intent)
                session?.setLogin("Yes")
                finish()
            }
        })
    }

    private fun cityMethod(stname: String) {
        // A fresh list is made per call, so each response builds its dropdown from scratch rather
        // than adding to earlier results.
        val myList: ArrayList<StringWithTagKtn> = ArrayList<StringWithTagKtn>()
        val retrofit: Retrofit = ApiClient.getClient()!!
        val api: ApiInterface = retrofit.create(ApiInterface::class.java)
        val call: retrofit2.Call<cityResponse> = api.getCityList(stname)
        call.enqueue(object : Callback<cityResponse?> {
            override fun onResponse(call: Call<cityResponse?>, response: Response<cityResponse?>) {
                if (response.isSuccessful) {
                    val strState = response.body()!!
                    for (i in 0 until strState.size) {
                        // Each label joins city and state with a spaced dash, so city A and state
                        // B give A - B, and each carries the city id as a string tag.
                        val name = strState[i].cityName + " - " + strState[i].stateName
                        val strCityID = strState[i].cityId.toString()
                        myList.add(StringWithTagKtn(name, strCityID))
                    }
                    val adapter = ArrayAdapter<StringWithTagKtn>(context!!, R.layout.autocompelte_layout, R.id.textViewauto, myList)
                    adapter.setDropDownViewResource(R.layout.autocompelte_layout)
                    etSebaCity!!.setAdapter(adapter)
                    // The handler reads the id back from the chosen item's tag rather than from
                    // its position, so CityID belongs to the entry that was clicked.
                    etSebaCity!!.onItemClickListener = AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
                        val item = adapterView!!.getItemAtPosition(i) as StringWithTagKtn
                        CityID = item.tag.toString()
                        CityName = item.toString()
                        Log.e("CityID", "vgfgfgfgf" + CityID)
                        Log.e("CityName", "vgfgfgfgf" + CityName)
                    }
                }
            }

            // A failed lookup is ignored and leaves the previous dropdown in place.
            override fun onFailure(call: Call<cityResponse?>, t: Throwable) {}
        })
    }


    /**
     * Shows the loader and then posts the collected fields; on success the number, name and login
     * flag are stored before WebActivity starts.
     */
    fun registerMethod(name: String, mobile: String, typeApp: String) {
        loading(true)

        val retrofit: Retrofit = ApiClient.getClient()!!
        val api: ApiInterface = retrofit.create(ApiInterface::class.java)
        // In this file ClassName starts empty and is assigned only from classNames, so the
        // non-null assertion holds here.
        val call: Call<NewResponse> = api.newpost(NewApiInput(ClassName!!, "10th",name, typeApp ,mobile, ""))
        call.enqueue(object : Callback<NewResponse?> {
            override fun onResponse(call: Call<NewResponse?>, response: Response<NewResponse?>) {
                if (response.isSuccessful) {
                    response.body()!!.getStatus()
                    session?.setMobileNumber(mobile)
                    session?.setUserName(name)
                    session?.setLogin("Yes")
                    startActivity(Intent(context, WebActivity::class.java))
                    finish()
                    // finish only schedules the activity's teardown, so the loader can still be
                    // dismissed after it.
                    loading(false)
                } else {
                    // An error status goes on like a failed call.
                    onFailure(call, HttpException(response))
                }
            }

            // An error status and a failed call both end here: WebActivity still opens, but
            // nothing is written to the session.
            override fun onFailure(call: Call<NewResponse?>, t: Throwable) {
                val intent = Intent(context, WebActivity::class.java)
                startActivity(intent)
                finish()
                loading(false)
            }
        })
    }

    /**
     * Builds the dialog on first use, full screen with a transparent window background so only the
     * progress layout shows; later calls only show or hide it.
     */
    fun loading(isShow: Boolean) {
        if (loaderDialog == null) {
            loaderDialog = Dialog(this, R.style.AppTheme)
            loaderDialog!!.setContentView(R.layout.progress_dialog)
            val window: Window? = loaderDialog!!.getWindow()
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        if (isShow) {
            loaderDialog!!.show()
        } else {
            loaderDialog!!.dismiss()
        }
    }

}
