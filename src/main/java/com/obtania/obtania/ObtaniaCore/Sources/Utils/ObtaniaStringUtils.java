package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.text.TextUtils;

import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.ObtaniaApplication;

import java.util.AbstractList;

public class ObtaniaStringUtils {

    /**
     * Case insensitive "contains" usage like one used in java.lang.String but with check to handle nulls
     * @param where string to search from
     * @param what string to find
     * @return true if {@code what} exists in {@code where}
     */
    public static boolean containsIgnoreCase(String where, CharSequence what){
        try {
            // A null where or what is caught as an NPE and reported as "not contained".
            return where.toLowerCase().contains(what.toString().toLowerCase());
        }catch (NullPointerException e){
            return false;
        }
    }

    /**
     * Joins a field with a separator according to the provided list
     * @param list list of elements to build a string array
     * @param separator String to separate the joins
     * @param field the field to get from the T objects to build the string from
     * @param <V> the value of the field expected (i.e. String, Integer, etc)
     * @param <T> the object being read from to read the field from
     * @return String join
     */
    public static <V, T> String joinFieldValuesWithSeparator(AbstractList<T> list, String separator, IField<V, T> field) {
        StringBuilder sb = new StringBuilder();
        for(T item: list) {
            // The separator goes only between items, so an empty list gives "" and one item gives
            // its value alone.
            if (sb.length() > 0) sb.append(separator);
            sb.append(field.getFieldValue(item));
        }

        return sb.toString();
    }

    /**
     * Takes a string and performs a subset of the necessary formatting to create a valid hashtag. Does not have special
     * character support.
     * @param value String to be converted to a hashtag.
     * @return Hashtag formatted string.
     */
    public static String toTwitterHashtag(String value) {
        StringBuilder sb = new StringBuilder();

        // only do this if we are supplied a non-empty string.
        if(!TextUtils.isEmpty(value)) {
            sb.append("#");

            // split by spaces,
            String[] words = value.split(" ");
            for(String word: words) {

                // short circuit an empty word (from repeated spaces) or a word containing only an '#' sign.
                // TODO: handle case such as '#word' -> word is already a hashtag, but needs to only have first letter capitalized.
                if(word.isEmpty() || "#".equals(word)) continue;
                // capitalize first character in all words.
                sb.append(word.substring(0,1).toUpperCase());
                // append the rest of the string
                if(word.length() >= 2) {
                    // cast remaining characters as lowercase.
                    sb.append(word.substring(1).toLowerCase());
                }
            }
        }

        // Empty or null input gives "", not "#".
        return sb.toString();
    }



    /**
     * Returns string with the number being formatted with the correct ordinal tag
     *
     * @param value integer to format
     * @return String formatted
     */
    public static String ordinalString(int value)  {
        return ordinalString((long)value);
    }

    /**
     * Returns string with the number being formatted with the correct ordinal tag
     *
     * @param value number to format
     * @return String formatted
     */
    public static String ordinalString(long value)  {
        String formatted = ObtaniaApplication.integerNumberFormat.format(value);
        // One specific user always gets the "th" suffix
        User user = AppPrefs.getLocalUser();
        if(user != null) {
            // A null username does not match.
            if ("sampleuser".equalsIgnoreCase(user.realmGet$username()) ) {
                return formatted + "th";
            }
        }

        // handle teenth
        if((value/10) % 10 == 1) {
            return formatted + "th";
        }

        // do the normal work
        switch ((int)(value % 10)) {
            case 1: return formatted+"st";
            case 2: return formatted+"nd";
            case 3: return formatted+"rd";
            default: return formatted+"th";
        }
    }

    /**
     * Compares two strings and checks the result. Returns true if both are null, false if only one is null.
     *
     * @param A string A to compare in the comparison
     * @param B string B to compare in the comparison
     * @return Whether A and B are equivalent strings.
     */
    public static boolean stringsAreEqual(String A, String B) {
        return objectsAreEqual(A, B);
    }

    public static <T> boolean objectsAreEqual(T A, T B) {
        return ((A == null && B == null) || (A != null && B != null && A.equals(B)));
    }

    public static boolean isNumeric(String num) {
        // An empty string counts as numeric, a null one throws, and Character.isDigit also accepts
        // digits from non-Latin scripts.
        for (char c : num.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNullOrEmpty(String string) {
        return isNullOrEmpty(string, true);
    }

    public static boolean isNullOrEmpty(String string, boolean considerWhitespaceAsEmpty) {
        // By default, whitespace-only strings are treated as empty.
        return string == null || (considerWhitespaceAsEmpty ? string.trim() : string).isEmpty();
    }
}
