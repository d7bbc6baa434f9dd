/*
 * Wraps any Throwable as an Exception, keeping it as the cause.
 */
package app.error

class ThrowableWrapperException(throwable: Throwable) : Exception(throwable)
