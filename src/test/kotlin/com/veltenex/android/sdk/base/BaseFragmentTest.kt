/*
 * Checks that a BaseFragment's view is its binding's root, and that the fragment manager, not the
 * inflate function, attaches that view to the container.
 */
package com.veltenex.android.sdk.base

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class TextBinding(private val text: TextView) : ViewBinding {
    override fun getRoot(): View = text
}

class TextFragment : BaseFragment<TextBinding>({ inflater, _, attachToParent ->
    check(!attachToParent) { "the fragment manager attaches the view" }
    TextBinding(TextView(inflater.context))
})

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    @Test
    fun theFragmentsViewIsItsInflatedBindingsRoot() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TextFragment()
        // android.R.id.content is the activity's content frame, which the second assertion expects
        // as the parent.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // These are identity checks, so a copy or a wrapper would fail them.
        assertSame(fragment.binding.root, fragment.requireView())
        assertSame(activity.findViewById(android.R.id.content), fragment.requireView().parent)
    }
}
