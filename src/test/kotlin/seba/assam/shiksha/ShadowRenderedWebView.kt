/*
 * Replaces Robolectric's WebView shadow in tests that list it in their config, so the view lays
 * out to the size it is given and reports a page of fixed height. Measuring and framing call
 * View's own methods on the real object and skip WebView's, while content height and scale come
 * back as constants.
 */
package seba.assam.shiksha

import android.view.View
import android.view.View.MeasureSpec
import android.webkit.WebView

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Robolectric's WebView has no engine behind it: it takes no size and its pages have none. This
 * one does what a device's WebView does with its layout (fills the space it is given) and holds a
 * page [PAGE_HEIGHT] px tall at scale 1, so a screenshot of the page can be taken.
 */
@Implements(WebView::class)
class ShadowRenderedWebView : ShadowWebView() {

    @field:RealObject
    private lateinit var page: WebView

    @Implementation
    protected fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The spec's mode is ignored, so EXACTLY 500, AT_MOST 500 and UNSPECIFIED 500 all measure
        // as 500.
        Shadow.directlyOn<Unit, View>(page, View::class.java, "setMeasuredDimension",
            size(MeasureSpec.getSize(widthSpec)), size(MeasureSpec.getSize(heightSpec)))
    }

    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean =
        Shadow.directlyOn(page, View::class.java, "setFrame", size(left), size(top), size(right), size(bottom))

    @Implementation
    protected fun getContentHeight(): Int = PAGE_HEIGHT

    @Implementation
    protected fun getScale(): Float = 1f

    /**
     * Reflection needs int.class, not Integer, to find View's methods that take int.
     */
    private fun size(value: Int) = ClassParameter.from(Int::class.javaPrimitiveType, value)

    companion object {
        const val PAGE_HEIGHT = 900
    }
}
