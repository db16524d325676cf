/*
 * Checked exception type that adds nothing beyond Exception.
 */
package com.obtania.obtania.quiddcore.sources.utils;

public class FileBundleQMFTextureException extends Exception{
}
