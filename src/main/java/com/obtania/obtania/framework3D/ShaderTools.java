/*
 * Wraps the GLES20 calls that turn shader source into a linked program. Callers compile a vertex
 * shader and a fragment shader with compileShader, then pass both handles and the attribute names
 * to createAndLinkProgram. Every call must run on the thread that owns the GL context. Each step
 * checks GL's status and throws on failure, deleting the object it made before throwing.
 */
package com.obtania.obtania.framework3D;

import android.opengl.GLES20;

/**
 * Compiles shaders and links programs. Failures throw a RuntimeException carrying the GL info
 * log; CoreGLRenderer.loadShaderProgram turns it into a CoreShaderCompileException.
 */
public class ShaderTools {

    /**
     * Private, so the class offers only its static helpers.
     */
    private ShaderTools() {
    }

    /**
     * @param shaderType GLES20.GL_VERTEX_SHADER or GLES20.GL_FRAGMENT_SHADER
     * @return the shader handle
     */
    public static int compileShader(int shaderType, String shaderSource) {
        int shaderHandle = GLES20.glCreateShader(shaderType);
        // glCreateShader returns 0 when it cannot make a shader, such as for an invalid type or
        // with no current context.
        if (shaderHandle == 0) {
            throw new RuntimeException("Error creating shader.");
        }
        GLES20.glShaderSource(shaderHandle, shaderSource);
        GLES20.glCompileShader(shaderHandle);

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shaderHandle);
            // The log is read before the delete because it belongs to the shader object being
            // deleted.
            GLES20.glDeleteShader(shaderHandle);
            throw new RuntimeException("Error compiling shader: " + log);
        }
        return shaderHandle;
    }

    /**
     * Binds each attribute name to its index in the array before linking, so attribute i of the
     * list is at location i.
     *
     * @return the program handle
     */
    public static int createAndLinkProgram(int vertexShaderHandle, int fragmentShaderHandle, String[] attributes) {
        int programHandle = GLES20.glCreateProgram();
        if (programHandle == 0) {
            throw new RuntimeException("Error creating program.");
        }
        GLES20.glAttachShader(programHandle, vertexShaderHandle);
        GLES20.glAttachShader(programHandle, fragmentShaderHandle);

        // A null list links with no bindings, and GL then chooses the attribute locations itself.
        if (attributes != null) {
            for (int i = 0; i < attributes.length; i++) {
                GLES20.glBindAttribLocation(programHandle, i, attributes[i]);
            }
        }

        // Attribute bindings take effect only at link time, so the binding loop must come before
        // this call.
        GLES20.glLinkProgram(programHandle);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(programHandle);
            // Only the program is deleted; the two shader handles stay with the caller.
            GLES20.glDeleteProgram(programHandle);
            throw new RuntimeException("Error linking program: " + log);
        }
        return programHandle;
    }
}
