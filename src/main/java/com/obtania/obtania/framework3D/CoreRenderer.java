package com.obtania.obtania.framework3D;

/**
 * Both source getters run during the CoreGLRenderer constructor; setupBeforeDraw runs on every
 * draw after buffers are bound.
 */
public interface CoreRenderer {

    /**
     * Code of the vertex shader used to this program
     */
    abstract String getVertexShaderSrc();

    /**
     * Code of the fragment shader used to this program
     */
    abstract String getFragmentShaderSrc();

    /**
     * Set open GL render setting such as: glDepthFunc, glCullFace, glBlendFunc, etc.
     */
    abstract public void setupBeforeDraw();
}
