/*
 * Empty generic marker interface; implementing it adds no methods or behavior.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

public interface DiffUtilComparable<T>
{
}
