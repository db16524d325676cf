// Stand-in for the Leanplum UI editor's missing parts (com.leanplum.uieditor, not served; only some classes are in the tree):
// reflection helpers.
package com.leanplum.uieditor.internal.util;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;

public final class ClassUtil {
    private ClassUtil() {
    }

    public static Integer getIntegerField(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (Integer) field.get(object);
            } catch (NoSuchFieldException ignored) {
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static WebViewClient getWebViewClient(WebView webView) {
        return Build.VERSION.SDK_INT >= 26 ? webView.getWebViewClient() : null;
    }
}
