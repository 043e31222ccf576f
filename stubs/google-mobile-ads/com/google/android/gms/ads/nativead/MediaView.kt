// Stand-in for Google Mobile Ads (not served at a version that fits this code): the view a native
// ad's media plays in.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.widget.FrameLayout

/**
 * A bare FrameLayout here; the SDK's MediaView also has setMediaContent and setImageScaleType.
 */
class MediaView(context: Context) : FrameLayout(context)
