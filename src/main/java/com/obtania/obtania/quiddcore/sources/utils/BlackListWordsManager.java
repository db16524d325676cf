/*
 * Censors words listed in a string resource. Each match keeps the first letter of each word, and
 * the rest of its letters become asterisks. A single lazily built instance holds one
 * case-insensitive, whole-word regex per listed word, ordered shortest first. The static
 * replaceBlackListedWords applies every regex in turn to the text.
 */
package com.obtania.obtania.quiddcore.sources.utils;

import com.obtania.obtania.R;
import com.obtania.obtania.core.ObtaniaApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manage blacklisted words replacement
 */
public class BlackListWordsManager {

    private static BlackListWordsManager instance;
    /**
     * The list is filled once in the constructor and only read afterwards.
     */
    private ArrayList<String> blacklistRegexStrings;

    private BlackListWordsManager() {
        ArrayList<String> blacklistedWords = new ArrayList<>();
        // Words are lowercased here, and the (?i) flag on each pattern then matches any case in
        // the text.
        String[] censoredWords = ObtaniaApplication.getStaticContext().getResources().getStringArray(R.array.censored_words_array);
        for (String word : censoredWords) {
            blacklistedWords.add(word.toLowerCase());
        }

        // Sort the black list array so that the smallest strings get replaced first,
        // start and end characters help but we want shorter words to get replaced first.
        Collections.sort(blacklistedWords, new BlackListWordComparator());

        blacklistRegexStrings = new ArrayList<>(blacklistedWords.size());

        for (String blacklistedWord : blacklistedWords) {
            // The anchors are zero-width, so the matched group is just the word, in the text's own
            // case.
            blacklistRegexStrings.add("(?i)(^|\\b)" + blacklistedWord + "(\\b|$)");
        }
    }

    /**
     * The instance is created on the first call, and later calls reuse it.
     */
    private static BlackListWordsManager GetInstance() {
        if (instance == null) {
            instance = new BlackListWordsManager();
        }

        return instance;
    }

    /**
     * For example, "bad word" becomes "b** w***" and "x-ray" becomes "x-r**". A one-character
     * match becomes "*".
     */
    private static String buildReplacement(String toReplace) {
        if (toReplace.length() == 1) return "*";
        StringBuilder newReplacement = new StringBuilder();

        // First letter of each word is kept.
        boolean replaceFirst = true;

        for (int i = 0; i < toReplace.length(); i++) {
            char ch = toReplace.charAt(i);
            if (replaceFirst) {
                newReplacement.append(ch);
                replaceFirst = false;
            } else {
                // A space or hyphen is kept, and it marks the next character as the first letter
                // of a new word.
                if (ch == ' ' || ch == '-') {
                    newReplacement.append(ch);
                    replaceFirst = true;
                } else {
                    newReplacement.append('*');
                }
            }
        }

        return newReplacement.toString();
    }

    public static String replaceBlackListedWords(String text) {
        for (String regex : GetInstance().blacklistRegexStrings) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                // Each replacement keeps the first letter and puts asterisks in the other letter
                // positions, so the new text no longer has the same word at that spot.
                text = matcher.replaceFirst(buildReplacement(matcher.group()));
                // The text has changed, so a fresh matcher is needed; the search starts again from
                // the beginning.
                matcher = pattern.matcher(text);
            }
        }

        return text;
    }

    private class BlackListWordComparator implements Comparator<String> {
        @Override public int compare(String o1, String o2) {
            // Compare by length not alphabetically
            return Integer.compare(o1.length(), o2.length());
        }
    }
}
