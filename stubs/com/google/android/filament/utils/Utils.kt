// Stand-in for Filament utils (com.google.android.filament:filament-utils-android, not served): Utils.init, which
// on a phone loads the native libraries; there are none here.
package com.google.android.filament.utils

object Utils {
    fun init() {
    }
}
