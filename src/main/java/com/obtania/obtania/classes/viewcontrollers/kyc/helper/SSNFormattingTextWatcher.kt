/*
 * Reformats an editable field's text into digit groups joined by dashes by rewriting the whole
 * buffer after every edit. Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.obtania.obtania.classes.viewcontrollers.kyc.helper

import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher

class SSNFormattingTextWatcher constructor() : TextWatcher {
    private var mSelfChange: Boolean = false
    private var mStopFormatting: Boolean = false
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    @Synchronized
    override fun afterTextChanged(s: Editable) {
        if (this.mStopFormatting) {
            // While formatting is stopped, it stays stopped until the field is cleared; an empty
            // text turns formatting back on for the next edit.
            this.mStopFormatting = if(s.isNotEmpty()) true else false
        } else {
            if (mSelfChange) {
                //no-op
            } else {
                val formatted = this.reformat(s, Selection.getSelectionEnd(s))
                // The flag must be set before replace, because replace fires afterTextChanged
                // again on this same watcher; without it the nested call would reformat and
                // replace again.
                mSelfChange = true
                s.replace(0, s.length, formatted, 0, formatted.length)
                mSelfChange = false
            }
        }
    }

    // Keeps only digits and inserts dashes in the XXX-XX-XXXX pattern
    private fun reformat(s: CharSequence, cursor: Int): String {
        val out = StringBuilder()
        var numSeen = 0
        for (i in 0 until s.length) {
            val c = s[i]
            if (PhoneNumberUtils.isISODigit(c)) {
                numSeen += 1
                // A dash goes before the 4th and 6th digits and non-digits are dropped, so
                // 123456789 becomes 123-45-6789 and 12a3 becomes 123; digits past the ninth are
                // appended with no further dash.
                if (numSeen == 4 || numSeen == 6) {
                    out.append('-')
                }
                out.append(c)
            }
        }
        return out.toString()
    }

}
