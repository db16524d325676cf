package com.obtania.obtania.framework3D;

import android.graphics.Bitmap;

/**
 * Plain data for one material. Fields are public and set without validation.
 */
public class Material {

    /**
     * Unique ID for the material
     */
    public String nameID;

    /**
     * Ambient Color
     */
    public Color ambientColor;
    /**
     * diffuse Color
     */
    public Color diffuseColor;
    /**
     * specular Color
     */
    public Color specularColor;

    /**
     * Alpha for the material. Default is 0
     */
    public float alpha = 0;

    /**
     * Illumination mode. Default is 1
     */
    public int illumination = 1;

    /**
     * File name for the diffuse texture
     */
    public String diffuseTextureFileName;

    /**
     * File name for the specular texture
     */
    public String specularTextureFileName;

    /**
     * Texture index for this Material
     */
    public byte textureIndex = -1;

    /**
     * Offset to apply to texture coordinate associate with this material. Default is 0
     */
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;

    /**
     * Diffuse Texture Bitmap
     */
    public Bitmap diffuseBitmapTexture;

    /**
     * Specular Texture Bitmap
     */
    public Bitmap specularBitmapTexture;

    /**
     * Diffuse Texture Bitmap Width
     */
    public int diffuseBitmapWidth = 0;

    /**
     * Diffuse Texture Bitmap Height
     */
    public int diffuseBitmapHeight = 0;

    /**
     * Specular Texture Bitmap Width
     */
    public int specularBitmapWidth = 0;

    /**
     * Specular Texture Bitmap Height
     */
    public int specularBitmapHeight = 0;

    public Material(String nameID) {
        this.nameID = nameID;
        // Diffuse defaults to opaque grey (0.73 per channel). Ambient and specular colours stay
        // null until set, so readers must check them.
        diffuseColor = new Color(0.73f, 0.73f, 0.73f, 1.0f);
        diffuseBitmapTexture = null;
        specularBitmapTexture = null;
    }

    @Override
    public String toString(){

        // Null file names print as the text null inside quotes, and values are inserted without
        // escaping.
        return " { \"Material\" : { " +
                "\"nameID\": \"" + nameID +"\" , " +
                "\"diffuseFileName\" : \"" + diffuseTextureFileName + "\", " +
                "\"specularFileName\" : \"" + specularTextureFileName + "\" " +
                "} }";
    }
}
