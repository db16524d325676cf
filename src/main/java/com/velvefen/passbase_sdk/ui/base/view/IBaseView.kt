/*
 * View contract that receives its root View through init.
 */
package com.velvefen.passbase_sdk.ui.base.view

import android.view.View

internal interface IBaseView {

    fun init(view: View)
}
