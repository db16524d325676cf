/*
 * Walks a SparseArray's values by position, from 0 up to size() - 1, in ascending key order;
 * removal through this iterator throws.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Models;

import android.util.SparseArray;

import java.util.Iterator;

public class SparseArrayIterator<T> implements Iterator<T> {
	private int pos = 0;
	private SparseArray<T> array;
	SparseArrayIterator(SparseArray<T> array) {
		this.array = array;
	}
	@Override public boolean hasNext() { return pos < array.size(); }
	@Override public T next() { return array.valueAt(pos++); }
	@Override public void remove() { throw new UnsupportedOperationException(); }
}
