/*
 * Stands between a loader and the checks made on it. callback() gives the loader a load callback;
 * a success stores the ad and returns one shared event callback. Every report is appended to
 * received as a short string, in order.
 */
package galribex.android.mediation.bidder

import android.os.Bundle
import android.os.Looper

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardItem

import org.robolectric.Shadows.shadowOf

import java.time.Duration

/**
 * Plays the host's (Google Mobile Ads') part toward an adapter: it hands the adapter a load
 * callback and records, in order, what the adapter reports.
 */
class AdHost {
    val received = mutableListOf<String>()
    /**
     * The ad from the last onSuccess; null until then.
     */
    var ad: Any? = null
    /**
     * Set only by onFailure.
     */
    var error: AdError? = null

    /**
     * One object implements all four callback interfaces, so every format's events land in the
     * same list.
     */
    private val adCallback = object : MediationBannerAdCallback, MediationInterstitialAdCallback,
        MediationNativeAdCallback, MediationRewardedAdCallback {
        override fun reportAdImpression() { received += "impression" }
        override fun reportAdClicked() { received += "clicked" }
        override fun onAdOpened() { received += "opened" }
        override fun onAdClosed() { received += "closed" }
        // For example, amount 10 and type "coins" give "reward 10 coins".
        override fun onUserEarnedReward(rewardItem: RewardItem) { received += "reward ${rewardItem.getAmount()} ${rewardItem.getType()}" }
    }

    @Suppress("UNCHECKED_CAST")
    fun <A, C> callback() = object : MediationAdLoadCallback<A, C> {
        override fun onSuccess(ad: A): C {
            this@AdHost.ad = ad
            received += "loaded"
            // The unchecked cast holds for every C the loaders use, since adCallback implements
            // each of those callback types.
            return adCallback as C
        }

        override fun onFailure(adError: AdError) {
            error = adError
            // For example, the loaders' missing-parameter error adds "failed 1".
            received += "failed ${adError.code}"
        }
    }

    companion object {
        /** Server parameters carrying [tag] under "parameter" (none for null). */
        fun parameters(tag: String?) = Bundle().apply { tag?.let { putString("parameter", it) } }

        /** Lets [seconds] pass on the main looper's clock, as the ad SDK's answers and timers need. */
        fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }
}
