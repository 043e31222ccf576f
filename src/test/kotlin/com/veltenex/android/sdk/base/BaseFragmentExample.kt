/*
 * Shows a BaseFragment subclass end to end. GreetingBinding provides the inflate function that
 * BaseFragment takes, and GreetingFragment fills the bound TextView from its arguments. The
 * example adds two of these fragments to one container and prints the result.
 */
package com.veltenex.android.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The caller's view binding. A generated one inflates a layout; this one builds its view in code. */
class GreetingBinding(val greeting: TextView) : ViewBinding {
    override fun getRoot(): View = greeting

    companion object {
        /**
         * Has the same shape as a generated binding's inflate. The view joins the parent only when
         * attachToParent asks for it; otherwise the fragment manager attaches it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            GreetingBinding(TextView(inflater.context)).also { if (attachToParent) parent?.addView(it.root) }
    }
}

/** The caller's fragment: BaseFragment inflates the binding; the fragment fills it in. */
class GreetingFragment : BaseFragment<GreetingBinding>(GreetingBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws for a fragment that was not made through newInstance.
        binding.greeting.text = requireArguments().getString(TEXT)
    }

    companion object {
        private const val TEXT = "text"

        /**
         * The text travels in the arguments Bundle, which the system restores when it re-creates
         * the fragment.
         */
        fun newInstance(text: String) = GreetingFragment().apply { arguments = Bundle().apply { putString(TEXT, text) } }
    }
}

/**
 * How a caller uses BaseFragment, in one short example (not a test: Surefire's default includes skip
 * this name). Two fragments with different texts go into one activity's container, and it prints
 * what each shows and where its view stands. Run with:
 * mvn -q test -Dtest=BaseFragmentExample
 */
@RunWith(RobolectricTestRunner::class)
class BaseFragmentExample {

    @Test
    fun twoFragmentsInOneActivity() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The container needs an id because transactions address it by id.
        val container = LinearLayout(activity).apply { id = View.generateViewId(); orientation = LinearLayout.VERTICAL }
        activity.setContentView(container)

        val fragments = listOf("Results are out", "Download your marksheet").map { GreetingFragment.newInstance(it) }
        // commitNow runs the adds in list order before it returns, so child i is fragment i's
        // view.
        activity.supportFragmentManager.beginTransaction().apply { fragments.forEach { add(container.id, it) } }.commitNow()

        fragments.forEachIndexed { i, fragment ->
            val view = fragment.requireView()
            println("fragment ${i + 1} shows \"${(container.getChildAt(i) as TextView).text}\"; its view is its binding's root: " +
                "${view === fragment.binding.root}; attached to the container: ${view.parent === container}")
        }
        // Prints 2, one view per fragment.
        println("the container holds ${container.childCount} views")
    }
}
