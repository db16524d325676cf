/*
 * Presenter contract with two lifecycle calls, initialization() and release().
 */
package com.velvefen.passbase_sdk.ui.base.presenter

internal interface IBasePresenter {

    fun initialization()

    fun release()

}
