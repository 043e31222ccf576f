/*
 * Drives every adapter format through AdHost in one run. For each format it supplies an ad under a
 * tag, loads through the adapter, advances the main looper and prints what the host recorded.
 * Where the format has a show step, it then shows the ad. It ends with two failing loads, one for
 * an unknown tag and one with a missing parameter, and prints each adapter's version numbers.
 */
package galribex.android.mediation.bidder

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.Adapter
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

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The host's part, as Google Mobile Ads would play it, in one short example (not a test: Surefire's
 * default includes skip this name). For each format it supplies an ad for a tag to the Z1 stand-in,
 * loads it through the adapter and prints what the host receives. Run with:
 * mvn -q test -Dtest=AdHostExample
 */
@RunWith(RobolectricTestRunner::class)
class AdHostExample {

    /**
     * Built once per run. This activity is the context every configuration carries, which the
     * rewarded loaders require.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Runs load, then advances the clock one second so that answers posted to the main looper
     * arrive before received is printed.
     */
    private fun run(format: String, load: (AdHost) -> Unit): AdHost {
        val host = AdHost()
        load(host)
        pass(1)
        println("$format: the host received ${host.received}")
        return host
    }

    private fun show(format: String, host: AdHost, show: () -> Unit) {
        // Marks where the load's entries end, so only what showAd caused gets printed.
        val before = host.received.size
        show()
        pass(1)
        println("$format: after showAd, the host received ${host.received.drop(before)}")
    }

    @Test
    fun hostTheAdapters() {
        // The ad is supplied before the load, under the same tag the server parameters carry.
        Z1AdServer.supply("example-banner", Z1AdServer.Ad())
        val banner = run("banner") {
            MediationEventAdapter().loadBannerAd(
                MediationBannerAdConfiguration(activity, parameters("example-banner"), AdSize.BANNER), it.callback())
        }
        // The host's ad is whatever the adapter passed to onSuccess; the banner loader passes
        // itself.
        val view = (banner.ad as MediationBannerAd).getView()
        activity.setContentView(view)
        // The cast assumes the banner view's first child is a TextView, and it throws otherwise.
        println("banner: its view is a ${view.javaClass.simpleName} showing \"${((view as android.view.ViewGroup).getChildAt(0) as TextView).text}\"")

        Z1AdServer.supply("example-interstitial", Z1AdServer.Ad())
        val interstitial = run("interstitial") {
            MediationInterstitialEventAdapter().loadInterstitialAd(
                MediationInterstitialAdConfiguration(activity, parameters("example-interstitial")), it.callback())
        }
        // Showing goes through the host's ad object, as the host would do it, not through the
        // adapter.
        show("interstitial", interstitial) { (interstitial.ad as MediationInterstitialAd).showAd(activity) }

        // An earned reward shows up in received as "reward", then the amount, then the type.
        Z1AdServer.supply("example-rewarded", Z1AdServer.Ad(10, "coins"))
        val rewarded = run("rewarded") {
            MediationRewardedEventAdapter().loadRewardedAd(
                MediationRewardedAdConfiguration(activity, parameters("example-rewarded")), it.callback())
        }
        // For the rewarded loader this reaches RewardedAdView's rewardedVideoAd; the
        // rewarded-interstitial loader below uses its own view.
        show("rewarded", rewarded) { (rewarded.ad as MediationRewardedAd).showAd(activity) }

        Z1AdServer.supply("example-rewarded-interstitial", Z1AdServer.Ad(1, "extra life"))
        val rewardedInterstitial = run("rewarded interstitial") {
            MediationRewardedInterstitialEventAdapter().loadRewardedInterstitialAd(
                MediationRewardedAdConfiguration(activity, parameters("example-rewarded-interstitial")), it.callback())
        }
        show("rewarded interstitial", rewardedInterstitial) { (rewardedInterstitial.ad as MediationRewardedAd).showAd(activity) }

        Z1AdServer.supply("example-native", Z1AdServer.Ad(native = NativeAd(
            "Learn maths", "Free lessons for class 10", "Install", null, "Play Store", "Shiksha Apps",
            NativeAd.Image(ColorDrawable(Color.GREEN), Uri.parse("https://ads.example/icon.png")),
            listOf(NativeAd.Image(ColorDrawable(Color.BLUE), Uri.parse("https://ads.example/image.png"))))))
        val native = run("native") {
            MediationNativeEventAdapter().loadNativeAd(
                MediationNativeAdConfiguration(activity, parameters("example-native"), NativeAdOptions()), it.callback())
        }
        // The native ad reaches the host as a UnifiedNativeAdMapper, whose getters print the
        // assets.
        with(native.ad as UnifiedNativeAdMapper) {
            println("native: headline \"$headline\", body \"$body\", call to action \"$callToAction\", star rating $starRating,")
            println("        store \"$store\", advertiser \"$advertiser\", image ${images?.map { it.getUri() }}, icon ${icon?.getUri()},")
            println("        extras ${extras.keySet().associateWith { extras.get(it) }}")
            // trackViews is how the host hands the rendered view to the mapper; the empty maps
            // mean no asset views are registered.
            trackViews(View(activity).apply { isFocusable = true }, emptyMap(), emptyMap())
        }
        println("native: once the host tracks its views, the host received ${native.received}")

        // No ad was supplied for this tag, so the load has to run into its failure.
        val noAd = AdHost()
        MediationInterstitialEventAdapter().loadInterstitialAd(
            MediationInterstitialAdConfiguration(activity, parameters("no-ad-for-this-tag")), noAd.callback())
        // Eleven seconds is one more than the 10-second window named in the printed line, so the
        // failure has arrived by the time it prints.
        pass(11)
        println("a tag with no ad: after the 10-second retry window the host received ${noAd.received}: ${describe(noAd)}")
        // parameters(null) leaves out "parameter", which the shown loaders reject with code 1
        // before creating any view.
        val noParameter = run("a load without \"parameter\"") {
            MediationEventAdapter().loadBannerAd(MediationBannerAdConfiguration(activity, parameters(null), AdSize.BANNER), it.callback())
        }
        println("a load without \"parameter\": ${describe(noParameter)}")

        // A fresh adapter of each format, used only for its version info.
        listOf(MediationEventAdapter(), MediationInterstitialEventAdapter(), MediationRewardedEventAdapter(),
            MediationRewardedInterstitialEventAdapter(), MediationNativeEventAdapter()).forEach {
            println("${it.javaClass.simpleName}: version ${version(it) { getVersionInfo() }}, SDK version ${version(it) { getSDKVersionInfo() }}")
        }
    }

    /**
     * Call this only after a failure: error stays null on success, and the !! throws.
     */
    private fun describe(host: AdHost) = host.error!!.let { "AdError(code ${it.code}, \"${it.message}\", ${it.domain})" }

    /**
     * Formats a VersionInfo as major.minor.micro, for example 1.2.3.
     */
    private fun version(adapter: Adapter, info: Adapter.() -> com.google.android.gms.ads.VersionInfo) =
        adapter.info().let { "${it.majorVersion}.${it.minorVersion}.${it.microVersion}" }
}
