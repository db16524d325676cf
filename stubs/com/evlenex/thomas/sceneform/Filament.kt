// Stand-in for the Sceneform SDK's Filament holder (com.evlenex.thomas.sceneform.Filament, not in the tree and not
// served): the shared engine.
package com.evlenex.thomas.sceneform

import com.google.android.filament.Engine

object Filament {
    private var engine: Engine? = null

    @JvmStatic
    fun getEngine(): Engine = engine ?: Engine.create().also { engine = it }
}
