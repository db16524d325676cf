/*
 * Holds a source's array id and its parsed entries as Object[], so one field serves floats,
 * matrices and names; callers check or cast the element type, as SkinDae does with instanceof
 * Mat4[].
 */
package com.obtania.obtania.framework3D.loaders.collada.models.util;

/**
 * The values of a COLLADA source: Float[] for a float_array, Mat4[] for one whose accessor reads
 * float4x4 matrices, String[] for a Name_array or IDREF_array.
 */
public class DataArray {

    public String id;
    public Object[] data;

    public DataArray(String id, Object[] data) {
        this.id = id;
        this.data = data;
    }

    @Override
    public String toString() {
        // A null data array is reported with a count of 0.
        return "{ \"" + getClass().getSimpleName() + "\" : { \"id\" : \"" + id + "\", \"count\" : "
                + (data != null ? data.length : 0) + " } }";
    }
}
