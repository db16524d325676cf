// Stand-in for the Sceneform SDK's Environment (com.evlenex.thomas.sceneform.environment, not in the tree and not
// served): an indirect light and a skybox.
package com.evlenex.thomas.sceneform.environment

import com.google.android.filament.IndirectLight
import com.google.android.filament.Skybox

open class Environment(val indirectLight: IndirectLight? = null, val skybox: Skybox? = null)
