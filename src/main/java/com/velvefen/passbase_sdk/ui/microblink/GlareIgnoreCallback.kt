/*
 * Glare callback whose onGlare does nothing, so glare reports are dropped.
 */
package com.velvefen.passbase_sdk.ui.microblink

import com.microblink.metadata.glare.GlareCallback

object GlareIgnoreCallback : GlareCallback {
    override fun onGlare(glare: Boolean) {
    }

}
