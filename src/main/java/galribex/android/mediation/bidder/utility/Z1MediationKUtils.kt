/*
 * Chooses the banner size the banner loader requests. A null configuration, or one without a size,
 * gives AdSize.BANNER.
 */
package galribex.android.mediation.bidder.utility

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

object Z1MediationKUtils {

    /** The banner size the host asked for; the standard banner when there is no configuration. */
    fun getMediationBannerAdSize(configuration: MediationBannerAdConfiguration?): AdSize =
        configuration?.adSize ?: AdSize.BANNER
}
