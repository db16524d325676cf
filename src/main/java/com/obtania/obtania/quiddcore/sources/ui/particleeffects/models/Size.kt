package com.obtania.obtania.quiddcore.sources.ui.particleeffects.models

/**
 * Side length of one particle in dp; the mass scales how strongly gravity pulls it down.
 */
data class Size(val sizeInDp: Int, val mass: Float = 5f)
