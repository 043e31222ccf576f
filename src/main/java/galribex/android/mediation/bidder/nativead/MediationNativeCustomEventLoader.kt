/*
 * Loads a native ad for a Google mediation request through the Z1 SDK and returns it to Google as
 * a unified mapper. loadAd reads the ad unit and registers this object as its own listener.
 * fetchAd then builds and loads a Z1NativeAd, also with this object as the Z1 listener. When
 * forNativeAd receives a NativeAd, its assets are copied into a MediationNativeAdDto and passed
 * through the listener to onNativeAdFetched, which calls onSuccess. The failures in fetchAd and Z1
 * load errors reach onAdFetchFailed, which reports onFailure.
 */
package galribex.android.mediation.bidder.nativead

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.veltenex.android.sdk.Z1NativeAd
import com.veltenex.android.sdk.listeners.Z1NativeAdsI
import com.veltenex.android.sdk.models.Z1AdError
import com.veltenex.android.sdk.utils.VelteNexAspectRatio

import galribex.android.mediation.bidder.listeners.MediationNativeAdListener
import galribex.android.mediation.bidder.utility.MediationErrorCode
import galribex.android.mediation.bidder.utility.MediationEventErrorHelper

/**
 * Serves as both the mediation listener and the Z1 listener, so the internal fetch result and the
 * SDK events arrive on this one instance.
 */
