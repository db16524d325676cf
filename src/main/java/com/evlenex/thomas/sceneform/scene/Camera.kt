/*
 * Computes the camera's EV100 from its aperture, shutter speed and sensitivity, plus the
 * reciprocal as an exposure factor.
 */
package com.evlenex.thomas.sceneform.scene

import com.google.android.filament.Camera
import kotlin.math.log2

val Camera.ev100: Float get() = log2(aperture * aperture / shutterSpeed * 100.0f / sensitivity)

val Camera.exposureFactor: Float get() = 1.0f / ev100
