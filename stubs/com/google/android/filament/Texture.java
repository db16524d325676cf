// Stand-in for Filament (com.google.android.filament:filament-android, not served; a native renderer): a texture.
package com.google.android.filament;

public class Texture {
}
