/*
 * File sizes in bytes, KB and MB as Doubles, 0.0 when the file is missing.
 */
package com.velvefen.passbase_sdk.extension

import java.io.File

/** File Ext */

val File.size get() = if (!exists()) 0.0 else length().toDouble()
val File.sizeInKb get() = size / 1024
val File.sizeInMb get() = sizeInKb / 1024
