/*
 * Runs each mediation adapter end to end under Robolectric. Each test queues an ad on Z1AdServer
 * under a tag and calls an adapter's load method with parameters carrying that tag. It then
 * advances with pass and reads what AdHost recorded through the callback it handed out. The host
 * keeps every event name in arrival order, so one assertion on host.received checks both which
 * events fired and their sequence. Besides the five ad kinds, the tests cover no-fill retries,
 * loads missing the parameter or an activity, version reporting, and parcel round trips of the
 * native DTO and the rewarded views.
 */
package galribex.android.mediation.bidder

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Parcel
import android.view.View
import android.widget.TextView

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.veltenex.android.sdk.Z1AdServer

import galribex.android.mediation.bidder.AdHost.Companion.parameters
import galribex.android.mediation.bidder.AdHost.Companion.pass
import galribex.android.mediation.bidder.adapters.MediationEventAdapter
import galribex.android.mediation.bidder.adapters.MediationInterstitialEventAdapter
import galribex.android.mediation.bidder.adapters.MediationNativeEventAdapter
import galribex.android.mediation.bidder.adapters.MediationRewardedEventAdapter
import galribex.android.mediation.bidder.adapters.MediationRewardedInterstitialEventAdapter
import galribex.android.mediation.bidder.adview.BannerAdView
import galribex.android.mediation.bidder.adview.RewardedAdView
import galribex.android.mediation.bidder.adview.RewardedInterstitialAdView
import galribex.android.mediation.bidder.loaders.MediationBannerEventLoader
import galribex.android.mediation.bidder.loaders.RewardedEventLoader
import galribex.android.mediation.bidder.nativead.MediationNativeAdDto
import galribex.android.mediation.bidder.utility.MediationAdSize
import galribex.android.mediation.bidder.utility.MediationEventErrorHelper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {

    /**
     * A fully set-up Activity is used because the missing-activity test shows that every adapter
     * refuses a load given only the application context.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * One host per test instance collects the callbacks of every load in that test. Tests that
     * issue several loads therefore expect one combined list, and a test that needs a separate
     * record builds its own AdHost.
     */
    private val host = AdHost()

    /**
     * Loads a 300x250 banner for the given tag. The missing-parameter test passes null here to get
     * an immediate failure.
     */
    private fun banner(tag: String?) = MediationEventAdapter()
        .loadBannerAd(MediationBannerAdConfiguration(activity, parameters(tag), AdSize(300, 250)), host.callback())

    private fun native(tag: String?) = MediationNativeEventAdapter()
        .loadNativeAd(MediationNativeAdConfiguration(activity, parameters(tag), NativeAdOptions()), host.callback())

    /**
     * Builds a NativeAd with fixed texts, the given rating and icon, and a single image whose
     * drawable defaults to blue. Passing null for all three gives the sparse ad the
     * default-mapping test relies on.
     */
    private fun nativeAd(starRating: Double?, icon: NativeAd.Image?, imageDrawable: ColorDrawable? = ColorDrawable(Color.BLUE)) = NativeAd(
        "Learn maths", "Free lessons", "Install", starRating, "Play Store", "Shiksha Apps", icon,
        listOf(NativeAd.Image(imageDrawable, Uri.parse("https://ads.example/image.png")))
    )

    @Test
    fun aBannerFillsTheBannerViewTheHostPlaces() {
        Z1AdServer.supply("banner", Z1AdServer.Ad())
        banner("banner")
        pass(1)

        // A banner reports its impression right after loading, with no show call, unlike the
        // interstitial and rewarded kinds.
        assertEquals(listOf("loaded", "impression"), host.received)
        val view = (host.ad as MediationBannerAd).getView() as BannerAdView
        val placeholder = view.getChildAt(0) as TextView
        assertEquals("Z1 test ad: banner", placeholder.text.toString())
        // The placeholder width is the 300-wide ad size converted to pixels with the display
        // density and truncated. At density 1.5, for example, it must be 450.
        assertEquals((300 * activity.resources.displayMetrics.density).toInt(), placeholder.layoutParams.width)
    }

    @Test
    fun anInterstitialOpensIsSeenAndCloses() {
        Z1AdServer.supply("interstitial", Z1AdServer.Ad())
        MediationInterstitialEventAdapter()
            .loadInterstitialAd(MediationInterstitialAdConfiguration(activity, parameters("interstitial")), host.callback())
        pass(1)
        (host.ad as MediationInterstitialAd).showAd(activity)
        pass(1)

        // Only loaded is recorded before showAd; opened must precede impression, and closed comes
        // last.
        assertEquals(listOf("loaded", "opened", "impression", "closed"), host.received)
    }

    @Test
    fun aRewardedAdRewardsTheUser() {
        Z1AdServer.supply("rewarded", Z1AdServer.Ad(5, "coins"))
        MediationRewardedEventAdapter()
            .loadRewardedAd(MediationRewardedAdConfiguration(activity, parameters("rewarded")), host.callback())
        pass(1)
        (host.ad as MediationRewardedAd).showAd(activity)
        pass(1)

        // The reward carries the amount and type given to Ad(5, "coins") and sits between
        // impression and closed.
        assertEquals(listOf("loaded", "opened", "impression", "reward 5 coins", "closed"), host.received)
    }

    @Test
    fun aRewardedInterstitialRewardsTheUser() {
        Z1AdServer.supply("rewarded-interstitial", Z1AdServer.Ad(1, "life"))
        // The rewarded-interstitial adapter takes the same MediationRewardedAdConfiguration, and
        // its ad is driven as a MediationRewardedAd, just like the rewarded path.
        MediationRewardedInterstitialEventAdapter()
            .loadRewardedInterstitialAd(MediationRewardedAdConfiguration(activity, parameters("rewarded-interstitial")), host.callback())
        pass(1)
        (host.ad as MediationRewardedAd).showAd(activity)
        pass(1)

        assertEquals(listOf("loaded", "opened", "impression", "reward 1 life", "closed"), host.received)
    }

    @Test
    fun aNativeAdReachesTheHostMapped() {
        val icon = NativeAd.Image(ColorDrawable(Color.GREEN), Uri.parse("https://ads.example/icon.png"))
        Z1AdServer.supply("native", Z1AdServer.Ad(native = nativeAd(4.5, icon)))
        native("native")
        pass(1)

        // Unlike a banner, a native load reports only loaded; the impression waits for trackViews,
        // as the next test shows.
        assertEquals(listOf("loaded"), host.received)
        val mapped = host.ad as UnifiedNativeAdMapper
        assertEquals(listOf("Learn maths", "Free lessons", "Install", "Play Store", "Shiksha Apps"),
            listOf(mapped.headline, mapped.body, mapped.callToAction, mapped.store, mapped.advertiser))
        // The rating passes through unchanged; a delta of 0.0 demands an exact 4.5.
        assertEquals(4.5, mapped.starRating!!, 0.0)
        assertEquals(Uri.parse("https://ads.example/image.png"), mapped.images!!.single().getUri())
        assertEquals(Uri.parse("https://ads.example/icon.png"), mapped.icon!!.getUri())
    }

    @Test
    fun theNativeMappingFillsAMissingRatingLeavesAMissingIconAndImageAndReportsImpressionsThroughTrackViews() {
        Z1AdServer.supply("plain-native", Z1AdServer.Ad(native = nativeAd(null, null, imageDrawable = null)))
        native("plain-native")
        pass(1)

        val mapped = host.ad as UnifiedNativeAdMapper
        // A null rating is mapped to 0.0 rather than left null. A null icon stays null, and an
        // image with a null drawable leaves images null.
        assertEquals(0.0, mapped.starRating!!, 0.0)
        assertNull(mapped.icon)
        assertNull(mapped.images)
        // The mapper records impressions itself, so the impression appears only once trackViews is
        // called, here on a focusable view with empty asset maps.
        assertTrue(mapped.overrideImpressionRecording)
        mapped.trackViews(View(activity).apply { isFocusable = true }, emptyMap(), emptyMap())
        assertEquals(listOf("loaded", "impression"), host.received)
    }

    @Test
    fun aNoFillIsRetriedForTenSecondsThenReportedWithItsCodeButANativeOneAtOnce() {
        // Nothing is queued for "late" yet, so the banner keeps retrying silently through four
        // passes. Supplying the ad afterwards lets the very next pass fill it.
        banner("late")
        pass(4)
        assertEquals(emptyList<String>(), host.received)
        Z1AdServer.supply("late", Z1AdServer.Ad())
        pass(1)
        assertEquals(listOf("loaded", "impression"), host.received)

        val unfilled = AdHost()
        MediationInterstitialEventAdapter()
            .loadInterstitialAd(MediationInterstitialAdConfiguration(activity, parameters("unfilled")), unfilled.callback())
        // With nothing ever supplied, the interstitial stays silent through nine passes and
        // reports failure code 3 within two more, in line with the ten-second retry the test name
        // gives.
        pass(9)
        assertEquals(emptyList<String>(), unfilled.received)
        pass(2)
        assertEquals(listOf("failed 3"), unfilled.received)
        // A no-fill error is tagged with the adapters' own error domain.
        assertEquals(MediationEventErrorHelper.DOMAIN, unfilled.error!!.domain)

        val unfilledNative = AdHost()
        MediationNativeEventAdapter().loadNativeAd(
            MediationNativeAdConfiguration(activity, parameters("unfilled-native"), NativeAdOptions()), unfilledNative.callback())
        // A native no-fill is not retried: it fails with the same code 3 after a single pass.
        pass(1)
        assertEquals(listOf("failed 3"), unfilledNative.received)
    }

    @Test
    fun aLoadWithoutTheParameterFailsAtOnce() {
        // None of these five loads carries a usable tag. Each fails synchronously with code 1,
        // before any pass.
        banner(null)
        MediationInterstitialEventAdapter().loadInterstitialAd(MediationInterstitialAdConfiguration(activity, parameters(null)), host.callback())
        MediationRewardedEventAdapter().loadRewardedAd(MediationRewardedAdConfiguration(activity, parameters(null)), host.callback())
        MediationRewardedInterstitialEventAdapter()
            .loadRewardedInterstitialAd(MediationRewardedAdConfiguration(activity, parameters("")), host.callback())
        native(null)

        assertEquals(List(5) { "failed 1" }, host.received)
        // The last error recorded carries the same message the helper's no-ad-id error builds.
        assertEquals(MediationEventErrorHelper.createCustomEventNoAdIdError().message, host.error!!.message)

        // The views called without their loaders: a banner with no size or no tag, rewarded kinds with no tag.
        Z1AdServer.supply("banner", Z1AdServer.Ad())
        // The views are driven directly with a shared loader as listener, and their failures keep
        // accumulating on the same host.
        val configuration = MediationBannerAdConfiguration(activity, parameters("banner"), AdSize(300, 250))
        val bannerLoader = MediationBannerEventLoader(configuration, host.callback())
        // This banner view has a tag but never receives a size, so fetchAd fails even though a
        // "banner" ad is queued.
        BannerAdView(activity, "banner", configuration).apply { setAdListener(bannerLoader); fetchAd() }
        // This banner view has a size but a null tag, which fails the same way.
        BannerAdView(activity, null, configuration).apply { setAdListener(bannerLoader); setSize(MediationAdSize(300, 250)); fetchAd() }
        val rewardedLoader = RewardedEventLoader(MediationRewardedAdConfiguration(activity, parameters("rewarded")), host.callback())
        // Both rewarded views share one loader and are loaded with a null second argument, so each
        // reports a failure through it.
        RewardedAdView("unit").apply { listener = rewardedLoader; loadAd(activity, null) }
        RewardedInterstitialAdView("unit").apply { listener = rewardedLoader; loadAd(activity, null) }
        pass(1)
        // The five adapter failures plus the four view failures give nine entries, all with code
        // 1.
        assertEquals(List(9) { "failed 1" }, host.received)
    }

    @Test
    fun aLoadWithoutAnActivityFailsAtOnce() {
        // The application context is not an Activity, so each of the five loads below fails
        // synchronously with code 1, whatever its tag.
        val context = activity.applicationContext
        MediationEventAdapter().loadBannerAd(MediationBannerAdConfiguration(context, parameters("banner"), AdSize(300, 250)), host.callback())
        MediationInterstitialEventAdapter().loadInterstitialAd(MediationInterstitialAdConfiguration(context, parameters("interstitial")), host.callback())
        MediationRewardedEventAdapter().loadRewardedAd(MediationRewardedAdConfiguration(context, parameters("rewarded")), host.callback())
        MediationRewardedInterstitialEventAdapter()
            .loadRewardedInterstitialAd(MediationRewardedAdConfiguration(context, parameters("rewarded")), host.callback())
        MediationNativeEventAdapter().loadNativeAd(MediationNativeAdConfiguration(context, parameters("native"), NativeAdOptions()), host.callback())

        assertEquals(List(5) { "failed 1" }, host.received)
    }

    @Test
    fun eachAdapterReportsItsVersions() {
        listOf(MediationEventAdapter(), MediationInterstitialEventAdapter(), MediationRewardedEventAdapter(),
            MediationRewardedInterstitialEventAdapter(), MediationNativeEventAdapter()).forEach { adapter ->
            listOf(adapter.getVersionInfo(), adapter.getSDKVersionInfo()).forEach {
                // Both the adapter version and the SDK version must read 0.0.0 for every adapter.
                assertEquals(listOf(0, 0, 0), listOf(it.majorVersion, it.minorVersion, it.microVersion))
            }
        }
    }

    /**
     * Writes the value into a fresh Parcel, rewinds to position 0 so the creator reads from the
     * start, builds the copy and recycles the parcel afterwards.
     */
    private fun <T> roundTrip(value: android.os.Parcelable, creator: android.os.Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    /**
     * Returns the first string a view writes to its parcel. The test treats it as the ad unit, so
     * this relies on the ad unit being written first.
     */
    private fun adUnitOf(view: android.os.Parcelable): String? {
        val parcel = Parcel.obtain()
        view.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return parcel.readString().also { parcel.recycle() }
    }

    @Test
    fun parcellingKeepsTheDtoTextsAndUrisAndTheViewsAdUnit() {
        val dto = MediationNativeAdDto().apply {
            // starRating is null and the icon URI is never set, so both absences must survive the
            // round trip.
            headline = "Learn maths"; body = "Free lessons"; cta = "Install"; starRating = null
            storeName = "Play Store"; advertiser = "Shiksha Apps"; degreeOfAwesomeness = "high"
            imageUri = Uri.parse("https://ads.example/image.png"); image = ColorDrawable(Color.BLUE)
        }
        val copy = roundTrip(dto, MediationNativeAdDto.CREATOR)
        assertEquals(listOf("Learn maths", "Free lessons", "Install", "Play Store", "Shiksha Apps", "high"),
            listOf(copy.headline, copy.body, copy.cta, copy.storeName, copy.advertiser, copy.degreeOfAwesomeness))
        // A null rating stays null in the DTO copy, unlike the native mapper, which turns it into
        // 0.0.
        assertNull(copy.starRating)
        assertEquals(dto.imageUri, copy.imageUri)
        assertNull(copy.iconUri)
        // The drawable is not carried through the parcel: the copy's image is null although the
        // source had one, while the URIs survive.
        assertNull(copy.image)

        // Each view is read back through its CREATOR and then written again, so the ad unit has to
        // survive both directions.
        assertEquals("unit-1", adUnitOf(roundTrip(RewardedAdView("unit-1"), RewardedAdView.CREATOR)))
        assertEquals("unit-2", adUnitOf(roundTrip(RewardedInterstitialAdView("unit-2"), RewardedInterstitialAdView.CREATOR)))
    }
}
