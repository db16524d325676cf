/*
 * Casts the receiver to whatever type the call site expects.
 */
package com.obtania.obtania.classes.viewcontrollers.shop

fun <T> Any.getConvertedData(): T {
    return this as T
}
