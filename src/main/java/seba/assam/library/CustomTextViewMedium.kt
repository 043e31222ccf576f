package seba.assam.library

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView for the dialogs' actions.
 */
class CustomTextViewMedium(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
