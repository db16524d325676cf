// Stand-in for glide-transformations 2.x (jp.wasabeef:glide-transformations, not served; 2.x took a Context and
// Glide 3): a circle crop, as Glide 4's own CircleCrop, with the 2.x constructor.
package jp.wasabeef.glide.transformations;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class CropCircleTransformation extends CircleCrop {
    /**
     * The Context is ignored here, while 2.x took Glide's bitmap pool from it.
     */
    public CropCircleTransformation(Context context) {
    }
}
