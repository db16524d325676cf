/*
 * Binds a fixed-size array of mat4 shader uniforms by giving each element its own UniformMatrix.
 * storeUniformLocation must run for the linked program before loadMatrixArray uploads the matrices
 * one element at a time.
 */
package com.obtania.obtania.framework3D.shaders.uniforms;

import com.obtania.obtania.framework3D.matrix.Matrix4f;

public class UniformMat4Array extends Uniform {
    private UniformMatrix[] matrixUniforms;

    public UniformMat4Array(String uniformName, int size) {
        super(uniformName);
        matrixUniforms = new UniformMatrix[size];
        for(int i = 0; i < size; i++) {
            // Element i is looked up under uniformName followed by its decimal index, so a size of
            // 3 gives names ending in 0, 1 and 2.
            matrixUniforms[i] = new UniformMatrix(uniformName+i);
        }
    }

    public void loadMatrixArray(Matrix4f[] matrices) {
        for(int i = 0; i < matrices.length; i++) {
            // Matrices beyond the allocated size are ignored, and a shorter array leaves the
            // remaining uniforms untouched.
            if(i >= matrixUniforms.length) {
                break;
            }

            matrixUniforms[i].loadMatrix(matrices[i]);
        }
    }

    @Override
    public void storeUniformLocation(int programId) {
        for(UniformMatrix um : matrixUniforms) {
            um.storeUniformLocation(programId);
        }
    }
}
