// Stand-in for Microblink BlinkID 5.x (com.microblink:blinkid, not served; a native SDK, only parts are in the tree):
// a high-resolution frame.
package com.microblink.image.highres;

import com.microblink.image.Image;

public class HighResImageWrapper {
    private final Image image;

    public HighResImageWrapper(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
