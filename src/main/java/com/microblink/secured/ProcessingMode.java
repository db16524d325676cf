/*
 * Holds the two processing mode constants and cannot be instantiated.
 */
package com.microblink.secured;

public final class ProcessingMode {

    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    static private final int[] modes = new int[] {MODE_FIRST, MODE_SECOND};

    private ProcessingMode() {/*no instances*/}
}
