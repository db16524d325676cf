/*
 * Pairs optional mesh data with an optional animated model; either may be null.
 */
package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.framework3D.animation.AnimatedModel
import com.obtania.obtania.framework3D.loaders.MeshData

data class QmfData (val meshData: MeshData?, val animatedModel: AnimatedModel?)
