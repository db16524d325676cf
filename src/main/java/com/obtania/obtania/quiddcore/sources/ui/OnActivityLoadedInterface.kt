/*
 * A single-method callback; implementers receive onActivityLoaded whenever a caller invokes it.
 */
package com.obtania.obtania.quiddcore.sources.ui

interface OnActivityLoadedInterface {
	fun onActivityLoaded()
}
