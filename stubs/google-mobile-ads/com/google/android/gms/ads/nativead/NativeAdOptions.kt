// Stand-in for Google Mobile Ads (not served at a version that fits this code): the native ad
// options the host asks for.
package com.google.android.gms.ads.nativead

/**
 * Built through a public constructor here; the SDK's options come from NativeAdOptions.Builder.
 */
class NativeAdOptions(val mediaAspectRatio: Int = NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN) {
    companion object {
        const val NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN = 0
        const val NATIVE_MEDIA_ASPECT_RATIO_ANY = 1
        const val NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2
        const val NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT = 3
        const val NATIVE_MEDIA_ASPECT_RATIO_SQUARE = 4
    }
}
