package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.content.res.Resources;

import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is a Singleton that manage the black listed words
 * <p>
 * Functionality:
 * replaceBlackListedWords(String) to replace each found occurrence of a blacklisted word in the received string with *s with only the first letter visible.
 * The black listed words are read from a raw resource file.
 * The black listed words are converted to tokens (separated by comma).
 * A token will be replaced inside the message if it will satisfy the following conditions:
 * 1. is found as is in the message (case insensitive)
 * 2. begins at a word boundary or the start AND finishes at a word boundary or the end
 */

public class BlackListWordsManager {
    private static BlackListWordsManager instance;
    private ArrayList<String> blacklistRegexStrings;

    private BlackListWordsManager() {
        String data = loadFromFile();
        ArrayList listWords = new ArrayList();
        // Line breaks were dropped while reading, so only commas split the words; an empty file
        // yields one empty token.
        String[] words = data.split(",");

        for (String word :
                words) {
            listWords.add(word.toLowerCase());
        }
        // Sorted by ascending length, so shorter words are masked before longer ones that contain
        // them.
        Collections.sort(listWords,new BlackListWordComparator());

        blacklistRegexStrings = new ArrayList<String>(listWords.size());
        for (Object blw : listWords) {
            // Words go into the pattern unescaped, so regex characters in the file act as syntax.
            String regexString = "(?i)(^|\\b)" + blw + "(\\b|$)";
            blacklistRegexStrings.add(regexString);
        }
    }


    /**
     * Lazy and unsynchronized; the first call reads the raw file on the calling thread.
     */
    private static BlackListWordsManager GetInstance() {
        if (instance == null)
            instance = new BlackListWordsManager();
        return instance;
    }

    private String loadFromFile() {
        Resources resources = ObtaniaApplication.getStaticContext().getResources();
        try {
            InputStream inputStream = resources.openRawResource(R.raw.blacklisted_words);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder content = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                content.append(line);
                line = reader.readLine();
            }

            return content.toString();
        } catch (Resources.NotFoundException | IOException e) {
            e.printStackTrace();
            ObtaniaLog.log(toString(),e.getMessage());
        }
        // On a read failure the list holds one empty word, and masking leaves its matches
        // unchanged.
        return "";
    }


    /**
     * Replace each found occurrence of a blacklisted word in the given string with *s
     * <p>
     * The method uses a regexp list where each matches the blacklisted word according to the rules defined in the class comments above.
     * The asterisks are applied only to the matched sub string to keep the format.
     *
     * @param message message to apply the blacklist
     * @return the message after applying blacklisted filtering if needed
     */
    public static String replaceBlackListedWords(String message) {
        String result = message;
        // Each pattern runs on the output of the previous one, so masks from earlier words carry
        // forward.
        for (String regex : GetInstance().blacklistRegexStrings) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(message);
            while (matcher.find()) {
                String textToReplace = matcher.group();
                String replacement = buildReplacement(textToReplace);
                // Nothing to hide: replacing would match the same text again forever
                if (replacement.equals(textToReplace)) {
                    break;
                }
                result = matcher.replaceFirst(replacement);
                // Rescans from the start after each replacement; the loop ends only when the
                // masked text no longer matches, because the first letter stays visible.
                matcher = pattern.matcher(result);
            }
            message = result;

        }
        return result;
    }

    /**
     * Keeps the first character and each character after a space or hyphen, masking the rest:
     * "bad-word" becomes "b**-w***".
     */
    private static String buildReplacement(String textToReplace) {
        char hiddenChar = '*';
        boolean isFirstLetter = true;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < textToReplace.length(); i++) {
            char c = textToReplace.charAt(i);
            if (isFirstLetter) {
                builder.append(c);
                isFirstLetter = false;

            } else if (c == ' ' || c == '-') {
                builder.append(c);
                isFirstLetter = true;
            } else {
                builder.append(hiddenChar);
            }

        }
        return builder.toString();
    }

    /**
     * Orders by length only, so words of equal length keep their file order.
     */
    private class BlackListWordComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            return ((Integer)o1.length()).compareTo(o2.length());
        }
    }
}
