/*
 * Picker options: an interval name with its length in milliseconds, and a time-of-day name.
 */
package com.bralerix.selledor.data

class SelleDorIntervalTimeItem(val name: String, val millis: Long)

class SelleDorSpecificTimeItem(val name: String)
