/*
 * Gives each titled screen the same plain layout. The subclasses exist because the system creates
 * activities through a no-arg constructor, which PlainScreenActivity itself lacks; each subclass
 * fixes its title, for example "Notifications".
 */
package seba.assam.shiksha

import android.os.Bundle

import seba.assam.shiksha.activity.BaseActivity

/**
 * A screen of which nothing is known but its title: an empty body in the shared header frame.
 */
open class PlainScreenActivity(private val screenTitle: String) : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCustomContentView(R.layout.activity_plain, screenTitle)
    }
}

class NotificationActivity : PlainScreenActivity("Notifications")

class AboutBoardActivity : PlainScreenActivity("About Board")

class CareerGuidActivity : PlainScreenActivity("Career Guidance")

class SocialMediaActivity : PlainScreenActivity("Social Media")
