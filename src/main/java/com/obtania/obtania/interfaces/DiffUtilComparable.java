package com.obtania.obtania.interfaces;

/**
 * Marker interface with no methods; the type parameter carries no constraint.
 */
public interface DiffUtilComparable<T> {
}
