/*
 * Subclasses give a uniform's name; after the shader program is linked, storeUniformLocation must
 * be called once with its id, and only then does getLocation return a real location instead of -1.
 */
package com.obtania.obtania.framework3D.shaders.uniforms;

import android.opengl.GLES20;

import com.obtania.obtania.framework3D.loaders.collada.debug.OutputHandler;

/**
 * A named shader uniform and its location in a linked program.
 */
public abstract class Uniform {

    private static final int NOT_FOUND = -1;

    private final String name;
    private int location = NOT_FOUND;

    protected Uniform(String name) {
        this.name = name;
    }

    /**
     * Looks the location up in the linked program; a name the program lacks stays at -1, which GL
     * ignores.
     */
    public void storeUniformLocation(int programId) {
        // Needs a current GL context on the calling thread, as every GLES20 call does.
        location = GLES20.glGetUniformLocation(programId, name);
        if (location == NOT_FOUND) {
            OutputHandler.logWarning("No uniform variable called " + name + " found!");
        }
    }

    public int getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }
}
