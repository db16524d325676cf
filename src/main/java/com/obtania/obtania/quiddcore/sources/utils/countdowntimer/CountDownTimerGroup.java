/*
 * Declares an empty public class with no fields or methods.
 */
package com.obtania.obtania.quiddcore.sources.utils.countdowntimer;

public class CountDownTimerGroup {
}
