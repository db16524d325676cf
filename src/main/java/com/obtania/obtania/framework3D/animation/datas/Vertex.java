/*
 * An immutable record linking one expanded vertex to its source position index, its position and
 * its skin weights. All three are set once by the constructor and read through getters.
 */
package com.obtania.obtania.framework3D.animation.datas;

import com.obtania.obtania.framework3D.Vertex3D;

/**
 * One expanded mesh vertex with the index of its position in the source data and the joint
 * weights of that position (null when the position has none).
 */
public class Vertex {

    private final int index;
    private final Vertex3D position;
    private final VertexSkinData weightsData;

    public Vertex(int index, Vertex3D position, VertexSkinData weightsData) {
        this.index = index;
        this.position = position;
        this.weightsData = weightsData;
    }

    public int getIndex() {
        return index;
    }

    public Vertex3D getPosition() {
        return position;
    }

    public VertexSkinData getWeightsData() {
        return weightsData;
    }
}
