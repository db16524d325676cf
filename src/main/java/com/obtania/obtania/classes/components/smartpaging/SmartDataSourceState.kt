/*
 * Loading phases posted by SmartDataSource; only ERROR is given a code and message.
 */
package com.obtania.obtania.classes.components.smartpaging

enum class SmartDataSourceState {

    INITIAL_LOADING,
    INITIAL_LOADING_DONE,
    LOADING_NEXT_PAGE,
    DONE_LOADING,
    ERROR;

    var errorCode: Int? = null
        private set

    var errorMessage: String? = null
        private set

    companion object {

        /**
         * Sets these on the single shared ERROR constant, so every reference to ERROR sees the
         * latest values.
         */
        fun createErrorState(code: Int, message: String): SmartDataSourceState {
            return ERROR.let {
                it.errorCode = code
                it.errorMessage = message
                it
            }
        }
    }
}
