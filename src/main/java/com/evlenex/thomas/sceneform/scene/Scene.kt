/*
 * Copies an environment's indirect light and skybox onto a Filament scene; a null environment
 * clears both.
 */
package com.evlenex.thomas.sceneform.scene

import com.google.android.filament.Scene
import com.evlenex.thomas.sceneform.environment.Environment

fun Scene.setEnvironment(environment: Environment?) {
    // Assigns only when the value differs, which skips setter calls that would change nothing.
    if (indirectLight != environment?.indirectLight) {
        indirectLight = environment?.indirectLight
    }

    if (skybox != environment?.skybox) {
        skybox = environment?.skybox
    }
}
