// Stand-in for the GlideApp class that Glide 4's annotation processor generates from the @GlideModule
// ObtaniaGlideConfiguration: its entry point, with Glide's own request types.
package com.obtania.obtania.quiddcore.sources.ui.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {
    private GlideApp() {
    }

    /**
     * Returns Glide's plain RequestManager, where the generated GlideApp returns its GlideRequests
     * subclass.
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
