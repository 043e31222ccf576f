/*
 * Applies bold to whatever typeface the XML gave. TextView synthesizes bold when the typeface has
 * no bold face of its own.
 */
package seba.assam.shiksha.library

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView for titles and greetings, drawn in the bold style of its typeface.
 */
class CustomTextViewBold(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        setTypeface(typeface, Typeface.BOLD)
    }
}
