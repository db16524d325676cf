package com.obtania.obtania.interfaces;

/**
 * Items that list diffing compares by content: hasTheSameData is true when other would display
 * the same as this one.
 */
public interface DiffUtilComparable<T> {
    boolean hasTheSameData(T other);
}