class MediationNativeCustomEventLoader(
    private val mediationNativeAdConfiguration: MediationNativeAdConfiguration,
    private val mediationAdLoadCallback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
) : MediationNativeAdListener(), Z1NativeAdsI {

    private val TAG = "MediationNativeCustomEventLoader"

    private var mCpm: String? = null
    private var mListener: MediationNativeAdListener? = null
    /**
     * Both lateinit fields are set only in forNativeAd, and reading either before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mNativeAd: NativeAd
    private var adUnit: String? = null
    var nativeAd: Z1NativeAd? = null
    lateinit var mediationNativeAdDto : MediationNativeAdDto

    private var countDownTimer: CountDownTimer? = null
    /**
     * Changed only by the timer that createTimer starts.
     */
    private var secondsRemaining: Long = 0
    private var timer: Boolean = false

    /**
     * This method will make call to the third-party SDK to load ad from the third party.
     */
    fun loadAd() {
        val context: Context = mediationNativeAdConfiguration.context
        val mediationNativeAdView = MediationNativeAdView(context)
        val adUnit: String? = mediationNativeAdConfiguration.serverParameters.getString("parameter")

        // A missing or empty "parameter" fails the load at once with a no-ad-id error, before any
        // view or Z1 ad is built.
        if (adUnit.isNullOrEmpty()) {
            mediationAdLoadCallback.onFailure(MediationEventErrorHelper.createCustomEventNoAdIdError())
            return
        }
        mediationNativeAdView.setAdUnit(adUnit)
        // Must run before fetchAd, because fetchAd stops at once when no listener is set, and with
        // this set, fetch results come back to onNativeAdFetched and onAdFetchFailed here.
        setNativeAdListener(this)
        fetchAd(mediationNativeAdConfiguration.context, adUnit)
    }

    override fun onNativeAdFetched(ad: MediationNativeAdDto) {
        Log.d(
            TAG,
            "Mediation onNativeAdFetched............................. Received the native ad."
        )
        val unifiedNativeAdMapper = MediationUnifiedNativeAdMapper(ad)
        // onSuccess returns the callback used for impression reporting, and it is kept here and
        // also given to the mapper, whose recordImpression reports through it.
        mediationNativeAdCallback = mediationAdLoadCallback.onSuccess(unifiedNativeAdMapper)
        Log.d(
            TAG,
            "Mediation onNativeAdFetched $mediationNativeAdCallback."
        )

        unifiedNativeAdMapper.setMediationNativeCallback(
            mediationNativeAdCallback
        )
    }

    override fun onAdFetchFailed(errorCode: MediationErrorCode) {
        Log.d(
            TAG,
            "Mediation onNativeAdFetched............................. Failed to fetch the native ad."
        )
        // Reached both from the Activity check in fetchAd and from Z1 errors mapped in
        // onAdFailedToLoad.
        mediationAdLoadCallback.onFailure(MediationEventErrorHelper.SampleError(errorCode))
    }

    private var mediationNativeAdCallback: MediationNativeAdCallback? = null
    /**
     * Requests a native ad from the third-party SDK, with this loader as its listener.
     *
     * @param serverParameter The tag name of the ad unit.
     */
    fun fetchAd(context: Context, serverParameter: String?) {
        if (mListener == null) {
            mListener?.onAdFetchFailed(MediationErrorCode.BAD_REQUEST)
            return
        }
        Log.d(TAG, "serverParameter :" + serverParameter)
        Log.d(TAG, "environment :release")

        val nativeAdOptions =
            mediationNativeAdConfiguration.nativeAdOptions
        val ratio = aspectRatio(nativeAdOptions)
        // The Z1 SDK builds from an Activity; any other Context fails the load as a bad request.
        if (context !is Activity) {
            mListener?.onAdFetchFailed(MediationErrorCode.BAD_REQUEST)
            return
        }
        // The builder fixes the release environment and the mediation flag, applies the mapped
        // aspect ratio and sets this object as listener, so Z1 events reach onAdFailedToLoad and
        // the overrides below.
        val builderNative = Z1NativeAd.Builder(context)
            // Set Environment
            .setEnvironment("release")
            // Set TagName
            .setTagName(serverParameter!!)
            // Set Mediation
            .setMediation(true)
            // Set Aspect Ratio
            .setMediaAspectRatio(ratio)
            // Set Background Color
            .setBackgroundColor(android.R.color.white)
            // Set Native Ads Interface
            .setListener(this)
        nativeAd = builderNative.build()
        nativeAd!!.loadNativeAd()
    }

    override fun forNativeAd(nativeAd: NativeAd) {
        super.forNativeAd(nativeAd)

        val dto = MediationNativeAdDto()
        dto.headline = nativeAd.headline
        dto.body = nativeAd.body
        dto.advertiser = nativeAd.advertiser
        dto.storeName = nativeAd.store
        dto.cta = nativeAd.callToAction
        // A missing rating becomes 0.0, so the mapper's starRating!! does not throw for ads from
        // this path.
        dto.starRating = nativeAd.starRating ?: 0.0
        // The icon and its URI are copied only when the icon has a drawable, and otherwise both
        // keep the DTO's defaults.
        val hasIcon: Boolean =
            nativeAd.icon != null && nativeAd.icon!!.drawable != null
        if (hasIcon) {
            dto.icon = nativeAd.icon!!.drawable
            dto.iconUri = nativeAd.icon!!.uri
        }
        images(nativeAd.images, dto)
        mediationNativeAdDto = dto
        mNativeAd = nativeAd
        mListener?.onNativeAdFetched(mediationNativeAdDto)

    }

    /**
     * Copies each image's drawable and URI in list order. An image with a null drawable or URI is
     * skipped, and an empty list sets nothing.
     */
    private fun images(
        images: List<NativeAd.Image>,
        mediationNativeAdDto: MediationNativeAdDto,
    ) {
        // A later usable image overwrites an earlier one, so the DTO keeps the last image that has
        // both a drawable and a URI: for [A ok, B without URI, C ok] it ends with C.
        for (image in images) {
            if (image.drawable == null || image.uri == null) continue
            mediationNativeAdDto.image = image.drawable!!
            mediationNativeAdDto.imageUri = image.uri!!
        }
    }

    fun setCpm(cpm: String?) {
        mCpm = cpm
    }


    fun setNativeAdListener(listener: MediationNativeAdListener?) {
        mListener = listener
    }

    /**
     * Success is reported from forNativeAd, and this Z1 event, like impression, close and click
     * below, is only logged.
     */
    override fun onAdLoaded() {
        Log.d(TAG, "onAdLoaded>>>>>>>>>>>>>>>>>>>>>>.")

    }

    override fun onAdFailedToLoad(adError: Z1AdError?) {
        Log.d(TAG, "onAdFailedToLoad>>>>>>>>>>>>>>>>>>>>>>$adError.")
        // Converts the Z1 error into a MediationErrorCode, so it takes the same failure path as
        // fetchAd's own failures.
        onAdFetchFailed(MediationEventErrorHelper.errorCode(adError))
    }

    override fun onAdImpression() {
        Log.d(TAG, "onAdImpression>>>>>>>>>>>>>>>>>>>>>>.")
    }

    override fun onAdClosed() {
        Log.d(TAG, "onAdClosed>>>>>>>>>>>>>>>>>>>>>>.")
    }

    override fun onAdClicked() {
        Log.d(TAG, "onAdClicked>>>>>>>>>>>>>>>>>>>>>>.")
    }

    private fun aspectRatio(ratio: NativeAdOptions): VelteNexAspectRatio {
        // Each of the five known Google constants maps to its Z1 counterpart, and any other value
        // falls back to ANY.
        return when (ratio.mediaAspectRatio) {
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN -> VelteNexAspectRatio.UNKNOWN
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY -> VelteNexAspectRatio.ANY
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE -> VelteNexAspectRatio.LANDSCAPE
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT -> VelteNexAspectRatio.PORTRAIT
            NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_SQUARE -> VelteNexAspectRatio.SQUARE
            else -> VelteNexAspectRatio.ANY
        }
    }

    private fun createTimer(seconds: Long) {
        // Runs for seconds*1000 ms with a tick each second, so createTimer(5) counts down 5000 ms.
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            // Callback function, fired on regular interval
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, and the +1 counts a partial second as
                // whole: 4200 ms left gives 4 + 1 = 5.
                secondsRemaining = millisUntilFinished / 1000 + 1
                timer = true
            }

            // Callback function, fired
            // when the time is up
            override fun onFinish() {
                // timer stays true from the first tick until this point.
                secondsRemaining = 0
                timer = false
                countDownTimer?.cancel()
            }
        }.start()
    }
}
