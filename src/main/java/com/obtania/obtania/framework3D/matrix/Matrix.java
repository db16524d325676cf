package com.obtania.obtania.framework3D.matrix;

/**
 * Abstract base class of the local matrix classes.
 */
public abstract class Matrix
{
    /**
     * Subclasses are constructed only through this protected constructor; the class itself holds
     * no state.
     */
    protected Matrix() {}
}
