package com.obtania.obtania.framework3D.matrix;

import java.io.Serializable;

/**
 * <b>Vector</b> is the abstract base class of the local vector classes.
 */
public abstract class Vector
implements Serializable
{
    /**
     * Serializable is inherited by every subclass, so their fields become part of the serialized
     * form.
     */
    protected Vector() {}

    /**
     * @return the length (magnitude) of the vector
     */
    public final float length() {
        // Computed from lengthSquared, so subclasses only implement that one method; the square
        // root is taken in double and narrowed to float.
        return (float)Math.sqrt(lengthSquared());
    }

    /**
     * @return the length squared of the vector - note, this is faster than
     *         length()
     */
    public abstract float lengthSquared();
}
