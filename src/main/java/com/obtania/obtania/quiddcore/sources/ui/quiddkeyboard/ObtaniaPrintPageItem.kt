/*
 * A keyboard page entry: a row type with an optional untyped payload.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

data class ObtaniaPrintPageItem(val pageType: ObtaniaKeyboardDataSource.ObtaniaPrintEnums,
                              val data: Any? = null)
