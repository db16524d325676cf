// Stand-in for Filament (com.google.android.filament:filament-android, not served; a native renderer): an image-based light.
package com.google.android.filament;

public class IndirectLight {
}
