/*
 * Callback contract reporting a single open-or-closed state change as a Boolean.
 */
package com.alsaria.comment.view

interface BooleanCallback{
    fun onStateChanged(open: Boolean)
}
