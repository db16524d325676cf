/*
 * Checked exception that process throws when a bundle cannot be read, carrying the cause's
 * message.
 */
package com.obtania.obtania.quiddcore.sources.utils;

public class FileBundleQMFException extends Exception {


    public FileBundleQMFException() {
        super();
    }

    public FileBundleQMFException(String detailMessage) {
        super(detailMessage);
    }

}
