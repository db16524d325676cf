// Stand-in for Filament (com.google.android.filament:filament-android, not served; a native renderer): the engine,
// which here holds no native resources.
package com.google.android.filament;

public class Engine {
    public static Engine create() {
        return new Engine();
    }

    /**
     * Does nothing here, while Filament's Engine frees the texture's native resources.
     */
    public void destroyTexture(Texture texture) {
    }
}
