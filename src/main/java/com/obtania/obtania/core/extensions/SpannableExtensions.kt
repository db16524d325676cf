/*
 * Applies <annotation> spans in text resources. applyArgAnnotations fills the placeholders,
 * applySpans then styles the filled parts, and applyUrlSpanAnnotation turns url parts into links.
 * Annotations are taken in text order and zip pairs them with the given values, so extra values
 * are ignored and extra annotations stay as they are.
 */
package com.obtania.obtania.core.extensions

import android.content.Context
import android.text.Annotation
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import androidx.annotation.StringRes

/*
 * Strings mark their variable parts with <annotation key="arg"> (and links with key "url"); these
 * fill and style those parts, in the order they stand in the text.
 */

private fun Spanned.annotations(key: String): List<Annotation> =
    getSpans(0, length, Annotation::class.java).filter { it.key == key }.sortedBy { getSpanStart(it) }

/**
 * Puts args[i] in place of the text under the i-th "arg" annotation; the annotation then covers
 * the new text, so applySpans can style it. Annotations without an arg keep their text.
 */
fun SpannableStringBuilder.applyArgAnnotations(vararg args: CharSequence?): SpannableStringBuilder = apply {
    // Working from the last annotation back keeps earlier start offsets valid. Replacing a final
    // "B" with "345" shifts nothing before it, so an earlier "A" stays where it was.
    annotations("arg").zip(args.toList()).asReversed().forEach { (annotation, arg) ->
        val start = getSpanStart(annotation)
        // The end is read while the span is still attached, since removeSpan clears its position.
        val oldEnd = getSpanEnd(annotation)
        removeSpan(annotation)
        // A null arg deletes the placeholder text.
        replace(start, oldEnd, arg ?: "")
        val end = start + (arg?.length ?: 0)
        // SpannableStringBuilder rejects zero-length EXCLUSIVE_EXCLUSIVE spans. An empty arg
        // therefore leaves a MARK_MARK annotation at that point.
        setSpan(annotation, start, end, if (end > start) Spanned.SPAN_EXCLUSIVE_EXCLUSIVE else Spanned.SPAN_MARK_MARK)
    }
}

/**
 * Sets each span of spans[i] over the i-th "arg" annotation; a null span leaves that part plain.
 * A span object can be set only once, so each part needs its own instances.
 */
fun SpannableStringBuilder.applySpans(vararg spans: List<Any?>): SpannableStringBuilder = apply {
    // Offsets are read fresh for each span. This must run after applyArgAnnotations so the spans
    // cover the filled text.
    annotations("arg").zip(spans.toList()).forEach { (annotation, spanList) ->
        spanList.filterNotNull().forEach {
            // A part left empty by applyArgAnnotations has zero length, so only null spans may be
            // given for it.
            setSpan(it, getSpanStart(annotation), getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/**
 * Makes the text under each "url" annotation a link to the string urlResId.
 */
fun SpannableStringBuilder.applyUrlSpanAnnotation(context: Context, @StringRes urlResId: Int): SpannableStringBuilder = apply {
    val url = context.getString(urlResId)
    annotations("url").forEach {
        // Each link gets its own URLSpan, and all of them point to the same url.
        setSpan(URLSpan(url), getSpanStart(it), getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
