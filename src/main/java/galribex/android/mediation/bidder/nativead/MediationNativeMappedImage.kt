/*
 * Wraps a drawable, URI and scale in the legacy native image type and returns the values fixed at
 * construction; the mapper uses scale 1.0 for both image and icon.
 */
package galribex.android.mediation.bidder.nativead

import android.graphics.drawable.Drawable
import android.net.Uri

import com.google.android.gms.ads.formats.NativeAd

class MediationNativeMappedImage(
    private val drawable: Drawable, private val imageUri: Uri, private val scale: Double
) : NativeAd.Image() {

    override fun getDrawable(): Drawable {
        return drawable
    }

    override fun getScale(): Double {
        return scale
    }

    override fun getUri(): Uri {
        return imageUri
    }

}
