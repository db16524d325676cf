/*
 * Implemented by activities that refresh themselves when the viewed users swap.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering;

public interface UserSwappableActivityInterface
{
	void swapDirections();
}
