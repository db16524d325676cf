// Stand-in for the Leanplum UI editor's missing parts (com.leanplum.uieditor, not served; only some classes are in the tree):
// a WebViewClient that tells the editor when a page has loaded and otherwise acts as the one it wraps.
package com.leanplum.uieditor.internal;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LeanplumWebViewClient extends WebViewClient {
    interface LeanplumWebViewClientBlock {
        void onPageFinished(WebView view, String url);
    }

    private final WebViewClient original;
    private final LeanplumWebViewClientBlock block;

    LeanplumWebViewClient(WebViewClient original, LeanplumWebViewClientBlock block) {
        this.original = original;
        this.block = block;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return original.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        block.onPageFinished(view, url);
    }
}
