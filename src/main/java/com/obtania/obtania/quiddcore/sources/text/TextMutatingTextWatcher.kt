/*
 * Replaces the whole editable with the mutator's output after each edit. The mSelfChange flag
 * keeps the watcher from acting on its own replacement.
 */
package com.obtania.obtania.quiddcore.sources.text

import android.text.Editable
import android.text.TextWatcher

open class TextMutatingTextWatcher(
				private val textMutator: (CharSequence) -> String
) : TextWatcher {
		private var mSelfChange = false

		override fun afterTextChanged(editable: Editable) {
				if (mSelfChange) {
						return
				}

			val formatted = textMutator(editable)

				// The replace below notifies watchers again. Without this flag, afterTextChanged
				// would run on its own output and recurse.
				mSelfChange = true
				editable.replace(0, editable.length, formatted, 0, formatted.length)
				mSelfChange = false
		}

		override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

		override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
}
