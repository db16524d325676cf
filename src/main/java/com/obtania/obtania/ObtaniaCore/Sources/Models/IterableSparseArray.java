/*
 * Makes a SparseArray usable in for-each loops, yielding its values in ascending key order.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Models;

import android.util.SparseArray;

import java.util.Iterator;

public class IterableSparseArray<T> extends SparseArray<T> implements Iterable<T> {
	public Iterator<T> iterator() {
		return new SparseArrayIterator<T>(this);
	}
}
