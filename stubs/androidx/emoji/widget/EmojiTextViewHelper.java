// Stand-in for AndroidX Emoji 1.x (androidx.emoji:emoji, not served): the TextView helper, which here leaves text as it is.
package androidx.emoji.widget;

import android.text.InputFilter;
import android.widget.TextView;

public final class EmojiTextViewHelper {
    public EmojiTextViewHelper(TextView textView) {
    }

    public void updateTransformationMethod() {
    }

    public void setAllCaps(boolean allCaps) {
    }

    /**
     * Returns the filters as given; AndroidX adds an EmojiInputFilter.
     */
    public InputFilter[] getFilters(InputFilter[] filters) {
        return filters;
    }
}
