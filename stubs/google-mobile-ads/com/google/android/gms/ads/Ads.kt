// Stand-in for Google Mobile Ads (not served at a version that fits this code): the value types
// the host hands to and takes from a mediation adapter.
package com.google.android.gms.ads

/** An SDK's or adapter's version, as the host asks for it. */
class VersionInfo(val majorVersion: Int, val minorVersion: Int, val microVersion: Int)

/** Why an ad did not load, as the host receives it. */
open class AdError(val code: Int, val message: String, val domain: String)

/** A banner's size in dp. */
class AdSize(val width: Int, val height: Int) {
    companion object {
        /**
         * Only BANNER is defined here; the Mobile Ads SDK's AdSize defines other sizes too.
         */
        val BANNER = AdSize(320, 50)
    }
}
