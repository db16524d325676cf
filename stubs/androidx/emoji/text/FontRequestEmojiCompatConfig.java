// Stand-in for AndroidX Emoji 1.x (androidx.emoji:emoji, not served): a config that names a downloadable emoji font.
package androidx.emoji.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {
    /**
     * Both arguments are dropped; AndroidX uses them to fetch the font.
     */
    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
    }
}
