/*
 * Generic accessor that extracts a value of type V from an object of type T.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

public interface IField<V, T> {
    V getFieldValue(T object);
}
