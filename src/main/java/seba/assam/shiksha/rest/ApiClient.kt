/*
 * Hands out one shared Retrofit instance with Gson conversion.
 */
package seba.assam.shiksha.rest

import android.os.Handler
import android.os.Looper

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client for the app's backend. Callbacks run on the main thread, where the
 * screens update their views.
 */
object ApiClient {

    /** The backend's base URL; it must end with "/". */
    var BASE_URL = "https://api.board-portal.example/"

    private var client: Retrofit? = null

    /** One client (and so one connection pool) for as long as BASE_URL stays the same. */
    fun getClient(): Retrofit? {
        // Builds a new client whenever BASE_URL has changed since the last build, so a new URL
        // takes effect on the next call. Callers still holding the old instance keep the old URL.
        if (client?.baseUrl()?.toString() != BASE_URL) {
            client = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(Handler(Looper.getMainLooper())::post)
                .build()
        }
        return client
    }
}
