/*
 * Sets out what a 3D screen renderer must offer: per-frame update and render calls, each passed
 * the elapsed time, plus setters for the mesh and textures, camera position, zoom, loading state,
 * animated model, box-opening setup and rotation behaviour.
 */
package com.obtania.obtania.framework3D;

import com.obtania.obtania.framework3D.animation.AnimatedModel;
import com.obtania.obtania.framework3D.animation.BOXTYPE;

import java.util.ArrayList;

public interface ScreenRenderer {
    void set(Mesh mesh, Texture texture);
    void update(float deltaTime);
    void render(float deltaTime);
    void setZoom(float zoomVal);
    void setLoading(boolean loading);
    void setPosition(Vertex3D eye, Vertex3D target);
    void setAnimatedModel(AnimatedModel animatedModel);
    void setupBoxOpening(AnimatedModel animatedModel, BOXTYPE box_type);
    void resume();

    void setDiffuseTextures(ArrayList<Texture> diffuseTextures);
    void setSpecularTextures(ArrayList<Texture> specularTextures);

    void setRotateToStart(boolean rotateToStart);
    void setAutoRotate(boolean autoRotate);
}
