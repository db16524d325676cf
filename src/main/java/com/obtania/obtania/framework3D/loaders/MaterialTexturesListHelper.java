/*
 * Two public, mutable bitmap lists, both null until a loader fills them. MeshData reads them
 * through its getters.
 */
package com.obtania.obtania.framework3D.loaders;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The diffuse and specular bitmaps of a model. A material's textureIndex is the position of its
 * bitmap in these lists.
 */
public class MaterialTexturesListHelper {

    public ArrayList<Bitmap> diffuseBitmaps;
    public ArrayList<Bitmap> specularBitmaps;
}
