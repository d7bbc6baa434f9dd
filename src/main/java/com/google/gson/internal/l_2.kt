package com.google.gson.internal

/** Makes a new instance. */
interface l_2<T> {
    fun a(): T
}
