package com.obtania.obtania.quiddcore.sources.ui.particleeffects.models

/**
 * How one confetti particle is drawn: a filled rectangle, a filled circle, or the bitmap given to
 * the particle system (addBitmapFromVectorResource).
 */
enum class Shape {
    RECT,
    CIRCLE,
    BITMAP
}
