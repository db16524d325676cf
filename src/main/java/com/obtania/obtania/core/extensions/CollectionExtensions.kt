/*
 * Null-tolerant checks and small helpers for collections, text, files and streams, with JVM names
 * chosen for Java callers.
 */
package com.obtania.obtania.core.extensions

import java.io.File
import java.io.InputStream

/**
 * Declared in this package, it wins over the standard library function for callers here. It has no
 * contract, though, so the compiler does not smart-cast the receiver to non-null afterwards.
 */
fun <T> Collection<T>?.isNullOrEmpty(): Boolean {
    // A null collection counts as empty.
    return this == null || this.isEmpty()
}

/**
 * This and the extension would both compile to a static isNullOrEmpty(Collection), so the JVM name
 * separates them for Java.
 */
@JvmName("isNullOrEmptyCollection")
fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

/**
 * Adds the items only when there are some.
 */
fun <T> MutableCollection<T>.addIfNotNullOrEmpty(items: Collection<T>?) {
    // The !! is needed because this isNullOrEmpty gives the compiler no non-null guarantee.
    if (!items.isNullOrEmpty()) addAll(items!!)
}

/**
 * Null or whitespace-only text counts as empty.
 */
fun CharSequence?.isEmpty(): Boolean = isNullOrBlank()

/**
 * A non-null receiver resolves to the member isEmpty instead, so "  " counts as empty only through
 * nullable types such as this parameter.
 */
@JvmName("isEmptyText")
fun isEmpty(text: CharSequence?): Boolean = text.isEmpty()

/**
 * Hands the receiver to block and returns what it returns, e.g. `user.identifier.passTo(::remove)`.
 */
inline fun <T, R> T.passTo(block: (T) -> R): R = block(this)

/**
 * Orders null before any text.
 */
fun String?.nullableCompareTo(other: String?, ignoreCase: Boolean = false): Int = when {
    // compareValues puts null first: null against "a" is negative, "a" against null is positive,
    // and null against null is zero.
    this == null || other == null -> compareValues(this, other)
    else -> compareTo(other, ignoreCase)
}

/**
 * A file that exists and holds at least one byte.
 */
fun File.isNotEmpty(): Boolean = exists() && length() > 0

/**
 * Reads to the end of the stream; closing it stays with the caller.
 */
fun InputStream.toByteArray(): ByteArray = readBytes()
