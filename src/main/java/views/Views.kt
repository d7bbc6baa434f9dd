/*
 * Shorthand setters for a view's visibility: gone() removes the view from layout, and show() makes
 * it visible.
 */
package views

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
