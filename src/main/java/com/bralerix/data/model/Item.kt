package com.bralerix.data.model

/** An entry of a list of the app's data. */
interface Item
