/*
 * A no-op singleton for any place that needs a () -> Unit done callback.
 */
package com.velvefen.passbase_sdk.ui.microblink

object EmptyDoneAction: ()->Unit {
    override fun invoke() {

    }

}
