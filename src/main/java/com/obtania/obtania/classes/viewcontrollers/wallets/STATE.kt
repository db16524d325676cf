/*
 * Names three load states: loading, failed with an error, or succeeded.
 */
package com.obtania.obtania.classes.viewcontrollers.wallets

enum class STATE {
    LOADING,ERROR,SUCCESS
}
