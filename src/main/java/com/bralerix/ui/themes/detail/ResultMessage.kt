/*
 * Wraps a request code and success flag as a function returning a readable description.
 */
package com.bralerix.ui.themes.detail

internal class ResultMessage(private val requestCode: Int, private val isSuccess: Boolean) : () -> String {
    override operator fun invoke(): String =
        "request code = $requestCode, isSuccess = $isSuccess"
}
