/*
 * Boxes a float[] into a Float[] and stores that one array in both its own field and the inherited
 * one.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.util;

/**
 * A float_array. Its data is typed Float[] here and is the same array that DataArray.data holds,
 * so it reads alike through either type.
 */
public class FloatArray extends DataArray {

    /**
     * Hides DataArray.data: code reading through a FloatArray reference sees this field, and code
     * reading through a DataArray reference sees the inherited one.
     */
    public Float[] data;

    public FloatArray(String id, float[] values) {
        super(id, null);
        Float[] boxed = new Float[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        this.data = boxed;
        // Both fields point to the same Float[], so a change to an element shows through either;
        // assigning a new array to one field later would split them.
        super.data = boxed;
    }
}
