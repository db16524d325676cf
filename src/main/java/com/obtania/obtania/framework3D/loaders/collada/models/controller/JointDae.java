/*
 * holds one skin joint's index, name, inverse bind matrix and controller id in final fields;
 * equality and ordering look only at the index, so joints sort by it.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.controller;

import com.obtania.obtania.framework3D.loaders.collada.math.Mat4;

/**
 * this class represents a joint as it is loaded from the dae file.
 *
 */
public class JointDae implements Comparable<JointDae>{
    public final String controllerId;
    public final String nameId;
    public final int index;
    public final  Mat4 bind_inv_matrix;


    public JointDae(int index, String nameId, Mat4 bind_inv_matrix, String controllerId){
        this.index = index;
        this.nameId = nameId;
        this.bind_inv_matrix = bind_inv_matrix;
        this.controllerId = controllerId;
    }

    @Override
    public boolean equals(Object o){
        // a null argument fails the instanceof test and gives false.
        if( !(o instanceof JointDae) ) return false;
        JointDae other = (JointDae) o;
        // joints with the same index are equal even when name or controller differ.
        return this.index == other.index;
    }

    @Override
    public String toString(){
        // builds JSON-like text; controllerId is left out.
        return  "{ \"JointDae\" : { " +
                "\"name\" : \"" + this.nameId + "\" , " +
                "\"index\" : \"" + this.index + "\", " +
                "\"bind_inv_matrix\" : " + this.bind_inv_matrix +
                " } }";
    }

    @Override
    public int compareTo(JointDae other) {
        // index 3 against 5 gives -1, equal indexes give 0.
        return this.index > other.index ? 1 : this.index < other.index ? -1 : 0;
    }
}
