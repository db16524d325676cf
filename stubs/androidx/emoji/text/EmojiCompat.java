// Stand-in for AndroidX Emoji 1.x (androidx.emoji:emoji, not served): EmojiCompat.init and its Config.
// No emoji font is loaded; text is shown with the system's emoji.
package androidx.emoji.text;

public class EmojiCompat {
    private static volatile EmojiCompat instance;

    public abstract static class Config {
    }

    private EmojiCompat() {
    }

    /**
     * Ignores config; AndroidX's init starts loading the emoji font from it.
     */
    public static EmojiCompat init(Config config) {
        if (instance == null) instance = new EmojiCompat();
        return instance;
    }
}
