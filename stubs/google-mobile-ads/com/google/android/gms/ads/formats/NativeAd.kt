// Stand-in for Google Mobile Ads (not served at a version that fits this code): the legacy native
// ad's image type, which an adapter's mapper fills.
package com.google.android.gms.ads.formats

import android.graphics.drawable.Drawable
import android.net.Uri

abstract class NativeAd {
    abstract class Image {
        abstract fun getDrawable(): Drawable?
        abstract fun getUri(): Uri?
        abstract fun getScale(): Double
    }
}
