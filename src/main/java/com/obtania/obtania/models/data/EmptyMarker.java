/*
 * Final class with no members; an instance carries no data beyond its type.
 */
package com.obtania.obtania.models.data;

public final class EmptyMarker {
}
