/*
 * Public lists that loaders fill and Mesh reads. The lists all start empty, while
 * positionIndexList and materialTexturesListHelper stay null until set. The texture getters return
 * null both when the helper is absent and when its lists are unset, so callers must check for null
 * either way. toString reports only list sizes.
 */
package com.obtania.obtania.framework3D.loaders;

import android.graphics.Bitmap;

import com.obtania.obtania.framework3D.Material;
import com.obtania.obtania.framework3D.Vertex2D;
import com.obtania.obtania.framework3D.Vertex3D;
import com.obtania.obtania.framework3D.animation.datas.Vertex;

import java.util.ArrayList;

/**
 * A model's vertex data as the loaders produce it, one entry per drawn vertex (three per
 * triangle): positions, normals, uv coordinates, the material of each vertex and, for skinned
 * models, each vertex's joint weights. Mesh turns it into GL buffers.
 */
public class MeshData {

    public ArrayList<Vertex3D> vertices3D = new ArrayList<>();
    public ArrayList<Vertex3D> normals3D = new ArrayList<>();
    public ArrayList<Vertex2D> textures2D = new ArrayList<>();
    public ArrayList<Material> materials = new ArrayList<>();
    /**
     * Holds a Vertex for each drawn vertex of a skinned model, with its source position index and
     * its weights.
     */
    public ArrayList<Vertex> vertexAnimationData = new ArrayList<>();

    /**
     * Indices of the positions in the source data, as the COLLADA primitives list them.
     */
    public int[] positionIndexList;

    /**
     * The texture bitmaps of the materials; null when the model has none.
     */
    public MaterialTexturesListHelper materialTexturesListHelper;

    public ArrayList<Bitmap> getDiffuseTextureList() {
        return materialTexturesListHelper != null ? materialTexturesListHelper.diffuseBitmaps : null;
    }

    public ArrayList<Bitmap> getSpecularTextureList() {
        return materialTexturesListHelper != null ? materialTexturesListHelper.specularBitmaps : null;
    }

    @Override
    public String toString() {
        return "{ \"MeshData\" : { \"vertices\" : " + vertices3D.size()
                + ", \"normals\" : " + normals3D.size()
                + ", \"textures\" : " + textures2D.size()
                + ", \"materials\" : " + materials.size()
                + ", \"skinned\" : " + vertexAnimationData.size() + " } }";
    }
}
