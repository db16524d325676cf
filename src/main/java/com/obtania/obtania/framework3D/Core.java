/*
 * Gives components that hold this interface access to the Input object.
 */
package com.obtania.obtania.framework3D;

import com.obtania.obtania.framework3D.input.Input;

public interface Core {
    Input getInput();
}
