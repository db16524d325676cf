/*
 * Keeps freed objects in a list used as a stack. free pushes objects until maxSize is reached, and
 * newObject pops the most recent one or asks the factory for a new one. Objects come back in the
 * state they were freed in.
 */
package com.obtania.obtania.framework3D.input;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses objects (touch events) instead of allocating one per event. At most maxSize freed
 * objects are kept.
 */
public class Pool<T> {

    public interface PoolObjectFactory<T> {
        T createObject();
    }

    private final List<T> freeObjects;
    private final PoolObjectFactory<T> factory;
    private final int maxSize;

    public Pool(PoolObjectFactory<T> factory, int maxSize) {
        this.factory = factory;
        this.maxSize = maxSize;
        this.freeObjects = new ArrayList<T>(maxSize);
    }

    /**
     * A freed object when there is one, else a new one.
     */
    public T newObject() {
        if (freeObjects.isEmpty()) {
            return factory.createObject();
        }
        // Taking from the end avoids shifting the list.
        return freeObjects.remove(freeObjects.size() - 1);
    }

    public void free(T object) {
        // Once maxSize objects are held, further freed objects are dropped.
        if (freeObjects.size() < maxSize) {
            freeObjects.add(object);
        }
    }
}
