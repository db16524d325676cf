// Stand-in for Google Mobile Ads 20+ (com.google.android.gms:play-services-ads; 20+ is not served whole):
// the media slot of a native ad view.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
