package com.obtania.obtania.core.ui

import androidx.lifecycle.LiveData

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
open class Event<out T>(private val content: T) {

	/**
	 * Not synchronized; the check-then-set in getContentIfNotHandled assumes a single thread.
	 */
	private var hasBeenHandled = false

	/**
	 * Returns the content and prevents its use again.
	 */
	val contentIfNotHandled: T? @JvmName("contentIfNotHandledValue") get() = getContentIfNotHandled()

	fun getContentIfNotHandled(): T? {
		return if (hasBeenHandled) {
			null
		} else {
			hasBeenHandled = true
			content
		}
	}

	/**
	 * Setting false lets getContentIfNotHandled return the content again.
	 */
	fun setHasBeenHandled(hasBeenHandled: Boolean) {
		this.hasBeenHandled = hasBeenHandled
	}

	/**
	 * Returns the content, even if it's already been handled.
	 */
	fun peekContent(): T = content
}

/**
 * Each value from this source is copied into a LiveEvent, giving one-shot delivery of values that
 * would otherwise be replayed.
 */
fun <T> LiveData<T>.toSingleEvent(): LiveData<T> {
	return LiveEvent<T>().also { result ->
		result.addSource(this) {
			result.value = it
		}
	}
}
