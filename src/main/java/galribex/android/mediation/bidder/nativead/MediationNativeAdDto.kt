/*
 * Carries the text, rating, images and image URIs of a native ad between views and through a
 * Bundle. The Parcel constructor and writeToParcel must handle the same fields in the same order.
 * Drawables and mediaView are not written, so they come back null after parcelling.
 */
package galribex.android.mediation.bidder.nativead

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import com.google.android.gms.ads.nativead.MediaView

class MediationNativeAdDto() : Parcelable {
    private val TAG = "MediationNativeAdDto"
    var degreeOfAwesomeness: String? = ""
    var cta: String? = ""
    var starRating: Double? = 0.toDouble()
    var mediaView: MediaView? = null
    var image: Drawable? = null
    var icon: Drawable? = null
    var headline: String? = ""
    var body: String? = ""
    var advertiser: String? = ""
    var storeName: String? = ""
    var imageUri : Uri? = null
    var iconUri : Uri? = null


    constructor(parcel: Parcel) : this() {
        degreeOfAwesomeness = parcel.readString()
        cta = parcel.readString()
        // readValue pairs with writeValue so that a null starRating survives; a value that is not
        // a Double becomes null through the safe cast.
        starRating = parcel.readValue(Double::class.java.classLoader) as? Double
        imageUri = parcel.readParcelable(Uri::class.java.classLoader)
        iconUri = parcel.readParcelable(Uri::class.java.classLoader)
        headline = parcel.readString()
        body = parcel.readString()
        advertiser = parcel.readString()
        storeName = parcel.readString()
    }

    /**
     * handleClick and recordImpression only write a log line.
     */
    fun handleClick(view: View) {
        Log.d(TAG, "Clicked")
    }

    fun registerNativeAdView(view: View?){

    }

    fun recordImpression() {
        Log.d(TAG, "An impression has been reported.")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(degreeOfAwesomeness)
        parcel.writeString(cta)
        // starRating is written as a tagged value rather than a raw double, which is what lets
        // null be written and read back.
        parcel.writeValue(starRating)
        parcel.writeParcelable(imageUri,flags)
        parcel.writeParcelable(iconUri,flags)
        parcel.writeString(headline)
        parcel.writeString(body)
        parcel.writeString(advertiser)
        parcel.writeString(storeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediationNativeAdDto> {
        override fun createFromParcel(parcel: Parcel): MediationNativeAdDto {
            return MediationNativeAdDto(parcel)
        }

        override fun newArray(size: Int): Array<MediationNativeAdDto?> {
            return arrayOfNulls(size)
        }
    }

}
