// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// its log, with "{}" placeholders.
package com.microblink.util;

public final class Log {
    private Log() {
    }

    private static String tag(Object tag) {
        return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : tag == null ? "Microblink" : tag.getClass().getSimpleName();
    }

    private static String format(String message, Object... args) {
        StringBuilder out = new StringBuilder();
        int from = 0, arg = 0, at;
        while ((at = message.indexOf("{}", from)) >= 0 && arg < args.length) {
            out.append(message, from, at).append(args[arg++]);
            from = at + 2;
        }
        return out.append(message.substring(from)).toString();
    }

    public static void d(Object tag, String message, Object... args) {
        android.util.Log.d(tag(tag), format(message, args));
    }

    public static void i(Object tag, String message, Object... args) {
        android.util.Log.i(tag(tag), format(message, args));
    }

    public static void w(Object tag, String message, Object... args) {
        android.util.Log.w(tag(tag), format(message, args));
    }

    public static void e(Object tag, String message, Object... args) {
        android.util.Log.e(tag(tag), format(message, args));
    }

    public static void e(Object tag, Throwable error, String message, Object... args) {
        android.util.Log.e(tag(tag), format(message, args), error);
    }
}
