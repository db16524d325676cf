/*
 * Formats typed text as US currency by giving TextMutatingTextWatcher a mutator. Every non-digit
 * is dropped and at most 19 digits are kept. Those digits are read as cents, and input with no
 * digits becomes an empty string.
 */
package com.obtania.obtania.quiddcore.sources.text

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

class CurrencyFormatTextWatcher(
				private val formatter: NumberFormat = NumberFormat.getCurrencyInstance(Locale.US),
				mutator : (CharSequence) -> String = { inputSequence ->
					if (inputSequence.isNotEmpty()) {
						val builder = StringBuilder()
						var sequence : CharSequence = builder
						inputSequence.forEach { c ->
								if (c.isDigit()) builder.append(c)
						}

						// Keep at most 19 digits; they are read as cents
						if (sequence.length > 19) {
								sequence = sequence.subSequence(startIndex = 0, endIndex = 19)
						}

						if (sequence.isNotEmpty()) {
								// The digits are read as a whole number of cents and divided by
								// 100, with the scale held at 2. For example, "$1,234" keeps
								// "1234", which becomes 1234.00, then 12.34, and the formatter
								// writes it as "$12.34".
								BigDecimal(sequence.toString()).setScale(2, BigDecimal.ROUND_FLOOR)
										.divide(BigDecimal(100), BigDecimal.ROUND_FLOOR)
										.let {
												formatter.format(it)
										}
						} else {
								""
						}
					} else {
							""
					}
	}) : TextMutatingTextWatcher(mutator)
