/*
 * Uploads one Matrix4f to a mat4 shader uniform through GLES20, staging the values in a float
 * buffer. A null matrix is skipped and reported only once per instance.
 */
package com.obtania.obtania.framework3D.shaders.uniforms;

import android.opengl.GLES20;

import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;
import com.obtania.obtania.framework3D.matrix.Matrix4f;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class UniformMatrix extends Uniform {

    private boolean errorPrinted = false;

    /**
     * The buffer is static, so every instance shares it, and concurrent loads from several threads
     * would overwrite each other's data.
     */
    private static FloatBuffer matrixBuffer = FloatBuffer.allocate(16);

    public UniformMatrix(String name) {
        super(name);
    }

    public void loadMatrix(Matrix4f matrix) {
        if(matrix == null)
        {
            if(!errorPrinted){
                OutputHandler.logError("UniformMatrix on CoreAnimationRenderer.setupBeforeDraw MATRIX IS NULL!");
            }

            // The flag is set on every null call but checked before logging, so repeated null
            // frames log once.
            errorPrinted = true;
            return;
        }
        // store fills the buffer and advances its position, and flip makes that position the limit
        // and rewinds to 0 so GL reads from the start. The cast binds the call to Buffer.flip,
        // which exists on every Java runtime.
        matrix.store(matrixBuffer);
        ((Buffer) matrixBuffer).flip();
        // Uploads one matrix with transpose false, which OpenGL ES 2.0 requires.
        GLES20.glUniformMatrix4fv(super.getLocation(), 1, false, matrixBuffer);
    }

}
