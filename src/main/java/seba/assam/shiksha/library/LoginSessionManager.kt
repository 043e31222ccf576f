/*
 * Reads and writes the sign-in flag, mobile number and user name in one private preferences file.
 * Each getter reads the file afresh, and Android shares one preferences object per name, so values
 * set through any instance are seen by all.
 */
package seba.assam.shiksha.library

import android.content.Context
import android.content.SharedPreferences

/**
 * The signed-in state of the app, kept in SharedPreferences so it outlives the process.
 */
class LoginSessionManager(context: Context) {

    private val pref: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /** "Yes" once registration has succeeded; null before. */
    val login: String?
        get() = pref.getString(KEY_LOGIN, null)

    val mobileNumber: String?
        get() = pref.getString(KEY_MOBILE, null)

    val notificationCounetr: Int
        get() = pref.getInt(KEY_NOTIFICATION_COUNTER, 0)

    /**
     * Returns an empty string rather than null when no name has been saved.
     */
    fun getusrname(): String = pref.getString(KEY_USER_NAME, "")!!

    fun setLogin(login: String) {
        // apply updates the in-memory values at once and writes to disk in the background.
        pref.edit().putString(KEY_LOGIN, login).apply()
    }

    fun setMobileNumber(mobile: String) {
        pref.edit().putString(KEY_MOBILE, mobile).apply()
    }

    fun setUserName(name: String) {
        pref.edit().putString(KEY_USER_NAME, name).apply()
    }

    /**
     * Renaming a key loses the values already saved under the old one.
     */
    companion object {
        private const val PREF_NAME = "LoginSession"
        private const val KEY_LOGIN = "login"
        private const val KEY_MOBILE = "mobileNumber"
        private const val KEY_USER_NAME = "userName"
        private const val KEY_NOTIFICATION_COUNTER = "notificationCounter"
    }
}
