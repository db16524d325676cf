/*
 * Draws a single textured background mesh through CoreTextureRenderer, using a private camera
 * aimed at a fixed background position. The constructor copies the shared camera's dimensions into
 * a new Camera, places the model and that camera with resetAll, and then widens or narrows the
 * field of view with setupCameraBackground. Before each draw, setupBeforeDraw binds the texture
 * and points the texture-coordinate attribute at either a GPU buffer or a client buffer.
 */
package com.obtania.obtania.framework3D;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.archelo.framework3d.R;

import java.util.ArrayList;

public class BackgroundRenderer extends CoreTextureRenderer {

    private Vertex3D position;
    private Vertex3D shiftPos;
    /**
     * The fields must be set before resetAll runs, since resetAll only places the model and camera
     * when position is non-null.
     */
    public BackgroundRenderer(Mesh m,Texture t,Camera camera,Context context) throws CoreShaderCompileException {
        super(m, camera,context);
        position = new Vertex3D(0f,0f,1f);
        shiftPos = new Vertex3D(0f,1f,2f);
        diffuseTextures = new ArrayList<>(1);
        diffuseTextures.add(t);
        // Builds a separate camera so the field-of-view change made for the background leaves the
        // scene camera passed in untouched.
        this.camera =new Camera(camera.frustumWidth,camera.frustumHeight, camera.viewportWidth,camera.viewportHeight);
        resetAll();
        // Runs after resetAll because it measures from the eye position that moveTo just set. With
        // position (0,0,1) and shift (0,1,2), the eye lands at (0,0,18) and the look-at point at
        // (0,0,14).
        this.camera.setupCameraBackground(position);
    }

    @Override
    public String getFragmentShaderSrc() {
        try {
            // Any failure to load the raw shader text is rethrown as an unchecked exception
            // carrying the original message.
            return resourceLoader.getRawTextFile(R.raw.background_fragment_shader);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public String getVertexShaderSrc() {
        try {
            return resourceLoader.getRawTextFile(R.raw.background_vertex_shader);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public float[] moveModel() {
        // Rebuilt from identity on each call and translated only, so the scale and angle fields
        // are not applied to the background's model matrix.
        Matrix.setIdentityM(matrixModel,0);
        Matrix.translateM(matrixModel,0,coord_X,coord_Y,coord_Z);
        return matrixModel;
    }

    @Override
    public void setupBeforeDraw() {
        if (diffuseTextures != null && !diffuseTextures.isEmpty())
            diffuseTextures.get(0).bind(uniformDiffuseTexturesHandle[0],0);
        if(mesh.usingOGLBuffer) {
            // Pass in the texture coordinate information
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.bufferOGL[0]); // buffer de texturas
            // The buffer offset is given in bytes, so the float index of the texture section is
            // multiplied by 4, the size of one float.
            GLES20.glVertexAttribPointer(
                    aTextureCoordinate, 2, GLES20.GL_FLOAT, false,
                    mesh.stride, mesh.getStartBufferTextures() * 4);
        } else {
            // Rewinds the client-side buffer so that OpenGL reads texture coordinates from its
            // first element.
            mesh.resetTextureBufferPosition();
            GLES20.glVertexAttribPointer(aTextureCoordinate, 2, GLES20.GL_FLOAT, false,
                    mesh.stride, mesh.getTextureBuffer());
        }
        GLES20.glEnableVertexAttribArray(aTextureCoordinate);
    }

    public void resetAll() {
        if (position != null) {
            coord_X=position.x;
            coord_Y=position.y;
            coord_Z=position.z;
        }
        resetCamera();
        scaleSize_X=1;
        scaleSize_Y=1;
        scaleSize_Z=1;
        angleInDegrees=0;
    }

    public void resetCamera() {
        if (position != null)
            camera.moveTo(position, shiftPos);
    }

    @Override
    public String[] getShaderAttributes() {
        return new String[]{"a_Position"};
    }
}
