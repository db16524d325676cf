/*
 * Declares the calls that drive a model view. Setters supply the mesh, textures, animated model,
 * transforms and flags. Each frame, the driver calls autoUpdateAngle and then drawPlaying with the
 * frame's time step. releaseResources is called once the view is no longer used.
 */
package com.obtania.obtania.framework3D;

import com.obtania.obtania.framework3D.animation.AnimatedModel;

import java.util.ArrayList;

/**
 * A view that draws one model on the GL thread (SingleModelView, AnimatedModelView,
 * BoxAnimatedView); CoreScreen drives the current one each frame.
 */
public interface ViewModelDraw {

    /**
     * Advances the angle when the view rotates by itself (loading, auto-rotate, return to start).
     */
    void autoUpdateAngle();

    void drawPlaying(float deltaTime);

    void releaseResources();

    void resetTransformations();

    void set(Mesh mesh);

    void setAngleX(float angleX);

    void setAngleY(float angleY);

    void setAnimatedModel(AnimatedModel animatedModel);

    void setAutoReset(boolean autoReset);

    void setAutoRotate(boolean autoRotate);

    void setDiffuseTextures(ArrayList<Texture> diffuseTextures);

    void setLoading(boolean loading);

    void setPosition(Vertex3D position, Vertex3D shiftPosCam);

    void setScaleFactor(float scaleFactor);

    void setSpecularTextures(ArrayList<Texture> specularTextures);

    void setZoomFactor(float zoomFactor);
}
