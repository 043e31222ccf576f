/*
 * Pairs a shown string with an arbitrary tag; toString yields only the string.
 */
package com.user.livefitt.library

/**
 * An adapter item: the list shows the string, and the tag rides along with it.
 */
class StringWithTagKtn(private val string: String, val tag: Any) {
    override fun toString(): String = string
}
