/*
 * Static string helpers for the app: blank and digit checks, locale-aware ordinals,
 * case-insensitive search and span builders for text views. searchTextForHashtagsAndMentions uses
 * findNextOccurrenceOfAsIndex to find where each tag ends. Both buildSpannableString overloads go
 * through the three-argument form. No state is kept; ordinalString reads the stored local user id
 * and the default locale on each call.
 */
package com.obtania.obtania.quiddcore.sources.utils;

import android.content.Context;
import android.icu.text.MessageFormat;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.feed.ObtaniaClickableSpan;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.quiddcore.sources.ui.spans.ObtaniaTypefaceSpan;

import java.util.Locale;

public class ObtaniaStringUtils {

	public static boolean isNullOrEmpty(String inputString) {
		return isNullOrEmpty(inputString, true);
	}

	/**
	 * With trim true, whitespace-only input such as "  " counts as empty; with trim false only ""
	 * does.
	 */
	public static boolean isNullOrEmpty(String inputString, boolean trim) {
		if (inputString == null) {
			return true;
		} else {
			String value = trim ? inputString.trim() : inputString;
			return value.isEmpty();
		}
	}

	/**
	 * Every character must pass Character.isDigit, so an empty string returns true and a null one
	 * throws NullPointerException.
	 */
	public static boolean isNumeric(String str) {
		for (char c : str.toCharArray()) if (!Character.isDigit(c)) return false;
		return true;
	}

	public static String ordinalString(int value) {
		return ordinalString((long) value);
	}

	public static String ordinalString(long value) {
		long localUserId = AppPrefs.getLocalUserId();
		// Specific user ids always get a plain "th" suffix
		if (localUserId != -1 && (localUserId == 656940L || localUserId == 59L)) {
			return ObtaniaApplication.integerNumberFormat.format(value) + "th";
		}

		// Chinese is matched by language alone, so any Chinese region uses the chinese_ordinal
		// resource string with the value.
		if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
			return ResourceManager.getResourceString(R.string.chinese_ordinal, value);
		}

		String builtValueString;
		// ICU's ordinal MessageFormat needs API 24 and spells the ordinal for the current locale,
		// e.g. 2 gives "2nd" in English. Older devices use the Number_value resource string
		// instead.
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			MessageFormat format = new MessageFormat("{0,ordinal}", Locale.getDefault());
			builtValueString = format.format(new Object[]{value});
		} else {
			builtValueString = ResourceManager.getResourceString(R.string.Number_value, value);
		}

		return builtValueString;
	}

	/**
	 * Both strings are lowercased with the default locale; a null on either side throws inside the
	 * try and is reported as false.
	 */
	public static boolean containsIgnoreCase(String comparedString, CharSequence stringToFind) {
		try {
			return comparedString.toLowerCase().contains(stringToFind.toString().toLowerCase());
		} catch (NullPointerException e) {
			return false;
		}
	}

	/**
	 * A missing match returns the string length instead of -1, so callers can pass the result
	 * straight to substring as an end index.
	 */
	public static Integer findNextOccurrenceOfAsIndex(String inputString, String stringToFind, Integer startingPoint) {
		int foundLocation = inputString.indexOf(stringToFind, startingPoint);
		if (foundLocation == -1) {
			foundLocation = inputString.length();
		}
		return foundLocation;
	}

	/**
	 * Returns null for null or empty text. Each '#' or '@' starts a clickable span that runs to
	 * the next space or the end of the text, and the span is given the tag without its leading
	 * sign.
	 */
	public static SpannableString searchTextForHashtagsAndMentions(Context context, String text) {
		if (TextUtils.isEmpty(text)) return null;

		SpannableString builtString = new SpannableString(text);

		for (int i = 0; i < text.length(); i++) {
			char currChar = text.charAt(i);
			if (currChar == '#' || currChar == '@') {
				boolean isHashtagging = (currChar == '#');

				int startingPoint = i; // we are at one of the # or @ chars
				int limitingPoint = findNextOccurrenceOfAsIndex(text, " ", startingPoint);

				String foundSubstring = text.substring(startingPoint, limitingPoint);

				int newIndex = startingPoint + foundSubstring.length();

				ObtaniaClickableSpan clickableSpan = new ObtaniaClickableSpan(context, foundSubstring.substring(1), isHashtagging);

				builtString.setSpan(clickableSpan, startingPoint, newIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Jumping i to the span end makes the loop's i++ skip the space, so a sign inside
				// a tag starts nothing new. Example: "hi #cat ok" spans 3..7 for "cat" and
				// scanning resumes at 8.
				i = newIndex;
			}

		}

		return builtString;
	}

	/**
	 * The whole text in the app typeface with the given id (as TypefaceManager numbers them, e.g.
	 * 202 light, 203 bold).
	 */
	public static SpannableString buildSpannableString(String text, int typefaceId) {
		return buildSpannableString(text, typefaceId, 0);
	}

	/**
	 * The text with the app typeface of the given id applied from start to the end; a start outside
	 * the text leaves it plain. Example: ("Price: 10", 203, 6) shows " 10" in bold.
	 */
	public static SpannableString buildSpannableString(String text, int typefaceId, int start) {
		SpannableString builtString = new SpannableString(text == null ? "" : text);
		if (start >= 0 && start < builtString.length()) {
			builtString.setSpan(new ObtaniaTypefaceSpan(typefaceId), start, builtString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builtString;
	}

	/**
	 * Null or empty input gives "". Each space-separated word is capitalised and the rest
	 * lowercased, skipping empty words and lone '#' tokens: "hello  big WORLD" gives
	 * "#HelloBigWorld".
	 */
	public static String toTwitterHashtag(String inputString) {
		StringBuilder builtString = new StringBuilder();
		if (!TextUtils.isEmpty(inputString)) {
			builtString.append("#");

			String[] separatedBySpace = inputString.split(" ");
			for (String s : separatedBySpace) {
				if ("#".equals(s) || s.isEmpty()) continue;

				String first = s.substring(0, 1).toUpperCase();
				builtString.append(first);

				if (s.length() >= 2) {
					String restOfString = s.substring(1).toLowerCase();
					builtString.append(restOfString);
				}
			}
		}

		return builtString.toString();
	}
}
