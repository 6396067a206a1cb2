package com.brivato.util

/**
 * A value handed from a view model to its screen once: getContentIfNotHandled gives it to the
 * first reader only, while data and peekData always give it.
 */
open class Resource<out T>(private val content: T, val error: Throwable? = null) {
    var hasBeenHandled = false
        private set

    val data: T
        get() = content

    fun data(): T = content

    fun peekData(): T = content

    fun peekContent(): T = content

    fun getContent(): T = content

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}
