/*
 * Checked exception that DaeLoader throws when the stream is not parseable XML or its root is not
 * a COLLADA element, with any parser error kept as the cause.
 */
package com.obtania.obtania.framework3D.loaders.collada.models.loader;

/**
 * A COLLADA (.dae) document that cannot be read: bad XML or an element of the wrong kind.
 */
public class DaeParseException extends Exception {

    public DaeParseException(String message) {
        super(message);
    }

    public DaeParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
