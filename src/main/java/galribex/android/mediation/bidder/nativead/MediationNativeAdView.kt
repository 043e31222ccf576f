/*
 * Loads a Z1 native ad for mediation and hands its content to a MediationNativeAdListener as a
 * MediationNativeAdDto. Callers set the listener and ad unit first, then call fetchAd, which
 * starts a ten-second countdown and begins loading. When the SDK delivers a NativeAd, forNativeAd
 * copies its fields into a new DTO, keeps both objects and notifies the listener. onAdImpression
 * later records the impression on that NativeAd, passing the DTO in a Bundle. Load failures are
 * retried while the countdown runs and reported after it ends.
 */
package galribex.android.mediation.bidder.nativead

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.veltenex.android.sdk.Z1NativeAd
import com.veltenex.android.sdk.listeners.Z1NativeAdsI
import com.veltenex.android.sdk.models.Z1AdError
import com.veltenex.android.sdk.utils.VelteNexAspectRatio
import galribex.android.mediation.bidder.listeners.MediationNativeAdListener
import galribex.android.mediation.bidder.utility.MediationErrorCode
import galribex.android.mediation.bidder.utility.MediationEventErrorHelper

class MediationNativeAdView(context: Context) : FrameLayout(context) {
    private val TAG = "MediationNativeAdView"
    private var mListener: MediationNativeAdListener? = null
    private var adUnit: String? = null
    private var mCpm: String? = null
    private var secondsRemaining: Long = 0L
    /**
     * Set true by each tick and false when the countdown finishes; it decides between retrying and
     * reporting a failure.
     */
    private var timer = false
    /**
     * Both lateinit fields are set only in forNativeAd; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediationNativeAdDto: MediationNativeAdDto
    lateinit var mNativeAd: NativeAd
    var nativeAd: Z1NativeAd? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Runs only when the listener, the ad unit and the tag are set and the context is an Activity.
     * With a listener but any of the rest missing it reports BAD_REQUEST, and with no listener
     * nothing happens.
     */
    fun fetchAd(context: Context, serverParameter : String?) {

        if (mListener != null && adUnit != null && serverParameter != null && context is Activity) {

            Log.d(TAG,"serverParameter :${serverParameter}")
            Log.d(TAG,"environment :release")
            createTimer(10)
            nativeAd  = Z1NativeAd.Builder(context).setEnvironment("release")
                .setTagName(serverParameter).setMediation(true).setMediaAspectRatio(VelteNexAspectRatio.PORTRAIT)
                .setBackgroundColor(android.R.color.white)
                .setListener(object :Z1NativeAdsI{
                    override fun forNativeAd(nativead: NativeAd) {
                        // A fresh DTO is made for each delivered ad, so fields from a previous ad
                        // never carry into it.
                        var mediationNativeAdDto =  MediationNativeAdDto()
                        mediationNativeAdDto.headline = nativead.headline
                        mediationNativeAdDto.body =  nativead.body
                        mediationNativeAdDto.advertiser =  nativead.advertiser
                        mediationNativeAdDto.storeName =  nativead.store
                        mediationNativeAdDto.cta =  nativead.callToAction
                        // A missing rating becomes 0.0, so this DTO always holds a number.
                        mediationNativeAdDto.starRating =  nativead.starRating ?: 0.0
                        // The icon and its URI are copied only when a drawable exists; otherwise
                        // both keep their null defaults.
                        if (nativead.icon?.drawable != null) {
                            mediationNativeAdDto.icon = nativead.icon!!.drawable
                            mediationNativeAdDto.iconUri = nativead.icon!!.uri
                        }
                        images(nativead.images,mediationNativeAdDto)
                        this@MediationNativeAdView.mediationNativeAdDto = mediationNativeAdDto
                        this@MediationNativeAdView.mNativeAd = nativead
                        // The listener is told only after both lateinit fields are assigned.
                        this@MediationNativeAdView.mListener?.onNativeAdFetched(this@MediationNativeAdView.mediationNativeAdDto)
                    }

                    override fun onAdLoaded() {
                        Log.d(TAG,"onAdLoaded>>>>>>>>>>>>>>>>>>>>>>.")
                    }

                    override fun onAdClicked() {

                    }

                    override fun onAdImpression() {
                        Log.d(TAG,"onAdImpression>>>>>>>>>>>>>>>>>>>>>>.")
                        val bundle = Bundle()
                        // This depends on forNativeAd having run. The DTO goes in under the key
                        // "native", and the Boolean result is only logged.
                        bundle.putParcelable("native", mediationNativeAdDto)
                        val impression = mNativeAd.recordImpression(bundle)
                        Log.d(TAG,"impression status = ${impression}.................")

                    }

                    override fun onAdFailedToLoad(adError: Z1AdError?) {
                        // While the timer is still running, a failed load is retried
                        if(timer){
                            nativeAd?.destroy()
                            nativeAd?.loadNativeAd()
                        }else{
                            nativeAd?.destroy()
                            // Once the countdown has ended, the error is mapped to a mediation
                            // code and the fetch is reported as failed.
                            mListener?.onAdFetchFailed(MediationEventErrorHelper.errorCode(adError))
                        }
                    }

                    override fun onAdClosed() {

                    }

                }).build()
            nativeAd?.loadNativeAd()
        } else if (mListener != null) {
            // Reached when a listener is present but the ad unit, serverParameter or an Activity
            // context is missing.
            mListener!!.onAdFetchFailed(MediationErrorCode.BAD_REQUEST)
        }
    }


    /**
     * Each image overwrites the previous one, so the last image wins. An empty list leaves image
     * and imageUri unchanged, and an image with a null drawable or URI is skipped.
     */
    private fun images(images: List<NativeAd.Image>, mediationNativeAdDto: MediationNativeAdDto) {
        for (image in images) {
            if (image.drawable == null || image.uri == null) continue
            mediationNativeAdDto.image = image.drawable!!
            mediationNativeAdDto.imageUri = image.uri!!
        }
    }




    private fun createTimer(seconds: Long) {
        // Cancelling first gives each fetchAd a full ten seconds and stops an older countdown from
        // clearing timer.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 9500 ms left gives 9 + 1 = 10 seconds remaining.
                secondsRemaining = millisUntilFinished / 1000 + 1
                timer = true
            }

            override fun onFinish() {
                secondsRemaining = 0
                timer = false
                countDownTimer?.cancel()
            }
        }
        countDownTimer?.start()
    }

    /**
     * Must be called with a non-null id before fetchAd, which otherwise reports BAD_REQUEST.
     */
    fun setAdUnit(adUnitId: String?) {
        this.adUnit = adUnitId
    }

    fun setCpm(cpm: String?) {
        mCpm = cpm
    }

    fun setNativeAdListener(listener: MediationNativeAdListener?) {
        mListener = listener
    }
}
