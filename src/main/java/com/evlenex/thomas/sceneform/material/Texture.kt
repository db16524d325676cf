/*
 * Releases a Filament texture through the engine returned by Filament.getEngine().
 */
package com.evlenex.thomas.sceneform.material

import com.google.android.filament.Texture
import com.evlenex.thomas.sceneform.Filament

fun Texture.destroy() {
    Filament.getEngine().destroyTexture(this)
}
