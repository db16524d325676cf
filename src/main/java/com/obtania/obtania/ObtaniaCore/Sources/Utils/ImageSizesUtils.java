/*
 * Returns fixed values: a default aspect ratio for stickers, figures and cards, and default
 * thumbnail widths for users, channels, Obtania items and sets. Nothing is computed or stored;
 * each method returns a constant.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

public class ImageSizesUtils {


    public static float GetDefaultStickerRatio() {
        return 1;
    }
    public static float GetDefaultFigureRatio() {
        return 1.4583f;
    }
    public static float GetDefaultCardRatio() {
        return 1.4583f;
    }


    public static int GetDefaultUserThumbnailWidth() {
        return 500;
    }
    public static int GetDefaultChannelThumbnailWidth() {
        return 400;
    }

    public static int GetDefaultObtaniaThumbnailWidth() {
        return 400;
    }

    public static int GetDefaultObtaniaSetThumbnailWidth() {
        return 400;
    }
}
