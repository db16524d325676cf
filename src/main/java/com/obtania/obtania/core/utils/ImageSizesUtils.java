/*
 * Fixed sizing values for image resizing: cards and figures use a 1.4583 ratio, stickers are
 * square, and set, item and channel thumbnails are 400 wide.
 */
package com.obtania.obtania.core.utils;

public class ImageSizesUtils {
    //Resize policies
    public static float GetDefaultCardRatio() {
        return 1.4583f;
    }
    public static float GetDefaultStickerRatio() {
        return 1;
    }
    public static int GetDefaultObtaniaSetThumbnailWidth() {
        return 400;
    }
    public static int GetDefaultObtaniaThumbnailWidth() {
        return 400;
    }
    public static int GetDefaultChannelThumbnailWidth() {
        return 400;
    }
    public static float GetDefaultFigureRatio() {
        return 1.4583f;
    }

}
