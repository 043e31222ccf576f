// Stand-in for Google Mobile Ads (not served at a version that fits this code): the reward an
// adapter reports to the host.
package com.google.android.gms.ads.rewarded

interface RewardItem {
    fun getAmount(): Int
    fun getType(): String
}
