/*
 * Checked exception that loadShaderProgram throws with the message of whatever failure occurred
 * while compiling or linking shaders.
 */
package com.obtania.obtania.framework3D;

public class CoreShaderCompileException extends Exception {

    public CoreShaderCompileException(){}

    public CoreShaderCompileException(String message){
        super(message);
    }
}
